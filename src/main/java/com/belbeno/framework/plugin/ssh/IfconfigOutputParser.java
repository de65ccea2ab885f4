package com.belbeno.framework.plugin.ssh;

import com.belbeno.io.LineInputStream;
import com.belbeno.log.ILogSink;
import com.belbeno.net.IPAddress;
import com.belbeno.net.NetworkNode;
import com.belbeno.util.PatternParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parses ifconfig output into one map per interface address. Only interfaces holding the node's
 * address or a loopback address are kept, plus those sharing the node's base interface. The
 * read-ahead line is held in a static field shared by all calls.
 */
public class IfconfigOutputParser extends NetworkInterfaceBase
{
    // Network Interface results field names (multi-address use)
    private static final String INET_ADDRS = "inet-addrs";
    /**
     * Parallel to INET_ADDRS: the mask at index i belongs to the address at index i.
     */
    private static final String INET_MASKS = "inet-masks";
    /**
     * The flag block from a BSD-style header, e.g. "<UP,LOOPBACK>".
     */
    private static final String CONFIG = "config";

    /**
     * Parses the output of the ifconfig tool and returns one map per interface address.
     *  
     * @param parser "legacyLinux" (default, also used when null): output of an old-style ifconfig
     *               "unix": output of a BSD-style ifconfig
     *               Any other value throws an UnsupportedOperationException.
     */
    public static List<Map<String,Object>> parseInterfaces (NetworkNode networkNode, LineInputStream lineStream,
                                                            String line, String parser, ILogSink sink) throws IOException
    {
        // Create an IP address object for later network address comparison
        IPAddress nodeAddr = new IPAddress (InetAddress.getByName (networkNode.getAddress ().toString ()));
        
        // Create the result list and the store of interfaces that may belong to the node's interface
        List<Map<String,Object>> interfaces = new ArrayList<> ();
        // Interfaces seen before the node's interface is found, keyed by base name (e.g. "em0" for
        // "em0:1"). Any still here at the end are not returned.
        Map<String,List<Map<String,Object>>> virtualInterfaces = new HashMap<> ();
        // The static loopback fields are only ever set here, once per call.
        IP4_LOOPBACK = new IPAddress ("127.0.0.1");
        IP6_LOOPBACK = new IPAddress ("::1");

        // Name and hardware address of the interface the node is reached on
        String nodeInterfaceName = null;
        String nodeInterfaceHwaddr = null;
        // Each pass parses one interface block; the parse methods consume lines up to the start of
        // the next block.
        while (lineStream.available () > 0 || ms_lastLine != null)
        {
            Set<IPAddress> addrs = new HashSet<> ();
            Map<String,Object> params = null;
            
            if (parser == null || parser.equalsIgnoreCase ("legacyLinux")) {
                params = parseLegacyLinuxInterface (addrs, lineStream, line, sink);
                
            } else if (parser.equalsIgnoreCase ("unix")) {
                params = parseUnixInterface (addrs, lineStream, line, sink);
                
            } else {
                throw new UnsupportedOperationException ("Unknown parser " + parser);
            }
            
            // Interfaces holding the node's address or a loopback address are always added
            if (addrs.contains (nodeAddr) || addrs.contains (IP4_LOOPBACK) || addrs.contains (IP6_LOOPBACK))
            {
                // Note the interface on which the node is connected (even if unmapped/virtual interface)
                if (addrs.contains (nodeAddr))
                {
                    // If several blocks hold the node's address, the last one decides these
                    // values.
                    nodeInterfaceName = (String) params.get (INTERFACE);
                    nodeInterfaceHwaddr = (String) params.get (HWADDR);
                    
                    // Clean up any child-virtualInterfaces instances (since the node is linked to its base)
                    if (nodeInterfaceName != null)
                    {
                        // Strip off the appended interface word, e.g. for Unix: "em0:1" will be reduced to "em0".
                        nodeInterfaceName = stripInterfaceNameOutOfVirtualInterfaceID (nodeInterfaceName);

                        // Add any stored interfaces that share the node's base interface
                        List<Map<String,Object>> maps = virtualInterfaces.remove (nodeInterfaceName);
                        // Stored entries are removed from the map, so each is added at most once.
                        if (maps != null)
                        {
                            for (Map<String, Object> storedParams : maps)
                            {
                                // The MAC address of the data from params overrides data from storedParams
                                if (nodeInterfaceHwaddr != null) 
                                {
                                    // Every stored alias takes the hardware address of the node's
                                    // interface.
                                    storedParams.put (HWADDR, nodeInterfaceHwaddr);
                                } 
                                else if (storedParams.get (HWADDR) != null) 
                                {   // Push the storedParams MAC address to the main params
                                    // If the node's block had no hardware address, the first
                                    // stored entry with one supplies it, and later stored entries
                                    // then take that value.
                                    nodeInterfaceHwaddr = (String)storedParams.get (HWADDR);
                                    params.put (HWADDR, nodeInterfaceHwaddr);
                                }

                                addInterfaceForEachAddress (interfaces, storedParams);
                            }
                        }
                    }
                }
                
                // params is added after its stored aliases. addInterfaceForEachAddress removes the
                // address lists from the map, so each map is expanded only once.
                addInterfaceForEachAddress (interfaces, params);
            }
            // Interfaces on the node's base interface are added directly
            else if (nodeInterfaceName != null && (params.get (INTERFACE) != null) && 
                                                  (params.get (INTERFACE).toString ().equals (nodeInterfaceName)
                                                                                  || params.get(INTERFACE).toString ().startsWith (nodeInterfaceName + ":")))
            {
                // For node interface "eth0", this branch takes both "eth0" and "eth0:1".
                logDebug (sink, "Adding virtual address.");
                
                // Copy the hardware address from the main interface to the virtual interface
                if (nodeInterfaceHwaddr != null)
                {
                    // Override any previously set hwaddr value. The interface's HW address must not vary
                    params.put (HWADDR, nodeInterfaceHwaddr);
                }
                
                addInterfaceForEachAddress (interfaces, params);
            }
            else if (nodeInterfaceName == null) 
            {   // The node's interface is not known yet; store this one in case it shares the node's base interface
                // An unnamed block is dropped here. Once the node's interface is known, a
                // non-matching block is dropped without being stored.
                String interfaceName = (String)params.get (INTERFACE);
                if (interfaceName != null) 
                {
                    // Keyed by base name, so "em0" and "em0:1" share one list.
                    interfaceName = stripInterfaceNameOutOfVirtualInterfaceID (interfaceName);
                    
                    List<Map<String,Object>> maps = virtualInterfaces.get (interfaceName);
                    if (maps == null) {
                        maps = new ArrayList<> ();
                    }

                    maps.add (params);
                    virtualInterfaces.put (interfaceName, maps);
                }
            }
        }

        return interfaces;
    }
    
    /**
     * Adds one interface entry per parsed address to the result list.
     * @param interfaces The result list
     * @param params The parsed interface parameters
     */
    @SuppressWarnings("unchecked")
    private static void addInterfaceForEachAddress (List<Map<String,Object>> interfaces, Map<String, Object> params)
    {
        // processParsedInetEntry appends to both lists together, so they have equal length. They
        // are removed before copying, so each output map carries only INET and MASK.
        List<String> inetAddrs = (List<String>)params.get (INET_ADDRS);
        List<String> inetMasks = (List<String>)params.get (INET_MASKS);
        // Remove the existing object
        params.remove (INET_ADDRS);
        params.remove (INET_MASKS);
        
        // A block with no parsed address adds nothing.
        if (inetAddrs == null) {
            return;
        }
        
        // Use a one interface instance per address, e.g. "eth0", "eth0:1", ..., "eth0:N"
        for (int i = 0; i < inetAddrs.size (); i++)
        {
            // Each entry is a shallow copy of params plus one address: two addresses give two maps
            // differing only in INET and MASK.
            Map<String, Object> clone = new HashMap <> ();
            clone.putAll(params);            
            clone.put (INET, inetAddrs.get (i));
            clone.put (MASK, inetMasks.get (i));

            interfaces.add(clone);
        }
    }

    /**
     * Output example:
     *   eth0      Link encap:Ethernet  HWaddr AA:AA:AA:AA:AA:AA  
     *             inet addr:10.255.172.136  Bcast:10.255.175.255  Mask:255.255.248.0
     *             UP BROADCAST RUNNING MULTICAST  MTU:1500  Metric:1
     *
     */
    private static Map<String, Object> parseLegacyLinuxInterface (Set<IPAddress> addrs, LineInputStream lineStream, 
                                                                  String line, ILogSink sink) throws IllegalArgumentException, IOException
    {
        // Process the interface data
        Map<String,Object> params = new HashMap<> ();
        
        // Resume from the line left over by the previous call
        if (ms_lastLine != null)
        {
            // A line saved by the previous call is the start of this block and overrides the line
            // passed in.
            line = ms_lastLine;
            ms_lastLine = null;
        }

        for (; line != null; line = lineStream.readLine ())
        {
            // A blank line ends the block. The following line is saved so the next call starts
            // there.
            if (line.trim ().isEmpty ())
            {
                ms_lastLine = lineStream.readLine ();
                break;
            }
            
            // Patterns are tried in order, and only the first match is applied to a line.
            if (LEGACY_LINUX_PATTERN_LINK.parse (line, params)) 
            {
                logDebug (sink, params.get (INTERFACE));
                logDebug (sink, params.get (HWADDR));
            }
            else if (LEGACY_LINUX_PATTERN_ADDR_IP4.parse (line, params)) 
            {   
                logDebug(sink, params.get (INET));
                addrs.add(new IPAddress (params.get (INET).toString()));
            }
            else if (LEGACY_LINUX_PATTERN_ADDR_IP6.parse (line, params)) 
            {
                logDebug(sink, params.get (INET));                
                addrs.add(new IPAddress (params.get (INET).toString()));
            }
            else if (LEGACY_LINUX_PATTERN_MTU.parse (line, params))
            {
                // Flags are found by substring search on the MTU line.
                params.put (IS_ACTIVE, line.indexOf(UP) != -1);
                params.put (IS_PROMISCUOUS, line.indexOf(PROMISC) != -1);
                logDebug (sink, params.get (MTU));
            }
           

            // Save the current interface
            if (params.get (INET) != null)
            {
                // Any address just parsed is moved into the lists, leaving INET null before the
                // next address line.
                processParsedInetEntry(params);
            }
        }
        
        return params;
    }
    
    /**
     * Example output:
     *   lo: flags=9<UP,LOOPBACK>  mtu 16436
     *        inet 127.0.0.1 netmask 0xff000000
     *        inet6 ::1 prefixlen 128
     *
     */
    private static Map<String, Object> parseUnixInterface (Set<IPAddress> addrs, LineInputStream lineStream, 
                                                           String line, ILogSink sink) throws IllegalArgumentException, IOException
    {
        Map<String,Object> params = new HashMap<> ();
        // The header is matched into a separate map, so the next block's header cannot overwrite
        // this block's INTERFACE.
        Map<String,Object> dummy = new HashMap<> ();
        String curInterface = null;

        // Resume from the line left over by the previous call
        if (ms_lastLine != null)
        {
            line = ms_lastLine;
            ms_lastLine = null;
        }

        for (; line != null; line = lineStream.readLine ())
        {
            // The second header seen belongs to the next block. It is saved in ms_lastLine, and
            // the loop ends without consuming it.
            if (UNIX_PATTERN_IFACE.parse (line, dummy))
            {
                logDebug (sink, params.get (INTERFACE));

                if (curInterface != null) 
                {
                    ms_lastLine = line;
                    break;
                }

                curInterface = (String)dummy.get (INTERFACE);
                params.put (INTERFACE, dummy.get (INTERFACE));
            }

            // A header line also matches this pattern, so flags and MTU come from the same line as
            // the name.
            if (UNIX_PATTERN_LINK.parse (line, params))
            {
                logDebug (sink, params.get (CONFIG));
                logDebug (sink, params.get (MTU));

                String conf = (String) params.get (CONFIG);
                if (conf != null)
                {
                    boolean isActive = conf.indexOf(UP) != -1;
                    params.put (IS_ACTIVE, isActive);
                    boolean isPromiscuous = conf.indexOf(PROMISC) != -1;
                    params.put (IS_PROMISCUOUS, isPromiscuous);
                }
            }
            else if (UNIX_PATTERN_ADDR_IP4.parse (line, params))
            {
                logDebug (sink, params.get (INET));
                addrs.add(new IPAddress (params.get (INET).toString()));
                logDebug (sink, params.get (MASK));
            }
            else if (UNIX_PATTERN_ADDR_IP6.parse (line, params))
            {
                logDebug(sink, params.get (INET));
                logDebug(sink, params.get (MASK));
                addrs.add(new IPAddress (params.get (INET).toString()));
            }
            else if (UNIX_PATTERN_HWADDR.parse (line, params))
            {
                logDebug (sink, params.get(HWADDR));
            }

            
            // Save this interface
            if (params.get (INET) != null)
            {
                // Any address just parsed is moved into the lists, leaving INET null before the
                // next address line.
                processParsedInetEntry(params);
            }            
        }
        
        return params;
    }

    /**
     * The address associated with an interface processed, store it and reset the params[INET] element
     * @param params The interface parameters, updated and returned for modification and storage.
     */
    @SuppressWarnings("unchecked")
    private static void processParsedInetEntry(Map<String, Object> params)
    {
        // Appends the current INET and MASK as a pair, then clears both, so a mask from an earlier
        // line is never reused. A missing mask is stored as null, keeping the lists aligned.
        List<String> inetAddrs = (List<String>) params.get (INET_ADDRS);
        if (inetAddrs == null)
        {
            inetAddrs = new ArrayList<> ();
        }
        // Update the address list
        inetAddrs.add( (String)params.get(INET) );
        // Store it in the expected element
        params.put (INET_ADDRS, inetAddrs);
        // Clear the current parse INET element
        params.put (INET, null);
        

        List<String> inetMasks = (List<String>) params.get (INET_MASKS);
        if (inetMasks == null)
        {
            inetMasks = new ArrayList<> ();
        }
        // Update the mask list
        inetMasks.add( (String)params.get(MASK) );
        // Store it in the expected element
        params.put (INET_MASKS, inetMasks);
        // Clear the current parse MASK element
        params.put (MASK, null);
    }

    private static void logDebug(ILogSink sink, Object msg)
    {
       if (sink != null)
       {
           // msg is cast to String, so a non-string value throws ClassCastException; null passes
           // through.
           sink.log (1048576L, "IfconfigOutputParser", (String)msg);
       }
    }
    
    /**
     * Header, e.g. "eth0 Link encap:Ethernet HWaddr AA:AA:AA:AA:AA:AA" gives eth0 and
     * AA:AA:AA:AA:AA:AA. HWaddr is optional: "lo Link encap:Local Loopback" gives lo alone.
     */
    private static final PatternParser LEGACY_LINUX_PATTERN_LINK = (new PatternParser ("^(.*?)\\s+Link\\s+encap:.*?(?:HWaddr\\s+(.*?))?\\s*$"));
        // Groupings: (1)interface (2)hwaddr
        static { LEGACY_LINUX_PATTERN_LINK.addParamSpec (1, INTERFACE); LEGACY_LINUX_PATTERN_LINK.addParamSpec(2, HWADDR); }
    
    private static final PatternParser LEGACY_LINUX_PATTERN_ADDR_IP4 = (new PatternParser ("^.*inet addr:(.*?)  B?.*Mask:(.*?)\\s*$"));
        // Groupings: (1)inet (2)mask
        static { LEGACY_LINUX_PATTERN_ADDR_IP4.addParamSpec (1, INET); LEGACY_LINUX_PATTERN_ADDR_IP4.addParamSpec(2, MASK); }
    
    /**
     * Mask is the prefix length: "inet6 addr: fe80::1/64 Scope:Link" gives fe80::1 and 64.
     */
    private static final PatternParser LEGACY_LINUX_PATTERN_ADDR_IP6 = (new PatternParser ("^.*inet6 addr: (.*?)/(.*?) Scope:(Global|Host|Site|Link)$"));
        // Groupings: (1)inet (2)mask
        static { LEGACY_LINUX_PATTERN_ADDR_IP6.addParamSpec (1, INET); LEGACY_LINUX_PATTERN_ADDR_IP6.addParamSpec(2, MASK); }

    private static final PatternParser LEGACY_LINUX_PATTERN_MTU = (new PatternParser ("^.*  MTU:(.*)  Metric:.*$"));
        // Groupings: (1)mtu
        static { LEGACY_LINUX_PATTERN_MTU.addParamSpec (1, MTU); }

    /**
     * The name is greedy up to the last colon before "flags", so "em0:1: flags=..." gives "em0:1".
     */
    private static final PatternParser UNIX_PATTERN_IFACE = (new PatternParser ("^(.*):\\sflags=.*?<.*?>.*$"));
        // Groupings: (1)interface 
        static { UNIX_PATTERN_IFACE.addParamSpec (1, INTERFACE); }
    
    /**
     * CONFIG keeps the angle brackets, and MTU is optional.
     */
    private static final PatternParser UNIX_PATTERN_LINK = (new PatternParser ("^.*:\\sflags=.*?(<.*?>)(\\s*mtu\\s([0-9]+))?.*$"));
        // Groupings: (1)config (3)mtu
        static { UNIX_PATTERN_LINK.addParamSpec (1, CONFIG); UNIX_PATTERN_LINK.addParamSpec (3, MTU); }

    /**
     * A 0x prefix is skipped, so "netmask 0xff000000" gives "ff000000", while a dotted mask is
     * kept as is.
     */
    private static final PatternParser UNIX_PATTERN_ADDR_IP4 = (new PatternParser ("^.*inet\\s([0-9\\.]+)\\s*netmask\\s(0x)?([0-9a-fA-F\\.]+)\\s*.*$"));    
        // Groupings: (1)inet (3)mask
        static { UNIX_PATTERN_ADDR_IP4.addParamSpec (1, INET); UNIX_PATTERN_ADDR_IP4.addParamSpec (3, MASK); }

    /**
     * A zone suffix such as "%em0" is dropped. The prefix follows "/", or "prefixlen " after one or
     * more whitespace characters, e.g. "inet6 ::1 prefixlen 128" gives ::1 and 128.
     */
    private static final PatternParser UNIX_PATTERN_ADDR_IP6 = (new PatternParser ("^\\s*inet6\\s([0-9a-z:]*)(?:%\\w+)?(?:\\/|\\s+prefixlen\\s)([0-9]+).*$"));
        // Groupings: (1)inet (2)mask
        static { UNIX_PATTERN_ADDR_IP6.addParamSpec (1, INET); UNIX_PATTERN_ADDR_IP6.addParamSpec(2, MASK); }

    /**
     * Takes the value after "address", "ether" or "lladdr", with an optional colon.
     */
    private static final PatternParser UNIX_PATTERN_HWADDR = (new PatternParser ("^.*(address|ether|lladdr):?\\s([0-9a-f-A-F:]+).*?$"));
        // Groupings: (2)hwaddr
        static { UNIX_PATTERN_HWADDR.addParamSpec (2, HWADDR); }
        
        
    static String ms_lastLine = null; // Line read ahead by the previous interface parse, consumed by the next one
    /**
     * Set at the start of each parseInterfaces call.
     */
    private static IPAddress IP4_LOOPBACK;
    private static IPAddress IP6_LOOPBACK;
}
