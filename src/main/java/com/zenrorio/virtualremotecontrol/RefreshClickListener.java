package com.zenrorio.virtualremotecontrol;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final SearchServicesActivity activity;
    final RemoteControlApplication application;

    RefreshClickListener(SearchServicesActivity activity1,RemoteControlApplication application1) {
        this.activity = activity1;
        this.application = application1;
    }

    /**
     * Refresh only disconnects the current service; this listener starts no new search.
     */
    @Override
    public void onClick(View v) {
        this.application.disconnectService();
    }
}
