/*
 * Each test logs in at ApiServer with a mobile number whose account leads to one outcome, or stays
 * logged out. It then taps the consult button on the first row of a department's doctor list. The
 * outcome is read from the login activity that starts, the dialog that shows, or the web page that
 * startedWeb reports. openHome, find, row, tap, shown and startedWeb come from HomeTestSupport.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.ui.DoctorFragment;
import com.healthcare.gemflower.ui.LoginActivity;
import com.healthcare.gemflower.ui.tab.HomeFragment;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.view.dialog.OngoingDiagnosisDialog;
import com.healthcare.gemflower.view.dialog.PayDiagnosisDialog;

import org.junit.Test;

import java.io.IOException;

/**
 * "consult" on doctor 1001 asks Inquiry/Processing, then the login, the open inquiry, the
 * free or the paid consult page, as the stand-in's user has them.
 */
public class ConsultTest extends HomeTestSupport {

    /** Opens the home tab and taps "consult" on the first doctor of 内科 (ms_id 1001). */
    private void consultFirstDoctor() {
        // Takes the doctor list of the department page looked up by "101" and taps its first row's
        // consult button.
        RecyclerView list = find(openHome(), DoctorFragment.class, "101").getView().findViewById(R.id.recycler_view);
        tap(row(list, 0).findViewById(R.id.tv_consulting));
    }

    /**
     * The dialogs put their message in tv_title. Comparing that text tells which case the app
     * chose.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void loggedOutOpensLoginAndChecksAgainAfterLogin() throws Exception {
        consultFirstDoctor();
        // The check goes through the network first, so the test waits up to 10 s for the start
        // request.
        assertTrue("login started", waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        // The login screen covers the home tab (stopped meanwhile), as on a phone.
        assertTrue(launchStarted() instanceof LoginActivity);

        // After logging in, the test posts the bus event with code 1 and expects the consult check
        // to run again. For this account it ends on doctor 1001's consult page with suffix 3.
        logIn("13800000002");
        RxFlowableBus.inst().post(new RxEvent(1));
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        assertEquals(Constants.WEB_HOST.DOCTOR_ASK + "1001/3", startedWeb().url);
    }

    @Test
    public void openInquiryContinuesToItsQuestion() throws IOException {
        logIn("13800000001");
        consultFirstDoctor();
        // Account 13800000001 has an open inquiry with this doctor. The right-hand button leads to
        // that inquiry's question, 5001, instead of a new consult.
        OngoingDiagnosisDialog dialog = shown(OngoingDiagnosisDialog.class);
        assertEquals("您与王建国医生有正在进行中的问诊", title(dialog));
        tap(dialog.findViewById(R.id.tv_right));
        assertEquals(Constants.WEB_HOST.QUESTION_DETAIL_NEW + "5001", startedWeb().url);
    }

    /** The second department's page, made beside the first and shown later, consults its own doctor. */
    @Test
    public void laterDepartmentTabConsultsItsDoctor() throws IOException {
        logIn("13800000002");
        HomeFragment home = openHome();
        ViewGroup tabs = tabStrip(home.getView(), R.id.tabLayout);
        // The tabs come from an asynchronous reply, so the second tab is clicked only once all
        // three exist.
        assertTrue("tabs", waitUntil(() -> tabs.getChildCount() == 3, 10000));
        tabs.getChildAt(1).performClick();
        // The page looked up by "102" is expected to list its own doctors, so the consult goes to
        // 1009 and not to the first tab's 1001.
        RecyclerView list = find(home, DoctorFragment.class, "102").getView().findViewById(R.id.recycler_view);
        tap(row(list, 0).findViewById(R.id.tv_consulting));
        assertTrue("consult page", waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        assertEquals(Constants.WEB_HOST.DOCTOR_ASK + "1009/3", startedWeb().url);
    }

    @Test
    public void paidConsultShowsThePriceFirst() throws IOException {
        // Account 13800000003 first gets the price dialog. Its right-hand button then opens the
        // consult page with suffix 1.
        logIn("13800000003");
        consultFirstDoctor();
        PayDiagnosisDialog dialog = shown(PayDiagnosisDialog.class);
        assertEquals("本次图文咨询需支付29.9元", title(dialog));
        tap(dialog.findViewById(R.id.tv_right));
        assertEquals(Constants.WEB_HOST.DOCTOR_ASK + "1001/1", startedWeb().url);
    }
}
