package com.belbeno.framework.plugin.oval;

import com.belbeno.doc.Table;
import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.oval.result.OvalFlagEnumeration;
import com.belbeno.framework.plugin.oval.result.OvalItem;

/**
 * Proof output has two parts. appendTextToProof writes the object's definition, and
 * appendItemResultToProof writes one collected item's result, so it can run once per item. Both
 * append to a table the caller owns instead of returning text.
 */
public interface IOvalObjectProof
{

    /**
     * Gets the name of the OVAL object proof used for proof purposes in the vulnerability logging.
     * 
     * @return The name
     */
    String getObjectProofName();

    /**
     * Appends the textual definition of this {@link IOvalObjectProof} to the specified {@link Table}
     * for use in proofs.
     * 
     * @param proofTable The table in to which the proof will be appended 
     * @param proofContext The context of the proof
     * @param osFilter The flag indicating the derived OS for the parent vulnerability, so the proof of the OVAL object
     * is brought back in line with the Derived OS flag
     */
    void appendTextToProof(Table proofTable, ICheckContext proofContext, OvalFlagEnumeration osFilter);

    /**
     * Appends the result of this {@link OvalItem} against this {@link IOvalObjectProof} to the specified {@link Table}
     *  for use in proofs.
     * @param resultTable The table in to which the proof will be appended
     * @param ovalItem  The {@link OvalItem} collected by running this {@link IOvalObjectProof}
     * @param indent Indenting string for the proof items to be logged.
     */
    void appendItemResultToProof(Table resultTable, OvalItem ovalItem, String indent);


}
