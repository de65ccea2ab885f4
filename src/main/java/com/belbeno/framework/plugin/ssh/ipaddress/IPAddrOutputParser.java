/*
 * Turns the text of an ip addr listing into one map per address, starting a new NetworkAdapter at
 * each numbered header line. Each line is tried as header, then link line, then inet/inet6 line,
 * and the matching helper fills the current adapter and marks it initialised; saveNetworkAdapter
 * flushes an initialised adapter into m_resultList and hands back a fresh one.
 */
package com.belbeno.framework.plugin.ssh.ipaddress;

import com.belbeno.framework.plugin.ssh.NetworkInterfaceBase;
import com.belbeno.io.LineInputStream;
import com.belbeno.log.ILogSink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses output shaped like "ip addr": a numbered header line per interface, followed by link and
 * inet/inet6 lines. Each call starts m_resultList anew.
 */
public class IPAddrOutputParser extends NetworkInterfaceBase {

    /**
     * The first header flushes nothing because the starting adapter is not yet initialised, and
     * the call after the loop flushes the last adapter; on IOException the adapter being built is
     * dropped and only earlier adapters are returned.
     */
    public List<Map<String, Object>> parseIPaddrOutput(LineInputStream lineStream, ILogSink sink) {
        NetworkAdapter networkAdapter = new NetworkAdapter();
        m_resultList = new ArrayList<>();
        try {
            String line = lineStream.readLine();
            while (line != null) {
                if (ms_ipAddrIface.matcher(line).matches())
                    networkAdapter = saveNetworkAdapter(networkAdapter);
                parseRegex(line, networkAdapter);
                line = lineStream.readLine();
            }
            saveNetworkAdapter(networkAdapter);
        } catch (IOException e) {
            sink.log(131072L, "Failed to find interface from LineInputStream. " + e.getLocalizedMessage());
        }

        return m_resultList;
    }

    /**
     * An initialised adapter with no addresses still yields one map, passing null as the Inet; an
     * uninitialised adapter is returned unchanged so it keeps being filled.
     */
    private NetworkAdapter saveNetworkAdapter(NetworkAdapter networkAdapter)
    {
        if( networkAdapter.isInitialised()) {
            if( networkAdapter.getInet().isEmpty() )
                m_resultList.add(saveNetworkMap(networkAdapter, null));
            else
                for( Inet inet : networkAdapter.getInet() )
                    m_resultList.add(saveNetworkMap(networkAdapter, inet));
            networkAdapter = new NetworkAdapter();
        }
        return networkAdapter;
    }

    /**
     * Each helper returns true on a match, so a line fills at most one kind of detail.
     */
    public void parseRegex(String line, NetworkAdapter networkAdapter) {
        if (!populateInterfaceDetails(line, networkAdapter)) {
            if (!populateHardwareDetails(line, networkAdapter)) {
                populateIPAddress(line, networkAdapter);
            }
        }
    }

    private boolean populateIPAddress(String line, NetworkAdapter networkAdapter) {

        boolean detailsMatched = false;
        Matcher ip4matcher = ms_ipAddrIp4.matcher(line);
        Matcher ip6matcher = ms_ipAddrIp6.matcher(line);

        if (ip4matcher.matches()) {
            networkAdapter.setInitialised(true);
            String[] ipAddAndMask = ip4matcher.group(1).split("/");
            Inet inet = new Inet(ipAddAndMask[0], ipAddAndMask[1], ip4matcher.group("name") );
            networkAdapter.getInet().add(inet);
            detailsMatched = true;
        } else if (ip6matcher.matches()) {
            networkAdapter.setInitialised(true);
            String[] ipAddAndMask = ip6matcher.group(1).split("/");
            // The inet6 pattern captures no trailing label, so this Inet gets a null interface
            // name.
            Inet inet = new Inet(ipAddAndMask[0], ipAddAndMask[1], null);
            networkAdapter.getInet().add(inet);
            detailsMatched = true;
        }
        return detailsMatched;
    }

    private boolean populateHardwareDetails(String line, NetworkAdapter networkAdapter) {

        boolean detailsMatched = false;
        Matcher matcher = ms_ipAddrLink.matcher(line);

        if (matcher.matches()) {
            networkAdapter.setInitialised(true);
            networkAdapter.setHardware(matcher.group("HwAddr"));
            detailsMatched = true;
        }

        return detailsMatched;
    }

    private boolean populateInterfaceDetails(String line, NetworkAdapter networkAdapter) {

        boolean detailsMatched = false;
        Matcher matcher = ms_ipAddrIface.matcher(line);

        if (matcher.matches())
        {
            networkAdapter.setInitialised(true);
            networkAdapter.setInterfaceName(matcher.group("Iface"));
            networkAdapter.setM_mtu(matcher.group("mtu"));
            // Flags are tested as substrings of the whole header, e.g. "2: eth0: <BROADCAST,UP>
            // mtu 1500" gives Iface "eth0", mtu "1500", active true and promiscuous false.
            networkAdapter.setM_promiscuous(line.contains("PROMISC"));
            networkAdapter.setActive(line.contains("UP"));

            detailsMatched = true;
        }
        return detailsMatched;
    }

    private List<Map<String, Object>> m_resultList = new ArrayList<>();

    private static final Pattern ms_ipAddrIface = Pattern.compile("^\\d+:\\s(?<Iface>(\\S+)):\\s\\<\\S+\\>\\smtu\\s(?<mtu>\\d+).*$");
    /**
     * Captures the colon-separated address after link/<type>, e.g. "00:11:22:33:44:55" from "
     * link/ether 00:11:22:33:44:55 brd ...".
     */
    private static final Pattern ms_ipAddrLink = Pattern.compile("^\\s+link\\/[a-z]+\\s(?<HwAddr>(\\S*:)*(\\S*)).*$");
    private static final Pattern ms_ipAddrIp4 = Pattern.compile("^\\s+inet\\s(?<INET>(\\d+\\.)+\\d+\\/\\d+)\\s.*\\s(?<name>(\\S+))$");
    private static final Pattern ms_ipAddrIp6 = Pattern.compile("^\\s+inet6\\s(?<INET>(\\S)+)\\s.*$");

}
