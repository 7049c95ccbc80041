/*
 * Feeds hand-built Actions straight into ApiStore, HomeStore and UpgradeStore through onAction and
 * records what their observables emit. record attaches a list to a stream and adds the
 * subscription to a CompositeDisposable, which the @After method disposes. reply and success wrap
 * a BaseResponse in a successful Action under KEY_RESULT; failure builds an error Action holding
 * an IOException. The tests pin which actions each store passes on, which it drops, and the order
 * in which it emits.
 */
package com.healthcare.gemflower.models.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.arch.data.LoadingData;
import com.healthcare.gemflower.arch.data.ObservableArrayList;
import com.healthcare.gemflower.features.update.FetchData;
import com.healthcare.gemflower.models.executors.DistinctKeys;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.UpdateResponse;
import com.healthcare.gemflower.models.response.XDepartmenst;
import com.healthcare.gemflower.models.response.XDoctorBase;
import com.healthcare.gemflower.models.response.XHomePageInfo;
import com.healthcare.gemflower.models.response.XSpecialTopicPageBase;
import com.healthcare.gemflower.models.response.XSpecialTopicPageData;

import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/** How the stores turn the executors' actions into what the screens observe. */
public class StoresTest extends AppTestSupport {
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @After
    public void unsubscribe() {
        subscriptions.dispose();
    }

    private <T> List<T> record(Observable<T> source) {
        List<T> list = new ArrayList<>();
        subscriptions.add(source.subscribe(list::add));
        return list;
    }

    private static <T> BaseResponse<T> reply(String mcode, T data) {
        BaseResponse<T> rsp = new BaseResponse<>();
        rsp.mcode = mcode;
        rsp.data = data;
        return rsp;
    }

    /**
     * put returns the Action, so extra keys such as request_id can be chained on, as the tests
     * below do.
     */
    private static Action success(int type, Object result) {
        return new Action(type, Action.STATE_SUCCESS).put(Action.KEY_RESULT, result);
    }

    private static Action failure(int type) {
        return new Action(type, Action.STATE_ERROR).put(Action.KEY_ERROR, new IOException("offline"));
    }

    @Test
    public void apiRepliesReachTheirOwnStreamWhateverTheirCode() {
        ApiStore store = ApiStore.create();
        List<List<LoadingData>> streams = Arrays.asList(record(store.observeMobileValidCodeLoading()),
                record(store.observeLoginMobileCodeLoading()), record(store.observeLoginLoading()),
                record(store.observeSplashAdvertLoading()));
        List<BaseResponse<String>> replies = new ArrayList<>();
        // Each API type from 1 to 4 gets three actions: a failure, a success with no result, and a
        // success whose reply has mcode 0001.
        for (int type = 1; type <= 4; type++) {
            store.onAction(failure(type));
            store.onAction(new Action(type, Action.STATE_SUCCESS));
            replies.add(reply("0001", null));
            store.onAction(success(type, replies.get(type - 1)));
        }
        for (int i = 0; i < 4; i++) {
            // One emission per stream shows the first two actions are dropped. assertSame shows
            // that type n reaches the nth stream with the same reply object as ext.
            assertEquals(1, streams.get(i).size());
            assertSame(replies.get(i), streams.get(i).get(0).ext);
        }
    }

    @Test
    public void homeRepliesPassOnlyWithSuccessCodeExceptTheInquiryCheck() {
        HomeStore store = HomeStore.create();
        List<XHomePageInfo> info = record(store.observeHomePageInfo());
        List<LoadingData> inquiry = record(store.observeProcessingInqIdLoading());
        List<LoadingData> freeAsk = record(store.observeCanFreeAskLoading());
        List<LoadingData> doctors = record(store.observeDoctorListLoading());
        // Each action is sent once with mcode 0006 and once with 9999, and each round also sends a
        // failure of 65545.
        for (String mcode : new String[]{"0006", "9999"}) {
            store.onAction(success(65537, reply(mcode, new XHomePageInfo())));
            store.onAction(success(65545, reply(mcode, 0)));
            store.onAction(success(65546, reply(mcode, true)));
            store.onAction(success(65542, reply(mcode, new XDoctorBase())).put("request_id", "101"));
            store.onAction(failure(65545));
        }
        // The info, freeAsk and doctors streams each emit once over both rounds, while the inquiry
        // stream emits twice, first with the 0006 reply.
        assertEquals(1, info.size());
        assertEquals(2, inquiry.size());
        assertEquals("0006", ((BaseResponse<?>) inquiry.get(0).ext).mcode);
        assertEquals(1, freeAsk.size());
        assertEquals(1, doctors.size());
        assertTrue(doctors.get(0).ext instanceof XDoctorBase);
        // The request_id put on the action comes back as the LoadingData's requestId.
        assertEquals("101", doctors.get(0).requestId);
    }

    @Test
    public void departmentsArriveBeforeTheirLoadingEvent() {
        HomeStore store = HomeStore.create();
        // Both streams feed one list, so its order shows that the department list is emitted
        // before the first-page LoadingData.
        List<Object> events = new ArrayList<>();
        subscriptions.add(store.observeDepLst().subscribe(events::add));
        subscriptions.add(store.observeDepListLoading().subscribe(events::add));
        List<XDepartmenst> departments = Collections.singletonList(new XDepartmenst());
        store.onAction(success(65541, reply("9999", departments)));
        assertSame(departments, events.get(0));
        assertTrue(((LoadingData) events.get(1)).isFirstPage());
    }

    /**
     * Builds a 65544 success for a topic id and page index, with page_total as the rows already
     * shown, a list of items blank entries, and the total.
     */
    private static Action topicPage(String id, int page, int shown, int items, int total) {
        XSpecialTopicPageBase base = new XSpecialTopicPageBase();
        base.list = new ObservableArrayList<>();
        for (int i = 0; i < items; i++) {
            base.list.add(new XSpecialTopicPageData());
        }
        base.total = total;
        return success(65544, reply("9999", base))
                .put("request_id", id).put(DistinctKeys.PAGE_INDEX, page).put("page_total", shown);
    }

    @Test
    public void topicPagesFollowTheShownCount() {
        HomeStore store = HomeStore.create();
        List<LoadingData> pages = record(store.observeTopicSubjectPageDataLoading());
        // Six actions go in and four come out. Page 3 is a plain success, and a page 4 reply comes
        // out as no more. Topic 203 with no items counts as only one page, and the 202 failure
        // arrives as an error with its request id. One of the two page 4 replies and the mcode
        // 0001 reply emit nothing.
        store.onAction(topicPage("201", 3, 20, 3, 23));
        store.onAction(topicPage("201", 4, 23, 3, 23));
        store.onAction(topicPage("201", 4, 23, 0, 23));
        store.onAction(topicPage("203", 1, 0, 0, 0));
        store.onAction(success(65544, reply("0001", null)).put(DistinctKeys.PAGE_INDEX, 1).put("page_total", 0));
        store.onAction(failure(65544).put("request_id", "202"));
        assertEquals(4, pages.size());
        assertEquals(LoadingData.STATE_SUCCESS, pages.get(0).state);
        assertEquals(3, pages.get(0).page);
        assertEquals("201", pages.get(0).requestId);
        assertEquals(3, ((XSpecialTopicPageBase) pages.get(0).ext).list.size());
        assertTrue(pages.get(1).isNoMore());
        assertTrue(pages.get(2).isOnlyOnePage());
        assertEquals("203", pages.get(2).requestId);
        assertTrue(pages.get(3).isError());
        assertEquals("202", pages.get(3).requestId);
    }

    @Test
    public void upgradeCheckPublishesErrorsAndStampsTheCheckTime() {
        UpgradeStore store = UpgradeStore.create();
        List<FetchData<UpdateResponse>> results = record(store.observerUpgrade());
        // Results come in order: the success with no result is published as an error without data,
        // then the failure with the very same exception object, then each successful reply.
        store.onAction(new Action(131072, Action.STATE_SUCCESS));
        Action failed = failure(131072);
        store.onAction(failed);
        UpdateResponse newer = new UpdateResponse();
        newer.data = new UpdateResponse.Data();
        newer.data.checkTimestamp = "0";
        // The timestamp put on the action replaces the reply's checkTimestamp of 0, as
        // results.get(2) shows.
        store.onAction(success(131072, newer).put("timestamp", "1700000000000"));
        UpdateResponse none = new UpdateResponse();
        store.onAction(success(131072, none).put("timestamp", "1700000000001"));

        assertEquals(Action.STATE_ERROR, results.get(0).state);
        assertNull(results.get(0).data);
        assertNotNull(results.get(0).error);
        assertSame(failed.get(Action.KEY_ERROR), results.get(1).error);
        assertEquals("1700000000000", results.get(2).data.data.checkTimestamp);
        // A reply whose data is null is still passed on as the same object, and its data stays
        // null.
        assertSame(none, results.get(3).data);
        assertNull(none.data);
    }
}
