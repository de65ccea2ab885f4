/* Stand-in for the maker's CIFS library (outside code): a failed CIFS call with its NT status code. */
package com.belbeno.net.cifs;

import java.io.IOException;

public class CifsException extends IOException {

  private final int m_ntErrorCode;

  public CifsException(String message, int ntErrorCode) {
    super(message);
    m_ntErrorCode = ntErrorCode;
  }

  public int getNtErrorCode() {
    return m_ntErrorCode;
  }
}
