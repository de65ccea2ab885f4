/*
 * Feeds recorded and inline ifconfig output through IfconfigOutputParser.parseInterfaces and
 * compares one summary line per returned map. The parse helpers wrap the text in a LineInputStream
 * and read its first line up front, so the parser starts with a header line already in hand.
 * describe then flattens each map's interface, inet/mask, hwaddr, mtu and isActive keys into one
 * string, so a whole result is checked by a single assertion. The cases cover the null selector
 * for legacy Linux output, "unix"/"UNIX", and an unknown selector.
 */
package com.belbeno.framework.plugin.ssh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belbeno.io.LineInputStream;
import com.belbeno.net.IPAddress;
import com.belbeno.net.NetworkNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class IfconfigOutputParserTest {

  /**
   * The resource name is resolved relative to this class's package.
   */
  private static List<Map<String, Object>> parse(String resource, String parser, String nodeAddress) throws IOException {
    return parse(IfconfigOutputParserTest.class.getResourceAsStream(resource), parser, nodeAddress);
  }

  private static List<Map<String, Object>> parseText(String output, String nodeAddress) throws IOException {
    // Inline text is always parsed with the "UNIX" selector.
    return parse(new ByteArrayInputStream(output.getBytes(StandardCharsets.UTF_8)), "UNIX", nodeAddress);
  }

  private static List<Map<String, Object>> parse(InputStream output, String parser, String nodeAddress) throws IOException {
    try (LineInputStream in = new LineInputStream(output)) {
      // in.readLine() is evaluated before parseInterfaces is called, so the first header is
      // consumed here and passed in as the current line; the try block closes the stream once the
      // maps are returned.
      return IfconfigOutputParser.parseInterfaces(new NetworkNode(new IPAddress(nodeAddress)), in, in.readLine(), parser, null);
    }
  }

  private static String describe(List<Map<String, Object>> interfaces) {
    return interfaces.stream()
        .map(m -> m.get("interface") + " " + m.get("inet") + "/" + m.get("mask") + " " + m.get("hwaddr") + " " + m.get("mtu") + " " + m.get("isActive"))
        .collect(Collectors.joining("\n"));
  }

  @Test
  void legacyLinuxKeepsTheNodesInterfaceItsAliasesAndLoopback() throws IOException {
    assertEquals(String.join("\n",
        "eth0 10.0.0.5/255.255.255.0 00:0C:29:3E:5B:01 1500 true",
        "eth0 fe80::20c:29ff:fe3e:5b01/64 00:0C:29:3E:5B:01 1500 true",
        "eth0:1 10.0.0.6/255.255.255.0 00:0C:29:3E:5B:01 1500 true",
        // a loopback header without HWaddr still names the interface
        "lo 127.0.0.1/255.0.0.0 null 65536 true",
        "lo ::1/128 null 65536 true"),
        describe(parse("ifconfig-legacy.txt", null, "10.0.0.5")));
  }

  @Test
  void unixAddsAnAliasSeenEarlierWithTheNodeInterfacesHardwareAddress() throws IOException {
    // eth0:1 comes first because it comes earlier in the output, yet it carries eth0's hardware
    // address; each mask is kept in the format its line used, dotted or hex.
    assertEquals(String.join("\n",
        "eth0:1 10.0.0.6/ffffff00 00:0c:29:3e:5b:01 1500 true",
        "eth0 10.0.0.5/255.255.255.0 00:0c:29:3e:5b:01 1500 true",
        "eth0 fe80::1/64 00:0c:29:3e:5b:01 1500 true",
        "lo 127.0.0.1/255.0.0.0 null 65536 true",
        "lo ::1/128 null 65536 true"),
        describe(parse("ifconfig-unix.txt", "unix", "10.0.0.5")));

    // BSD style: one space before prefixlen, and a zone suffix on the link-local address
    assertEquals(String.join("\n",
        "lo0 ::1/128 null 16384 true",
        "lo0 fe80::1/64 null 16384 true",
        "lo0 127.0.0.1/ff000000 null 16384 true"),
        describe(parseText("lo0: flags=8049<UP,LOOPBACK,RUNNING,MULTICAST> mtu 16384\n"
            + "\tinet6 ::1 prefixlen 128\n"
            + "\tinet6 fe80::1%lo0 prefixlen 64 scopeid 0x1\n"
            + "\tinet 127.0.0.1 netmask 0xff000000\n", "127.0.0.1")));

    // a lone header ending one output is parsed there, not taken as the next output's first block
    parseText("lo0: flags=8049<UP,LOOPBACK,RUNNING,MULTICAST> mtu 16384\n"
        + "\tinet 127.0.0.1 netmask 0xff000000\n"
        + "gif0: flags=8010<POINTOPOINT,MULTICAST> mtu 1280\n", "127.0.0.1");
    // The "0x" is dropped from a hex netmask (0xffffff00 gives ffffff00), and a block with no
    // hardware address line gives a null hwaddr.
    assertEquals("em0 10.0.0.5/ffffff00 null 1500 true",
        describe(parseText("em0: flags=8843<UP,BROADCAST,RUNNING,SIMPLEX,MULTICAST> mtu 1500\n"
            + "\tinet 10.0.0.5 netmask 0xffffff00 broadcast 10.0.0.255\n", "10.0.0.5")));
  }

  @Test
  void unknownParserThrows() {
    // The unknown "aix" selector raises UnsupportedOperationException rather than returning an
    // empty list.
    assertThrows(UnsupportedOperationException.class, () -> parse("ifconfig-unix.txt", "aix", "10.0.0.5"));
  }

  @Test
  void promiscuousFlagComesFromTheFlagsOfTheNodesInterface() throws IOException {
    final List<Map<String, Object>> interfaces = parseText("eth1: flags=4419<UP,BROADCAST,RUNNING,PROMISC,MULTICAST>  mtu 1500\n"
        + "        inet 192.0.2.9  netmask 255.255.255.0  broadcast 192.0.2.255\n", "192.0.2.9");
    assertEquals(List.of(true), interfaces.stream().map(m -> m.get("isPromiscuous")).collect(Collectors.toList()));
  }
}
