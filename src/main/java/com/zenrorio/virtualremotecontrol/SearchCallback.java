/*
 * Closes the search screen when a connection succeeds; on failure it posts a not-connected toast
 * to that screen's UI thread.
 */
package com.zenrorio.virtualremotecontrol;

class SearchCallback implements ConnectionCallback {

    final SearchServicesActivity activity;

    //constructor
    SearchCallback(SearchServicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected(HttpResponse response) {
        activity.exitActivity();
    }

    @Override
    public void onFailed(String reason) {
        activity.runOnUiThread(new ShowToastRunnable(this));
    }
}
