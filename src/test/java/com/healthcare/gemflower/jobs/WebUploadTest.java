/*
 * Walks the page's file chooser through the album choice. Permissions are granted up front, then
 * the WebChromeClient's onShowFileChooser opens a three-item dialog, and choosing the second item
 * starts an ACTION_PICK intent. A large noise PNG is returned as that intent's result. The test
 * then waits for the chooser callback and checks that the received file sits in the picture cache
 * directory, is smaller than the picked file and decodes as JPEG.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.utils.FileHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** The page's file chooser picks an album image, which reaches the page compressed. */
public class WebUploadTest extends AppTestSupport {

    @Test
    public void albumImageReachesPageCompressed() throws Exception {
        // Granted before the page opens, so the flow below runs without permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        WebActivity.go(app, new XWebParams("", "Default.aspx#/page_upload", ""));
        WebActivity activity = (WebActivity) launchStarted();
        WebView web = activity.findViewById(R.id.webview);
        // A one-slot array lets the lambda keep the Uri[] that the chooser callback receives.
        Uri[][] answer = new Uri[1][];
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> answer[0] = uris, null));

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = chooser.getListView().getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("拍照 相册 视频", items.getItem(0) + " " + items.getItem(1) + " " + items.getItem(2));
        // Position 1 is the album item.
        chooser.getListView().performItemClick(null, 1, 1);
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(app.getCacheDir(), "picked.png");
        // Random opaque pixels (alpha forced to 0xFF) compress poorly as PNG, so the picked file
        // is large and the JPEG sent must still be smaller than it. The fixed seed 1 gives the
        // same image on every run.
        Bitmap noise = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);
        int[] pixels = new Random(1).ints(1500 * 1500).map(c -> c | 0xFF000000).toArray();
        noise.setPixels(pixels, 0, 1500, 0, 0, 1500, 1500);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the picked file back as the result of that same pick intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(waitUntil(() -> answer[0] != null, 10000));

        File sent = new File(answer[0][0].getPath());
        assertEquals(FileHelper.getExternalPictureCacheDir(), sent.getParentFile());
        assertTrue(sent.length() > 0 && sent.length() < picked.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which is enough for the MIME type without
        // decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
    }
}
