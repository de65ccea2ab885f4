package com.belbeno.framework.plugin.oval.variables;

import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.vulnck.QueryCollection;

import java.util.List;

/**
 * A component group is resolved like a variable: queries are added first, then resolve() reads
 * their results back in the same order. It also reports which rules it references.
 */
public interface IOvalComponentGroup<T> extends IOvalVariableReferencedRuleResolver<T>
{
	/**
	 * Adds queries to resolve the values for this instance. Note that the order of elements is important
	 * and the order in <code>resolve()</code> must match the order produced by this method.
	 * 
	 * @param collection	The query collection to which queries are added.
	 * 
	 * @see OvalVariableQuery
	 */
	abstract void addQueries (QueryCollection collection);
	
	/**
	 * Resolves the list of values contained in this component group using the provided context. Note
	 * that the returned list elements depend on the variable type and the order of elements in the
	 * list is important where it depends on the ordering of the query results. As such, the order
	 * of operations should follow the same order used in <code>addQueries()</code>.
	 * 
	 * @param context	The context to use to resolve values.
	 */
	abstract List<String> resolve (ICheckContext context) throws Exception;
}
