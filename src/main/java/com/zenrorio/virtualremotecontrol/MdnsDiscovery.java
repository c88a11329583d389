/*
 * Wraps an mDNS manager for one fixed service type. start gets the shared manager on first use,
 * registers a listener that passes each added service's name to the caller's callback, and starts
 * discovery. resolve finds a service by name and hands back an endpoint on the default port. stop
 * ends discovery if a manager exists.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.util.Log;

public class MdnsDiscovery {

    private MdnsManager discoverer;
    private ServiceListener listener;
    Context context;

    public static String SERVICE_TYPE="_stingray-remote._tcp.local.";
    private String tag = "mDNS";

    MdnsDiscovery(Context context){
        this.context = context;
        Log.d(tag,"nds construct");
    }

    public void stop(){
        if(discoverer!=null){
            this.discoverer.stopDiscovery();
        }
    }
    public void start(ServiceFoundCallback callback)
    {
        if (discoverer == null ) {
            discoverer = MdnsManager.getInstance(context);
        }

        // Each call to start registers a new listener.
        listener = new ServiceAddedListener(this, callback);
        discoverer.addListener(SERVICE_TYPE, listener);
        discoverer.startDiscovery();
    }

    public void resolve(String serviceName, ResolveCallback onResolvedCallback) {
        // Needs start to have run first, since only start sets discoverer.
        DiscoveredService service = discoverer.findService(SERVICE_TYPE,serviceName);
        onResolvedCallback.onResolved(new RemoteEndpoint(service));
    }
}
