/* Stand-in for the maker's I/O library (outside code): reads a byte stream line by line. */
package com.belbeno.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LineInputStream implements Closeable {

  private final InputStream m_in;
  private final byte[] m_buffer = new byte[8192];
  private int m_pos;
  private int m_len;

  public LineInputStream(InputStream in) {
    m_in = in;
  }

  /**
   * @return the next line without its line end, or null at the end of the stream.
   */
  public String readLine() throws IOException {
    if (!fill())
      return null;
    final ByteArrayOutputStream line = new ByteArrayOutputStream();
    while (fill()) {
      final byte b = m_buffer[m_pos++];
      if (b == '\n')
        break;
      line.write(b);
    }
    final byte[] bytes = line.toByteArray();
    final int end = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
    return new String(bytes, 0, end, StandardCharsets.UTF_8);
  }

  /**
   * @return how many bytes readLine has not yet returned that can be had now; 0 only at the end.
   */
  public int available() throws IOException {
    return fill() ? m_len - m_pos + m_in.available() : 0;
  }

  @Override
  public void close() throws IOException {
    m_in.close();
  }

  /**
   * Blocks until the buffer holds a byte; false at the end of the stream.
   */
  private boolean fill() throws IOException {
    while (m_pos >= m_len) {
      final int n = m_in.read(m_buffer, 0, m_buffer.length);
      if (n < 0)
        return false;
      m_pos = 0;
      m_len = n;
    }
    return true;
  }
}
