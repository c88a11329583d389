/*
 * Collects the names of found services for the search screen's list. Each name is appended in a
 * task run on the UI thread. The whole list is then handed to the adapter, and a data-changed
 * notice follows.
 */
package com.zenrorio.virtualremotecontrol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ServiceListHolder implements ServiceFoundCallback {

    final SearchServicesActivity activity;
    /**
     * Duplicates are kept, so a service reported twice appears twice.
     */
    private List services;

    ServiceListHolder(SearchServicesActivity activity) {
        this.activity = activity;
        services = Collections.synchronizedList(new ArrayList());
    }

    private void publish() {
        this.activity.adapter.setItems(services);
        this.activity.runOnUiThread(new NotifyDataChangedRunnable(this));
    }

    @Override
    public void onServiceFound(final String serviceName) {
        // Called on the discovery thread; the list the adapter shows changes on the UI thread only.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                services.add(serviceName);
                publish();
            }
        });
    }


}
