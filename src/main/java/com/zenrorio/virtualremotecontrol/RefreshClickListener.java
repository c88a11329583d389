/*
 * Each click asks the application to disconnect from its current service; the held activity and
 * application are fixed at construction.
 */
package com.zenrorio.virtualremotecontrol;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final SearchServicesActivity activity;
    final RemoteControlApplication application;

    RefreshClickListener(SearchServicesActivity activity,RemoteControlApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onClick(View v) {
        this.application.disconnectService();
    }
}
