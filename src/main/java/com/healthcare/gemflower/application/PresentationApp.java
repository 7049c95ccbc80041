/*
 * Holds the application context and the component map that App.init supplies, behind an eagerly
 * created singleton.
 */
package com.healthcare.gemflower.application;

import android.app.Application;
import android.content.Context;

import com.healthcare.gemflower.models.components.AbsComponent;

import java.util.Map;

public class PresentationApp {
    private static volatile PresentationApp presentationApp = new PresentationApp();
    private Context applicationContext;
    private Map<Class<? extends AbsComponent>, AbsComponent> componentMap;

    public static PresentationApp inst() {
        return presentationApp;
    }

    public void init(Application application) {
        applicationContext = application;
    }

    public Context getApp() {
        return applicationContext;
    }

    public void setComponentMap(Map<Class<? extends AbsComponent>, AbsComponent> map) {
        componentMap = map;
    }

    /**
     * This fails with a NullPointerException until setComponentMap has been called. It returns
     * null when the map has no entry for the class, and the cast to T is unchecked.
     */
    public <T extends AbsComponent> T get(Class<T> key) {
        return (T) componentMap.get(key);
    }
}
