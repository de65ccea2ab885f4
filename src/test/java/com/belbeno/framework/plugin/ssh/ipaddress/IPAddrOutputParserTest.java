/*
 * Runs IPAddrOutputParser.parseIPaddrOutput over fixed ip addr output and checks that each inet or
 * inet6 address yields a map, and that an interface without addresses still yields one. A numbered
 * header gives the name, flags and mtu, its link/ line gives the hwaddr, and the flags decide
 * isActive (UP) and isPromiscuous (PROMISC) for every map under that header.
 */
package com.belbeno.framework.plugin.ssh.ipaddress;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belbeno.io.LineInputStream;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class IPAddrOutputParserTest {

  /**
   * eth1 has no address lines and lacks UP; the trailing empty element ends the text with a
   * newline.
   */
  private static final String IP_ADDR = String.join("\n",
      "1: lo: <LOOPBACK,UP,LOWER_UP> mtu 65536 qdisc noqueue state UNKNOWN group default qlen 1000",
      "    link/loopback 00:00:00:00:00:00 brd 00:00:00:00:00:00",
      "    inet 127.0.0.1/8 scope host lo",
      "       valid_lft forever preferred_lft forever",
      "2: eth0: <BROADCAST,MULTICAST,PROMISC,UP,LOWER_UP> mtu 1500 qdisc pfifo_fast state UP group default qlen 1000",
      "    link/ether 02:42:ac:11:00:02 brd ff:ff:ff:ff:ff:ff",
      "    inet 10.0.0.5/24 brd 10.0.0.255 scope global eth0",
      "       valid_lft forever preferred_lft forever",
      "    inet 10.0.0.6/24 scope global secondary eth0:1",
      "       valid_lft forever preferred_lft forever",
      "    inet6 fe80::42:acff:fe11:2/64 scope link ",
      "       valid_lft forever preferred_lft forever",
      "3: eth1: <BROADCAST,MULTICAST> mtu 1500 qdisc noop state DOWN group default qlen 1000",
      "    link/ether 02:42:ac:11:00:03 brd ff:ff:ff:ff:ff:ff",
      "");

  @Test
  void oneMapPerAddressAndOneForAnInterfaceWithout() {
    // One parser serves both iterations, so any state it keeps between calls would show up as
    // repeated maps.
    final IPAddrOutputParser parser = new IPAddrOutputParser();
    // a second call on the same parser gives the same maps, not the first call's again
    for (int call = 1; call <= 2; call++) {
      // A new stream each time, because the first call reads the previous one to its end.
      final LineInputStream in = new LineInputStream(new ByteArrayInputStream(IP_ADDR.getBytes(StandardCharsets.UTF_8)));
      // eth0:1 takes its name from the label at the end of its inet line; masks stay prefix
      // lengths (/24); eth1's map has null inet and mask and isActive false.
      assertEquals(String.join("\n",
          "lo 127.0.0.1/8 00:00:00:00:00:00 65536 true false",
          "eth0 10.0.0.5/24 02:42:ac:11:00:02 1500 true true",
          "eth0:1 10.0.0.6/24 02:42:ac:11:00:02 1500 true true",
          // inet6 lines name no interface, so the adapter's name is used
          "eth0 fe80::42:acff:fe11:2/64 02:42:ac:11:00:02 1500 true true",
          "eth1 null/null 02:42:ac:11:00:03 1500 false false"),
          parser.parseIPaddrOutput(in, null).stream()
              .map(m -> m.get("interface") + " " + m.get("inet") + "/" + m.get("mask") + " " + m.get("hwaddr") + " "
                  + m.get("mtu") + " " + m.get("isActive") + " " + m.get("isPromiscuous"))
              .collect(Collectors.joining("\n")), "call " + call);
    }
  }
}
