package com.healthcare.gemflower.arch;

import android.content.Context;

/**
 * A store that keeps the context it was built with.
 */
public abstract class ComponentStore extends AbsStore {
    protected final Context context;

    public ComponentStore(Context context) {
        this.context = context;
    }
}
