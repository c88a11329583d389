/*
 * Runs on its own thread to find services on the local Wi-Fi network by multicast DNS. run finds
 * the interface whose address matches the Wi-Fi connection, holds a multicast lock and joins the
 * multicast group on it. Each loop cycle waits 50 ms, resends a PTR query per service type, blocks
 * for one packet, skips packets from the device's own addresses and searches the text of each
 * response for the service types. Each new name per type is reported once; the loop ends on
 * interrupt or when the socket cannot be reopened.
 */
package com.zenrorio.virtualremotecontrol;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class MdnsDiscoveryTask implements Runnable {
    private Context context;
    private ArrayList serviceTypes;  // list of service types being discovered
    private DiscoveryListener listener;
    /**
     * Multicast group that queries are sent to and that the socket joins.
     */
    private static final byte[] MULTICAST_ADDRESS = new byte[]{(byte) 0xe0, 0, 0, (byte) 0xfb};
    private MulticastSocket socket;
    private InetAddress groupAddress;
    /**
     * Maps each service type to the names already reported for it, so the listener hears of each
     * type and name pair only once per task.
     */
    private HashMap foundServices;
    private String TAG = "MDNS";
    private NetworkInterface networkInterface;

    //networkInterface states which interface on device to listen


    public MdnsDiscoveryTask(DiscoveryListener dl, Context context) {
        this.context = context;
        listener = dl;
        serviceTypes = new ArrayList();
        this.serviceTypes.add(MdnsDiscovery.SERVICE_TYPE);

        foundServices = new HashMap();
    }

    // read a big-endian integer from given array, starting at offset
    private int readIntAt(byte[] arr, int ofs) {

        // 4 bytes to a 32-bit int
        if (arr == null || arr.length - ofs < 4)
            return -1;

        // Example: bytes C0 A8 01 02 give 0xC0A80102. A top byte of 0x80 or more gives a negative
        // result, and fewer than four bytes after ofs give -1.
        return ((arr[ofs] & 0xff) << 24) +
                ((arr[ofs + 1] & 0xff) << 16) +
                ((arr[ofs + 2] & 0xff) << 8) +
                (arr[ofs + 3] & 0xff);

    }

    //opens a socket
    private void openSocket() throws IOException {
        // Needs networkInterface and groupAddress set, as run does first; a reopen after a receive
        // error reuses both.
        socket = new MulticastSocket(5353); // UDP port 5353 is mDNS
        socket.setTimeToLive(2);
        socket.setReuseAddress(true);

        socket.setNetworkInterface(this.networkInterface);

        socket.joinGroup(groupAddress);
    }

    //find all local addresses to filter response later
    private Set findLocalAddresses() {
        // Loopback addresses are left out; if listing interfaces fails, the addresses gathered so
        // far are returned.
        Set addrs = new HashSet();
        try {
            Enumeration e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface iface = (NetworkInterface) e.nextElement();
                Enumeration e2 = iface.getInetAddresses();
                while (e2.hasMoreElements()) {
                    InetAddress ip = (InetAddress) e2.nextElement();
                    if (!ip.isLoopbackAddress())
                        addrs.add(ip);
                }
            }
        } catch (SocketException e) {
            Log.e(TAG, e.toString());

        }

        return addrs;
    }

    //send query via multicast to group address
    private void sendQuery(String serviceType) throws IOException {
        // Each call builds a new message, so each query takes the next id.
        DnsMessage msg = new DnsMessage(serviceType);
        byte[] data = msg.toBytes();

        DatagramPacket packet = new DatagramPacket(data, data.length,
                InetAddress.getByAddress(MULTICAST_ADDRESS), 5353);

        socket.send(packet);
    }
    /*from addresses choose the one with the same address as local wifi address*/
    private NetworkInterface findNetworkInterface() {
        Enumeration interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            return null;
        }
        NetworkInterface networkInterface;
        Enumeration addresses;
        InetAddress address;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();  // address of the current Wi-Fi connection
        int bcip = Integer.reverseBytes(ip); // the same address in the other byte order
        while (interfaces.hasMoreElements()) {
            networkInterface = (NetworkInterface) interfaces.nextElement();
            addresses = networkInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                address = (InetAddress) addresses.nextElement();
                // An IPv6 address is compared by its first four bytes. Checking both byte orders
                // matches the Wi-Fi address whichever order getIpAddress uses; the first matching
                // interface wins, and null means no match or no interface list.
                if (readIntAt(address.getAddress(), 0) == ip || readIntAt(address.getAddress(), 0) == bcip)
                    return networkInterface;
            }
        }
        return null;
    }


    public void addServiceType(String type) {
        // A type already listed is ignored, so no type is queried twice in one cycle.
        if (!serviceTypes.contains(type)) serviceTypes.add(type);
    }

    @Override
    public void run() {
        Log.d(TAG, "START  NETWORK THREAD");
        Set localAddresses = findLocalAddresses();
        WifiManager.MulticastLock lock = null;

        try {
            networkInterface = findNetworkInterface();
            // Without a matching Wi-Fi interface discovery cannot start; this takes the same exit
            // as any other setup failure.
            if (networkInterface == null) {
                throw new IOException("WiFi not enabled");
            }
            groupAddress = InetAddress.getByAddress(MULTICAST_ADDRESS);
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The lock is acquired before the socket opens; if setup fails after that, it is
            // released before returning.
            lock = wm.createMulticastLock("discoveryLock");
            lock.acquire();
            openSocket();

        } catch (IOException e) {
            Log.d(TAG, e.toString());
            if (lock != null && lock.isHeld()) {
                lock.release();
            }
            return;
        }

        //send initial requests
        try {
            // Initial queries go out once before the loop; a send failure is logged and the loop
            // still starts.
            for (Object servType : serviceTypes) {
                sendQuery((String) servType);

            }
        } catch (IOException e) {
            Log.d(TAG, "runtime  exception of sending request " + e.toString());
        }
        byte[] data = new byte[4096];
        DatagramPacket pack = new DatagramPacket(data, data.length);

        // main loop
        while (!Thread.currentThread().isInterrupted()) {
            Log.d(TAG, "thread cycle");

            Arrays.fill(data, (byte) 0);        //clear data
            // (re)send request
            try {
                // Queries are resent every cycle, after a 50 ms pause. An interrupt here ends the
                // thread and releases the lock and the socket.
                Thread.sleep(50);
                for (Object servType : serviceTypes) {
                    sendQuery((String) servType);
                }
            } catch (IOException e) {
                Log.d(TAG, "runtime  exception of sending request " + e.toString());
            }catch (InterruptedException e){
                // release the lock and the socket early
                lock.release();
                socket.close();
                Log.d(TAG, "Stopping discovery thread");
                return;
            }

            //receive and parse a response
            try {
                // Blocks until a packet arrives, since no receive timeout is set on the socket.
                socket.receive(pack);
            } catch (IOException e) {
                // On a receive error the socket is closed and reopened and queries are resent; if
                // reopening fails the thread ends.
                socket.close();
                try {
                    openSocket();
                } catch (IOException e1) {
                    Log.d(TAG, "runtime error of socket opening " + e.toString() + " " + e1.toString());
                    lock.release();
                    return;
                }
                try {
                    for (Object servType : serviceTypes) {
                        sendQuery((String) servType);
                    }
                } catch (IOException e1) {
                    Log.d(TAG, "runtime  exception of sending request " + e1.toString());
                }
                continue;
            }
            // Packets sent from this device, such as its own multicast queries, are skipped.
            if (localAddresses.contains(pack.getAddress())) continue;

            // Any failure while parsing or scanning, including a DnsFormatException, is logged and
            // the packet dropped.
            try {
                //get address of found service
                DnsMessage msg = new DnsMessage(pack.getData(), pack.getOffset(),
                        pack.getLength());


                String msgStr = msg.toString();
                if (msg.isResponse())
                {
                    Log.d(TAG, "MESSAGE " + msgStr);
                    Log.d(TAG, "_serviceTypeList.size() = " + serviceTypes.size());
                    for (Object serviceType : serviceTypes) {
                        String serv = (String) serviceType;
                        // The type minus its last character is searched in the message text, and
                        // the text before it, less one separating character, becomes the name.
                        // Example: for type "_x._tcp.local." and text starting "Living
                        // Room._x._tcp.local", the match is at 12, giving "Living Room". A match
                        // at position 0 makes substring throw and the packet is dropped.
                        int index = msgStr.indexOf(serv.substring(0, serv.length() - 1));
                        if (index != -1) {
                            String serviceName = msgStr.substring(0, index - 1);
                            if(!foundServices.keySet().contains(serv)) foundServices.put(serv, new ArrayList());
                            if (!((ArrayList) foundServices.get(serv)).contains(serviceName)) {

                                ((ArrayList) foundServices.get(serv)).add(serviceName);


                                // InetAddress.toString of the sender is passed, which for an
                                // address with no resolved host name starts with a slash.
                                listener.onServiceFound(serv, new DiscoveredService(serviceName, pack.getAddress().toString()));
                            }
                        }
                    }

                }
            } catch (Exception e) {
                Log.d(TAG, "exception " + e.toString());
            }

        }
        // Reached when the interrupt flag is seen at the top of the loop; lock and socket are
        // released as on the sleep-interrupt path.
        lock.release();
        socket.close();
        Log.d(TAG, "Stopping discovery thread");

    }


}
