package com.belbeno.framework.plugin.oval.variables;

import java.util.Map;
import java.util.Set;

/**
 * T is the rule ID type; the ruleSets map is keyed by string but holds sets of T.
 */
public interface IOvalVariableReferencedRuleResolver<T>
{
	/**
	 * Returns the IDs of rules referenced by this variable.
	 * 
	 * @param ruleSets		A map of rule IDs to a set of rule IDs.  Rules in the set should be 
	 * 						add to the resulting set of referenced rule IDs.
	 * 
	 * @return		rule IDs that this variable references.
	 */
	abstract Set<T> resolveReferencedRules (Map<String,Set<T>> ruleSets);
}
