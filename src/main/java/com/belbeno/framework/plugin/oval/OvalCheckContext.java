/*
 * Wraps an ICheckContext for OVAL evaluation, forwarding bindings, logging, variable lookups and
 * cache access to it while adding regex pattern flags and per-item variable tracking. Callers mark
 * the item under evaluation with setItem, after which addItemVariableHistory records variable
 * values against that item in one history shared by the whole context. unsetItem stops that
 * recording, and forgetItem drops what was stored for the current item.
 */
package com.belbeno.framework.plugin.oval;

import com.belbeno.cache.ICache;
import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.IPolicyCheckContext;
import com.belbeno.framework.plugin.oval.result.OvalItem;
import com.belbeno.framework.plugin.oval.result.OvalItemVariableHistory;
import com.belbeno.framework.plugin.oval.variables.OvalVariableQuery;
import com.belbeno.model.scap.SupportedSchema;
import com.belbeno.plugin.vulnck.TestException;

import java.security.cert.PKIXParameters;
import java.util.List;

import jess.JessException;
import jess.Value;

public class OvalCheckContext
{
    /**
     * The default regular expression pattern flags bitmask.
     */
    public static final int DEFAULT_PATTERN_FLAGS = 0;

    /**
     * The flags are stored unchanged; DEFAULT_PATTERN_FLAGS (0) means patterns are compiled with
     * no extra flags.
     */
    public OvalCheckContext(ICheckContext checkContext, int patternFlags)
    {
        m_checkContext = checkContext;
        m_patternFlags = patternFlags;
    }

    public Object getBinding(String key)
    {
        return m_checkContext.getBinding(key);
    }

    public Boolean isRecursiveFileSystemSearchEnabled()
    {
        return this.m_checkContext.isRecursiveFileSystemSearchEnabled();
    }

    /**
     * Returns the flags bitmask to use when compiling a {@link java.util.regex.Pattern} instance. They are used to
     * control the way the regular expression is interpreted.
     * 
     * @return The flags this context was created with
     */
    public int getPatternFlags()
    {
        return m_patternFlags;
    }

    public void setItem(OvalItem item)
    {
        this.m_currentItem = item;
        this.m_currentItemSet = true;
    }

    public void forgetItem()
    {
        m_itemVariableHistoryMap.removeItemVariableHistory(m_currentItem);
    }

    public void unsetItem()
    {
        this.m_currentItem = null;
        this.m_currentItemSet = false;
    }

    /**
     * Values are dropped silently unless setItem was called and unsetItem has not been called
     * since.
     */
    public void addItemVariableHistory(String object_id, String value)
    {
        if (m_currentItemSet)
            m_itemVariableHistoryMap.addItemVariableHistory(m_currentItem, object_id, value);
    }

    public OvalItemVariableHistory getItemVariableHistory()
    {
        return m_itemVariableHistoryMap;
    }

    /**
     * The query resolves itself against the wrapped check context, not against this wrapper.
     */
    public List<String> resolveVariable(OvalVariableQuery query) throws TestException
    {
        return query.getValues(m_checkContext);
    }

    public void log(long level, String content)
    {
        m_checkContext.log(level, content);
    }

    public void log(long level, String content, Throwable cause)
    {
        m_checkContext.log(level, content, cause);
    }

    public ICache getRemoteExecutionCache()
    {

        return m_checkContext.getCache(3);
    }

    public SupportedSchema getOVALSchema()
    {
        // Requires the wrapped context to be an IPolicyCheckContext, or this cast throws
        // ClassCastException; when the current check names no schema, the latest supported OVAL
        // schema is returned.
        IPolicyCheckContext pcc = (IPolicyCheckContext) m_checkContext;
        SupportedSchema schema = pcc.getOVALSchemaForCurrentCheck();
        if (schema != null)
            return schema;
        else
            return SupportedSchema.getLatestOVALSchema();
    }

    public PKIXParameters getKeyStore()
    {
        try
        {
            // The key store is read from a Jess variable in the wrapped context; a missing
            // variable or a Jess failure, which is logged, both give null.
            Value keyStoreValue = m_checkContext.getContext().getVariable("*KEYSTORE*");
            if (keyStoreValue == null)
                return null;
            return (PKIXParameters) keyStoreValue.javaObjectValue(null);
        }
        catch (JessException e)
        {
            log(1048576L, "Unable to collect KeyStore: " + e.getMessage());
            return null;
        }
    }

    private final ICheckContext m_checkContext;
    private final int m_patternFlags;
    /**
     * One history per context, collecting entries for every item set on it.
     */
    private final OvalItemVariableHistory m_itemVariableHistoryMap = new OvalItemVariableHistory();
    private OvalItem m_currentItem;
    private boolean m_currentItemSet;
}
