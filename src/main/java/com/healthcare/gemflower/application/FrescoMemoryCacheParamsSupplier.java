/*
 * Gives Fresco its bitmap memory-cache limits, sized from the app's memory class reported by
 * ActivityManager.
 */
package com.healthcare.gemflower.application;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class FrescoMemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private ActivityManager mActivityManager;

    public FrescoMemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.mActivityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // The arguments are total cache bytes, maximum entry count, eviction queue bytes, eviction
        // queue entries and maximum entry size, with the last two unbounded. On KitKat and newer
        // with a 64 MB cache, this gives 128 entries and an eviction queue of 64/12 ≈ 5.3 MB.
        int maxCacheSize = getMaxCacheSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new MemoryCacheParams(maxCacheSize,
                    128,
                    maxCacheSize / 12,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        } else {
            return new MemoryCacheParams(maxCacheSize,
                    256,
                    maxCacheSize / 8,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    private int getMaxCacheSize() {
        // The memory class is converted from MB to bytes and bucketed. For example, 24 gives 4 MB,
        // 48 gives 6 MB, and 256 gives a quarter, which is 64 MB.
        final int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return maxMemory / 4;
        }
    }
}
