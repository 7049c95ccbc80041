/*
 * Launches GuideActivity and checks its pager, indicator, remembered flag and start button in one
 * pass. The indicator is read through UltraViewPager's getIndicator, and the next activity is read
 * from the app's shadow.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.ui.GuideActivity;
import com.healthcare.gemflower.ui.MainActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;

/** The guide shows two pages with an indicator, is remembered, and "start" opens the main screen. */
public class GuideTest extends AppTestSupport {

    @Test
    public void guideShowsTwoPagesAndStartOpensMain() {
        GuideActivity guide = launch(GuideActivity.class, new Intent(app, GuideActivity.class));
        // The flag is already set right after launch, before "start" is tapped.
        assertTrue(C.preference().getGuideStart());
        UltraViewPager pager = guide.findViewById(R.id.ultra_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages are already children of the inner ViewPager, so each was built during launch.
        assertEquals(2, pager.getViewPager().getChildCount());
        View indicator = (View) pager.getIndicator();
        // The indicator hangs directly on the UltraViewPager and is visible.
        assertSame(pager, indicator.getParent());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // "start" must both request MainActivity and finish the guide.
        guide.findViewById(R.id.tv_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
