/*
 * Receives the name of each service that discovery finds.
 */
package com.zenrorio.virtualremotecontrol;

interface ServiceFoundCallback {
    void onServiceFound(String serviceName);
}
