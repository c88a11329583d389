package com.zenrorio.virtualremotecontrol;

/**
 * A service found by mDNS: its instance name and the address that answered.
 */
class DiscoveredService {

    private String name;
    private String address;

    DiscoveredService(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
