/*
 * Sets up the process when Android creates it. onCreate runs init, which stores this instance as
 * the static singleton and gives the context and component map to PresentationApp. It then sets
 * the stats library's install channel and activity tracking, prepares FileHelper, and builds an
 * AppRuntime and starts it. The static inst() lets code without a Context reach this instance.
 * getComponent, getStore and getActionCreator forward to that runtime, and exit shuts the runtime
 * down before ending the process.
 */
package com.healthcare.gemflower.application;

import android.app.Application;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.healthcare.gemflower.application.component.ComponentManager;
import com.healthcare.gemflower.arch.AbsStore;
import com.healthcare.gemflower.arch.ActionCreator;
import com.healthcare.gemflower.common.TimeCounter;
import com.healthcare.gemflower.models.components.AbsComponent;
import com.healthcare.gemflower.utils.DeviceUtils;
import com.healthcare.gemflower.utils.FileHelper;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class App extends MultiDexApplication {
    private Application mContext;
    private static App sApp;
    private AppRuntime appRuntime;
    public static final String TAG = "App";
    public static final String MAIN_PROCESS_NAME = "com.gfhealthcare.ihosp.djk";

    public Application getContext() {
        return mContext;
    }

    /**
     * This is a hook for subclasses. AppRuntime.onCreate runs the returned task, when it is
     * non-null, after it starts its background work and before stores are registered. Returning
     * null skips it.
     */
    protected Runnable getComponentCallback() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void init() {
        mContext = this;
        MultiDex.install(this);
        // The timer starts here, so the logged total covers the rest of init, including the
        // runtime startup.
        final TimeCounter timeCounter = TimeCounter.createStart();
        sApp = this;
        PresentationApp.inst().init(mContext);
        PresentationApp.inst().setComponentMap(ComponentManager.inst().getComponentMap());
        String channel = DeviceUtils.getChannelName();
        StatConfig.setInstallChannel(mContext, channel);
        StatConfig.setDebugEnable(true);
        StatService.registerActivityLifecycleCallbacks(getContext());
        String currentProcessName = DeviceUtils.getCurrentProcessName(mContext);
        if (currentProcessName == null) {
            currentProcessName = "";
        }
        // This must precede AppRuntime.onCreate, because initFresco reads
        // FileHelper.getExternalPictureCacheDir() for the image disk cache.
        FileHelper.init(this);
        appRuntime = new AppRuntime(mContext);
        appRuntime.onCreate(getComponentCallback());
        // Everything above runs in every process that starts the app. This check only decides
        // whether the timing line is logged, which happens in the main process alone.
        if (!MAIN_PROCESS_NAME.equals(currentProcessName)) {
            return;
        }
        Log.d(TAG, "app onCreate total takes " + timeCounter.toString());
    }

    public static App inst() {
        if (sApp == null) {
            sApp = new App();
        }
        return sApp;
    }

    /**
     * appRuntime is set only inside init, so this relies on init having run in this process. Flux
     * shutdown happens before the process is killed.
     */
    public static void exit() {
        inst().appRuntime.onDestroy();
        System.exit(0);
    }

    public AppRuntime appRuntime() {
        return appRuntime;
    }

    public <T extends AbsComponent> T getComponent(Class<T> cls) {
        return appRuntime.getComponent(cls);
    }

    public <T extends AbsStore> T getStore(Class<T> cls) {
        return appRuntime.getStore(cls);
    }

    public <T extends ActionCreator> T getActionCreator(Class<T> cls) {
        return appRuntime.getActionCreator(cls);
    }
}
