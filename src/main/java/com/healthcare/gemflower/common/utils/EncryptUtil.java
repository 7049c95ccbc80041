package com.healthcare.gemflower.common.utils;

import java.util.UUID;

/**
 * Generates random identifiers.
 */
public class EncryptUtil {

    /**
     * A random UUID without dashes, e.g. for unique file names.
     */
    public static String genRandomUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
