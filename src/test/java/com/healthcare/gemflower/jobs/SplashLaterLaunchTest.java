/*
 * Drives the splash screen on a later launch. The setup clears Fresco's caches, sets the guide
 * flag and launches SplashActivity through the package's launch intent, then waits up to five
 * seconds for the advert panel to show. Each test then checks one way out of the advert: the
 * countdown running out, the skip label, or a tap on the advert image, which hands the advert URL
 * on to MainActivity.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.ui.MainActivity;
import com.healthcare.gemflower.ui.SplashActivity;
import com.healthcare.gemflower.ui.tab.WebFragment;
import com.healthcare.gemflower.utils.Constants;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Once the guide was started, the splash shows the advert with a countdown to the main screen. */
public class SplashLaterLaunchTest extends AppTestSupport {
    private static final String AD_IMAGE = Constants.Net.API_HOST_PREFIX + "images/splash_ad.png";
    private static final String AD_PAGE = Constants.Net.API_HOST_PREFIX + "Default.aspx#/page_home/advert/splash";
    private SplashActivity splash;

    @Before
    public void launchSplash() {
        // With the caches cleared, an advert bitmap later found in memory must have been loaded
        // during this test.
        Fresco.getImagePipeline().clearCaches();
        // Set before the launch below, so the splash already sees the flag when it starts.
        C.preference().putGuideStart(true);
        splash = launch(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View advert = splash.findViewById(R.id.v_advert_root);
        assertTrue(waitUntil(() -> advert.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void advertLoadsAndCountsDownToMain() {
        // The expected list requires the label to show 3, 2 and 1 in that order before
        // MainActivity is started.
        List<String> labels = textsUntilStarted(splash.findViewById(R.id.tv_skip), "跳过 \\d");
        assertEquals(Arrays.asList("跳过 3", "跳过 2", "跳过 1"), labels);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The image check comes after the countdown and gets its own ten-second wait.
        assertTrue(waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(AD_IMAGE)), 10000));
    }

    @Test
    public void skipOpensMainAtOnce() {
        splash.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Idling five seconds after the skip and finding no second started activity shows that the
        // countdown does not start MainActivity again.
        assertTrue(splash.isFinishing());
        idle(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void advertTapShowsTheAdvertPageFullScreen() throws Exception {
        // Waits for the bitmap first, so the click lands on a loaded advert.
        assertTrue(waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(AD_IMAGE)), 10000));
        splash.findViewById(R.id.sdv_advert).performClick();
        assertTrue(splash.isFinishing());
        // Peeked rather than taken, so the queued intent is still there for launchStarted.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isClickAdvert", false));
        assertEquals(AD_PAGE, intent.getStringExtra("AdvertUrl"));
        MainActivity main = (MainActivity) launchStarted();
        idle(100);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_panel).getVisibility());
        WebFragment page = (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        WebView web = page.getWebView();
        // The login query is appended to the page URL. With no stored uid or token, both stay
        // empty and only the device id carries a value.
        assertEquals(AD_PAGE + "?djk_uid=&refresh_token=&device_id=" + C.deviceId(),
                shadowOf(web).getLastLoadedUrl());
    }
}
