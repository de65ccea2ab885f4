/* Stand-in for the maker's CIFS library (outside code): a Windows host's account database; the caller hands it in. */
package com.belbeno.net.cifs;

import com.belbeno.winacl.SIDParseException;

import java.io.IOException;
import java.util.Iterator;

public interface ICifsUserAndGroupDirectory {

  Iterator<CifsUser> listUsers() throws IOException;

  Iterator<CifsGroup> listGroups() throws IOException;

  boolean isUserSID(CifsSecurityIdentifier sid) throws IOException;

  boolean isGroupSID(CifsSecurityIdentifier sid) throws IOException;

  CifsUser getUserBySID(CifsSecurityIdentifier sid) throws IOException;

  CifsGroup getGroup(CifsSecurityIdentifier sid) throws IOException;

  CifsGroup getGroupBySID(String sid) throws IOException, SIDParseException;

  String lookupSid(CifsSecurityIdentifier sid) throws IOException;

  /**
   * Answers CifsGroup.getGroupMembers.
   */
  CifsSecurityIdentifier[] getGroupMembers(CifsGroup group) throws IOException;
}
