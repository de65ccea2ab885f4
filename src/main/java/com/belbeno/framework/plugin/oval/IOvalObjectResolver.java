package com.belbeno.framework.plugin.oval;

import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.oval.result.OvalCollectedObject;
import com.belbeno.framework.plugin.vulnck.QueryCollection;

/**
 * This is the collection side of an OVAL object. addQueries declares what to gather, and resolve
 * turns the gathered data into a collected object.
 */
public interface IOvalObjectResolver extends IOvalObjectProof
{
 
    /**
     * Adds the queries needed to collect the object to the specified collection.
     * 
     * @param queryCollection the collection the queries are added to
     */
    void addQueries(QueryCollection queryCollection);

    /**
     * Resolves and returns the collected object 
     */
    OvalCollectedObject resolve(ICheckContext cc) throws Exception;
}
