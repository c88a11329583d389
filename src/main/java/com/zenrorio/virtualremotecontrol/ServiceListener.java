/*
 * Receives each service that MdnsManager.addService stores for the listener's type.
 */
package com.zenrorio.virtualremotecontrol;

public interface ServiceListener {
    void onServiceAdded(DiscoveredService service);
}
