package com.belbeno.framework.plugin;

import com.google.common.collect.Iterators;
import com.belbeno.contracts.Contracts;
import com.belbeno.framework.plugin.vulnck.ITest;
import com.belbeno.framework.plugin.vulnck.QueryCollection;
import com.belbeno.memory.ObjectTracker;
import com.belbeno.model.asset.assessment.AssessmentCheckID;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the base of all vulnerability checks defined by a plugin.
 *
 * @param <I> - A custom check identifier type.
 */
public abstract class AbstractCheck<I extends AssessmentCheckID> implements Comparable<AbstractCheck<I>> {

  /**
   * The constructor accepts only NODE and ENDPOINT. INVALID is just the field default, so a
   * constructed check never reports it.
   */
  public static final byte SCOPE_INVALID = -1;
  public static final byte SCOPE_NODE = 1;
  public static final byte SCOPE_ENDPOINT = 2;

  private byte m_scope = SCOPE_INVALID; // default scope
  private byte m_accuracy;
  private boolean m_isSafe;
  private boolean m_isCredentialed;
  private boolean m_isUnique;
  private boolean m_isPotential;

  private ITest[] m_tests;
  private I m_ckID;
  private String m_pluginName; // a shared reference from the ObjectTracker
  private QueryCollection m_queries;

  @SuppressWarnings("unchecked")
  public AbstractCheck(
      I checkID,
      String pluginName,
      byte scope,
      byte accuracy,
      boolean isSafe,
      boolean isUnique,
      boolean isPotential,
      ITest[] tests) {
    this.m_ckID = (I) Contracts.nonNullValue(checkID, "check identifier");
    this.m_pluginName = (String) ObjectTracker.getSharedReference(Contracts.nonNullValue(pluginName, "plugin name")); // shared plugin name

    // Any other byte, including SCOPE_INVALID, is rejected. toScope converts the textual form.
    this.m_scope = (Byte) Contracts
        .value(scope)
        .mustBeOneOf(
            new Byte[]{SCOPE_ENDPOINT, SCOPE_NODE}
        )
        .value();

    this.m_accuracy = accuracy;
    this.m_isSafe = isSafe;
    this.m_isUnique = isUnique;
    this.m_isPotential = isPotential;

    this.m_tests = (ITest[]) Contracts.nonNullValue(tests, "tests");
    this.m_isCredentialed = false; // assume no credentialed tests

    this.m_queries = new QueryCollection();

    // assure the element ordering within the check by tracking the element names seen so far
    Map<String, String> m = new HashMap<>();
    for (int i = 0; i < m_tests.length; i++) {
      ITest vt = m_tests[i];

      if (!m_isCredentialed && vt.isCredentialed())
        m_isCredentialed = true;

      String elemName = vt.getElementName();
      // The name is recorded before its prerequisites are checked, so a test may list its own
      // element as a prerequisite. Repeated element names are allowed.
      m.put(elemName, null);

      // every prerequisite element must appear before this test
      Iterator<String> pi = vt.getPrereqElements();
      // A null iterator means the test has no prerequisites.
      if (pi != null) {
        while (pi.hasNext()) {
          final String nm = pi.next();
          if (!m.containsKey(nm))
            throw new IllegalArgumentException("Check requires a \"" + nm + "\" element before \"" + elemName + "\"");
        }
      }

      // add any child queries provided by the Implementation
      vt.addQueries(m_queries);
    }

    // An empty test array also fails here, so every check has at least one test and one query.
    if (m_queries.size() < 1) {
      throw new IllegalArgumentException("No queries were available in any of the provided tests.");
    }
  }

  /**
   * Returns the unique check identifier.
   *
   * @return The unique check identifier.
   */
  public I getID() {
    return m_ckID;
  }

  /**
   * Returns the name of the plugin this check originated from.
   *
   * @return The name of the plugin this check originated from.
   */
  public String getPluginName() {
    return m_pluginName;
  }

  /**
   * Null or empty text defaults to node scope. Matching ignores case, so "Endpoint" gives
   * SCOPE_ENDPOINT.
   */
  public static byte toScope(String strScope) {
    if (strScope == null || strScope.length() == 0)
      return SCOPE_NODE;

    String s = strScope.toLowerCase();
    if ("node".equals(s))
      return SCOPE_NODE;
    if ("endpoint".equals(s))
      return SCOPE_ENDPOINT;

    throw new IllegalArgumentException("Unknown scope value: " + strScope);
  }

  /**
   * Retrieves scope.
   *
   * @return the scope.
   */
  public byte getScope() {
    return m_scope;
  }

  /**
   * Retrieves accuracy.
   *
   * @return the accuracy.
   */
  public byte getAccuracy() {
    return m_accuracy;
  }

  /**
   * @return True if the check is scoped to an endpoint.
   */
  public boolean isScopeEndpoint() {
    return m_scope == SCOPE_ENDPOINT;
  }

  /**
   * @return True if the check is scoped to a node.
   */
  public boolean isScopeNode() {
    return m_scope == SCOPE_NODE;
  }

  /**
   * Returns true if the check is considered safe to run, false otherwise.
   *
   * @return True if the check is considered safe to run, false otherwise.
   */
  public boolean isSafe() {
    return m_isSafe;
  }

  /**
   * @return True if any of the check's tests is credentialed, false otherwise.
   */
  public boolean isCredentialed() {
    return m_isCredentialed;
  }

  /**
   * Returns true if all ITest implementations are thread safe.
   *
   * @return True if all ITest implementations are thread safe.
   */
  public boolean isThreadSafe() {
    // One test that is not thread safe makes the whole check not thread safe.
    for (ITest test : m_tests) {
      if (!test.isThreadSafe()) {
        return false;
      }
    }

    return true;
  }

  public boolean isUnique() {
    return m_isUnique;
  }

  public boolean isPotential() {
    return m_isPotential;
  }

  /**
   * Returns an iterator over the check's elements.
   *
   * @return An iterator over the check's elements.
   */
  public Iterator<ITest> getTests() {
    // The iterator walks the internal array directly and cannot remove elements.
    return Iterators.forArray(m_tests);
  }

  /**
   * Returns the total number of tests in the check.
   *
   * @return The total number of tests in the check.
   */
  public int getTestCount() {
    return m_tests.length;
  }

  /**
   * Returns all queries within all tests.
   *
   * @return All queries within all tests.
   */
  public QueryCollection getQueries() {
    return m_queries;
  }

  @Override
  public int compareTo(AbstractCheck<I> o) {
    // Ordering, equality and hashCode all depend only on the check identifier, so checks with the
    // same ID from different plugins are equal.
    return m_ckID.compareTo(o.m_ckID);
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (obj == this)
      return true;
    if (!(obj instanceof AbstractCheck<?>))
      return false;

    final AbstractCheck<I> ac = (AbstractCheck<I>) obj;
    return this.compareTo(ac) == 0;
  }

  @Override
  public int hashCode() {
    return m_ckID.hashCode();
  }

  /**
   * Retrieves a reference to the internal array for all tests within this check.
   *
   * @return A reference to the internal array for all tests within this check.
   */
  protected ITest[] getTestsArray() {
    // Changes to this array are not reflected in isCredentialed or getQueries, which were computed
    // in the constructor.
    return m_tests;
  }
}
