package com.healthcare.gemflower.arch.loadmore;

/**
 * Called when a list has reached its bottom and the next page should load.
 */
public interface OnBottomCallback {
    void onBottom();
}
