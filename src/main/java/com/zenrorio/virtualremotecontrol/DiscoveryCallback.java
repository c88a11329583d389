/*
 * Receives notice that the discovered services changed or that one named service was found.
 */
package com.zenrorio.virtualremotecontrol;

interface DiscoveryCallback {
	void onServicesChanged();
	void onServiceFound(String serviceName);
}
