/*
 * Builds one OkHttpClient with a 15 s connect timeout and 30 s read and write timeouts, plus an
 * interceptor that puts device_id, djk_uid and refresh_token on every request.
 */
package com.healthcare.gemflower.application.component;

import android.app.Application;

import com.healthcare.gemflower.models.components.AbsComponent;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the app's one OkHttpClient; every request it sends carries the device and login headers.
 */
public class ApiComponent extends AbsComponent {
    private final OkHttpClient httpClient;

    public ApiComponent(Application app) {
        super(app);
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // The values are read for each request rather than at build time, so a login
                    // or logout stored in PreferenceComponent applies to the next call. header()
                    // replaces any same-named header the caller set, and when logged out the
                    // stored default of an empty string is sent.
                    Request request = chain.request().newBuilder()
                            .header("device_id", C.deviceId())
                            .header("djk_uid", C.preference().getDjkUid())
                            .header("refresh_token", C.preference().getRefreshToken())
                            .build();
                    return chain.proceed(request);
                })
                .build();
    }

    public OkHttpClient getDefaultHttpClient() {
        return httpClient;
    }
}
