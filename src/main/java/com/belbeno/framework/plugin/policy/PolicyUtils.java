/*
 * Builds Jess variable names from a prefix and an identifier by replacing every character other
 * than letters, digits, '_' and '-'.
 */
package com.belbeno.framework.plugin.policy;

/**
 * Helpers for policy checks.
 */
public final class PolicyUtils {

  /**
   * Builds a name that stands as one Jess variable.
   *
   * @param prefix the start of the name.
   * @param id an identifier, such as oval:org.example:var:1.
   * @return the prefix and the id, each character other than a letter, digit, '_' or '-' replaced by '_'.
   */
  public static String getSafeJESSVariableName(String prefix, String id) {
    // Example: prefix "p_" with id "oval:a.b:var:1" gives "p_oval_a_b_var_1", where each ':' and
    // '.' becomes '_'.
    return (prefix + id).replaceAll("[^A-Za-z0-9_-]", "_");
  }

  private PolicyUtils() {
  }
}
