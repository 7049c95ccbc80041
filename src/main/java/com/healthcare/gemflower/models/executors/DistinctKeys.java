package com.healthcare.gemflower.models.executors;

/**
 * Keys of the extra values that executors put into their actions.
 */
public class DistinctKeys {
    public static final String PAGE_INDEX = "page_index";
}
