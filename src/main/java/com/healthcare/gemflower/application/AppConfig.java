/*
 * Exposes the install channel from DeviceUtils and a fixed preload-next count of one.
 */
package com.healthcare.gemflower.application;

import com.healthcare.gemflower.utils.DeviceUtils;

public class AppConfig {
    public static String getChannel() {
        return DeviceUtils.getChannelName();
    }

    public static final int PRELOAD_NEXT_COUNT = 1;
}
