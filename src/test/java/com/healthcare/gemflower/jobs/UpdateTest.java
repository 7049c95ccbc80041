/*
 * Checks the update check that MainActivity makes on launch. The first test finds the update
 * dialog, presses confirm and polls the percent label until an activity start is queued. That
 * queued intent is the install request, which must point through the app's FileProvider at a
 * 204800-byte file. The second test installs the package with version code 11 and checks that the
 * store answers without data and that no dialog appears.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;


import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.features.update.FetchData;
import com.healthcare.gemflower.models.response.UpdateResponse;
import com.healthcare.gemflower.models.store.UpgradeStore;
import com.healthcare.gemflower.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** MainActivity's update check offers the stand-in's newer version, downloads and installs it. */
public class UpdateTest extends AppTestSupport {

    /**
     * Several dialogs may be shown; the update dialog is the one that holds tv_update_desc, and
     * null means none has been shown yet.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_update_desc) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws Exception {
        launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(waitUntil(() -> updateDialog() != null, 10000));
        Dialog dialog = updateDialog();
        assertEquals("发现新版本 1.0.4", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        assertEquals("1. 首页新增健康专题\n2. 优化在线问诊流程\n3. 修复已知问题",
                ((TextView) dialog.findViewById(R.id.tv_update_desc)).getText().toString());

        dialog.findViewById(R.id.btn_update_confirm).performClick();
        TextView percent = dialog.findViewById(R.id.percent_view);
        List<Integer> shown = new ArrayList<>();
        Intent[] install = new Intent[1];
        // Each poll records the percent only when it has changed, and the wait ends as soon as an
        // activity start is queued.
        assertTrue(waitUntil(() -> {
            int value = Integer.parseInt(percent.getText().toString().replace("%", ""));
            if (shown.isEmpty() || shown.get(shown.size() - 1) != value) {
                shown.add(value);
            }
            install[0] = shadowOf(app).getNextStartedActivity();
            return install[0] != null;
        }, 10000));
        // Each recorded percent must be higher than the one before it. On failure, the message
        // shows the whole sequence.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), shown.get(i) > shown.get(i - 1));
        }
        assertEquals("100%", percent.getText().toString());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.healthcare.gemflower.fileprovider", install[0].getData().getAuthority());
        // Reading the content URI to the end counts the downloaded file's size through the
        // provider.
        int size = 0;
        try (InputStream in = app.getContentResolver().openInputStream(install[0].getData())) {
            while (in.read() != -1) {
                size++;
            }
        }
        assertEquals(204800, size);
        // By the time the install intent is queued, the dialog has been closed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNewerVersionShowsNothing() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Installed with versionCode 11 before the launch, so the check runs against that code.
        info.versionCode = 11;
        shadowOf(app.getPackageManager()).installPackage(info);
        List<FetchData<UpdateResponse>> answers = new ArrayList<>();
        // Subscribed before the launch so the first answer of the check cannot be missed.
        Disposable sub = app.getStore(UpgradeStore.class).observerUpgrade().subscribe(answers::add);
        launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(waitUntil(() -> !answers.isEmpty(), 10000));
        sub.dispose();
        // The first answer carries a response whose data is null. After a short idle, no update
        // dialog may be showing.
        assertNull(answers.get(0).data.data);
        idle(100);
        assertNull(updateDialog());
    }
}
