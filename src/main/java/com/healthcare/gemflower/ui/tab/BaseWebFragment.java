/*
 * Hosts a WebView page inside a tab fragment and answers the page's file-chooser requests with a
 * camera photo, an album image or a video. init builds the WebView through WebViewUtil and
 * subscribes to the event bus, and setWebView must run after it to install the chrome client. Each
 * chooser callback from the page is stored and passed to showChooser, then to
 * openImageChooserActivity and PhotoUtils, and the result arrives in onActivityResult. Images are
 * rewritten and compressed with Luban before onReceiveValue hands a single Uri back and clears the
 * stored callback. uploadFilePath, mTempFile and isOpenMedia carry state between these steps.
 */
package com.healthcare.gemflower.ui.tab;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.common.utils.EncryptUtil;
import com.healthcare.gemflower.general.BaseFragment;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.WebViewUtil;
import com.healthcare.gemflower.utils.DateUtil;
import com.healthcare.gemflower.utils.FileHelper;
import com.healthcare.gemflower.utils.PhotoUtils;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.StatusBarUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public abstract class BaseWebFragment extends BaseFragment {

    private static final String TAG = "BaseWebFragment";
    /**
     * Gallery copy from the previous album pick; onActivityResult removes it before it creates a
     * new copy for each album result.
     */
    protected File mTempFile;
    /**
     * Evaluated once per instance; camera target paths and Luban's compressed output both go in
     * this directory.
     */
    protected String pictureCacheDir = FileHelper.getExternalPictureCacheDir().getPath();
    /**
     * Path of the file being uploaded: the camera target for request 1, or the album copy for
     * request 2, read back in onActivityResult.
     */
    protected String uploadFilePath;
    /**
     * Single-Uri callback set by the openFileChooser overloads; onReceiveValue uses it only when
     * uploadMessageAboveL is null.
     */
    protected ValueCallback<Uri> uploadMessage;
    /**
     * Array callback from onShowFileChooser; each callback is answered once and then set to null.
     */
    protected ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * 是否打开相册、拍照
     */
    protected boolean isOpenMedia;
    /**
     * Suffix for every generated capture path, including the video request.
     */
    protected static String IMG_SUFFIX = ".jpeg";
    /**
     * 存储删除得文件路径
     */
    protected List<String> delFile = new ArrayList<>();
    protected TextView tvStatusBar;
    protected WebView mWebView;
    /**
     * Created in init and null until then, which the visibility methods check before using it.
     */
    WebViewUtil mWebViewUtil;
    /**
     * When true, logAndMsg shows as a toast which chooser entry point the page used.
     */
    boolean isLog = false;

    /**
     * Refreshes the user agent string each time the tab becomes visible, once init has created
     * mWebViewUtil.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mWebViewUtil != null) {
            mWebViewUtil.setWebViewUserAgentString();
        }
    }

    /**
     * Points the helper at pageUrl with empty extra values and reloads; hiding the tab, or a call
     * made before init, does nothing.
     */
    public void setBaseUserVisibleHint(boolean isVisibleToUser, String pageUrl) {
        if (isVisibleToUser && mWebViewUtil != null) {
            XWebParams params = new XWebParams("", pageUrl, "");
            mWebViewUtil.setWebParams(params);
            mWebViewUtil.reload();
        }
    }

    /**
     * Must run after the view exists, because it reads centerView and sizes the statusBar spacer
     * to the system status bar height.
     */
    public void init(String pageUrl, String extraStr, TextView statusBar) {
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(getContext());
        statusBar.setLayoutParams(params);
        // tvStatusBar is looked up again in centerView; the statusBar argument is only resized.
        tvStatusBar = centerView.findViewById(R.id.tv_status_bar);
        StatusBarUtils.setStatusTextBlack(mContext);

        mWebViewUtil = new WebViewUtil();
        // The initial params carry extraStr, and setBaseUserVisibleHint later replaces them with
        // params that have empty extra values.
        mWebViewUtil.init(mContext, centerView, new XWebParams("", pageUrl, extraStr));
        mWebView = mWebViewUtil.getWebView();

        // The subscription is tied to this fragment's lifecycle through autoDispose, so events
        // stop arriving once it is disposed.
        RxFlowableBus.inst().toFlowable(RxEvent.class)
                .as(RXUtils.autoDispose(this))
                .subscribe(rxEvent -> onMessageEvent(rxEvent));
    }

    /**
     * Only action 10 is handled, by clearing isOpenMedia; every other action is ignored.
     */
    public void onMessageEvent(RxEvent event) {
        switch (event.action) {
            case 10:
                isOpenMedia = false;
                return;
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Reloads only when C reports no login, and skips the reload if init has not yet set the
     * WebView.
     */
    public void reloadIfLoggedOut() {
        if (!C.isLogin()) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

    /**
     * A back-key press-down steps back in the WebView history and consumes the event; false lets
     * the host handle back when there is no history, or any other key or action. Needs init to
     * have run, because mWebView is dereferenced.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // After this, onReceiveValue finds both callbacks null and answers nothing.
        super.onDestroy();
        uploadMessageAboveL = null;
        uploadMessage = null;
    }

    protected void setWebView() {
        // Call after init, because mWebView is only set there.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The prompt cannot be dismissed without a choice; both buttons pass retain false,
                // so the decision is not stored for the origin.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage("是否允许 " + origin + " 获取您的位置信息?");
                builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                });
                builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                });
                builder.create().show();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is forwarded to the helper after the default handling.
                mWebViewUtil.onProgressChanged(view, newProgress);
            }


            /**
             * Android < 3.0 调用这个方法,用于选择本地文件
             *
             * @param uploadMsg
             */
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                showChooser();
                logAndMsg("Android < 3.0");
            }

            // These overloads carry no @Override; older WebView versions find them by signature,
            // and each stores the single-Uri callback before showing the chooser.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                showChooser();
                logAndMsg("Android >= 3.0");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                showChooser();
                logAndMsg("Android >= 4.1");
            }

            // Returning true tells WebView that this client owns the callback, which is later
            // answered through onReceiveValue.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                showChooser();
                logAndMsg("Android >= 5.0");
                return true;
            }
        });
    }

    /**
     * popup to choose file type.
     */
    public void showChooser() {
        // mMediaType selects the options: 1 gives camera and album, 2 gives video only, and any
        // other value keeps all three.
        int mMediaType = mWebViewUtil.mMediaType;
        String[] allMediaArray = {"拍照", "相册", "视频"};
        String[] imageMediaArray = {"拍照", "相册"};
        String[] videoMediaArray = {"视频"};
        String[] mediaArray = allMediaArray;

        if (mMediaType == 1) {
            mediaArray = imageMediaArray;
        } else if (mMediaType == 2) {
            mediaArray = videoMediaArray;
        }

        // Types 0 and 1 show a dialog; type 2 skips it and starts the video request directly.
        if (mMediaType == 0 || mMediaType == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            // The only button is cancel, and it answers the page with null so the chooser request
            // ends.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onReceiveValue(null);
                }
            });
            builder.setItems(mediaArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    // The index follows the array shown: under type 1 only indexes 0 and 1 exist,
                    // so index 2 (video) can only come from type 0.
                    switch (index) {
                        case 0:
                            // Request codes 1, 2 and 4 come back as requestCode in
                            // onActivityResult.
                            openImageChooserActivity(IMG_SUFFIX, 1);
                            break;
                        case 1:
                            openImageChooserActivity(IMG_SUFFIX, 2);
                            break;
                        case 2:
                            openImageChooserActivity(IMG_SUFFIX, 4);
                            break;
                        default:
                            showToast("type不存在");
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else if (mMediaType == 2) {
            openImageChooserActivity(IMG_SUFFIX, 4);
        }
    }

    protected void logAndMsg(String msg) {
        if (isLog) {
            showToast(msg);
        }
    }

    /**
     * 在图片缓存目录下生成文件路径, 把这个路径传给intent
     *
     * @param fileType 文件后缀, 如 ".jpeg"
     * @param type     请求类型: 1 拍照, 2 相册, 4 视频
     */
    protected void openImageChooserActivity(String fileType, int type) {
        // Before Android 6.0 permissions are granted at install, so the path is built and the
        // activity started at once, and isOpenMedia stays unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The file name is the current time from DateUtil followed by fileType, placed in
            // pictureCacheDir.
            uploadFilePath = pictureCacheDir + "/" + DateUtil.getCurrentTime() + fileType;
            PhotoUtils.openCamera(this, uploadFilePath, type);
            return;
        }

        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.MODIFY_AUDIO_SETTINGS};

        // Runtime request for all four permissions: a grant builds the path and opens PhotoUtils,
        // and a denial shows a toast and answers the page with null.
        AndPermission.with(this)
                .runtime()
                .permission(permission)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Set only on the granted path; onReceiveValue or bus action 10 clears it.
                        isOpenMedia = true;
                        uploadFilePath = pictureCacheDir + "/" + DateUtil.getCurrentTime() + fileType;
                        PhotoUtils.openCamera(BaseWebFragment.this, uploadFilePath, type);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showToast("授权失败");
                        onReceiveValue(null);
                    }
                })
                .start();
    }

    /**
     * 回调给js
     *
     * @param uri
     */
    protected void onReceiveValue(Uri uri) {
        // Answers whichever callback is pending, preferring the array form; a null uri becomes a
        // null array, which reports no selection. Each callback is nulled after its one use, so a
        // second call does nothing.
        isOpenMedia = false;
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    /**
     * 处理拍照、相册、视频的返回结果, 请求码 1、2、4
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled picker, answers null before the request code is
        // looked at.
        if (Activity.RESULT_OK != resultCode) {
            onReceiveValue(null);
            return;
        }
        switch (requestCode) {
            case 1://相机拍照
                // An empty or blank camera path returns without compressing.
                if (!Check.isNotEmptyIncludeTrim(uploadFilePath)) {
                    return;
                }
                // The raw camera file is recorded in delFile before Luban writes a compressed
                // copy.
                delFile.add(uploadFilePath);
                List<String> files = new ArrayList<String>();
                files.add(uploadFilePath);
                compressionImg(files);
                break;
            case 4://视频
                // The video Uri is passed straight through, with no copy or compression.
                onReceiveValue(data.getData());
                break;
            case 2://相册
                FileHelper.removeDir(mTempFile);
                Uri uri = data.getData();
                Bitmap bitmap = null;
                // Decodes the picked content into memory; on IOException bitmap stays null,
                // compress then throws inside generateFileFromBitmap, and it returns false.
                try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A random UUID name ending in .jpg, so generateFileFromBitmap writes JPEG at the
                // default quality of 60.
                mTempFile = FileHelper.getTempFile(EncryptUtil.genRandomUUID() + ".jpg");
                uploadFilePath = mTempFile.getAbsolutePath();
                boolean result = generateFileFromBitmap(bitmap, uploadFilePath, "");
                if (result) {
                    List<String> tmp = new ArrayList<String>();
                    tmp.add(uploadFilePath);
                    compressionImg(tmp);
                } else {
                    // An image that cannot be read or written answers the page with null.
                    onReceiveValue(null);
                }
                break;
        }
    }


    /**
     * 将bitmap生成文件（若文件不存在则新建，若文件存在则替换旧文件）
     *
     * @param bitmap
     * @param path     文件path
     * @param fileName 文件名 全名带后缀
     * @return true:生成文件成功, false:生成文件失败
     */
    public static boolean generateFileFromBitmap(Bitmap bitmap, String path, String fileName) {
        // Quality 60, which only the JPEG branch applies.
        return generateFileFromBitmap(bitmap, path, fileName, 60);
    }

    /**
     * @param quality 格式化图片输出质量, 仅对 {@link Bitmap.CompressFormat#JPEG} 有效
     */
    public static boolean generateFileFromBitmap(Bitmap bitmap, String path, String fileName,
                                                 int quality) {
        // The format comes from the suffix of path or fileName, checked in order jpg/jpeg, png,
        // webp; PNG and WEBP always use 100. An empty fileName becomes "png", so path a.jpg with
        // name "" gives JPEG at quality, while a.bin with name "" gives PNG.
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // An existing file is overwritten; for a missing one the parent directories are made
            // and the file is created first.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            }
            out = new FileOutputStream(file);

            fileName = TextUtils.isEmpty(fileName) ? "png" : fileName;

            if (path.endsWith("jpg") || path.endsWith("jpeg")
                    || fileName.endsWith("jpg") || fileName.endsWith("jpeg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } else if (path.endsWith("png") || fileName.endsWith("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else if (path.endsWith("webp") || fileName.endsWith("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            } else {
                // Reached only when a non-empty fileName and the path both lack a known suffix;
                // the empty file is deleted and false is returned.
                out.flush();
                out.close();
                if (file.exists()) {
                    file.delete();
                }
                return false;
            }
            out.flush();
            out.close();
        } catch (Exception e) {
            // Any exception, including a null bitmap, reports false; the stream is closed first.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
        // True only after the bitmap was compressed and the stream closed.
        return true;
    }

    /**
     * 使用 Luban 压缩图片
     *
     * @param files
     */
    private void compressionImg(List<String> files) {
        // Luban compresses each path into pictureCacheDir and reports through the listener;
        // onSuccess answers the page, so for the single-file lists built in onActivityResult that
        // one success ends the request.
        Luban.with(mContext)
                .load(files)                // 传入要压缩的图片列表
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(pictureCacheDir)                  // 设置压缩后文件存储位置
                .filter(new CompressionPredicate() {            // 设置压缩规则
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs, matched by extension in any case, are not
                        // compressed.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { // 设置回调
                    @Override
                    public void onStart() {
                        Log.d(TAG, "start");
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file's Uri goes back to the page, and its path is then
                        // recorded in delFile.
                        onReceiveValue(Uri.fromFile(file));
                        delFile.add(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "compress failed", e);
                        showToast("压缩图片出错");
                        // The page is answered with null, so its chooser request ends.
                        onReceiveValue(null);
                    }
                }).launch();    //启动压缩
    }
}
