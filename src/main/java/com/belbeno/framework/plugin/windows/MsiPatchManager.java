/*
 * Holds one shared manager that supplies the MSI patch table. A table stored through the setter is
 * returned first. When no table is stored, or null was stored, the table comes from a content
 * service. That service is looked up from the registry once, when the single instance is built
 * during class initialisation.
 */
package com.belbeno.framework.plugin.windows;

import com.belbeno.content.service.ContentServiceRegistryFactory;
import com.belbeno.content.service.IContentService;
import com.belbeno.content.windows.msipatch.MsiPatchTable;

import java.util.Optional;

/**
 * Manager
 */
public class MsiPatchManager {

    /**
     * getInstance
     *
     * @return MsiPatchManager
     */
    public static MsiPatchManager getInstance() {
        return instance;
    }

    /**
     * getMsiPatchTable
     *
     * @return the table set explicitly, otherwise the one from the content service
     */
    public MsiPatchTable getMsiPatchTable() {
        // The service is asked again on every call while no table is stored, so the result is not
        // cached here; calling the setter with null brings back the service lookup.
        return Optional.ofNullable(m_msiPatchTable).orElseGet(() -> m_contentService.getMsiPatchTable());
    }

    /**
     * setMsiPatchTable
     */
    public void setMsiPatchTable(MsiPatchTable msiPatchTable) {
        m_msiPatchTable = msiPatchTable;
    }

    private MsiPatchTable m_msiPatchTable;

    /**
     * Constructor
     */
    protected MsiPatchManager() {
    }

    private static final MsiPatchManager instance = new MsiPatchManager();

    private final IContentService m_contentService = ContentServiceRegistryFactory.get(IContentService.class);
}
