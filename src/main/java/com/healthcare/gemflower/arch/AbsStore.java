package com.healthcare.gemflower.arch;

/**
 * Base of the stores: Flux hands every dispatched action to onAction on the main thread.
 */
public abstract class AbsStore {
    protected abstract void onAction(Action action);
}
