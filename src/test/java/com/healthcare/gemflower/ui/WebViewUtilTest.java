/*
 * Opens WebActivity through WebActivity.go and launchStarted, then reads the WebView's last loaded
 * URL or calls its JavaScript bridge named "android" directly. The first test checks how an
 * absolute link joins the login query and the extra params, and that a bus event reloads it with
 * the stored uid. The second feeds bridge type strings and records the bus events posted, the
 * activity started and whether the page finishes.
 */
package com.healthcare.gemflower.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.response.XWebParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** WebViewUtil's rules: URL building for absolute links, reload after login, the bridge types WebPagesTest leaves out. */
public class WebViewUtilTest extends AppTestSupport {

    private WebActivity open(String url, String params) throws Exception {
        WebActivity.go(app, new XWebParams("", url, params));
        return (WebActivity) launchStarted();
    }

    private static WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void absoluteLinkKeepsItsHostAndJoinsQueryWithAmpersand() throws Exception {
        WebView web = webView(open("https://pay.example/order?id=3", "&x=1"));
        // Before login, uid and token are empty, and device_id comes from C.deviceId().
        String login = "djk_uid=&refresh_token=&device_id=" + C.deviceId();
        // The link already has an id=3 query, so the login part is joined with '&'. The params,
        // which begin with '&', follow unchanged.
        assertEquals("https://pay.example/order?id=3&" + login + "&x=1", shadowOf(web).getLastLoadedUrl());

        // After a uid is stored, posting RxEvent(1) is expected to reload the same link with
        // djk_uid=u9 filled in.
        C.preference().putDjkUid("u9");
        RxFlowableBus.inst().post(new RxEvent(1));
        idle(10);
        assertEquals("https://pay.example/order?id=3&djk_uid=u9&refresh_token=&device_id=" + C.deviceId() + "&x=1",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void otherBridgeTypes() throws Exception {
        WebActivity activity = open("Default.aspx#/page_x", "");
        WebViewUtil.JavaScriptInterface bridge =
                (WebViewUtil.JavaScriptInterface) shadowOf(webView(activity)).getJavascriptInterface("android");
        List<Integer> events = new ArrayList<>();
        Disposable sub = RxFlowableBus.inst().toFlowable(RxEvent.class).subscribe(e -> events.add(e.action));
        // These five types are expected to post exactly four events, in the order 2, 5, 10, 9, to
        // start MainActivity and to finish this activity.
        for (String type : new String[]{"1004", "1008", "2000", "2003", "1001"}) {
            bridge.start(type);
        }
        sub.dispose();
        assertEquals(Arrays.asList(2, 5, 10, 9), events);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        activity = open("Default.aspx#/page_x", "");
        bridge = (WebViewUtil.JavaScriptInterface) shadowOf(webView(activity)).getJavascriptInterface("android");
        // An empty type is expected to toast; the idle lets the toast show before it is read.
        bridge.start("");
        idle(10);
        assertEquals("类型为空", ShadowToast.getTextOfLatestToast());
        // Type 1003 on a fresh page is expected to finish the activity.
        bridge.start("1003");
        assertTrue(activity.isFinishing());
    }
}
