package com.healthcare.gemflower.models.components;

import android.app.Application;

/**
 * Base of the app-wide components that ComponentManager creates for the current application.
 */
public abstract class AbsComponent {
    protected final Application app;

    protected AbsComponent(Application app) {
        this.app = app;
    }

    /**
     * Setup that may be slow; ComponentManager runs it on a background thread after creation.
     */
    public void initOnThread() {
    }
}
