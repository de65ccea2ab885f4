/*
 * Ties each OVAL result string to a byte code, and getOvalResultEnumeration maps a byte back to
 * its constant. The six codes are distinct, so the lookup exactly reverses getVulnerabilityResult.
 */
package com.belbeno.framework.plugin.oval.result;

import java.util.NoSuchElementException;

/**
 * An OVAL enumeration indicating the overall results of the OVAL evaluation during the testing phase of an OVAL scan.
 */
public enum OvalResultEnumeration
{
	
	/**
	 * CONSTANT: TRUE
	 * <p>The system matched the requirements defined for the OVAL test.</p>
	 */
	TRUE((byte)0x02, "true"),
	
	/**
	 * CONSTANT: FALSE
	 * <p>The system did not match the requirements defined for the OVAL test.</p>
	 */
	FALSE((byte)0x01, "false"),
	
	/**
	 * CONSTANT: UNKNOWN
	 * <p>The OVAL test did not give a determinate result.</p>
	 */
	UNKNOWN((byte)0x09, "unknown"),
	
	/**
	 * CONSTANT: ERROR
	 * <p>The test did not run successfully.</p>
	 */
	ERROR((byte)0x06, "error"),
	
	/**
	 * CONSTANT: NOT_EVALUATED
	 * <p>The test was not evaluated to a final result.</p>
	 */
	NOT_EVALUATED((byte)0x05, "not evaluated"),
	
	/**
	 * CONSTANT: NOT_APPLICABLE
	 * <p>The test was not applicable to the system.</p>
	 */
	NOT_APPLICABLE((byte)0x04, "not applicable");
	
	/**
	 * Gets the associated vulnerability result associated to the OVAL result enumeration.
	 * @return The associated vulnerability result associated to the OVAL result enumeration.
	 */
	public byte getVulnerabilityResult()
	{
		// Returns the byte given to this constant's constructor; for example, UNKNOWN returns
		// 0x09.
		return m_vulnerabilityResult;
	}
	
	/**
	 * Gets the OVAL result enumeration string value.
	 * @return The OVAL result enumeration string value.
	 */
	public String getValue()
	{
		return m_value;
	}
	
	/**
	 * Gets the OVAL result enumeration for a specific vulnerability result.
	 * @param vulnerabilityResult The vulnerability result associated to the OVAL result enumeration being retrieved.
	 * @return The OVAL result enumeration for a specific vulnerability result.
	 */
	public static OvalResultEnumeration getOvalResultEnumeration(final byte vulnerabilityResult)
	{
		// Scans in declaration order and returns the first constant whose code matches. For
		// example, (byte)0x06 returns ERROR, and (byte)0x03 matches nothing.
		for (OvalResultEnumeration result : values())
		{
			if (result.m_vulnerabilityResult == vulnerabilityResult)
			{
				return result;
			}
		}
		// Any byte outside the six codes ends here, including zero, so callers get a
		// NoSuchElementException, never a null.
		throw new NoSuchElementException("The provided vulnerability result is not associated with the OVAL result enumeration.");
	}
	
	private OvalResultEnumeration(final byte vulnerabilityResult, final String value)
	{
		// Nothing checks that codes are unique. If a constant reused an earlier code, the reverse
		// lookup would never return it, because the first match in declaration order wins.
		m_vulnerabilityResult = vulnerabilityResult;
		m_value = value;
	}
	// Private Data Members
	private final byte m_vulnerabilityResult;
	private final String m_value;
	
}
