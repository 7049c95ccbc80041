/*
 * Checks UpdateManager's update flow by pushing a ready answer action into UpgradeStore and then
 * reading what the app shows: toasts, the update dialog, and the boolean each check reports into
 * found. The check helper subscribes to the store's upgrade stream before it starts a check. It
 * then injects the answer and waits until two answers have passed, so each test asserts only after
 * the store has settled. Because found is shared by every check in one test, its contents grow in
 * call order. The last test drives ObserveProgressTask directly with a counter-backed task and no
 * store.
 */
package com.healthcare.gemflower.models.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;


import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.features.update.UpdateManager;
import com.healthcare.gemflower.general.ObserveProgressTask;
import com.healthcare.gemflower.models.response.UpdateResponse;
import com.healthcare.gemflower.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * UpdateManager's rules, fed with UpgradeStore answers: version comparison, forced update, failed
 * download; and the progress task that polls the download.
 */
public class UpdateCheckTest extends AppTestSupport {
    /**
     * Collects the value each check passes back, in call order; JUnit makes a new instance per
     * test, so every test starts with an empty list.
     */
    private final List<Boolean> found = new ArrayList<>();

    /** Starts a check and answers it at once; then lets the stand-in's own answer pass, heard by no check. */
    private void check(Action answer) {
        Activity activity = launch(Activity.class, null);
        List<Object> answers = new ArrayList<>();
        // The subscription is made before checkUpdate runs, so the count below includes every
        // answer the check causes.
        Disposable sub = app.getStore(UpgradeStore.class).observerUpgrade().subscribe(answers::add);
        UpdateManager.getInstance().checkUpdate(activity, true, found::add);
        app.getStore(UpgradeStore.class).onAction(answer);
        // Two answers means the injected one plus one more. The 5 s limit fails the test instead
        // of letting it hang, and disposing afterwards keeps later checks from adding to this
        // local list.
        assertTrue(waitUntil(() -> answers.size() == 2, 5000));
        sub.dispose();
    }

    /**
     * Builds a successful answer for versionCode; for example, 12 gives version "1.0.12" and a
     * download path under API_HOST_PREFIX + "files/". The isForce value 1 is what the
     * forced-update test uses.
     */
    private static Action version(int versionCode, int isForce, String file) {
        UpdateResponse response = new UpdateResponse();
        response.data = new UpdateResponse.Data();
        response.data.version = "1.0." + versionCode;
        response.data.versionCode = versionCode;
        response.data.isForce = isForce;
        response.data.versionDesc = "desc";
        response.data.downloadUrl = Constants.Net.API_HOST_PREFIX + "files/" + file;
        return new Action(131072, Action.STATE_SUCCESS).put(Action.KEY_RESULT, response).put("timestamp", "1");
    }

    @Test
    public void sameVersionIsNotNewerAndFailedCheckStaysSilent() {
        // versionCode 10 is expected not to count as newer, so no dialog opens, only the
        // up-to-date toast appears, and false is reported.
        check(version(10, 0, "gemflower-1.0.4.apk"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        check(new Action(131072, Action.STATE_ERROR).put(Action.KEY_ERROR, new IOException("offline")));
        assertNull(ShadowDialog.getLatestDialog());
        // The single toast is the one from the first check, so the failed check is expected to add
        // no toast and also to report false.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList(false, false), found);
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        // Code 12 with isForce 1 must open a dialog that hides the later button and cannot be
        // cancelled.
        check(version(12, 1, "gemflower-1.0.4.apk"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList(true), found);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_update_later).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());

        View confirm = dialog.findViewById(R.id.btn_update_confirm);
        // While the download runs, confirm is disabled. Once an install activity has been started
        // it is enabled again, and the forced dialog stays open.
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        assertTrue(waitUntil(() -> shadowOf(app).getNextStartedActivity() != null, 10000));
        assertTrue(dialog.isShowing());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void failedDownloadLetsUserRetryOrPutOff() {
        // The download file name is expected not to exist, so the download fails.
        check(version(12, 0, "missing.apk"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        View confirm = dialog.findViewById(R.id.btn_update_confirm);
        confirm.performClick();
        assertTrue(waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(confirm.isEnabled());
        // The idle time lets the progress bar hide after the failure toast. No install activity
        // may have been started.
        idle(500);
        assertEquals(View.GONE, dialog.findViewById(R.id.update_progress_bar).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // A non-forced dialog can still be dismissed with the later button after a failed
        // download.
        dialog.findViewById(R.id.btn_update_later).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressTaskRunsItsTaskOncePerTick() {
        // Math.min caps the index at 1, so the task returns 5 on its first run and TASK_ERROR on
        // every later run.
        long[] values = {5, ObserveProgressTask.TASK_ERROR};
        int[] runs = {0};
        List<Long> published = new ArrayList<>();
        ObserveProgressTask task = new ObserveProgressTask(() -> values[Math.min(runs[0]++, 1)], 100);
        task.observableProgress().subscribe(published::add);
        task.startObserverProgress();
        // After 500 ms of idling, only 5 is expected to be published and the task to have run
        // exactly twice, so polling stops once TASK_ERROR comes back.
        idle(500);
        assertEquals(Arrays.asList(5L), published);
        assertEquals(2, runs[0]);
    }
}
