/*
 * Covers the home tab as filled from Home/PageInfo: its banners, services, adverts and links, the
 * hidden version toast, and recovery after failed requests. Network failures are made in two ways:
 * with the JVM's HTTP proxy properties, or through editReplies, which can rewrite a reply or throw
 * instead of it. The tests wait on visible text, because replies arrive asynchronously. Each tap's
 * result is read through startedWeb.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.banner.BannerCenterPageAdapter;
import com.healthcare.gemflower.models.banner.BannerTopPageAdapter;
import com.healthcare.gemflower.models.banner.LoopingViewPager;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.view.CircleIndicator;
import com.healthcare.gemflower.view.dialog.HomeAdvertDialog;

import org.junit.Test;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The home page from Home/PageInfo, its taps, the version toast and the offline retry. */
public class HomePageTest extends HomeTestSupport {

    /**
     * The common start of the home web pages. Links are checked as this prefix plus the page path.
     */
    private static final String PAGE = Constants.WEB_HOST.API_HOST_PREFIX + "Default.aspx#/page_home/";

    private View home;

    /**
     * The eighth service title is filled from the same reply, so seeing it means the page info has
     * been shown.
     */
    private void openLoadedHome() {
        home = openHome().getView();
        assertTrue("services", waitUntil(() -> "更多服务".equals(text(R.id.tv_top8)), 10000));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The page of the pager that shows now. */
    private View currentPage(LoopingViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no current page");
    }

    @Test
    public void homeShowsPageInfoAndOpensItsLinks() {
        openLoadedHome();
        LoopingViewPager top = home.findViewById(R.id.looping_top_vp);
        LoopingViewPager centre = home.findViewById(R.id.looping_center_vp);
        // Three top banners and two centre banners. Each indicator has one child per banner.
        assertEquals(3, ((BannerTopPageAdapter) top.getAdapter()).getListCount());
        assertEquals(2, ((BannerCenterPageAdapter) centre.getAdapter()).getListCount());
        assertEquals(3, ((CircleIndicator) home.findViewById(R.id.circle_indicator_top)).getChildCount());
        assertEquals(2, ((CircleIndicator) home.findViewById(R.id.circle_indicator)).getChildCount());
        String[] services = {"预约挂号", "报告查询", "用药咨询", "体检预约", "疫苗接种", "上门护理", "慢病管理", "更多服务"};
        int[] titles = {R.id.tv_top1, R.id.tv_top2, R.id.tv_top3, R.id.tv_top4, R.id.tv_top5, R.id.tv_top6,
                R.id.tv_top7, R.id.tv_top8};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(services[i], text(titles[i]));
        }
        int[] adverts = {R.id.sdv_advert1, R.id.sdv_advert2, R.id.sdv_advert3, R.id.sdv_advert4};
        for (int i = 0; i < adverts.length; i++) {
            SimpleDraweeView advert = home.findViewById(adverts[i]);
            assertNotNull(advert.getController());
            // The check relies on the image controller's string form naming the advert's image
            // path, advert_1 to advert_4 in slot order.
            assertTrue(advert.getController().toString().contains("images/advert_" + (i + 1) + ".png"));
        }

        tap(currentPage(top));
        assertEquals(PAGE + "activity/1", startedWeb().url);
        // Tapping the top banner also logs a StatService custom event whose message starts with
        // "top_banner_onclick".
        assertTrue(ShadowLog.getLogsForTag("StatService").stream()
                .anyMatch(log -> log.msg.startsWith("trackCustomKVEvent top_banner_onclick")));
        tap(currentPage(centre));
        assertEquals(PAGE + "topic/1", startedWeb().url);
        tap(home.findViewById(R.id.v_top2));
        assertEquals(PAGE + "service/report", startedWeb().url);
        tap(home.findViewById(R.id.v_top8));
        assertEquals(PAGE + "service/more", startedWeb().url);
        tap(home.findViewById(R.id.sdv_advert4));
        assertEquals(PAGE + "advert/4", startedWeb().url);
        tap(home.findViewById(R.id.iv_search));
        assertEquals(Constants.WEB_HOST.SEARCH_URL, startedWeb().url);
        tap(home.findViewById(R.id.tv_all_doctor));
        assertEquals(Constants.WEB_HOST.ALL_DOCTOR, startedWeb().url);
        tap(home.findViewById(R.id.tv_doctor_more));
        assertEquals(Constants.WEB_HOST.ALL_DOCTOR, startedWeb().url);

        // The advert dialog is shown after loading. Its image opens the home advert page.
        tap(shown(HomeAdvertDialog.class).findViewById(R.id.sdv));
        assertEquals(PAGE + "advert/home", startedWeb().url);
    }

    @Test
    public void sixTitleTapsShowTheVersion() {
        openLoadedHome();
        // Five taps must not yet show the version. The sixth shows it.
        for (int i = 0; i < 5; i++) {
            tap(home.findViewById(R.id.tv_title));
        }
        assertNotEquals("version=1.0.3-10", ShadowToast.getTextOfLatestToast());
        tap(home.findViewById(R.id.tv_title));
        assertEquals("version=1.0.3-10", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Offline the home requests fail (the JVM's proxy points at a closed local port), a service tap
     * shows the offline toast, and the connectivity broadcast of the network's return sends them again.
     */
    @Test
    public void offlineShowsToastAndRetriesWhenBack() {
        // The earlier active network is kept, so it can be restored for the retry below.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            home = openHome().getView();
            Dispatcher calls = C.api().getDefaultHttpClient().dispatcher();
            // When the client's dispatcher has no running calls, every home request has finished,
            // here by failing.
            assertTrue("requests failed", waitUntil(() -> calls.runningCallsCount() == 0, 10000));
            assertEquals("", text(R.id.tv_top1));
            int toasts = ShadowToast.shownToastCount();
            tap(home.findViewById(R.id.v_top1));
            // Exactly one new toast, with the offline text, and no activity started.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // The proxy properties are cleared before the network comes back, so the resent
            // requests and later tests are not sent to the closed port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }

        shadowOf(cm).setActiveNetworkInfo(online);
        // The connectivity broadcast alone makes the home page send its requests again. The first
        // service title then shows its text.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("home requests sent again", waitUntil(() -> "预约挂号".equals(text(R.id.tv_top1)), 10000));
    }

    /** A retry after a failed Home/PageInfo keeps the department and topic tabs it already has. */
    @Test
    public void retryKeepsTheTabs() {
        // Only the first Home/PageInfo reply is replaced by an IOException. Later replies pass
        // unchanged. The flag is an array so the lambda can set it.
        boolean[] failed = {false};
        editReplies("Home/PageInfo", (sent, reply) -> {
            if (!failed[0]) {
                failed[0] = true;
                throw new IOException("offline");
            }
            return reply;
        });
        List<Object> replies = new ArrayList<>();
        HomeStore store = app.getStore(HomeStore.class);
        // Both loading streams of the shared HomeStore are recorded. Each reply adds one entry:
        // two after the failed round, four after the retry.
        Disposable deps = store.observeDepListLoading().subscribe(replies::add);
        Disposable topics = store.observeTopicSubjectLoading().subscribe(replies::add);
        home = openHome().getView();
        assertTrue("first replies", waitUntil(() -> failed[0] && replies.size() == 2, 10000));
        assertEquals(3, tabStrip(home, R.id.tabLayout).getChildCount());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("second replies", waitUntil(() -> replies.size() == 4 && "预约挂号".equals(text(R.id.tv_top1)), 10000));
        // The subscriptions are on an app-wide store that outlives the activity, so they are
        // disposed here.
        deps.dispose();
        topics.dispose();
        // The department and topic tab strips each hold three tabs after the retry.
        assertEquals(3, tabStrip(home, R.id.tabLayout).getChildCount());
        assertEquals(3, tabStrip(home, R.id.tabLayoutZiXun).getChildCount());
    }

    /** With two adverts from the server, the empty third and fourth slots open nothing. */
    @Test
    public void advertSlotsBeyondTheAdvertsOpenNothing() {
        editReplies("Home/PageInfo", (sent, reply) -> {
            JsonObject page = JsonParser.parseString(reply).getAsJsonObject();
            JsonArray adverts = page.getAsJsonObject("data").getAsJsonArray("adlist");
            // Index 3 is removed before index 2, so the first removal does not shift the second.
            // Two adverts are left.
            adverts.remove(3);
            adverts.remove(2);
            return page.toString();
        });
        openLoadedHome();
        tap(home.findViewById(R.id.sdv_advert3));
        tap(home.findViewById(R.id.sdv_advert4));
        // Tapping the third and fourth slots starts nothing, while slot 2 still opens its page.
        assertNull(shadowOf(app).getNextStartedActivity());
        tap(home.findViewById(R.id.sdv_advert2));
        assertEquals(PAGE + "advert/2", startedWeb().url);
    }
}
