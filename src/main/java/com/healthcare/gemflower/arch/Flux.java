package com.healthcare.gemflower.arch;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of stores and action creators, keyed by class. Between launch() and shutdown() every
 * action a registered creator dispatches reaches every store's onAction on the main thread.
 */
public class Flux {
    private final Map<Class<?>, AbsStore> stores = new LinkedHashMap<>();
    private final Map<Class<?>, ActionCreator> creators = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean launched;

    protected void addStore(AbsStore store) {
        stores.put(store.getClass(), store);
    }

    protected void addActionCreator(ActionCreator creator) {
        creator.flux = this;
        creators.put(creator.getClass(), creator);
    }

    protected void launch() {
        launched = true;
    }

    protected void shutdown() {
        launched = false;
    }

    public <T extends AbsStore> T getStore(Class<T> cls) {
        return cls.cast(stores.get(cls));
    }

    public <T extends ActionCreator> T getActionCreator(Class<T> cls) {
        return cls.cast(creators.get(cls));
    }

    void dispatch(Action action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(action);
        } else {
            mainHandler.post(() -> deliver(action));
        }
    }

    private void deliver(Action action) {
        // Checked on the main thread, so an action posted before shutdown() is dropped too.
        if (!launched) {
            return;
        }
        for (AbsStore store : stores.values()) {
            store.onAction(action);
        }
    }
}
