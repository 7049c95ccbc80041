/*
 * Records every RxEvent posted on the bus from before each test until after it, then posts actions
 * to MainActivity and checks what follows. The checks cover permission requests that post a
 * follow-up action or a toast, location fixes posted as action 6, the bottom bar hidden and shown,
 * tab fragments rebuilt or dropped, and the advert page returning home. Permission prompts are
 * answered by hand through the activity's result callback, and locations come from the shadow
 * LocationManager.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.ui.MainActivity;
import com.healthcare.gemflower.ui.tab.HomeFragment;
import com.healthcare.gemflower.ui.tab.ServiceFragment;
import com.healthcare.gemflower.ui.tab.UserFragment;
import com.healthcare.gemflower.ui.tab.WebFragment;
import com.healthcare.gemflower.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The RxEvent actions MainActivity handles, and location fixes posted as action 6. */
public class MainEventsTest extends AppTestSupport {

    /**
     * The advert page address, handed to MainActivity through the intent in the advert test.
     */
    private static final String ADVERT_URL = Constants.WEB_HOST.API_HOST_PREFIX + "Default.aspx#/page_home/advert/splash";

    /**
     * Filled by the bus subscription opened in record, and read by postedFix and by the follow-up
     * action checks.
     */
    private final List<RxEvent> posted = new ArrayList<>();
    private Disposable recorder;
    private MainActivity main;

    @Before
    public void record() {
        recorder = RxFlowableBus.inst().toFlowable(RxEvent.class).subscribe(posted::add);
    }

    @After
    public void stopRecording() {
        // Disposing stops the bus from adding events to this test's list after the test ends.
        recorder.dispose();
    }

    private void openMain() {
        main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        idle(100);
    }

    /** Posts the action, checks the permissions MainActivity asks for, and grants them. */
    private void postAndGrant(int action, String... permissions) {
        // Posting alone must trigger the request, because the last requested permissions are read
        // right after it with no idle.
        RxFlowableBus.inst().post(new RxEvent(action));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        // Permissions are granted in the shadow app as well as reported in the callback, so the
        // two agree.
        shadowOf(app).grantPermissions(permissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // entry reads as granted.
        int[] granted = new int[permissions.length];
        main.onRequestPermissionsResult(request.requestCode, permissions, granted);
    }

    private Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Returns the data of the first action-6 event recorded, so when several fixes were posted it
     * is the earliest one; fails the test when none was posted.
     */
    private Location postedFix() {
        for (RxEvent event : posted) {
            if (event.action == 6) {
                return (Location) event.data;
            }
        }
        throw new AssertionError("no location fix posted");
    }

    private static Fragment shown(MainActivity main) {
        return MainTabsTest.shown(main);
    }

    @Test
    public void permissionRequestsContinueWhenGranted() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openMain();

        // Action 7 asks for the phone permission and, once it is granted, posts action 8.
        postAndGrant(7, Manifest.permission.CALL_PHONE);
        assertEquals(8, posted.get(posted.size() - 1).action);
        // Action 11 asks for both storage permissions and then posts action 12.
        postAndGrant(11, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(12, posted.get(posted.size() - 1).action);
        // Action 2 asks for five permissions and answers with a toast instead of an event.
        postAndGrant(2, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

        postAndGrant(5, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Longitude 121.5 is checked below to show that the posted fix is this one.
        Location fix = fix(31.2, 121.5);
        shadowOf(lm).simulateLocation(fix);
        idle(100);
        assertEquals(121.5, postedFix().getLongitude(), 1e-9);
    }

    @Test
    public void grantedLocationAtLaunchPostsFixes() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is on, and the fix below comes from it, so the posted fix
        // proves that network updates were requested at launch.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openMain();

        Location fix = fix(39.9, 116.4);
        fix.setProvider(LocationManager.NETWORK_PROVIDER);
        shadowOf(lm).simulateLocation(fix);
        idle(100);
        assertEquals(39.9, postedFix().getLatitude(), 1e-9);
        // Asking again after location was granted at launch must leave a single update listener,
        // not add a second one.
        postAndGrant(5, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void barHomeAndLogoutActions() {
        openMain();
        View bar = main.findViewById(R.id.bottom_panel);
        // Action 4 hides the bottom bar and action 3 shows it again.
        RxFlowableBus.inst().post(new RxEvent(4));
        assertEquals(View.GONE, bar.getVisibility());
        RxFlowableBus.inst().post(new RxEvent(3));
        assertEquals(View.VISIBLE, bar.getVisibility());

        main.findViewById(R.id.tab_user).performClick();
        idle(100);
        Fragment user = shown(main);
        // Action 13 replaces the user tab with a new UserFragment and removes the old one.
        RxFlowableBus.inst().post(new RxEvent(13));
        idle(100);
        assertTrue(shown(main) instanceof UserFragment);
        assertNotSame(user, shown(main));
        assertFalse(user.isAdded());

        main.findViewById(R.id.tab_service).performClick();
        idle(100);
        Fragment service = shown(main);
        // On the service tab, action 9 leaves the shown fragment as it was.
        RxFlowableBus.inst().post(new RxEvent(9));
        assertSame(service, shown(main));
        // Action 10 returns to the home tab, checks its button, removes the service fragment and
        // shows the bar, even though action 4 hid it just before.
        RxFlowableBus.inst().post(new RxEvent(4));
        RxFlowableBus.inst().post(new RxEvent(10));
        idle(100);
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.tab_main)).isChecked());
        assertFalse(service.isAdded());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Going back to the service tab then builds a new ServiceFragment.
        main.findViewById(R.id.tab_service).performClick();
        idle(100);
        assertTrue(shown(main) instanceof ServiceFragment);
        assertNotSame(service, shown(main));
    }

    @Test
    public void advertPageReturnsHomeOnNine() {
        Intent intent = new Intent(app, MainActivity.class)
                .putExtra("isClickAdvert", true).putExtra("AdvertUrl", ADVERT_URL);
        // With the advert extras the app opens on a WebFragment, and action 9 then returns it to
        // home.
        main = launch(MainActivity.class, intent);
        idle(100);
        assertTrue(shown(main) instanceof WebFragment);
        RxFlowableBus.inst().post(new RxEvent(9));
        idle(100);
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_panel).getVisibility());
    }
}
