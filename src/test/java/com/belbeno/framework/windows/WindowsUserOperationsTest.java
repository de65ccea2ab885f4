/*
 * Tests WindowsUserOperations against an in-memory ICifsUserAndGroupDirectory holding three users
 * and three groups whose membership nests and loops: Staff and Operators contain each other, and
 * Operators is in Administrators. The cases cover lookups by name or SID through a value-test
 * lambda, reverse and forward membership walks with and without recursion, NT statuses raised by
 * getGroupMembers, OVAL domain naming, and LSA lookups through a mock. names compares result sets
 * by sorted account names, since set order is not fixed.
 */
package com.belbeno.framework.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.belbeno.net.cifs.CifsDomain;
import com.belbeno.net.cifs.CifsException;
import com.belbeno.net.cifs.CifsGroup;
import com.belbeno.net.cifs.CifsSecurityIdentifier;
import com.belbeno.net.cifs.CifsUser;
import com.belbeno.net.cifs.ICifsUserAndGroupDirectory;
import com.belbeno.net.cifs.ILocalSecurityAuthority;
import com.belbeno.plugin.vulnck.TestException;
import com.belbeno.winacl.SIDParseException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class WindowsUserOperationsTest {

  /**
   * Domain SID prefix; the user and group SIDs append a RID to it.
   */
  private static final String DOMAIN = "S-1-5-21-1004336348-1177238915-682003330";

  /**
   * An in-memory account database. Like one that reads a host's account database, it builds a new
   * account object on every call. A group may answer its members with an NT status instead.
   */
  private static final class Directory implements ICifsUserAndGroupDirectory {

    /**
     * Insertion-ordered, so listUsers and listGroups walk accounts in registration order.
     */
    final Map<CifsSecurityIdentifier, String> m_users = new LinkedHashMap<>();
    final Map<CifsSecurityIdentifier, String> m_groups = new LinkedHashMap<>();
    /**
     * Member SIDs per group SID; a member may be a user or a group.
     */
    final Map<CifsSecurityIdentifier, CifsSecurityIdentifier[]> m_members = new HashMap<>();
    /**
     * A status entry makes getGroupMembers throw for that group instead of answering.
     */
    final Map<CifsSecurityIdentifier, Integer> m_statuses = new HashMap<>();

    /**
     * Registers the user, then returns a freshly built object for it, just as any later lookup
     * would.
     */
    CifsUser user(String name, String sid) throws SIDParseException {
      final CifsSecurityIdentifier id = new CifsSecurityIdentifier(sid);
      m_users.put(id, name);
      return getUserBySID(id);
    }

    /**
     * Member SID strings are parsed when the group is registered, so an invalid one fails the
     * test's constructor.
     */
    CifsGroup group(String name, String sid, String... members) throws SIDParseException {
      final CifsSecurityIdentifier id = new CifsSecurityIdentifier(sid);
      m_groups.put(id, name);
      final CifsSecurityIdentifier[] sids = new CifsSecurityIdentifier[members.length];
      for (int i = 0; i < members.length; i++)
        sids[i] = new CifsSecurityIdentifier(members[i]);
      m_members.put(id, sids);
      return getGroup(id);
    }

    @Override
    public Iterator<CifsUser> listUsers() {
      // Each iteration builds new account objects through getUserBySID.
      return m_users.keySet().stream().map(this::getUserBySID).iterator();
    }

    @Override
    public Iterator<CifsGroup> listGroups() {
      return m_groups.keySet().stream().map(this::getGroup).iterator();
    }

    @Override
    public boolean isUserSID(CifsSecurityIdentifier sid) {
      return m_users.containsKey(sid);
    }

    @Override
    public boolean isGroupSID(CifsSecurityIdentifier sid) {
      return m_groups.containsKey(sid);
    }

    @Override
    public CifsUser getUserBySID(CifsSecurityIdentifier sid) {
      // An unknown SID still yields a user, with a null name.
      return new CifsUser(m_users.get(sid), sid);
    }

    @Override
    public CifsGroup getGroup(CifsSecurityIdentifier sid) {
      return new CifsGroup(m_groups.get(sid), sid);
    }

    @Override
    public CifsGroup getGroupBySID(String sid) throws SIDParseException {
      return getGroup(new CifsSecurityIdentifier(sid));
    }

    @Override
    public String lookupSid(CifsSecurityIdentifier sid) {
      // Always answers "svc", which the NT Service name check below expects.
      return "svc";
    }

    @Override
    public CifsSecurityIdentifier[] getGroupMembers(CifsGroup group) throws CifsException {
      final Integer status = m_statuses.get(group.getSID());
      if (status != null)
        throw new CifsException("refused", status);
      // A group never registered has no entry, so its members are null.
      return m_members.get(group.getSID());
    }
  }

  private final Directory m_dir = new Directory();
  private final CifsUser m_alice;
  private final CifsGroup m_admins;
  private final CifsGroup m_staff;
  private final CifsGroup m_operators;

  /**
   * Alice reaches Administrators only through Staff and Operators; Bob belongs to no group.
   */
  WindowsUserOperationsTest() throws SIDParseException {
    m_alice = m_dir.user("Alice", DOMAIN + "-1001");
    m_dir.user("Bob", DOMAIN + "-1002");
    m_dir.user("Carol", DOMAIN + "-1003");
    // Alice is in Staff; Carol is in Staff and Operators; Staff and Operators hold each other;
    // Operators is in Administrators
    m_staff = m_dir.group("Staff", DOMAIN + "-2001", DOMAIN + "-1001", DOMAIN + "-1003", DOMAIN + "-2002");
    m_operators = m_dir.group("Operators", DOMAIN + "-2002", DOMAIN + "-1003", DOMAIN + "-2001");
    m_admins = m_dir.group("Administrators", "S-1-5-32-544", DOMAIN + "-2002");
  }

  private static List<String> names(Set<?> accounts) {
    // Anything that is not a CifsUser is taken to be a CifsGroup.
    return accounts.stream().map(a -> a instanceof CifsUser ? ((CifsUser) a).getName() : ((CifsGroup) a).getName())
        .sorted().collect(Collectors.toList());
  }

  @Test
  void findsAccountsByNameOrSidThroughTheValueTest() throws Exception {
    final Set<CifsUser> users = new HashSet<>();
    // The lambda sees the account name and a null context; matching users are added to the output
    // set.
    WindowsUserOperations.getUserByName(m_dir, null, (ctx, value, data) -> value.startsWith("A"), users);
    assertEquals(List.of("Alice"), names(users));
    WindowsUserOperations.getUserBySID(m_dir, null, (ctx, value, data) -> value.endsWith("-1002"), users);
    // Alice is gone, so each call empties the output set before filling it.
    assertEquals(List.of("Bob"), names(users));

    final Set<CifsGroup> groups = new HashSet<>();
    // All three group names contain "t".
    WindowsUserOperations.getGroupByName(m_dir, null, (ctx, value, data) -> value.contains("t"), groups);
    assertEquals(List.of("Administrators", "Operators", "Staff"), names(groups));
    WindowsUserOperations.getGroupBySID(m_dir, null, (ctx, value, data) -> value.equals("S-1-5-32-544"), groups);
    assertEquals(List.of("Administrators"), names(groups));
  }

  @Test
  void reverseMembershipWalksNestingAndEndsOnCycles() throws Exception {
    // Alice is in Staff, Staff is in Operators, Operators is in Administrators; the Staff and
    // Operators loop is visited once, not followed again.
    assertEquals(List.of("Administrators", "Operators", "Staff"), names(WindowsUserOperations.getReverseUserGroupMembership(m_dir, m_alice)));
    // false limits the result to groups that list Alice directly.
    assertEquals(List.of("Staff"), names(WindowsUserOperations.getReverseUserGroupMembership(m_dir, m_alice, false)));
    // "alice" matches "Alice", so the name comparison ignores case, and membership through nesting
    // is enough.
    assertTrue(WindowsUserOperations.isUserMemberOfAdminGroup(m_dir, "alice"));
    assertFalse(WindowsUserOperations.isUserMemberOfAdminGroup(m_dir, "Bob"));
  }

  @Test
  @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void forwardMembershipWalksNestingAndEndsOnCycles() throws Exception {
    final Set<CifsUser> users = new HashSet<>();
    final Set<CifsGroup> groups = new HashSet<>();
    // Recursing from Administrators by SID string gives the users and groups below it, without
    // Administrators itself.
    WindowsUserOperations.getForwardGroupMembership(m_dir, "S-1-5-32-544", users, groups, true);
    assertEquals(List.of("Alice", "Carol"), names(users));
    assertEquals(List.of("Operators", "Staff"), names(groups));

    // Without recursion only direct members are returned: Operators and no users, and both sets
    // are refilled.
    WindowsUserOperations.getForwardGroupMembership(m_dir, m_admins, users, groups, false);
    assertTrue(users.isEmpty());
    assertEquals(List.of("Operators"), names(groups));
  }

  @Test
  void skipsGroupsRefusedWithTheThreeStatusesAndThrowsOnOthers() throws Exception {
    // Each of these three statuses makes the walk skip the refusing group instead of throwing.
    for (int status : new int[]{-1073741722, -1073741709, -1073741601}) {
      m_dir.m_statuses.put(m_operators.getSID(), status);
      // With Operators skipped, neither Operators nor Administrators, reached only through it, is
      // found for Alice.
      assertEquals(List.of("Staff"), names(WindowsUserOperations.getReverseUserGroupMembership(m_dir, m_alice)));
      // Alice and Carol are direct members of Staff; the refused Operators group adds nothing.
      assertEquals(List.of("Alice", "Carol"), names(WindowsUserOperations.getForwardGroupUserMembership(m_dir, m_staff)));
    }

    // A status outside the three is not skipped.
    m_dir.m_statuses.put(m_operators.getSID(), -1073741790);
    final Set<CifsGroup> groups = new HashSet<>(Set.of(m_admins));
    final CifsException e = assertThrows(CifsException.class,
        () -> WindowsUserOperations.getReverseUserGroupMembership(m_dir, m_alice, groups, true));
    // The exception carries the NT status the directory raised.
    assertEquals(-1073741790, e.getNtErrorCode());
    assertEquals(Set.of(m_admins), groups);
    // The forward group walk from Staff reaches Operators and throws as well.
    assertThrows(CifsException.class, () -> WindowsUserOperations.getForwardGroupGroupMembership(m_dir, m_staff));
  }

  @Test
  void namesDomainsForOvalAndLooksUpThroughTheLsa() throws Exception {
    final CifsSecurityIdentifier domain = new CifsSecurityIdentifier(DOMAIN);
    final Map<CifsSecurityIdentifier, CifsDomain> domains = Map.of(domain, new CifsDomain("CORP"));
    // S-1-5-18 maps to "NT AUTHORITY", while a S-1-5-32 SID gets an empty domain name; neither
    // consults the domain map.
    assertEquals("NT AUTHORITY", WindowsUserOperations.getDomainNameForOval(new CifsSecurityIdentifier("S-1-5-18"), "SYSTEM", null, domains));
    assertEquals("", WindowsUserOperations.getDomainNameForOval(new CifsSecurityIdentifier("S-1-5-32-545"), "Users", null, domains));
    // Alice's domain SID is found in the map, which gives CORP.
    assertEquals("CORP", WindowsUserOperations.getDomainNameForOval(m_alice.getSID(), "Alice", domain, domains));
    // A domain SID missing from the map raises TestException naming the account.
    final TestException e = assertThrows(TestException.class, () -> WindowsUserOperations.getDomainNameForOval(
        new CifsSecurityIdentifier("S-1-5-21-1-2-3-500"), "Guest", new CifsSecurityIdentifier("S-1-5-21-1-2-3"), domains));
    assertEquals("Domain for Guest was not found.", e.getMessage());

    // A S-1-5-80 SID is formatted as "NT Service\" followed by the directory's lookupSid answer.
    assertEquals("NT Service\\svc", WindowsUserOperations.getFormatedNameForNTServiceForOval(m_dir, new CifsSecurityIdentifier("S-1-5-80-1")));
    final ILocalSecurityAuthority lsa = mock(ILocalSecurityAuthority.class);
    final CifsSecurityIdentifier[] sids = {m_alice.getSID()};
    when(lsa.lookupName("Alice")).thenReturn(m_alice.getSID());
    when(lsa.lookupSids(sids)).thenReturn(new String[]{"Alice"});
    // lookupName returns the very SID object the LSA gave back.
    assertSame(m_alice.getSID(), WindowsUserOperations.lookupName(lsa, "Alice"));
    assertEquals(Arrays.asList("Alice"), Arrays.asList(WindowsUserOperations.lookupSids(lsa, sids)));
  }
}
