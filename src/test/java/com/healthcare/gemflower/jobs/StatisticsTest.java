/*
 * Checks the app's statistics and crash-reporting hooks. The statistics checks search
 * Robolectric's log under the StatService tag for exact message texts. The crash check polls
 * CrashReport's user data until the device id appears, then reads the version code and app id
 * once.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.ui.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Statistics calls reach the statistics stand-in, and crash reporting is set up at start. */
public class StatisticsTest extends AppTestSupport {

    private boolean statLogged(String message) {
        return ShadowLog.getLogsForTag("StatService").stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void tabSwitchAndResumeReachTheStatisticsService() {
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The message includes the activity's toString, so it only matches the instance launched
        // here.
        assertTrue(statLogged("onResume " + main));
        main.findViewById(R.id.tab_service).performClick();
        // The tab with id tab_service is reported as position 2.
        assertTrue(statLogged("trackCustomKVEvent main_tab_onclick {position=2}"));
    }

    @Test
    public void crashReportingIsSetUpAtStart() {
        // Polled for up to ten seconds, since the device id may reach CrashReport some time after
        // start.
        assertTrue(waitUntil(() -> C.deviceId().equals(CrashReport.getUserData(app, "device_id")), 10000));
        assertEquals("10", CrashReport.getUserData(app, "update_version_code"));
        assertEquals("BUGLY_APP_ID", CrashReport.getAppID());
    }
}
