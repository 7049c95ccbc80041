/*
 * Opens WebActivity through WebActivity.go with an XWebParams, gets the activity from
 * launchStarted, and inspects its WebView through Robolectric's shadow. The tests cover the loaded
 * URL built from the stored login values, the title bar, back handling, the JavaScript interface
 * named android, tel and mailto links via RxEvent round trips on RxFlowableBus, location
 * injection, the geolocation prompt, and the error panel with its reload button. Each bus
 * subscription is disposed within its test, so later steps add no events.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.LoginActivity;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.ui.WebViewUtil;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.view.TitleBarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** WebActivity and its WebFragment page: URL, title, back, bridge, links, location, errors. */
public class WebPagesTest extends AppTestSupport {

    /**
     * Returns the activity created from the intent that go started.
     */
    private WebActivity open(XWebParams params) throws Exception {
        WebActivity.go(app, params);
        return (WebActivity) launchStarted();
    }

    private WebView webView(WebActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void pageUrlTitleAndBack() throws Exception {
        C.preference().putDjkUid("u7");
        C.preference().putRefreshToken("t7");
        // The test shows how the three values are used: the title is shown in the title bar, and
        // the path follows the web host prefix. After the path come djk_uid, refresh_token and
        // device_id from the stored values, then the extra text as given.
        XWebParams params = new XWebParams("医生详情", "Default.aspx#/doctor/1001", "&from=home");
        // With isShowTitle the title bar is visible; the bridge test leaves it unset and the bar
        // is gone.
        params.isShowTitle = true;
        WebActivity activity = open(params);

        WebView web = webView(activity);
        assertEquals(Constants.WEB_HOST.API_HOST_PREFIX + "Default.aspx#/doctor/1001?djk_uid=u7&refresh_token=t7&device_id="
                + C.deviceId() + "&from=home", shadowOf(web).getLastLoadedUrl());
        TitleBarView title = activity.findViewById(R.id.title_bar);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("医生详情", ((TextView) title.getChildAt(0)).getText().toString());

        // Back steps through the page history while the WebView can go back, and finishes the
        // activity only once it cannot.
        shadowOf(web).setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noParamsClosesThePage() throws Exception {
        // Null params make the activity finish right away.
        assertTrue(open(null).isFinishing());
    }

    @Test
    public void javaScriptBridge() throws Exception {
        C.preference().putDjkUid("u7");
        WebActivity activity = open(new XWebParams("", "Default.aspx#/page_x", ""));
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
        WebView web = webView(activity);
        // The test calls start with codes directly rather than going through JavaScript.
        WebViewUtil.JavaScriptInterface bridge = (WebViewUtil.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        List<Integer> events = new ArrayList<>();
        Disposable sub = RxFlowableBus.inst().toFlowable(RxEvent.class).subscribe(e -> events.add(e.action));

        // The assertions below fix the codes' effects. 1002 starts LoginActivity, and 1005 and
        // 1006 post RxEvents 3 and 4. 1007 clears the stored uid and resets the login part of the
        // user agent, and an unknown code shows a toast.
        bridge.start("1002");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        bridge.start("1005");
        bridge.start("1006");
        // Disposed before 1007, so only the events from 1005 and 1006 are compared.
        sub.dispose();
        assertEquals(Arrays.asList(3, 4), events);
        bridge.start("1007");
        assertEquals("", C.preference().getDjkUid());
        assertTrue(web.getSettings().getUserAgentString().startsWith("djk_uid=&refresh_token=&device_id="));
        bridge.start("9999");
        idle(10);
        assertEquals("选择的类型不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telAndMailLinksAskForPhonePermissionThenDialOrMail() throws Exception {
        WebActivity activity = open(new XWebParams("", "Default.aspx#/page_x", ""));
        WebView web = webView(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        List<Integer> events = new ArrayList<>();
        Disposable sub = RxFlowableBus.inst().toFlowable(RxEvent.class).subscribe(e -> events.add(e.action));

        // The tel link is overridden and only posts RxEvent 7; nothing starts until RxEvent 8 is
        // posted, and then the dial intent carries the same tel URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals(Arrays.asList(7), events);
        assertNull(shadowOf(app).getNextStartedActivity());
        RxFlowableBus.inst().post(new RxEvent(8));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // The mailto link takes the same route: once 8 is posted, a SENDTO intent carries the
        // mailto URI.
        client.shouldOverrideUrlLoading(web, "mailto:help@example.com");
        RxFlowableBus.inst().post(new RxEvent(8));
        sub.dispose();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
    }

    @Test
    public void locationReachesPageAndGeolocationPromptAnswers() throws Exception {
        WebActivity activity = open(new XWebParams("", "Default.aspx#/page_x", ""));
        WebView web = webView(activity);
        Location location = new Location("gps");
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        // A Location posted with RxEvent 6 reaches the page as a javascript: URL that calls
        // appLocation with a JSON string of lat and lng.
        RxFlowableBus.inst().post(new RxEvent(6, location));
        idle(10);
        assertEquals("javascript:appLocation('{\"lat\":30.5,\"lng\":114.25}')", shadowOf(web).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // The callback records origin, allow and retain. The expected list shows the positive
        // button allows and the negative denies, with retain false both times.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Each round raises a fresh prompt, so the latest dialog is the one just shown.
            chrome.onGeolocationPermissionsShowPrompt("http://map.example", callback);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(button).performClick();
            idle(10);
        }
        assertEquals(Arrays.asList("http://map.example true false", "http://map.example false false"), answers);
    }

    @Test
    public void loadErrorShowsReloadButton() throws Exception {
        WebActivity activity = open(new XWebParams("", "Default.aspx#/page_x", ""));
        WebView web = webView(activity);
        String url = shadowOf(web).getLastLoadedUrl();
        // A host lookup error for the current URL hides the WebView and shows the network panel.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        View network = activity.findViewById(R.id.ll_network);
        assertEquals(View.VISIBLE, network.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // about:blank is loaded first, so the final check shows that the reload button loads the
        // failed URL again, not whatever the WebView loaded last.
        web.loadUrl("about:blank");
        activity.findViewById(R.id.btn_load).performClick();
        assertEquals(View.GONE, network.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
