/*
 * Turns a refresh notice into closing the search screen: refresh logs a debug line and finishes
 * the held activity.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.util.Log;

class ActivityCloseCallback extends ServiceAdapter {

    final SearchServicesActivity activity;

    ActivityCloseCallback(SearchServicesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void refresh() {
        Log.d("debug","ActivityCallBack");
        activity.finish();
    }
}
