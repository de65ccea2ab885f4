/* Stand-in for the maker's utility library (outside code): matches a line against a regex and names its groups. */
package com.belbeno.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternParser {

  private final Pattern m_pattern;
  private final Map<Integer, String> m_paramSpecs = new LinkedHashMap<>();

  public PatternParser(String regex) {
    m_pattern = Pattern.compile(regex);
  }

  /**
   * Names the text of a regex group.
   */
  public void addParamSpec(int group, String name) {
    m_paramSpecs.put(group, name);
  }

  /**
   * @return true when the regex matches the whole line; each named group's text (null when the
   *         group took no part) is then put into params. params is untouched otherwise.
   */
  public boolean parse(String line, Map<String, Object> params) {
    final Matcher matcher = m_pattern.matcher(line);
    if (!matcher.matches())
      return false;
    for (Map.Entry<Integer, String> spec : m_paramSpecs.entrySet())
      params.put(spec.getValue(), matcher.group(spec.getKey()));
    return true;
  }
}
