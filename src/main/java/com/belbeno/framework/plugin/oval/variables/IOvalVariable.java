package com.belbeno.framework.plugin.oval.variables;

import com.belbeno.framework.plugin.oval.common.OvalDataTypeEnumeration;

/**
 * An OVAL variable with its metadata; its values come through the inherited addQueries and resolve
 * pair.
 */
public interface IOvalVariable<T> extends IOvalVariableResolver<T>
{
	/**
	 * Returns the identifier.
	 */
	abstract String getID ();
	
	/**
	 * Returns the version.
	 */
	abstract String getVersion ();
	
	/**
	 * Returns the datatype.
	 */
	abstract OvalDataTypeEnumeration getDataType ();
	
	/**
	 * Returns the comment.
	 */
	abstract String getComment ();
	
	/**
	 * Returns true if the variable is deprecated.
	 */
	abstract boolean isDeprecated ();
}
