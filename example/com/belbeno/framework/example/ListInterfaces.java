/*
 * Reads interface listing text from standard input, parses it, and prints each interface map with
 * its keys sorted. A single argument "ip" selects the ip-addr parser. Two arguments select the
 * ifconfig parser, with the first as the output style and the second as the node's address.
 * Anything else prints usage and exits with status 2.
 */
package com.belbeno.framework.example;

import com.belbeno.framework.plugin.ssh.IfconfigOutputParser;
import com.belbeno.framework.plugin.ssh.ipaddress.IPAddrOutputParser;
import com.belbeno.io.LineInputStream;
import com.belbeno.net.IPAddress;
import com.belbeno.net.NetworkNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Example: reads interface listing output on standard input and prints one line per interface
 * address.
 * <pre>
 *   ip addr | ... ip
 *   ifconfig | ... unix|legacyLinux NODE_IP
 * </pre>
 */
public class ListInterfaces {

  public static void main(String[] args) throws IOException {
    final LineInputStream in = new LineInputStream(System.in);
    final List<Map<String, Object>> interfaces;
    if (args.length == 1 && "ip".equals(args[0])) {
      interfaces = new IPAddrOutputParser().parseIPaddrOutput(in, null);
    } else if (args.length == 2) {
      final NetworkNode node = new NetworkNode(new IPAddress(args[1]));
      // in.readLine() runs before parsing starts, so the first line is taken off the stream and
      // handed over on its own.
      interfaces = IfconfigOutputParser.parseInterfaces(node, in, in.readLine(), args[0], null);
    } else {
      System.err.println("usage: ip | unix NODE_IP | legacyLinux NODE_IP");
      System.exit(2);
      // Never reached after System.exit, but it lets the compiler see that interfaces is assigned
      // on every path that goes on to the loop.
      return;
    }
    for (Map<String, Object> map : interfaces)
      System.out.println(new TreeMap<>(map));
  }
}
