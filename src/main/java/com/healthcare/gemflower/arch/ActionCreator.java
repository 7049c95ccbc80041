package com.healthcare.gemflower.arch;

/**
 * Base of the classes that produce actions. Flux attaches a creator when it is registered.
 */
public abstract class ActionCreator {
    Flux flux;

    /**
     * Hands the action to the Flux this creator was registered with; the stores get it on the
     * main thread. Safe to call from any thread.
     */
    protected void dispatch(Action action) {
        if (flux != null) {
            flux.dispatch(action);
        }
    }
}
