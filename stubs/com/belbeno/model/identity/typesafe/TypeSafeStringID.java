/* Stand-in for the maker's model library (outside code): a string identifier that is equal only to one of its own class. */
package com.belbeno.model.identity.typesafe;

import java.util.Objects;

public class TypeSafeStringID implements Comparable<TypeSafeStringID> {

  protected final String m_id;

  public TypeSafeStringID(String id) {
    m_id = Objects.requireNonNull(id);
  }

  public String getID() {
    return m_id;
  }

  @Override
  public int compareTo(TypeSafeStringID o) {
    return m_id.compareTo(o.m_id);
  }

  @Override
  public boolean equals(Object obj) {
    return obj != null && obj.getClass() == getClass() && m_id.equals(((TypeSafeStringID) obj).m_id);
  }

  @Override
  public int hashCode() {
    return m_id.hashCode();
  }
}
