package com.healthcare.gemflower.application;

import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

/**
 * The registry Fresco's caches and pools register with. The app trims none of them itself (its
 * onLowMemory does nothing), so registering keeps nothing.
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    private static final FrescoMemoryTrimmableRegistry INSTANCE = new FrescoMemoryTrimmableRegistry();

    public static FrescoMemoryTrimmableRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
    }
}
