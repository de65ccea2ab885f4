/* Stand-in for the maker's CIFS library (outside code): a user account of a Windows host. */
package com.belbeno.net.cifs;

public class CifsUser extends CifsAccount {

  public CifsUser(String name, CifsSecurityIdentifier sid) {
    super(name, sid);
  }
}
