/*
 * Passes each found service, with its type, to MdnsManager.addService.
 */
package com.zenrorio.virtualremotecontrol;

class MdnsCallback extends DiscoveryListener {

    final MdnsManager manager;

    MdnsCallback(MdnsManager manager){
        this.manager = manager;
    }

    @Override
    public void onServiceFound(String serviceType, DiscoveredService service) {
        manager.addService(serviceType, service);
    }
}
