package com.healthcare.gemflower.application.component;

import com.healthcare.gemflower.common.collection.Check;

/**
 * Static shortcuts to the current components and the login parameters built from them.
 */
public class C {

    public static ActivityMonitorComponent activityMonitor() {
        return ComponentManager.inst().get(ActivityMonitorComponent.class);
    }

    public static PreferenceComponent preference() {
        return ComponentManager.inst().get(PreferenceComponent.class);
    }

    public static NetworkComponent network() {
        return ComponentManager.inst().get(NetworkComponent.class);
    }

    public static ApiComponent api() {
        return ComponentManager.inst().get(ApiComponent.class);
    }

    /**
     * The device id, the same for this process and later starts.
     */
    public static String deviceId() {
        return preference().getDeviceId();
    }

    /**
     * Logged in when both a uid and a refresh token are stored.
     */
    public static boolean isLogin() {
        return Check.isNotEmpty(preference().getDjkUid()) && Check.isNotEmpty(preference().getRefreshToken());
    }

    /**
     * The login parameters to append to url, starting with "?" or, when url has a query, "&".
     */
    public static String getUrlParams(String url) {
        return (url.contains("?") ? "&" : "?") + getUrlParams();
    }

    /**
     * The login parameters without a leading separator; also used as the web user agent.
     */
    public static String getUrlParams() {
        return "djk_uid=" + preference().getDjkUid() + "&refresh_token=" + preference().getRefreshToken()
                + "&device_id=" + deviceId();
    }
}
