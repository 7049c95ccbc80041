package com.healthcare.gemflower.application;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the memory trimmables Fresco registers (its caches and pools), so they can be trimmed
 * together.
 */
public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {
    private static final FrescoMemoryTrimmableRegistry INSTANCE = new FrescoMemoryTrimmableRegistry();
    private final Set<MemoryTrimmable> trimmables = new CopyOnWriteArraySet<>();

    public static FrescoMemoryTrimmableRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.add(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.remove(trimmable);
    }

    public void trim(MemoryTrimType trimType) {
        for (MemoryTrimmable trimmable : trimmables) {
            trimmable.trim(trimType);
        }
    }
}
