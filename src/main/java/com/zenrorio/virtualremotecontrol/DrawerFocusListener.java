/*
 * Reacts to the drawer gaining or losing focus: losing focus closes the left drawer, and every
 * change is passed to the activity's navigationBinder.
 */
package com.zenrorio.virtualremotecontrol;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class DrawerFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    DrawerFocusListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        System.out.println("DRAWER FOCUS CHANGED " + hasFocus);
        if (!hasFocus) {
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.LEFT);
        }
        // Runs for both gains and losses, after any close.
        activity.navigationBinder.setDrawerFocused(hasFocus);
    }
}
