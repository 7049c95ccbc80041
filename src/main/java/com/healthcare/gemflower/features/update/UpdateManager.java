/*
 * checkUpdate listens to UpgradeStore for one answer, then asks UpgradeActionExecutor to run the
 * check. A newer version opens showDialog, whose confirm button starts download. That method
 * writes the file on a worker thread while ObserveProgressTask polls the shared Progress object on
 * the main thread. When the poll reaches 100, install hands the file to the system installer
 * through a FileProvider URI.
 */
package com.healthcare.gemflower.features.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.general.ObserveProgressTask;
import com.healthcare.gemflower.models.executors.UpgradeActionExecutor;
import com.healthcare.gemflower.models.response.UpdateResponse;
import com.healthcare.gemflower.models.store.UpgradeStore;
import com.healthcare.gemflower.utils.FileHelper;
import com.healthcare.gemflower.utils.ObserveDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the server for a newer version and offers it in a dialog; accepting downloads the APK with
 * a progress bar and opens the installer.
 */
public class UpdateManager {

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
     * authority covers the cache directory used for the APK.
     */
    private static final String AUTHORITY = "com.healthcare.gemflower.fileprovider";
    private static final UpdateManager INSTANCE = new UpdateManager();

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param showNoUpdateToast when true, a successful check without a newer version shows a toast
     * @param callback          told whether a newer version was found; may be null
     */
    public void checkUpdate(Activity activity, boolean showNoUpdateToast, ActionUtil.Action1<Boolean> callback) {
        // The same versionCode is sent with the request and compared with the answer, so both use
        // one value.
        int versionCode = getVersionCode(activity);
        // take(1): this call listens for the one answer to its own request.
        App.inst().getStore(UpgradeStore.class).observerUpgrade().take(1).subscribe(fetchData -> {
            UpdateResponse.Data data = fetchData.data == null ? null : fetchData.data.data;
            // Only a strictly greater code counts. With 12 installed and 12 offered, no dialog
            // appears.
            boolean found = data != null && data.versionCode > versionCode;
            if (found) {
                showDialog(activity, data);
            } else if (showNoUpdateToast && fetchData.state == Action.STATE_SUCCESS) {
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                // The callback gets false both when no newer version exists and when the check
                // failed.
                callback.call(found);
            }
        });
        App.inst().getActionCreator(UpgradeActionExecutor.class).checkUpdate(versionCode);
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // With the fallback 0, any positive server versionCode counts as newer.
            return 0;
        }
    }

    /**
     * A forced update (isForce 1) has no "later" button and cannot be cancelled.
     */
    private void showDialog(Activity activity, UpdateResponse.Data data) {
        boolean force = data.isForce == 1;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.setCancelable(!force);
        TextView title = dialog.findViewById(R.id.tv_update_title);
        title.setText("发现新版本 " + data.version);
        TextView desc = dialog.findViewById(R.id.tv_update_desc);
        desc.setText(data.versionDesc);
        UpdateProgressBar progressBar = dialog.findViewById(R.id.update_progress_bar);
        View later = dialog.findViewById(R.id.btn_update_later);
        View confirm = dialog.findViewById(R.id.btn_update_confirm);
        later.setVisibility(force ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            // The button stays disabled while a download runs. It is enabled again only after a
            // failure or a forced install, and pressing it again starts a new download.
            confirm.setEnabled(false);
            download(activity, data, dialog, progressBar, confirm);
        });
        ObserveDialog.safeShow(dialog);
    }

    /**
     * Downloads on a worker thread; the progress task polls it on the main thread, and its 100
     * starts the installer.
     */
    private void download(Activity activity, UpdateResponse.Data data, Dialog dialog, UpdateProgressBar progressBar, View confirm) {
        Context context = activity.getApplicationContext();
        // The name depends only on versionCode, so a second download of the same version
        // overwrites update_12.apk.
        File apk = new File(FileHelper.getCacheDir(context), "update_" + data.versionCode + ".apk");
        Progress progress = new Progress();
        ObserveProgressTask progressTask = new ObserveProgressTask(progress, 100);
        progressTask.observableProgress().subscribe(percent -> {
            progressBar.process(percent.intValue());
            if (percent == 100) {
                // Setting stopped makes the next poll return TASK_ERROR, which ends the polling.
                progress.stopped = true;
                install(context, apk);
                // A forced update keeps its uncancellable dialog open with the button enabled.
                if (data.isForce == 1) {
                    confirm.setEnabled(true);
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The bar may still show an earlier attempt's value, so it is reset to 0 before it is
        // shown.
        progressBar.process(0);
        progressBar.show();
        progressTask.startObserverProgress();
        new Thread(() -> {
            Request request = new Request.Builder().url(data.downloadUrl).build();
            // The response is closed by try-with-resources. A non-2xx code is thrown so it takes
            // the same failure path as a network error.
            try (Response response = C.api().getDefaultHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // contentLength is -1 when unknown. Progress then reports 0 until complete jumps
                // it to 100.
                progress.total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        progress.written += count;
                    }
                }
                // complete is set only after the output stream has closed, so the installer never
                // gets a partly written file.
                progress.complete = true;
            } catch (Exception e) {
                progress.stopped = true;
                // Stopping comes first so polling ends. The view and toast changes must run on the
                // main thread.
                activity.runOnUiThread(() -> {
                    progressBar.hide();
                    confirm.setEnabled(true);
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, apk), "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK is needed because the
        // application context, not an activity, starts it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Download state: written by the worker thread, read by the progress task as a percent. 100
     * comes only once the file is complete; TASK_ERROR ends the polling once stopped.
     */
    private static class Progress implements ObserveProgressTask.Task {
        volatile long written;
        volatile long total = -1;
        volatile boolean complete;
        volatile boolean stopped;

        @Override
        public long run() {
            if (stopped) {
                return ObserveProgressTask.TASK_ERROR;
            }
            if (complete) {
                return 100;
            }
            // Capped at 99: with 5,000,000 of 5,000,000 bytes written, this returns 99 until
            // complete is set. A total of 0 or -1 gives 0.
            return total > 0 ? Math.min(99, written * 100 / total) : 0;
        }
    }
}
