/*
 * Reports the result of an HTTP request: a response on success, a reason on failure.
 */
package com.zenrorio.virtualremotecontrol;

interface ConnectionCallback {
	void onConnected(HttpResponse response);
	void onFailed(String reason);
}
