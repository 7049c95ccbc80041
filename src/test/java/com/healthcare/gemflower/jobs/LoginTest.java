/*
 * Drives LoginActivity through its views. Helpers fill the phone and code fields and click the
 * send-code label or the login button, and the tests read back the label text and the latest
 * toast. One test sends a code, runs the resend countdown and completes a login that posts event
 * action 1. One walks each input check in turn and ends with a wrong code. One follows the
 * agreement link into WebActivity and checks the URL its WebFragment loaded.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.ui.LoginActivity;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.ui.tab.WebFragment;
import com.healthcare.gemflower.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** SMS-code login with its resend countdown, input checks and agreement link. */
public class LoginTest extends AppTestSupport {

    private LoginActivity login;

    /**
     * Stores the launched activity in the field that every helper below reads, so each test must
     * call this first.
     */
    private LoginActivity openLogin() {
        login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        return login;
    }

    /** Enters the phone number and taps the send-code label. */
    private void sendCode(String phone) {
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(phone);
        login.findViewById(R.id.tv_verification_code).performClick();
        idle(100);
    }

    /** Enters the code and taps login. */
    private void logInWith(String code) {
        ((TextView) login.findViewById(R.id.et_verification_code)).setText(code);
        // No idle here: callers either read a toast that the checks show at once or wait on their
        // own.
        login.findViewById(R.id.btn_phone_login).performClick();
    }

    private String label() {
        return ((TextView) login.findViewById(R.id.tv_verification_code)).getText().toString();
    }

    /**
     * Polls for up to 5 s, for toasts that do not appear right after the tap.
     */
    private boolean toasted(String text) {
        return waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void smsCodeLogsInAndCloses() {
        List<Integer> posted = new ArrayList<>();
        // Subscribed before launch so the action posted during login is already recorded; the
        // subscription is disposed at the end of the test.
        Disposable recorder = RxFlowableBus.inst().toFlowable(RxEvent.class).subscribe(e -> posted.add(e.action));
        openLogin();
        sendCode("13800000008");
        assertEquals("60s", label());
        idle(1000);
        assertEquals("59s", label());
        assertTrue(toasted("验证码发送成功"));
        String code = smsCode("13800000008");
        // Sixty more seconds run the countdown out, so the label returns to its resend text.
        idle(60000);
        assertEquals("重新发送", label());

        logInWith(code);
        assertTrue(waitUntil(login::isFinishing, 5000));
        assertTrue(C.isLogin());
        assertTrue(posted.contains(1));
        recorder.dispose();
    }

    @Test
    public void inputChecksShowTheirMessages() {
        openLogin();
        logInWith("1234");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits fail the phone check, so no code is requested and the label keeps its first
        // text.
        sendCode("1380000000");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals("发送验证码", label());
        logInWith("");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Three digits are too short for a code and give a different toast from the empty field.
        logInWith("123");
        assertEquals("请检查验证码", ShadowToast.getTextOfLatestToast());

        sendCode("13800000009");
        String code = smsCode("13800000009");
        // Picks a code sure to be wrong: "0001" if the real code is "0000", otherwise "0000".
        logInWith(code.equals("0000") ? "0001" : "0000");
        assertTrue(toasted("验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse(C.isLogin());
    }

    @Test
    public void agreementOpensItsPage() throws Exception {
        openLogin();
        login.findViewById(R.id.tv_agreements_youth).performClick();
        WebActivity web = (WebActivity) launchStarted();
        idle(100);
        WebFragment page = (WebFragment) web.getSupportFragmentManager().getFragments().get(0);
        String url = Constants.WEB_HOST.PRIVACY_POLICY;
        // The expected URL is the policy address, then the app's URL params for that address, then
        // the agreement file parameter.
        assertEquals(url + C.getUrlParams(url) + "&myFile=agreement",
                shadowOf(page.getWebView()).getLastLoadedUrl());
    }
}
