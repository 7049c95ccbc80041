/*
 * Checks DeviceUtils with a fixed ANDROID_ID set before each test. The id from getDeviceId must
 * stay the same when Build.ID changes. getDeviceInfo's JSON must still carry a non-empty device_id
 * when the phone-state permission is granted but the telephony manager refuses the read.
 */
package com.healthcare.gemflower.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.healthcare.gemflower.AppTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** DeviceUtils: the device id that every request and page carries, and the device info's fallbacks. */
public class DeviceUtilsTest extends AppTestSupport {

    @Before
    public void androidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d21e4b7a8");
    }

    @Test
    public void deviceIdStaysAfterASystemUpdate() {
        // The two Build.ID values play the system before and after an update; the id must be equal
        // across them.
        ShadowBuild.setId("TP1A.220624.014");
        String id = DeviceUtils.getDeviceId();
        ShadowBuild.setId("UP1A.231005.007");
        assertEquals(id, DeviceUtils.getDeviceId());
    }

    @Test
    public void deviceInfoFallsBackWhenTheTelephonyIdIsRefused() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The app holds the permission, but the telephony shadow still refuses the read, so
        // getDeviceInfo must fall back to another id.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        JSONObject info = new JSONObject(DeviceUtils.getDeviceInfo(app));
        assertFalse(info.getString("device_id").isEmpty());
    }
}
