/*
 * Builds a composite key for an OVAL object from its ID, its version and the benchmark of the
 * current policy check, so the same object ID under another version or benchmark is a different
 * key. equals, hashCode and toString all use the three parts, and the constructor rejects null for
 * any of them.
 */
package com.belbeno.framework.plugin.oval;

import com.google.common.base.MoreObjects;
import com.belbeno.framework.plugin.ICheckContext;
import com.belbeno.framework.plugin.IPolicyCheckContext;
import com.belbeno.model.identity.typesafe.TypeSafeStringID;
import com.belbeno.nex.domain.policy.PolicyBenchmarkID;

import java.util.Objects;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Represents the OVAL object ID along with the version and the current benchmark
 */
public class TypedOvalObjectID extends TypeSafeStringID
{

    /**
     * A helper function to convert a simple OVAL object to a {@link TypedOvalObjectID} in proper context
     */
    public static TypedOvalObjectID convertTypedOvalObjectID(IOvalObject ovalObject, ICheckContext checkContext)
    {
        // Outside a policy check, or when the policy check has no current benchmark, the benchmark
        // part is the empty string, so such keys match only other keys without a benchmark.
        if (checkContext instanceof IPolicyCheckContext)
        {
            PolicyBenchmarkID benchmarkID = ((IPolicyCheckContext) checkContext).getCurrentBenchmarkID();
            return new TypedOvalObjectID(ovalObject.getID(), ovalObject.getVersion(), (benchmarkID == null ? ""
                    : benchmarkID.getID()));
        }
        else
        {
            return new TypedOvalObjectID(ovalObject.getID(), ovalObject.getVersion(), "");
        }
    }

    public TypedOvalObjectID(String ovalObjectID, String ovalObjectVersion, String bencharkID)
    {

        // Each part is checked here, so a null ID, version or benchmark throws
        // NullPointerException and the fields are never null.
        super(Objects.requireNonNull(ovalObjectID));

        this.m_ovalObjectVersion = Objects.requireNonNull(ovalObjectVersion);
        this.m_bencharkID = Objects.requireNonNull(bencharkID);
    }

    public String getOvalObjectID()
    {
        return m_id;
    }

    public String getOvalObjectVersion()
    {
        return m_ovalObjectVersion;
    }

    public String getBenchmarkID()
    {
        return m_bencharkID;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj instanceof TypedOvalObjectID))
            return false;

        TypedOvalObjectID rhs = (TypedOvalObjectID) obj;
        // For example, ID X at version 1 in benchmark B is unequal to ID X at version 1 with an
        // empty benchmark.
        return new EqualsBuilder().append(m_id, rhs.m_id).append(m_ovalObjectVersion, rhs.m_ovalObjectVersion)
                .append(m_bencharkID, rhs.m_bencharkID).isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder().append(m_id).append(m_ovalObjectVersion).append(m_bencharkID).toHashCode();
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this).add("id", m_id).add("ovalObjectVersion", m_ovalObjectVersion)
                .add("benchmarkID", m_bencharkID).toString();

    }

    private final String m_ovalObjectVersion;
    private final String m_bencharkID;
}
