/*
 * Relays discovery events to the search screen. A change in services hides the connected view by a
 * direct call, while each found service name is posted to the activity's UI thread to be shown.
 */
package com.zenrorio.virtualremotecontrol;

class ActivityDiscoveryListener implements DiscoveryCallback {

    final SearchServicesActivity activity;

    //Constructor
    ActivityDiscoveryListener(SearchServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServicesChanged() {
        activity.hideConnected();

    }

    @Override
    public void onServiceFound(final String serviceName) {
        activity.runOnUiThread(new ServiceFoundRunnable(this,serviceName));
    }
}
