/*
 * Common base for the app's screens. onCreate locks portrait orientation, makes the status bar
 * translucent, sets the layout from getLayoutId(), binds ButterKnife views and only then calls
 * initParams(), so subclasses can use bound views there. isObserve is cleared in onPause and set
 * again when the screen returns. The class also offers toast helpers that switch to the UI thread,
 * a slide transition on finish(), and RecyclerView setup. Its permission helper stores one
 * callback and answers it either at once or from onRequestPermissionsResult.
 */
package com.healthcare.gemflower.general;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.PresentationApp;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.models.executors.ApiActionExecutor;
import com.healthcare.gemflower.models.store.ApiStore;
import com.healthcare.gemflower.utils.StatusBarUtils;
import com.healthcare.gemflower.view.TitleBarView;
import com.healthcare.gemflower.view.toast.ExToast;

import java.io.File;
import java.util.Queue;

public abstract class BaseActivity extends AppCompatActivity {


    protected TextView tvBottom;

    protected String TAG = "";

    protected TitleBarView titleBar;

    protected boolean isObserve = true;

    protected TextView tvStatusBar;

    protected String globalColor;
    protected String mUserId;
    protected String mAppId;

    protected String TAG_UPLOAD = "UPLOAD_REPORT";
    private ExToast mExToast;


    private File currentFile;
    private Queue<File> mFiles;
    private String dataPath;
    private int allFileCount = 0;
    private int currentTaskSeq = 1;

    /**
     * Both are fetched from the App singleton when the activity object is constructed, before
     * onCreate runs.
     */
    protected ApiStore mApiStore = App.inst().getStore(ApiStore.class);
    protected ApiActionExecutor mApiActionExecutor = App.inst().getActionCreator(ApiActionExecutor.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and the translucent status flag are applied before super.onCreate and before
        // any content view is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up views in it. initParams
        // runs last so subclasses find their bound fields already filled.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        TAG = getClass().getSimpleName();

        StatusBarUtils.translucent(this, getResources().getColor(R.color.float_transparent));

        initParams();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // isObserve is true while the screen is in front. onPause clears it and onResume sets it
        // back, also after a pause without a stop.
        isObserve = true;
    }


    @Override
    public void finish() {
        super.finish();
        // This slide transition applies to every finish() call, including calls made by
        // subclasses.
        overridePendingTransition(R.anim.not_exit_push_left_in, R.anim.push_right_out);
    }

    public void finishWithNoAnim() {
        // Calling super.finish directly skips the slide transition in the overridden finish(), and
        // 0,0 turns off the default transition too.
        super.finish();
        overridePendingTransition(0,0);
    }

    protected void showToast(final int msgId, final int time) {
        showToast(msgId, time, Gravity.CENTER);
    }

    protected void showToast(final int msgId) {
        // Defaults to 2000 as the time and to centred gravity through the three-argument form.
        showToast(msgId, 2000);
    }

    /**
     * The toast is posted through runOnUiThread so callers on background threads can use it.
     * mExToast keeps only the latest toast, so cancelToast() cancels that one alone.
     */
    protected void showToast(final int msgId, final int time, final int gravity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExToast = ExToast.makeText(BaseActivity.this, msgId, time).setGravity(gravity);
                mExToast.show();
            }
        });
    }

    public void showToast(final String msg, final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            mExToast = ExToast.makeText(BaseActivity.this, msg, time).setGravity(Gravity.CENTER);
            mExToast.show();
            }
        });
    }

    public void showToast(final String msg) {
        showToast(msg, 2000);
    }

    public void cancelToast() {
        if (mExToast != null) {
            mExToast.cancel();
        }
    }

    public abstract int getLayoutId();

    public abstract void initParams();

    public boolean isEnableNetworkToast() {
        return true;
    }

    protected void setRecyclerView(RecyclerView rv) {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records when the screen became visible; onPause subtracts this from the current time to
        // get how long it was visible.
        visibleSince = System.currentTimeMillis();
        isObserve = true;
    }

    private long visibleSince;

    @Override
    protected void onPause() {
        super.onPause();

        long now = System.currentTimeMillis();
        long visibleMillis = now - visibleSince;

        isObserve = false;

    }


    public interface Callback {
        void onResult(boolean granted);
    }

    private Callback permissionCallBack = null;

    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Answers the callback with true, with no system dialog, when the array is empty or every
     * permission is already granted. Otherwise it asks the system for all of them and keeps the
     * callback for onRequestPermissionsResult. Only one callback is held, so a second request
     * before the first answer replaces it.
     */
    public void reqPermission(String permissions[], Callback callback) {
        if (Check.isEmpty(permissions)) {
            callback.onResult(true);
            return;
        }

        boolean needApply = false;
        // The loop stops at the first permission not granted, leaving needApply true; if every
        // permission is granted it ends false.
        for (String permission : permissions) {
            needApply = (ActivityCompat.checkSelfPermission(PresentationApp.inst().getApp(),
                    permission) != PackageManager.PERMISSION_GRANTED);

            if (needApply) {
                break;
            }
        }

        permissionCallBack = callback;
        if (needApply) {
            // 调用API申请权限
            ActivityCompat.requestPermissions(this, permissions,
                    PERMISSION_REQUEST_CODE);
        } else {
            // 权限已申请
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A null result array counts as a refusal.
        if (grantResults == null) {
            if (permissionCallBack != null) {
                permissionCallBack.onResult(false);
            }
            return;
        }
        // Results count only for this helper's request code. An empty array, which Android
        // delivers when a request is interrupted, falls to the else branch and reports false.
        if (requestCode == PERMISSION_REQUEST_CODE
                && grantResults.length != 0) {
            // 如果申请被拒绝
            for (int grantResult : grantResults) {
                // One denial is enough for a false result: for example, results {GRANTED, DENIED}
                // report false.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    super.onRequestPermissionsResult(requestCode, permissions,
                            grantResults);
                    if (permissionCallBack != null) {
                        permissionCallBack.onResult(false);
                    }
                    return;
                }
            }

            if (permissionCallBack != null) {
                permissionCallBack.onResult(true);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
            if (permissionCallBack != null) {
                permissionCallBack.onResult(false);
            }
        }
    }

    public static final int MSG_RESPONSE = 1;
    public static final int MSG_RESPONSE_FAILURE = 2;

}
