/*
 * Launches SplashAdvertActivity with Fresco's caches emptied. One test checks that the skip label
 * counts down 3, 2, 1 before MainActivity starts and that the advert image reaches the bitmap
 * cache. The other checks that a tap on skip starts MainActivity and finishes the advert at once.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.ui.MainActivity;
import com.healthcare.gemflower.ui.SplashAdvertActivity;
import com.healthcare.gemflower.utils.Constants;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The standalone advert screen loads the advert and counts down to the main screen. */
public class SplashAdvertActivityTest extends AppTestSupport {
    private SplashAdvertActivity advert;

    @Before
    public void launchAdvert() {
        // Emptied first so the cache check below shows that this launch loaded the image, not an
        // earlier test.
        Fresco.getImagePipeline().clearCaches();
        advert = launch(SplashAdvertActivity.class, new Intent(app, SplashAdvertActivity.class));
    }

    @Test
    public void advertLoadsAndCountsDownToMain() {
        // Gathers the texts shown on the skip label that match the pattern.
        List<String> labels = textsUntilStarted(advert.findViewById(R.id.tv_skip), "跳过 \\d");
        assertEquals(Arrays.asList("跳过 3", "跳过 2", "跳过 1"), labels);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Uri image = Uri.parse(Constants.Net.API_HOST_PREFIX + "images/splash_ad.png");
        assertTrue(waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(image), 10000));
    }

    @Test
    public void skipOpensMainAtOnce() {
        advert.findViewById(R.id.tv_skip).performClick();
        // The skip tap starts MainActivity with no wait and finishes the advert screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(advert.isFinishing());
    }
}
