/*
 * Passes each focus gain or loss of the watched view to the activity's navigationBinder.
 */
package com.zenrorio.virtualremotecontrol;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final MainActivity activity;

    SearchFocusListener (MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.navigationBinder.setSearchFocused(hasFocus);
    }
}
