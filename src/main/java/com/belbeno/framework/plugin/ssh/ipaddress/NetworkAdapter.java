/*
 * Mutable holder for one interface that the parsers fill field by field: name and MTU as captured
 * text, hardware address, UP and PROMISC flags, and the list of Inet entries.
 */
package com.belbeno.framework.plugin.ssh.ipaddress;

import java.util.ArrayList;
import java.util.List;

public class NetworkAdapter {

    public String getHardware() {
        return m_hardware;
    }

    public void setHardware(String hardware) {
        m_hardware = hardware;
    }

    public String getM_mtu() {
        return m_mtu;
    }

    public void setM_mtu(String m_mtu) {
        this.m_mtu = m_mtu;
    }

    /**
     * Returns the live list, not a copy, so IPAddrOutputParser adds to it directly through this
     * getter with the same effect as addInetEntry.
     */
    public List<Inet> getInet() {
        return m_inet;
    }

    public void setInet(List<Inet> inet) {
        m_inet = inet;
    }

    public void addInetEntry( Inet inet ) { m_inet.add(inet); }

    public boolean isActive() {
        return m_active;
    }

    public void setActive(boolean active) {
        m_active = active;
    }

    public boolean isM_promiscuous() {
        return m_promiscuous;
    }

    public void setM_promiscuous(boolean m_promiscuous) {
        this.m_promiscuous = m_promiscuous;
    }

    public String getInterfaceName() {
        return m_interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        m_interfaceName = interfaceName;
    }

    public boolean isInitialised() {
        return m_initialised;
    }

    public void setInitialised(boolean initialised) {
        m_initialised = initialised;
    }

    private String m_hardware;
    private String m_mtu;
    private List<Inet> m_inet = new ArrayList<>();
    private boolean m_active;
    private boolean m_promiscuous;
    private String m_interfaceName;
    /**
     * Set by IPAddrOutputParser once any line for this adapter matched, and only initialised
     * adapters are flushed to its results; HPUXInterfaceParser never sets it.
     */
    private boolean m_initialised;
}
