package com.belbeno.framework.plugin.oval;

import com.belbeno.framework.plugin.oval.result.OvalItem;
import com.belbeno.framework.plugin.vulnck.QueryCollection;

/**
 * Evaluation takes an OvalCheckContext rather than the raw check context, so it sees the regex
 * flags and the item variable history.
 */
public interface IOvalStateEvaluator
{
    /**
     * Adds the queries this OVAL state needs to the specified collection.
     * 
     * @param queryCollection the collection the queries are added to
     */
    void addQueries(QueryCollection queryCollection);

    /**
     * Evaluates the collected item against this state.
     */
    boolean evaluate(OvalCheckContext context, OvalItem ovalItem) throws Exception;
}
