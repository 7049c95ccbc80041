package com.healthcare.gemflower.application.component;

import android.app.Application;

import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.models.components.AbsComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the app-wide components by class. The map instance stays the same for the process;
 * onCreate fills it with components bound to the current application.
 */
public class ComponentManager {
    private static final ComponentManager INSTANCE = new ComponentManager();
    private final Map<Class<? extends AbsComponent>, AbsComponent> componentMap = new ConcurrentHashMap<>();

    public static ComponentManager inst() {
        return INSTANCE;
    }

    public Map<Class<? extends AbsComponent>, AbsComponent> getComponentMap() {
        return componentMap;
    }

    /**
     * Creates a fresh set of components for the current application, replacing any earlier set.
     */
    public void onCreate() {
        Application app = App.inst().getContext();
        put(new PreferenceComponent(app));
        put(new ActivityMonitorComponent(app));
        put(new NetworkComponent(app));
        put(new ApiComponent(app));
    }

    /**
     * Runs the components' slow setup; call it off the main thread.
     */
    public void initOnThread() {
        for (AbsComponent component : componentMap.values()) {
            component.initOnThread();
        }
    }

    public <T extends AbsComponent> T get(Class<T> cls) {
        return cls.cast(componentMap.get(cls));
    }

    private void put(AbsComponent component) {
        componentMap.put(component.getClass(), component);
    }
}
