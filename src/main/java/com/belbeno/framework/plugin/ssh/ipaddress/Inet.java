/*
 * Holds one address with its mask and the interface name it was reported under, all as raw text
 * from the parsers: the mask may be a prefix length such as 24 or hex digits such as ffffff00, and
 * the name is null for IPv6 entries from IPAddrOutputParser.
 */
package com.belbeno.framework.plugin.ssh.ipaddress;

public class Inet {

    public Inet(String ipAddress, String mask, String interfaceName)
    {
        m_ipAddress = ipAddress;
        m_mask = mask;
        m_interfaceName = interfaceName;
    }

    public String getIpAddress() {
        return m_ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        m_ipAddress = ipAddress;
    }

    public String getM_mask() {
        return m_mask;
    }

    public void setM_mask(String m_mask) {
        this.m_mask = m_mask;
    }

    public String getInterfaceName() {
        return m_interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        m_interfaceName = interfaceName;
    }

    private String m_ipAddress;
    private String m_mask;
    private String m_interfaceName;
}
