/*
 * Drives the upload page's file chooser by calling the WebChromeClient's onShowFileChooser with
 * answers::add as the callback, so every answer the fragment gives the page lands in answers, with
 * null meaning nothing was chosen. choose opens the chooser, picks a dialog item (in these tests
 * item 0 leads to the camera and item 1 to the album) and returns the intent the fragment starts.
 * The tests then hand results back with receiveResult. The bridge types sent before opening limit
 * the chooser to images or to video. The last test calls generateFileFromBitmap directly.
 */
package com.healthcare.gemflower.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.ui.WebViewUtil;
import com.healthcare.gemflower.utils.FileHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BaseWebFragment's answers to the page's file chooser, and generateFileFromBitmap's formats. */
public class BaseWebFragmentTest extends AppTestSupport {
    /**
     * Granted up front in the tests that must reach the camera or album; the denial test answers
     * all four as denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS};
    /**
     * Each Uri array the fragment passes to the page's callback, in order; a null entry means the
     * chooser was answered with nothing.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private WebActivity activity;
    private WebView web;

    private void openPage() throws Exception {
        WebActivity.go(app, new XWebParams("", "Default.aspx#/page_upload", ""));
        activity = (WebActivity) launchStarted();
        web = activity.findViewById(R.id.webview);
    }

    private void bridge(String type) {
        ((WebViewUtil.JavaScriptInterface) shadowOf(web).getJavascriptInterface("android")).start(type);
    }

    /** Opens the page's file chooser and picks item index (or none when -1); returns the intent it starts. */
    private Intent choose(int index) {
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        if (index >= 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        }
        // peek leaves the intent queued, so getNextStartedActivity below returns that same intent.
        assertTrue(waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void imageOnlyChooserCancelAndDenialAnswerNull() throws Exception {
        openPage();
        // After type 2001 the chooser is expected to list two items, and pressing its positive
        // button without choosing must answer null.
        bridge("2001");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, null);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, chooser.getListView().getAdapter().getCount());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // Without granted permissions, picking the album starts an activity that asks for them. It
        // is launched from the intent's class name and given all-denied results for the request it
        // actually made.
        Intent ask = choose(1);
        Activity bridge = launch(Class.forName(ask.getComponent().getClassName()).asSubclass(Activity.class), ask);
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode,
                shadowOf(bridge).getLastRequestedPermission().requestedPermissions, denied);
        // The denial is expected to answer the page with null and to show the failed-authorization
        // toast.
        assertTrue(waitUntil(() -> answers.size() == 2, 5000));
        assertNull(answers.get(1));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraAnswersTakenFileAndCancelledResultNull() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        openPage();
        Intent camera = choose(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output URI; writing a 40x30 JPEG there supplies the photo
        // the camera would have taken.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // On RESULT_OK the page must get a .jpeg file in the picture cache dir that still decodes
        // 40 px wide.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(waitUntil(() -> !answers.isEmpty(), 5000));
        File taken = new File(answers.get(0)[0].getPath());
        assertEquals(FileHelper.getExternalPictureCacheDir(), taken.getParentFile());
        assertTrue(taken.getName().endsWith(".jpeg"));
        assertEquals(40, BitmapFactory.decodeFile(taken.getPath()).getWidth());

        camera = choose(0);
        // A cancelled camera is expected to answer null at once, without waiting.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void failedCompressionAndUnreadableAlbumImageAnswerNull() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        openPage();
        Intent camera = choose(0);
        try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // 200 KB of zero bytes is not a decodable image, so the fragment is expected to answer
            // null with the compression-error toast.
            out.write(new byte[200 * 1024]);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(waitUntil(() -> !answers.isEmpty(), 5000));
        assertNull(answers.get(0));
        assertEquals("压缩图片出错", ShadowToast.getTextOfLatestToast());

        Intent album = choose(1);
        File broken = new File(app.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // An album pick pointing at a 3-byte file is expected to answer null at once.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void videoOnlyPageOpensRecorderAndAnswersItsUri() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        openPage();
        // Type 2002 means video only: no dialog is shown (hence choose(-1)), and the video
        // recorder is started directly.
        bridge("2002");
        Intent video = choose(-1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, video.getAction());
        Uri clip = Uri.parse("content://media/external/video/media/7");
        shadowOf(activity).receiveResult(video, Activity.RESULT_OK, new Intent().setData(clip));
        // The recorder's result URI is expected to reach the page unchanged.
        assertEquals(clip, answers.get(0)[0]);
    }

    @Test
    public void generateFileFromBitmapFormats() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File dir = app.getCacheDir();
        // Each case lists the file name, the second argument and the expected MIME type. The cases
        // expect the format to follow the path's extension, then the second argument's extension,
        // with PNG when neither has one; for example, "d" with "" gives image/png.
        String[][] cases = {{"a.jpg", "", "image/jpeg"}, {"b", "b.jpeg", "image/jpeg"}, {"c.png", "", "image/png"},
                {"d", "", "image/png"}, {"e", "e.webp", "image/webp"}};
        for (String[] c : cases) {
            File file = new File(dir, c[0]);
            assertTrue(c[0], BaseWebFragment.generateFileFromBitmap(bitmap, file.getPath(), c[1]));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // inJustDecodeBounds reads only the header, which is enough to fill outMimeType
            // without decoding pixels.
            BitmapFactory.decodeFile(file.getPath(), options);
            assertEquals(c[0], c[2], options.outMimeType);
        }
        File unknown = new File(dir, "f");
        // An unsupported .gif must return false and leave no file behind, and a null bitmap must
        // return false.
        assertFalse(BaseWebFragment.generateFileFromBitmap(bitmap, unknown.getPath(), "f.gif"));
        assertFalse(unknown.exists());
        assertFalse(BaseWebFragment.generateFileFromBitmap(null, new File(dir, "g.png").getPath(), ""));
    }
}
