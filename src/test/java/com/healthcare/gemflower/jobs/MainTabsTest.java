/*
 * Logs in, marks the guide as started, launches MainActivity, then taps the service, family and
 * user tabs and checks that each shows its web fragment with the right URL. The user tab's WebView
 * then goes back once in its history. With no history left, the back key shows the exit toast, and
 * only a second press finishes the activity. The shown and back helpers are public static, and
 * MainEventsTest reuses shown.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.ui.MainActivity;
import com.healthcare.gemflower.ui.tab.BaseWebFragment;
import com.healthcare.gemflower.ui.tab.FamilyFragment;
import com.healthcare.gemflower.ui.tab.HomeFragment;
import com.healthcare.gemflower.ui.tab.ServiceFragment;
import com.healthcare.gemflower.ui.tab.UserFragment;
import com.healthcare.gemflower.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The four tabs of MainActivity, back in a web tab's history, and back twice to exit. */
public class MainTabsTest extends AppTestSupport {

    public static final String EXIT_TOAST = "再按一次退出程序";

    /** The tab fragment now shown in MainActivity. */
    public static Fragment shown(MainActivity main) {
        // Keeps the last added, non-hidden fragment in the manager's order, or null when there is
        // none.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                shown = f;
            }
        }
        return shown;
    }

    public static void back(MainActivity main) {
        // Both key down and key up are sent, as a real key press delivers them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private MainActivity main;

    private void tap(int tabId, Class<? extends BaseWebFragment> type, String page) {
        main.findViewById(tabId).performClick();
        idle(100);
        Fragment tab = shown(main);
        assertTrue(type.isInstance(tab));
        String url = Constants.WEB_HOST.API_HOST_PREFIX + page;
        // The expected URL is the host prefix plus the page path, followed by the app's URL params
        // for that full address.
        assertEquals(url + C.getUrlParams(url),
                shadowOf(((BaseWebFragment) tab).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tabsShowTheirPagesAndBackGoesBackThenExits() throws Exception {
        logIn("13800000006");
        // Set before launch, as openHome in HomeTestSupport also does.
        C.preference().putGuideStart(true);
        main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        idle(100);
        assertTrue(shown(main) instanceof HomeFragment);

        tap(R.id.tab_service, ServiceFragment.class, "Default.aspx#/ViewMedical");
        tap(R.id.tab_family, FamilyFragment.class, "Default.aspx#/page_family");
        tap(R.id.tab_user, UserFragment.class, "Default.aspx#/page_user");

        WebView web = ((BaseWebFragment) shown(main)).getWebView();
        // With history to go back to, back must call goBack once and show no toast.
        shadowOf(web).setCanGoBack(true);
        back(main);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());

        shadowOf(web).setCanGoBack(false);
        back(main);
        assertEquals(EXIT_TOAST, ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press 1.5 s after the first still counts, so the activity finishes.
        idle(1500);
        back(main);
        assertTrue(main.isFinishing());
    }
}
