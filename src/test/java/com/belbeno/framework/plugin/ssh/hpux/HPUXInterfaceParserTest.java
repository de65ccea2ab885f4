/*
 * Drives HPUXInterfaceParser.parseInterfaces against a fake remote host that answers fixed netstat
 * -in, lanscan and per-interface ifconfig outputs. The expected maps show how the sources combine:
 * mtu comes from netstat (the ifconfig texts carry none), hwaddr comes from lanscan's station
 * address without its 0x, and addresses and masks come from ifconfig, with the alias lan0:1
 * reported under lan0. The tests also check that a parser can be reused, that a lanscan interface
 * unknown to netstat empties the result, and that a failing command is logged.
 */
package com.belbeno.framework.plugin.ssh.hpux;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.belbeno.log.ILogSink;
import com.belbeno.net.IRemoteExecutionResult;
import com.belbeno.net.IRemoteExecutionService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class HPUXInterfaceParserTest {

  /**
   * netstat lists the alias before lan0, and 32808 is the only source of lo0's mtu in the expected
   * output.
   */
  private static final String NETSTAT = String.join("\n",
      "Name      Mtu  Network         Address         Ipkts              Ierrs Opkts              Oerrs Coll",
      "lan0:1    1500 10.0.0.0        10.0.0.6        0                  0     0                  0     0",
      "lan0      1500 10.0.0.0        10.0.0.5        120345             0     98765              0     0",
      "lo0       32808 127.0.0.0      127.0.0.1       4521               0     4521               0     0");

  /**
   * The trailing empty element makes the header end with a newline, so the rows each test appends
   * start on their own line.
   */
  private static final String LANSCAN_HEADER = String.join("\n",
      "Hardware Station        Crd Hdw   Net-Interface  NM  MAC       HP-DLPI DLPI",
      "Path     Address        In# State NamePPA        ID  Type      Support Mjr#",
      "");

  /**
   * Answers each command with the output in the map, or fails the command when it has none.
   */
  private static final class RemoteHost implements IRemoteExecutionService {

    /**
     * Keyed by the exact command string; any other command finds no entry.
     */
    private final Map<String, String> m_outputs = new HashMap<>();

    RemoteHost(String lanscan) {
      m_outputs.put("netstat -in", NETSTAT);
      // Each test supplies the lanscan rows that follow the fixed header.
      m_outputs.put("lanscan", LANSCAN_HEADER + lanscan);
      // lan0's netmask has no 0x while lan0:1's has one; both are expected back as ffffff00.
      m_outputs.put("ifconfig lan0", "lan0: flags=1843<UP,BROADCAST,RUNNING,MULTICAST,CKO>\n"
          + "        inet 10.0.0.5 netmask ffffff00 broadcast 10.0.0.255\n");
      m_outputs.put("ifconfig lan0:1", "lan0:1: flags=1843<UP,BROADCAST,RUNNING,MULTICAST,CKO>\n"
          + "        inet 10.0.0.6 netmask 0xffffff00 broadcast 10.0.0.255\n");
      // lo0 also answers an inet6 line with "prefix 128", which yields the ::1/128 map.
      m_outputs.put("ifconfig lo0", "lo0: flags=849<UP,LOOPBACK,RUNNING,MULTICAST>\n"
          + "        inet 127.0.0.1 netmask ff000000\n"
          + "        inet6 ::1 prefix 128\n");
    }

    @Override
    public IRemoteExecutionResult executeCommand(String command) {
      // output is null for a command without an entry, and the anonymous result captures that
      // value.
      final String output = m_outputs.get(command);
      return new IRemoteExecutionResult() {
        @Override
        public boolean hasStdOutput() {
          return output != null;
        }

        @Override
        public int getReturnCode() {
          // A missing output means no stdout and return code 1, so the parser sees the command as
          // failed.
          return output != null ? 0 : 1;
        }

        @Override
        public InputStream getStdOutput() {
          return new ByteArrayInputStream(output.getBytes(StandardCharsets.UTF_8));
        }
      };
    }

    @Override
    public IRemoteExecutionResult executeCommand(String command, long timeoutMillis) {
      // The timeout is ignored; both overloads answer the same way.
      return executeCommand(command);
    }
  }

  @Test
  void oneMapPerAddressWithAliasAddressesOnThePhysicalAdapter() {
    // The lanscan row ties lan0 to station address 0x00306E4A0F22.
    final RemoteHost host = new RemoteHost("0/0/0/1/0 0x00306E4A0F22 0   UP    lan0 snap0     1   ETHER     Yes     119\n");
    final HPUXInterfaceParser parser = new HPUXInterfaceParser();
    // a second call on the same parser gives the same addresses, not the first call's again
    for (int call = 1; call <= 2; call++) {
      // Both lan0 addresses get lan0's hardware address and netstat's 1500; isPromiscuous is false
      // because no flags line shows PROMISC.
      assertEquals(String.join("\n",
          "lan0 10.0.0.6/ffffff00 00306E4A0F22 1500 true false",
          "lan0 10.0.0.5/ffffff00 00306E4A0F22 1500 true false",
          "lo0 127.0.0.1/ff000000 null 32808 true false",
          "lo0 ::1/128 null 32808 true false"),
          parser.parseInterfaces(mock(ILogSink.class), host).stream()
              .map(m -> m.get("interface") + " " + m.get("inet") + "/" + m.get("mask") + " " + m.get("hwaddr") + " "
                  + m.get("mtu") + " " + m.get("isActive") + " " + m.get("isPromiscuous"))
              .collect(Collectors.joining("\n")), "call " + call);
    }
  }

  @Test
  void lanscanNamingAnInterfaceNetstatDidNotListGivesNothing() {
    // lan9 appears in lanscan but not in netstat, and the whole result is empty, not just lan9's
    // part.
    final RemoteHost host = new RemoteHost("0/0/0/1/0 0x00306E4A0F22 0   UP    lan0 snap0     1   ETHER     Yes     119\n"
        + "0/0/0/2/0 0x00306E4A0F23 1   UP    lan9 snap9     2   ETHER     Yes     119\n");
    assertTrue(new HPUXInterfaceParser().parseInterfaces(mock(ILogSink.class), host).isEmpty());
  }

  @Test
  void aFailingCommandIsLoggedAndGivesNothing() throws IOException {
    final ILogSink sink = mock(ILogSink.class);
    // The mock's default answer throws IOException on every call, so the very first command fails.
    final IRemoteExecutionService host = mock(IRemoteExecutionService.class, invocation -> {
      throw new IOException("connection lost");
    });
    assertTrue(new HPUXInterfaceParser().parseInterfaces(sink, host).isEmpty());
    // The sink gets exactly one entry at level 131072L, with the IOException passed as its last
    // argument.
    verify(sink).log(eq(131072L), any(), anyString(), any(IOException.class));
  }
}
