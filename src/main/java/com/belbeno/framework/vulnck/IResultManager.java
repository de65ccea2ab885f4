/*
 * Declares a result sink: two methods take a location string for vulnerability or check results,
 * and three report a finalized result together with its Jess Rete engine and network node.
 */
package com.belbeno.framework.vulnck;

import com.belbeno.doc.IDocElement;
import com.belbeno.framework.plugin.oval.result.OvalResultEnumeration;
import com.belbeno.net.INetworkNode;

import jess.Rete;

public interface IResultManager
{
    void listenForVulnResult(String loc);
    void listenForCheckResult(String loc);
    void resultFinalized(Rete engine, INetworkNode node, String msg, byte status);
    void checkResultFinalized(Rete engine, INetworkNode node, String checkType);
    void resultFinalized(Rete engine, INetworkNode node, String testId, IDocElement thisTest, OvalResultEnumeration result);
}
