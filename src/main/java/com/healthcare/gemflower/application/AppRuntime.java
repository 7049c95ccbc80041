/*
 * Builds the app-wide Flux runtime. onCreate starts components, sends crash-report setup and
 * thread-side component init to an RxJava io thread, then, on the calling thread, runs the
 * optional callback, registers stores and action creators and launches Flux. It then captures
 * display density, subscribes to activity events and configures Fresco over an OkHttp client. The
 * captured density is written into each new activity's display metrics, and font-scale changes
 * refresh the stored scaled density. onDestroy shuts Flux down.
 */
package com.healthcare.gemflower.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.application.component.ComponentManager;
import com.healthcare.gemflower.application.internal.IMMLeaks;
import com.healthcare.gemflower.arch.Flux;
import com.healthcare.gemflower.models.components.AbsComponent;
import com.healthcare.gemflower.models.executors.ApiActionExecutor;
import com.healthcare.gemflower.models.executors.HomeActionExecutor;
import com.healthcare.gemflower.models.executors.UpgradeActionExecutor;
import com.healthcare.gemflower.models.store.ApiStore;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.models.store.UpgradeStore;
import com.healthcare.gemflower.utils.FileHelper;
import com.healthcare.gemflower.utils.StatusBarUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class AppRuntime extends Flux {
    private static final String IMAGE_PIPELINE_CACHE_DIR = "fresco_cache";
    private Context context;
    private ComponentManager componentManager = ComponentManager.inst();

    private long time;
    /**
     * appDensity and appScaledDensity stay zero until initDensity. They are later copied into
     * every new activity, so that callback must not fire before initDensity.
     */
    private float appDensity;
    private float appScaledDensity;
    private DisplayMetrics appDisplayMetrics;
    private int barHeight;

    protected AppRuntime(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T extends AbsComponent> T getComponent(Class<T> cls) {
        return ComponentManager.inst().get(cls);
    }

    /**
     * The steps run in this order: ComponentManager.onCreate on the caller's thread, then
     * background init, then the callback, Flux, density, activity monitor and Fresco. The activity
     * callback is registered last, after the density values exist.
     */
    protected void onCreate(Runnable runnable) {
        IMMLeaks.fixFocusedViewLeak(App.inst().getContext());
        ComponentManager.inst().onCreate();
        // This work runs concurrently with the rest of onCreate. Nothing later in this method can
        // count on crash reporting being ready or on initOnThread having finished.
        Observable
                .fromCallable(() -> {
                    initBugly();
                    ComponentManager.inst().initOnThread();
                    // A dummy object is returned because RxJava 2's fromCallable treats a null
                    // result as an error.
                    return new Object();
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
        if (runnable != null) {
            runnable.run();
        }
        initFlux();
        initDensity();
        initActivityMonitor();
        initFresco();
        // Apply the application's density values to every newly created activity
        App.inst().getContext().registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The dpi is derived from the stored density and truncated by the cast. For
                // example, a density of 2.75 gives 160 × 2.75 = 440, and 2.625 gives 420.
                int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * appDensity);
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                displayMetrics.density = appDensity;
                displayMetrics.scaledDensity = appScaledDensity;
                displayMetrics.densityDpi = targetDensityDpi;
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // After a font-size change, the application's scaledDensity is re-read. Activities
                // created afterwards get the new text scale, while appDensity stays as first
                // captured.
                if (newConfig != null && newConfig.fontScale > 0) {
                    DisplayMetrics displayMetrics = App.inst().getContext().getResources().getDisplayMetrics();
                    appScaledDensity = displayMetrics.scaledDensity;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    private void initActivityMonitor() {
        C.activityMonitor().appEvent().subscribe(event -> {
            switch (event) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
            }
        });
    }

    /**
     * initDensity caches the display metrics and status bar height for later density work. The
     * zero check keeps any density already captured if this runs again.
     */
    private void initDensity() {
        appDisplayMetrics = App.inst().getContext().getResources().getDisplayMetrics();
        barHeight = StatusBarUtils.getStatusBarHeight(App.inst().getContext());
        if (appDensity == 0) {
            appDensity = appDisplayMetrics.density;
            appScaledDensity = appDisplayMetrics.scaledDensity;
        }
    }

    private void setActivityDensity(Activity activity, float designWidth, float designHeight) {
        float nowDensity;
        if (designWidth > 0) {
            nowDensity = appDisplayMetrics.widthPixels / designWidth;
        } else {
            nowDensity = (appDisplayMetrics.heightPixels - barHeight) / designHeight;
        }
        float nowScaleDensity = (appScaledDensity / appDensity) * nowDensity;
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * nowDensity);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = nowDensity;
        displayMetrics.scaledDensity = nowScaleDensity;
        displayMetrics.densityDpi = targetDensityDpi;

        DisplayMetrics applicationDisplayMetrics = App.inst().getContext().getResources().getDisplayMetrics();
        applicationDisplayMetrics.density = nowDensity;
        applicationDisplayMetrics.scaledDensity = nowScaleDensity;
        applicationDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * Every store and action creator is added before launch() is called, so all six are in place
     * when Flux starts.
     */
    private void initFlux() {
       addStore(ApiStore.create());
       addStore(HomeStore.create());
       addStore(UpgradeStore.create());
       addActionCreator(UpgradeActionExecutor.create());
       addActionCreator(ApiActionExecutor.create());
       addActionCreator(HomeActionExecutor.create());
        launch();
    }

    private void initBugly() {
        // This runs on the io thread from onCreate. The callback attaches a fixed key/value map
        // and a byte payload to each crash report handled by the crash-report library.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(true);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("log", "xxxxxxxxxxxxx");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                // getBytes with a charset name declares a checked exception. If it is thrown, the
                // method falls through and returns null, so no extra data is attached.
                try {
                    return "Extra data.".getBytes("UTF-8" );
                } catch (Exception e) {
                }
                return null;
            }
        });
        Bugly.init(context, "BUGLY_APP_ID", false, strategy);
        CrashReport.initCrashReport(context, "BUGLY_APP_ID", false);
        CrashReport.putUserData(context, "device_id", C.deviceId());
        CrashReport.putUserData(context, "update_version_code", String.valueOf(10));
    }

    private void initFresco() {
        // The guard makes repeat calls harmless, because Fresco is configured only once per
        // process.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The image disk cache lives in a fresco_cache folder under FileHelper's external picture
        // cache directory. The no-op trimmable registry means low-disk signals do not trim this
        // cache.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(FileHelper.getExternalPictureCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance())
                .build();
        // The image client starts from the API's default OkHttp client through newBuilder, so it
        // inherits that client's settings. Only the event listener is replaced, with one that
        // records nothing for image calls.
        OkHttpClient.Builder httpClientBuilder = C.api().getDefaultHttpClient().newBuilder();
        // Image requests use a no-op event listener
        httpClientBuilder.eventListenerFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return EventListener.NONE;
            }
        });
        // Decoded bitmaps use RGB_565, at 2 bytes per pixel instead of 4 and with no alpha
        // channel. Network images may be resized and rotated, and downsampling is on. Cache limits
        // come from FrescoMemoryCacheParamsSupplier, which sizes them from the device memory
        // class.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, httpClientBuilder.build())
                .setBitmapMemoryCacheParamsSupplier(new FrescoMemoryCacheParamsSupplier(activityManager))
                .setMemoryTrimmableRegistry(FrescoMemoryTrimmableRegistry.getInstance())
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(context, config);
    }

    protected void onDestroy() {
        shutdown();
    }
}
