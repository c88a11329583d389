/*
 * Bridges the mDNS manager to the discovery caller: each added service is logged, and only its
 * name is passed on to the callback.
 */
package com.zenrorio.virtualremotecontrol;

import android.util.Log;

class ServiceAddedListener implements ServiceListener {

    final MdnsDiscovery owner;
    final ServiceFoundCallback callback;

    ServiceAddedListener(MdnsDiscovery owner,ServiceFoundCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onServiceAdded(DiscoveredService service) {
        Log.d("NEWMDNS","service added"+service.getName());
        this.callback.onServiceFound(service.getName());
    }
}
