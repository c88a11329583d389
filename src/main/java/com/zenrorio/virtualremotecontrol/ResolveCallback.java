/*
 * Receives the endpoint built once a discovered service name is resolved.
 */
package com.zenrorio.virtualremotecontrol;

interface ResolveCallback {
	void onResolved(RemoteEndpoint endpoint);
}
