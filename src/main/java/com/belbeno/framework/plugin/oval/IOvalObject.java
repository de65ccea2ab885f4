package com.belbeno.framework.plugin.oval;

/**
 * Every OVAL object is also a resolver and, through that, a proof source. Implementations must
 * therefore supply the query, resolve and proof methods as well as these descriptive getters.
 */
public interface IOvalObject extends IOvalObjectResolver
{
    /**
     * The name of the object. By convention, names are all lower case.
     */
    String getName();
    
    /**
     * The OVAL id of the object.
     */
    String getID();
    
    /**
     * The version must be a positive integer. Version 0 is reserved  for a special case of an unknown object. 
     * 
     * For all other cases it is required that the object/set must have a version number of 1 or greater.
     */
    String getVersion();
    
    /**
     * The comment is used to describe the object.
     */
    String getComment();
        
    /**
     * The platform is used to specify the namespace of sets to differentiate between platforms.
     */
    String getNamespace();
    
    /**
     * The state should be set to 'true' to indicate that this object is provided only to support a deprecated feature. 
     * 
     * This is helpful to those who want to warn when an attempt to use these object is performed.
     */
    boolean isDeprecated();
}
