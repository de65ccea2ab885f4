/*
 * Represents one OVAL variable as a query. toLHS writes a pattern that matches an OVALVariable
 * fact whose id slot equals this id and binds its values slot to a variable named from the id.
 * After evaluation, getValues reads that variable from the check context, where it holds a map
 * from policy rule IDs to value lists, with DEFAULT_KEY as the fallback entry. Equality and hash
 * codes use only the id.
 */
package com.belbeno.framework.plugin.oval.variables;

import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.IPolicyCheckContext;
import com.belbeno.framework.plugin.policy.PolicyUtils;
import com.belbeno.framework.plugin.vulnck.IQuery;
import com.belbeno.framework.plugin.vulnck.VulnerabilityCheck;
import com.belbeno.model.asset.assessment.vulnerability.VulnerabilityCheckID;
import com.belbeno.nex.domain.policy.PolicyRuleID;
import com.belbeno.plugin.vulnck.TestException;
import com.belbeno.util.FastStringBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jess.Funcall;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class OvalVariableQuery implements IQuery
{
	public static final String TEMPLATE_NAME = "OVALVariable";
	public static final String NETWORK_NODE_SLOT = "networkNode";
	public static final String ID_SLOT = "id";
	public static final String VALUES_SLOT = "values";

	private static final String BINDING_PREFIX = "j_ovalVariable__";
	public static final String DEFAULT_KEY = "DEFAULT_KEY";
	
	private final String m_valuesBinding;
	private final String m_id;
	private final String [] m_bindings;
	
	public OvalVariableQuery (String id)
	{
		Objects.requireNonNull (id, "The OVAL variable identifier must not be null.");
				
		// PolicyUtils derives the binding name from the prefix and the id; it is the sole entry in
		// m_bindings and the variable bound in the values slot by toLHS.
		m_valuesBinding = PolicyUtils.getSafeJESSVariableName (BINDING_PREFIX, id);
		m_bindings = new String [] { m_valuesBinding };
		m_id = id;
	}
	
	/**
	 * Returns the values that were resulted on resolving this query in the given context.
	 */
	public List<String> getValues (ICheckContext context)
		throws TestException
	{
		// The context must also be a policy check context; any other implementation fails here
		// with a ClassCastException.
		IPolicyCheckContext policyCtx = (IPolicyCheckContext) context;
        Object valuesBindingValue = context.getBinding (m_valuesBinding);
        // A missing binding (null) also fails the instanceof test, so both it and a non-map value
        // throw.
        if (!(valuesBindingValue instanceof Map)) {
        	throw new TestException ("OVAL variable value(s) resolved into unexpected value.");
        }
        
        @SuppressWarnings("unchecked")
        Map<String,Object> map = (Map<String,Object>) valuesBindingValue;
        
        PolicyRuleID ruleID = policyCtx.getCurrentPolicyRuleID ();
        Object binding = null;
        // The current rule's own entry wins; with no current rule, or no entry for it, the
        // DEFAULT_KEY entry is used, e.g. rule "r7" absent from the map reads DEFAULT_KEY.
        if (ruleID == null || !map.containsKey(ruleID.getID())) {
            binding = map.get (DEFAULT_KEY);
        } else {
            binding = map.get (ruleID.getID());
        }
        
        // No entry under the chosen key yields an empty list rather than an error.
        if (binding == null) {
        	return Collections.emptyList ();
        }
        
        List<String> values = null;
        // NIL defers to an externally supplied policy rule variable with the same id: its value
        // becomes a one-element list, or the list is empty when none is set.
        if (binding.equals (Funcall.NIL)) 
        {
        	String value = context.getExternalPolicyRuleVariable (m_id);
        	if (value != null) {
        		values = Arrays.asList (new String [] { value });
        	}
        	else {
        		values = Collections.emptyList ();
        	}
        }
        else if (!(binding instanceof List)) {
        	throw new TestException ("OVAL variable value(s) resolved into unexpected value.");
        }
        else 
        {
        	@SuppressWarnings("unchecked")
			List<Object> unsafeValues = (List<Object>) binding;
        	values = new ArrayList<String> (unsafeValues.size ());
        	// Every element must be a String; one non-string element rejects the whole list.
        	for (Object object : unsafeValues) {
        		if (object instanceof String) {
        			values.add ((String) object);
        		}
        		else {
        			throw new TestException ("OVAL variable value(s) contained invalid value.");
        		}
        	}
        }
        
		// Results reaching here are wrapped read-only, so callers cannot alter the list.
		return Collections.unmodifiableList (values);
	}
	
	/**
	 * Returns the name of the variable that contains the set of values that result from 
	 * resolving this query.
	 */
	public String getValuesBinding ()
	{
		return m_valuesBinding;
	}
	
	/**
	 * Returns the OVAL variable identifier.
	 */
	public String getID ()
	{
		return m_id;
	}
	
	/**
	 * Returns true to indicate the query can be evaluated based on the node context.
	 */
	@Override
	public boolean queriesNode ()
	{
		return true;
	}
	
	/**
	 * Returns false to indicate the query cannot be evaluated based on endpoint context.
	 */
	@Override
	public boolean queriesEndpoint ()
	{
		return false;
	}
	
	@Override
	public Iterator<String> getBindings ()
	{
        return Arrays.asList (m_bindings).iterator ();
	}

	@Override
	public void toLHS (FastStringBuffer buffer, Map<VulnerabilityCheckID, VulnerabilityCheck> vulnMap)
	{
        // Builds the pattern (OVALVariable (networkNode ?j_networkNode) (id "<id>") (values
        // ?<binding>)); the id goes in as a quoted literal, and the values slot binds the variable
        // that getValues later reads.
        buffer.append ("(");
        buffer.append (TEMPLATE_NAME);

        buffer.append (" (");
        buffer.append (NETWORK_NODE_SLOT);
        buffer.append (" ?");
        buffer.append ("j_networkNode");
        buffer.append (")");
        
        buffer.append (" (");
        buffer.append (ID_SLOT);
        buffer.append (" \"");
        buffer.append (m_id);
        buffer.append ("\")");

        buffer.append (" (");
        buffer.append (VALUES_SLOT);
        buffer.append (" ?");
        buffer.append (m_valuesBinding);
        buffer.append ("))");
	}
	
	@Override
	public int hashCode ()
	{
		// Hashes only the id, matching equals.
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder ();
		hashCodeBuilder.append (m_id);
		return hashCodeBuilder.toHashCode ();
	}
	
	/**
	 * Checks two instances of this class for equality. Two instances are considered equal if and only if they
	 * use the same ID.
	 */
	@Override
	public boolean equals (Object anObject)
	{
		if (anObject == null) {
			return false;
		}
		else if (anObject == this) {
			return true;
		}
		else if (anObject instanceof OvalVariableQuery)
		{
			OvalVariableQuery peer = (OvalVariableQuery) anObject;
			return Objects.equals (m_id, peer.m_id);
		}
		
		return false;
	}
}
