package com.belbeno.framework.plugin.ssh;

import com.belbeno.framework.plugin.ssh.ipaddress.Inet;
import com.belbeno.framework.plugin.ssh.ipaddress.NetworkAdapter;

import java.util.HashMap;

/**
 * The base class for the network interface plugin shared constants
 */
public class NetworkInterfaceBase {
    
    // Network Interface results field names (single-address use)
    public static final String INET = "inet";
    public static final String MASK = "mask";
    
    // Network Interface results field names (shared use)
    public static final String INTERFACE = "interface";
    public static final String HWADDR = "hwaddr";
    public static final String MTU = "mtu";    
    public static final String IS_ACTIVE = "isActive";
    /**
     * UP and PROMISC are flag words matched by substring, so any line containing them counts.
     */
    public static final String UP = "UP";
    public static final String IS_PROMISCUOUS = "isPromiscuous";
    public static final String PROMISC = "PROMISC";

    /**
     * Saving parsed information about a network interface
     * @param networkAdapter The network adapter to save
     * @param inet The IP Address
     * @return The hashmap with the parsed information set
     */
    protected HashMap<String, Object> saveNetworkMap (NetworkAdapter networkAdapter, Inet inet)
    {
        // Create the network map and save the interface information to it
        HashMap<String, Object> networkMap = new HashMap<> ();

        // Save network information
        if (inet != null)
        {
            // INET, MASK and INTERFACE are set only when inet is given.
            networkMap.put (INET, inet.getIpAddress ());
            networkMap.put (MASK, inet.getM_mask ());
            networkMap.put (INTERFACE, inet.getInterfaceName ());
        }
        // The adapter's fields are always written, so networkAdapter must not be null.
        networkMap.put (HWADDR, networkAdapter.getHardware ());
        networkMap.put (MTU, networkAdapter.getM_mtu ());
        networkMap.put (IS_ACTIVE, networkAdapter.isActive ());
        networkMap.put (IS_PROMISCUOUS, networkAdapter.isM_promiscuous ());
        // The adapter's name is used when inet is absent or gave a null name, since putIfAbsent
        // also replaces a null value.
        networkMap.putIfAbsent (INTERFACE, networkAdapter.getInterfaceName ());

        return networkMap;
    }    
    
    /**
     * Clear off the additional interface alias appended to the last part of the interface name
     */
    protected static String stripInterfaceNameOutOfVirtualInterfaceID (String interfaceName)
    {
        // Strip any appended interface word, e.g. "eth0:1" will be stored as "eth0".
        if (interfaceName.contains (":")) {
            // Cuts at the first colon: "eth0:1" gives "eth0". A name without a colon is returned
            // unchanged.
            interfaceName = interfaceName.substring (0, interfaceName.indexOf (":"));
        }  
        
        return interfaceName;
    }        
}
