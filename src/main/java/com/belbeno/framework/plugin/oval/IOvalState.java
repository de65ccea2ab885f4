package com.belbeno.framework.plugin.oval;

import com.belbeno.framework.plugin.oval.common.OvalOperatorEnumeration;

/**
 * Every state is also an evaluator. Besides these getters, it must add its own queries and test
 * collected items.
 */
public interface IOvalState extends IOvalStateEvaluator
{
    /**
     * The name of the state. By convention, names are all lower case.
     */
    String getName();
    
    /**
     * The OVAL id of the state.
     */
    String getID();
    
    /**
     * The version must be a positive integer. Version 0 is reserved  for a special case of an unknown state. 
     * 
     * For all other cases it is required that the state must have a version number of 1 or greater.
     */
    String getVersion();
    
    /**
     * One of AND, ONE, OR or XOR, parsed case-sensitively by OvalOperatorEnumeration.
     */
    OvalOperatorEnumeration getOperator();
    
    /**
     * The comment is used to describe the state.
     */
    String getComment();
        
    /**
     * The platform is used to specify the namespace of state to differentiate between platforms.
     */
    String getNamespace();
    
    /**
     * The state should be set to 'true' to indicate that this state is provided only to support a deprecated feature. 
     * 
     * This is helpful to those who want to warn when an attempt to use these state is performed.
     */
    boolean isDeprecated();
}
