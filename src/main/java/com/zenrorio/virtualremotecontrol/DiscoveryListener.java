/*
 * No-op callback for discovered services; subclasses override onServiceFound.
 */
package com.zenrorio.virtualremotecontrol;

class DiscoveryListener {
    public void onServiceFound(String type, DiscoveredService ds){}
}
