/*
 * Each isNotEmpty variant is the plain negation of its isEmpty partner, so null always counts as
 * empty.
 */
package com.healthcare.gemflower.common.collection;

import java.util.Collection;

/**
 * Null-safe emptiness checks for strings, arrays and collections.
 */
public class Check {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Also empty when the text is only whitespace.
     */
    public static boolean isEmptyIncludeTrim(String text) {
        // trim drops only characters up to U+0020, so "  \t" is empty here, but a string of
        // non-breaking spaces is not.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmptyIncludeTrim(String text) {
        return !isEmptyIncludeTrim(text);
    }
}
