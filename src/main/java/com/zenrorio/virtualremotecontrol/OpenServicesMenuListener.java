/*
 * Menu item action that opens SearchServicesActivity, the service-choosing screen.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Intent;
import android.view.MenuItem;

class OpenServicesMenuListener implements MenuItem.OnMenuItemClickListener {
    final MainActivity activity;

    OpenServicesMenuListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(activity, SearchServicesActivity.class);
        activity.startActivity(intent);
        // false leaves the click unconsumed, so the menu's normal item handling still runs.
        return false;
    }
}
