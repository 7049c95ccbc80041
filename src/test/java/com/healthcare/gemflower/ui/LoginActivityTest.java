/*
 * Checks LoginActivity's verification-code label: a tap during the countdown sends nothing, and a
 * refused send restores the label at once so another send is allowed. sendCode types the phone
 * number, taps the label and idles 100 ms; sent waits up to 5 s for the success toast.
 */
package com.healthcare.gemflower.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity's resend lock: one send per countdown, and a refused send unlocks at once. */
public class LoginActivityTest extends AppTestSupport {

    private LoginActivity login;

    private void sendCode(String phone) {
        ((TextView) login.findViewById(R.id.et_phone_number)).setText(phone);
        login.findViewById(R.id.tv_verification_code).performClick();
        idle(100);
    }

    private String label() {
        return ((TextView) login.findViewById(R.id.tv_verification_code)).getText().toString();
    }

    private boolean sent() {
        return waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void secondTapDuringCountdownSendsNothing() {
        login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        sendCode("13800000011");
        assertTrue(sent());
        // The toast count after the first send; the tap during the countdown must not raise it.
        int toasts = ShadowToast.shownToastCount();
        idle(3000);
        sendCode("13800000011");
        // Three seconds in, the label has moved off 60s, which shows the second tap did not
        // restart the countdown.
        assertNotEquals("60s", label());
        // This real-time wait of 1 s gives any stray send time to toast before the count is
        // compared.
        waitUntil(() -> false, 1000);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Idling past the 60 s countdown unlocks the label. Resetting the toasts makes sent() wait
        // for a new success toast, not the old one.
        idle(60000);
        ShadowToast.reset();
        sendCode("13800000011");
        assertEquals("60s", label());
        assertTrue(sent());
    }

    @Test
    public void refusedSendRestoresTheLabelAndAllowsAnother() {
        login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
        // A number with '+' is expected to be refused with the invalid-number toast, and the label
        // must return to its idle text.
        sendCode("1380000001+");
        assertTrue(waitUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()), 5000));
        idle(2000);
        assertEquals("发送验证码", label());

        sendCode("13800000012");
        assertEquals("60s", label());
        assertTrue(sent());
    }
}
