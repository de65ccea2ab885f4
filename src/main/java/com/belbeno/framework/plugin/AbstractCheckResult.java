package com.belbeno.framework.plugin;

import com.belbeno.contracts.Contracts;
import com.belbeno.net.INetworkNode;
import com.belbeno.util.ObjectUtils;

/**
 * Describes a check result in term of a resource that can be used to access the results of the check.
 *
 * @param <T> - check
 */
public class AbstractCheckResult<T extends AbstractCheck> {

  private String m_uniqueId;
  private String m_proof;
  private byte m_status;
  private T m_check;
  private INetworkNode m_node;

  /**
   * Only the check is required. The identifier and proof may be null and are compared null-safely.
   */
  @SuppressWarnings("unchecked")
  public AbstractCheckResult(byte status, T check, String uniqueId, String proof) {
    this.m_status = status;
    this.m_check = (T) Contracts.nonNullValue(check, "check");
    this.m_uniqueId = uniqueId;
    this.m_proof = proof;
  }

  public T getCheck() {
    return m_check;
  }

  public String getIdentifier() {
    return m_uniqueId;
  }

  public byte getStatus() {
    return m_status;
  }

  /**
   * @param node the scanned node.
   */
  public void setNode(INetworkNode node) {
    // The node is set after construction and plays no part in equals or hashCode.
    m_node = node;
  }

  /**
   * @return the scanned node.
   */
  public INetworkNode getNodeID() {
    return m_node;
  }

  public String getProof() {
    return m_proof;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (obj == this)
      return true;
    if (!(obj instanceof AbstractCheckResult<?>))
      return false;

    AbstractCheckResult<T> acr = (AbstractCheckResult<T>) obj;
    // Null safe equality of the fields
    if (!ObjectUtils.equalsOrNull(m_check, acr.m_check))
      return false;
    if (!ObjectUtils.equalsOrNull(m_uniqueId, acr.m_uniqueId))
      return false;
    if (!ObjectUtils.equalsOrNull(m_proof, acr.m_proof))
      return false;
    return m_status - acr.m_status == 0;
  }

  @Override
  public int hashCode() {
    // Status is left out of the hash, which stays consistent with equals. The check is never null
    // here because the constructor requires it.
    return m_check.hashCode() ^ (m_uniqueId != null ? m_uniqueId.hashCode() : 0) ^ (m_proof != null ? m_proof.hashCode() : 0);
  }
}
