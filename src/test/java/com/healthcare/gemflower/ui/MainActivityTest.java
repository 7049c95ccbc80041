/*
 * Launches MainActivity under Robolectric and drives its back key and permission callback, partly
 * through MainTabsTest helpers. It checks the visible outcome: which fragment shows, whether the
 * bottom bar is visible, which toasts appear, and whether the activity finishes. Each test
 * launches its own activity and idles 100 ms so the launch settles before any input.
 */
package com.healthcare.gemflower.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.jobs.MainTabsTest;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.ui.tab.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * MainActivity's rules: back on the advert page returns home, only a quick second back exits, and
 * a refused permission stops the request there.
 */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void backOnAdvertReturnsHomeWithTheBar() {
        // Launching with isClickAdvert set and an advert page path is expected to hide
        // bottom_panel.
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("isClickAdvert", true).putExtra("AdvertUrl", "Default.aspx#/page_home/advert/home"));
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_panel).getVisibility());
        // Back on the advert page must return to HomeFragment with the bar visible, with no toast
        // and without finishing.
        MainTabsTest.back(main);
        idle(100);
        assertTrue(MainTabsTest.shown(main) instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_panel).getVisibility());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backAfterMoreThanTwoSecondsOnlyToastsAgain() {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        idle(100);
        MainTabsTest.back(main);
        assertEquals(MainTabsTest.EXIT_TOAST, ShadowToast.getTextOfLatestToast());
        // The count after the first back. Because the wait below is longer than the exit window,
        // the second back is expected to add one more toast, not to exit.
        int toasts = ShadowToast.shownToastCount();
        waitUntil(() -> false, 2100); // MainActivity times the exit with the wall clock
        MainTabsTest.back(main);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(MainTabsTest.EXIT_TOAST, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void deniedCallPermissionOnlyToasts() {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        idle(100);
        List<Integer> posted = new ArrayList<>();
        // Records the action of every RxEvent posted on the bus while the permission result is
        // handled.
        Disposable recorder = RxFlowableBus.inst().toFlowable(RxEvent.class).subscribe(e -> posted.add(e.action));
        // Only this event 7 may be in the list afterwards, which shows the denied result posts
        // nothing more on the bus.
        RxFlowableBus.inst().post(new RxEvent(7));
        String[] call = {Manifest.permission.CALL_PHONE};
        // Request code 1 with CALL_PHONE denied is expected only to show the authorization toast.
        main.onRequestPermissionsResult(1, call, new int[]{PackageManager.PERMISSION_DENIED});
        recorder.dispose();
        assertEquals(Collections.singletonList(7), posted);
        assertEquals("请授权相关权限", ShadowToast.getTextOfLatestToast());
    }
}
