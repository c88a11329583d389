/*
 * Posted to the UI thread; it shows the found service as connected on the search screen.
 */
package com.zenrorio.virtualremotecontrol;

class ServiceFoundRunnable implements Runnable {

    final ActivityDiscoveryListener listener;
    final String service;

    ServiceFoundRunnable(ActivityDiscoveryListener listener,String service) {
        this.listener = listener;
        this.service = service;
    }
    @Override
    public void run() {
        this.listener.activity.showConnected(this.service);
    }
}
