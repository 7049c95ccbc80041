package com.healthcare.gemflower.application.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.healthcare.gemflower.models.components.AbsComponent;
import com.healthcare.gemflower.utils.DeviceUtils;

/**
 * The app's stored settings: whether the guide was started, the login (uid and refresh token)
 * and the device id.
 */
public class PreferenceComponent extends AbsComponent {
    private static final String KEY_GUIDE_START = "guide_start";
    private static final String KEY_DJK_UID = "djk_uid";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_DEVICE_ID = "device_id";
    private final SharedPreferences prefs;

    public PreferenceComponent(Application app) {
        super(app);
        prefs = app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Computes the device id ahead of its first use, since reading the device's ids can be slow.
     */
    @Override
    public void initOnThread() {
        getDeviceId();
    }

    public boolean getGuideStart() {
        return prefs.getBoolean(KEY_GUIDE_START, false);
    }

    public void putGuideStart(boolean started) {
        prefs.edit().putBoolean(KEY_GUIDE_START, started).apply();
    }

    public String getDjkUid() {
        return prefs.getString(KEY_DJK_UID, "");
    }

    public void putDjkUid(String uid) {
        prefs.edit().putString(KEY_DJK_UID, uid).apply();
    }

    public String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, "");
    }

    public void putRefreshToken(String token) {
        prefs.edit().putString(KEY_REFRESH_TOKEN, token).apply();
    }

    /**
     * Computed once and stored, so the id stays the same for this and later starts.
     */
    public synchronized String getDeviceId() {
        String id = prefs.getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = DeviceUtils.getDeviceId();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
