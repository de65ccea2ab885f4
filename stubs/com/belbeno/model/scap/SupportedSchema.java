/* Stand-in for the maker's model library (outside code): the OVAL schema versions, oldest first. */
package com.belbeno.model.scap;

public enum SupportedSchema {
  OVAL_5_10,
  OVAL_5_10_1,
  OVAL_5_11,
  OVAL_5_11_1,
  OVAL_5_11_2;

  public static SupportedSchema getLatestOVALSchema() {
    final SupportedSchema[] all = values();
    return all[all.length - 1];
  }
}
