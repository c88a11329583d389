/*
 * Shared registry for mDNS discovery that keeps, per service type, the services found and the
 * ServiceListeners waiting for them. startDiscovery runs an MdnsDiscoveryTask on its own thread
 * for every type that has a listener. Each found service comes back through MdnsCallback into
 * addService, which stores it and notifies that type's listeners. stopDiscovery clears both maps
 * and interrupts the thread.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class MdnsManager {
    private static final MdnsManager instance = new MdnsManager();
    private static Context appContext = null;
    private final String tag = "MDNSManager";
    private Map listeners = new HashMap();
    private Map services = new HashMap();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private MdnsDiscoveryTask discoveryTask;
    private Thread discoveryThread;

    private MdnsManager() {
    }

    /**
     * Each call replaces the stored context, and startDiscovery hands the latest one to the task.
     */
    public static MdnsManager getInstance(Context context) {
        appContext = context;
        return instance;
    }

    /**
     * A service found twice is stored twice and announced twice, because nothing compares names
     * here.
     */
    void addService(String serviceType, DiscoveredService service) {
        System.out.println("ADDED " + service.getName());
        if (!services.containsKey(serviceType)) {
            services.put(serviceType, new ArrayList<DiscoveredService>());
        }
        ((ArrayList<DiscoveredService>)services.get(serviceType)).add(service);
        if (listeners.containsKey(serviceType)) {
            for (ServiceListener listener : ((ArrayList<ServiceListener>)this.listeners.get(serviceType))){
                listener.onServiceAdded(service);
            }
        }
    }

    /**
     * Returns the first match by name, or null. The type must already have a stored list, since
     * get yields null for an unknown type.
     */
    public DiscoveredService findService(String serviceType, String serviceName) {
        for (DiscoveredService service : ((ArrayList<DiscoveredService>)services.get(serviceType))){
            if (service.getName().equals(serviceName)) {
                return service;
            }
        }
        return null;
    }

    public void startDiscovery() {
        this.discoveryTask = new MdnsDiscoveryTask(new MdnsCallback(instance), appContext);
        // Types whose listeners were added before this start are discovered too.
        for (Object serviceType : listeners.keySet()) {
            this.discoveryTask.addServiceType((String) serviceType);
        }
        this.discoveryThread = new Thread(discoveryTask);
        this.discoveryThread.start();
    }

    public void addListener(String serviceType, ServiceListener listener) {
        if (!listeners.containsKey(serviceType)) {
            listeners.put(serviceType, new ArrayList<ServiceListener>());
        }
        ((ArrayList<ServiceListener>)this.listeners.get(serviceType)).add(listener);
        // A type is forwarded to an existing discovery task at once; startDiscovery hands every
        // recorded type to the new task.
        if (this.discoveryTask != null) {
            this.discoveryTask.addServiceType(serviceType);
        }
    }

    public void stopDiscovery() {
        // Listeners are dropped too, so a later startDiscovery searches no types until addListener
        // runs again.
        listeners.clear();
        services.clear();
        // startDiscovery must have run first; otherwise discoveryThread is still null.
        if (discoveryThread.isAlive()){
            discoveryThread.interrupt();
        }
    }
}
