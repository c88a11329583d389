/*
 * Holds a receiver's name, address and port, and builds its HTTP base URL. Every constructor sets
 * the port to the shared default, 50000.
 */
package com.zenrorio.virtualremotecontrol;

class RemoteEndpoint {

    private String name;
    private String address;
    private int port;
    private static int defaultPort = 50000;

    RemoteEndpoint(DiscoveredService service){
        this.name          = service.getName();
        this.address       = service.getAddress().replace("/", "");
        System.out.println("IPADDR : " +this.address);
        this.port          = RemoteEndpoint.defaultPort;

    }

    RemoteEndpoint(String address){
        this.name          = address;
        this.address       = address;
        this.port          = RemoteEndpoint.defaultPort;

    }


    RemoteEndpoint(String serviceName,String ipAddress){
        this.name          = serviceName;
        this.address       = ipAddress;
        this.port          = RemoteEndpoint.defaultPort;
    }

    public String getUrl(){
        return "http://"+this.address+":"+this.port;

    }
    public String getName(){
        return this.name;
    }

    public String getAddress(){
        return this.address;
    }
}
