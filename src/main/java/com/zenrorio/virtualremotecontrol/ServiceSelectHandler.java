/*
 * Resolve callback that hands each resolved endpoint to the application's connectService, reaching
 * the application through the adapter's context.
 */
package com.zenrorio.virtualremotecontrol;

class ServiceSelectHandler implements ResolveCallback{

    final ServiceAdapter adapter;

    ServiceSelectHandler(ServiceAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onResolved(RemoteEndpoint remoteEndpoint){
        ((RemoteControlApplication) adapter.context.getApplicationContext()).connectService(remoteEndpoint);
    }
}
