/*
 * Checks the home screen's topic tabs using HomeTestSupport helpers: three tabs appear, and each
 * is backed by a SpecialTopicListFragment that is found by its topic id. The first test follows
 * topic 201 as it pages in up to 23 rows, recording how many rows were shown when each later page
 * arrived. It then checks topics 202 and 203 and the pages that rows open. The second test makes
 * the first request for topic 201 fail once and checks that a later loadData call fills the list.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.ui.SpecialTopicListFragment;
import com.healthcare.gemflower.ui.tab.HomeFragment;
import com.healthcare.gemflower.utils.Constants;

import org.junit.Test;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A tab per topic; each topic page loads its items page by page as its list reaches the bottom. */
public class TopicsTest extends HomeTestSupport {

    private static final String PAGE = Constants.WEB_HOST.API_HOST_PREFIX + "Default.aspx#/page_home/";

    /** Items shown by the list, without its load-more footer. */
    private static int items(RecyclerView list) {
        // Subtracts the footer row: with 23 topic rows, the adapter reports 24.
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void topicPagesLoadToTheEndAndOpenTheirItems() {
        HomeFragment home = openHome();
        ViewGroup tabs = tabStrip(home.getView(), R.id.tabLayoutZiXun);
        assertTrue("tabs", waitUntil(() -> tabs.getChildCount() == 3, 10000));
        assertEquals("健康科普", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("中医养生", ((TextView) tabs.getChildAt(2)).getText().toString());

        RecyclerView list = find(home, SpecialTopicListFragment.class, "201").getView().findViewById(R.id.recycler_view);
        // Each later page of topic 201 that comes in, with the number of items the list showed then.
        List<String> pages = new ArrayList<>();
        // Each entry pairs a later page number with the rows already shown when it arrived. The
        // expected [2:10, 3:20] means page 2 came after 10 rows and page 3 after 20.
        Disposable replies = app.getStore(HomeStore.class).observeTopicSubjectPageDataLoading()
                .filter(ld -> "201".equals(ld.requestId) && ld.page > 1).subscribe(ld -> pages.add(ld.page + ":" + items(list)));
        try {
            assertTrue("23 items", waitUntil(() -> items(list) == 23, 15000));
            // Idling after the list reaches 23 gives any further page request time to show up in
            // pages.
            idle(3000);
        } finally {
            // Disposed in finally, so the store subscription does not outlive the test even when
            // the wait fails.
            replies.dispose();
        }
        assertEquals(23, items(list));
        assertEquals("[2:10, 3:20]", pages.toString());
        // Row 22 is the 23rd and last item.
        assertEquals("健康科普 第23期", ((TextView) row(list, 22).findViewById(R.id.tv_title)).getText().toString());

        RecyclerView parenting = find(home, SpecialTopicListFragment.class, "202").getView().findViewById(R.id.recycler_view);
        assertTrue("202", waitUntil(() -> items(parenting) == 4, 10000));
        View empty = find(home, SpecialTopicListFragment.class, "203").getView();
        // Topic 203 has no items; the check passes once its empty view is visible.
        assertTrue("empty view", waitUntil(() -> empty.findViewById(R.id.emptyLoadingView).getVisibility() == View.VISIBLE, 10000));

        // Rows open different pages depending on the item: row 0 opens an article detail and row 2
        // a video detail, each keyed by the item id.
        tap(row(list, 0));
        assertEquals(PAGE + "Article_Details/20101", startedWeb().url);
        tap(row(list, 2));
        assertEquals(PAGE + "videoDetail/20103", startedWeb().url);
    }

    @Test
    public void failedPageIsAskedForAgain() {
        // A one-element array lets the lambda set the flag. Only the first request mentioning
        // topic 201 throws; all later requests pass their reply through.
        boolean[] failed = {false};
        editReplies("Home/SpecialTopicPage", (sent, reply) -> {
            if (sent.contains("\"201\"") && !failed[0]) {
                failed[0] = true;
                throw new IOException("offline");
            }
            return reply;
        });
        SpecialTopicListFragment topic = find(openHome(), SpecialTopicListFragment.class, "201");
        RecyclerView list = topic.getView().findViewById(R.id.recycler_view);
        assertTrue("failed", waitUntil(() -> failed[0], 10000));
        // The short idle lets the failure settle before loadData(false) asks for the topic again.
        idle(500);
        topic.loadData(false);
        assertTrue("items", waitUntil(() -> items(list) > 0, 10000));
        assertEquals("健康科普 第1期", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }
}
