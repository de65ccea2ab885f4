/*
 * Enumerates network addresses on an HP-UX host by running three remote commands and merging their
 * output into one NetworkAdapter per interface. parseInterfaces resets m_networkAdapters, then
 * netstat -in creates the adapters and collects addresses of virtual interfaces, lanscan fills in
 * hardware addresses, and ifconfig per adapter sets its UP/PROMISC state and adds its own
 * addresses. Only when netstat yields an adapter and lanscan names only known interfaces are the
 * adapters turned into maps, one per address, and logged. The private steps all read and write
 * m_networkAdapters, so they depend on this order within one call.
 */
package com.belbeno.framework.plugin.ssh.hpux;

import com.belbeno.framework.plugin.ssh.NetworkInterfaceBase;
import com.belbeno.framework.plugin.ssh.ipaddress.Inet;
import com.belbeno.framework.plugin.ssh.ipaddress.NetworkAdapter;
import com.belbeno.io.LineInputStream;
import com.belbeno.log.ILogSink;
import com.belbeno.net.IRemoteExecutionResult;
import com.belbeno.net.IRemoteExecutionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Builds adapters in m_networkAdapters from netstat, then lanscan, then ifconfig. Each call starts
 * the list anew.
 */
public class HPUXInterfaceParser extends NetworkInterfaceBase {

    /**
     * Returns one map per address found, or an empty list when netstat finds nothing, lanscan
     * fails its check, or a command read throws IOException; formatting happens only after all
     * commands have run, so an exception leaves the list empty rather than partial.
     */
    public List<Map<String, Object>> parseInterfaces(final ILogSink sink, IRemoteExecutionService rexec)
    {
        Objects.requireNonNull(sink, "logsink cannot be null");
        Objects.requireNonNull(rexec, "remote execution service cannot be null");

        List<Map<String, Object>> addresses = new ArrayList<>();
        m_networkAdapters = new ArrayList<>();

        try {
            // Short-circuit: lanscan runs only if netstat produced an adapter, and ifconfig,
            // formatting and logging run only if lanscan also passed.
            if( parseNetstat(sink, rexec) && parseLanscanReportedInterfaces(rexec) ) {
                parseIfconfigOutput(rexec);
                formatToExpectedOutput(addresses);
                logAddresses(sink, addresses);
            }
        } catch (IOException e) {
            sink.log(131072L, null, "error enumerating interfaces on HPUX", e);
        }
        return addresses;
    }

    /**
     * Returns true when netstat gave at least one adapter.
     */
    private boolean parseNetstat(final ILogSink sink, IRemoteExecutionService rexec) throws IOException
    {
        Objects.requireNonNull(sink, "logsink cannot be null");
        Objects.requireNonNull(rexec, "remote execution service cannot be null");

        // netstat lists the names of all the interfaces
        IRemoteExecutionResult netstatResult = rexec.executeCommand("netstat -in");

        if( netstatResult.hasStdOutput() && netstatResult.getReturnCode() == 0  ) {
            try( LineInputStream netStream = new LineInputStream( netstatResult.getStdOutput() ) ) {
                String line;
                while( (line = netStream.readLine()) != null ) {
                    Matcher matcher = ms_netstatPattern.matcher(line);
                    if( matcher.matches() ) {
                        NetworkAdapter adapter = getExistingAdaptor(matcher.group("INTERFACE"));
                        // An interface may appear more than once in the netstat output; create the adapter
                        // only once so that later entries are added to the existing one.
                        if( adapter == null ) {
                            adapter = new NetworkAdapter();
                            adapter.setInterfaceName(matcher.group("INTERFACE"));
                            // The MTU comes from the first line seen for this name, which may be a
                            // virtual entry such as lan0:1 if it comes before lan0.
                            adapter.setM_mtu(matcher.group("MTU"));
                            m_networkAdapters.add(adapter);
                        }
                        // A ":n" suffix marks a virtual interface whose addresses belong to the physical adapter
                        if( matcher.group(2) != null ) {
                            NetworkAdapter virtualAdapter = new NetworkAdapter();
                            // The virtual adapter is discarded afterwards: only its addresses are
                            // kept, while the UP/PROMISC state ifconfig sets on it is dropped.
                            doIfconfig(rexec, virtualAdapter, matcher.group("INTERFACE") + matcher.group(2));
                            virtualAdapter.getInet().forEach(adapter::addInetEntry);
                        }
                    }
                }
            }
        }

        return m_networkAdapters.size() > 0;
    }

    /**
     * Returns true only when at least one lanscan line matched and every matched line named an
     * adapter netstat already created; the first unknown interface stops the scan and makes the
     * result false even if earlier lines matched.
     */
    private boolean parseLanscanReportedInterfaces( IRemoteExecutionService rexec) throws IOException
    {
        boolean hasAtLeastOneSuccessfulMatch = false;
        boolean unexpectedOutputFound = false;

        // lanscan gives the hardware addresses of the interfaces found by netstat
        IRemoteExecutionResult result = rexec.executeCommand("lanscan", 30000);
        if (result.hasStdOutput() && result.getReturnCode() == 0 ) {
            try( LineInputStream lineStream = new LineInputStream( result.getStdOutput() ) ) {
                String line;
                while( (line = lineStream.readLine()) != null ) {
                    // For "0/0/0/0 0x00306E4A93E6 0 UP lan0 snap0 ..." HWADDRESS is "00306E4A93E6"
                    // without the 0x and INTERFACE is "lan0"; lines with no 0x value, such as
                    // headers, do not match and are skipped.
                    Matcher matcher = ms_lanscanPattern.matcher(line);
                    if( matcher.matches()) {
                        NetworkAdapter adapter = getExistingAdaptor(matcher.group("INTERFACE"));
                        if( adapter == null ) {
                            unexpectedOutputFound = true;
                            break;
                        }
                        hasAtLeastOneSuccessfulMatch = true;
                        adapter.setHardware(matcher.group("HWADDRESS"));
                    }
                }
            }
        }

        return hasAtLeastOneSuccessfulMatch && !unexpectedOutputFound;
    }

    /**
     * Addresses found here are appended after any virtual-interface addresses already added while
     * parsing netstat.
     */
    private void parseIfconfigOutput( IRemoteExecutionService rexec) throws IOException
    {
        for( NetworkAdapter adapter : m_networkAdapters)
        {
            doIfconfig(rexec, adapter, adapter.getInterfaceName());
        }
    }

    /**
     * Addresses are collected in inetList and appended only after the whole output is read, so a
     * read failure midway adds none of them to the adapter.
     */
    private void doIfconfig(IRemoteExecutionService rexec, NetworkAdapter adapter, String interfaceName) throws IOException {
        IRemoteExecutionResult result = rexec.executeCommand("ifconfig " + interfaceName);
        if (result.hasStdOutput() && result.getReturnCode() == 0 ) {
            try (LineInputStream lineStream = new LineInputStream( result.getStdOutput() ) ) {
                List<Inet> inetList = new ArrayList<>();
                String line;
                while( (line = lineStream.readLine()) != null ) {
                    // Each line gets a fresh matcher; usePattern switches it to the next pattern
                    // and matches() tests the whole line again, so the flags, inet and inet6
                    // patterns are tried in that order and the first hit wins.
                    Matcher matcher = ms_unixPattern.matcher(line);
                    if( matcher.matches() ) {
                        String state = matcher.group("STATE");
                        // Substring tests on the captured flags, e.g. "<UP,BROADCAST,RUNNING>"
                        // gives active true and promiscuous false.
                        adapter.setActive( state.contains("UP"));
                        adapter.setM_promiscuous( state.contains("PROMISC"));
                        continue;
                    }
                    if( matcher.usePattern(ms_unixInet4Pattern).matches() ) {
                        // inet 192.168.223.17 netmask 0xffffff00 broadcast 192.168.223.255
                        inetList.add(new Inet(matcher.group(1), matcher.group(3), stripInterfaceNameOutOfVirtualInterfaceID(interfaceName)) );
                        continue;
                    }
                    // A line like "inet6 fe80::1 prefix 64" gives INET "fe80::1" and MASK "64", a
                    // prefix length rather than a hex mask.
                    if( matcher.usePattern(ms_unixInet6Pattern).matches() ) {
                        inetList.add(new Inet(matcher.group("INET"), matcher.group("MASK"), stripInterfaceNameOutOfVirtualInterfaceID(interfaceName)) );
                    }
                }
                inetList.forEach(adapter::addInetEntry);
            }
        }
    }

    /**
     * Linear search by exact, case-sensitive name; returns the first adapter with that name or
     * null when none exists.
     */
    private NetworkAdapter getExistingAdaptor(String interfaceName)
    {
        for (NetworkAdapter networkAdapter : m_networkAdapters) {
            if( interfaceName.equals(networkAdapter.getInterfaceName()) ) {
                return networkAdapter;
            }
        }
        return null;
    }

    /**
     * Adapters with no addresses add nothing, so an interface seen by netstat but without inet
     * lines is absent from the result.
     */
    private void formatToExpectedOutput(List<Map<String, Object>> addresses) {
        for (NetworkAdapter adapter : m_networkAdapters)
            addresses.addAll( adapter.getInet().stream().map(inet -> saveNetworkMap(adapter, inet)).collect(Collectors.toList()) );
    }

    private void logAddresses(ILogSink sink, List<Map<String, Object>> addresses)
    {
        sink.log(1048576L, "Number of interfaces present: " + addresses.size());
        for( Map<String, Object> map : addresses ) {
            sink.log(1048576L, "Interface name: " + map.get("interface") + " IP Address: " + map.get("inet") +
                    " Mask: " + map.get("mask") + " Active/Promiscuous: " + map.get("isActive") + "/" + map.get("isPromiscuous") +
                    " Hardware Address: " + map.get("hwaddr") + " MTU: " + map.get("mtu"));
        }
    }

    /**
     * Rebuilt on each parseInterfaces call and shared by every private step; its adapters are
     * mutated in place as later commands add hardware, state and addresses.
     */
    private List<NetworkAdapter> m_networkAdapters = new ArrayList<>();

    private static final Pattern ms_lanscanPattern = Pattern.compile("^.+0x(?<HWADDRESS>\\w+)\\W\\d+\\s+[A-Z]+\\s+(?<INTERFACE>.*?)\\s.*?$");
    private static final Pattern ms_netstatPattern = Pattern.compile("^(?<INTERFACE>.+?)(:\\d+)?\\s+(?<MTU>\\d+)\\s+[\\d\\.]+\\s+(?<INET>[\\d\\.]+)\\s+.*?$");
    private static final Pattern ms_unixPattern = Pattern.compile(".*:\\sflags=.*?(?<STATE><.*?>).*?$");
    private static final Pattern ms_unixInet4Pattern = Pattern.compile("^.*inet\\s([0-9\\.]+)\\s*netmask\\s(0x)?([0-9a-fA-F\\.]+)\\s*.*$");
    private static final Pattern ms_unixInet6Pattern = Pattern.compile("^\\s*inet6\\s(?<INET>[0-9a-z:]*)\\sprefix\\s(?<MASK>[0-9]+).*$");

}
