/*
 * Every public method funnels into track. It packs alternating keys and values into a Properties
 * and passes them, with the application context, to StatService under a fixed event id. The named
 * methods differ only in the event id and the values they attach.
 */
package com.healthcare.gemflower.utils;

import com.healthcare.gemflower.application.PresentationApp;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Reports the app's click events to the statistics service, one named event with its values each.
 * Positions are passed on as the callers give them.
 */
public class TrackEvent {

    public static void mainTab(int position) {
        track("main_tab_onclick", "position", position);
    }

    public static void topBanner(int position, String link) {
        track("top_banner_onclick", "position", position, "link", link);
    }

    public static void centerBanner(int position, String link) {
        track("center_banner_onclick", "position", position, "link", link);
    }

    public static void topBtnEight(int position) {
        track("top_btn_eight_onclick", "position", position);
    }

    public static void imageFour(int position, String link) {
        track("image_four_onclick", "position", position, "link", link);
    }

    public static void doctorTab(int position, String name) {
        track("doctor_tab_onclick", "position", position, "name", name);
    }

    public static void doctorItem(int position, String name) {
        track("doctor_item_onclick", "position", position, "name", name);
    }

    public static void healthNewsTab(int position, String name) {
        track("health_news_tab_onclick", "position", position, "name", name);
    }

    public static void healthNews(int position, String title) {
        track("health_news_onclick", "position", position, "title", title);
    }

    /**
     * Sends one caller-chosen pair under a caller-chosen event id, for events the named methods do
     * not cover.
     */
    public static void trackCustomKVEvent(String eventId, String key, String value) {
        track(eventId, key, value);
    }

    /**
     * keyValues holds key, value, key, value...; a null value is reported as "null".
     */
    private static void track(String eventId, Object... keyValues) {
        // Properties holds only Strings, so each value is converted with String.valueOf; for
        // example, position 3 is sent as "3".
        Properties properties = new Properties();
        // Needs an even count of arguments, because an odd count makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        StatService.trackCustomKVEvent(PresentationApp.inst().getApp(), eventId, properties);
    }
}
