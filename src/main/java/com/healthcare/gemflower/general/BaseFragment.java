/*
 * Common base for the app's fragments. onCreate stores the host activity in mContext, makes its
 * status bar translucent with dark text, records the status bar height, and forwards each
 * MessageEvent from RxFlowableBus to onMessageEvent. onCreateView inflates getLayoutId(), binds
 * ButterKnife to the result and calls initParams() before returning the view. The class also
 * provides toast helpers, subjects that subclasses push to and others observe read-only, a
 * status-bar spacer helper and a lenient integer parser.
 */
package com.healthcare.gemflower.general;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.utils.MessageEvent;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.StatusBarUtils;
import com.healthcare.gemflower.view.toast.ExToast;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseFragment extends Fragment {


    protected View centerView;
    protected Activity mContext;
    private String TAG = "";

    private ExToast mExToast;

    /**
     * Subclasses emit on these subjects. Other code reaches them through observeDataChange() and
     * observeScrollChange(), where hide() lets callers observe but not push values.
     */
    protected PublishSubject<Object> dataChangeSubject = PublishSubject.create();

    protected PublishSubject<Integer> rvScrollSubject = PublishSubject.create();


    protected int statusBarHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        TAG = getClass().getSimpleName();

        StatusBarUtils.translucent(mContext, getResources().getColor(R.color.float_transparent));
        // Stored for setTvStatusBarHeight, so that helper depends on onCreate having run.
        statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        StatusBarUtils.setStatusTextBlack(mContext);


        // Rx事件总线
        RxFlowableBus.inst().toFlowable(MessageEvent.class).as(RXUtils.autoDispose(this))
                .subscribe(messageEvent -> {
                    onMessageEvent(messageEvent);
                });
    }

    /**
     * Empty by default; subclasses override it to react to bus events.
     */
    protected void onMessageEvent(MessageEvent messageEvent) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent and then bound, so initParams() can use bound
        // views before the view is attached to the container.
        centerView = View.inflate(mContext, getLayoutId(), null);
        ButterKnife.bind(this, centerView);
        initParams();
        return centerView;
    }

    public abstract int getLayoutId();

    public abstract void initParams();

    @Override
    public void onResume() {
        super.onResume();
        // visibleSince is reset on resume and whenever the fragment is shown again, so on hide,
        // visibleMillis measures from the later of those two moments.
        visibleSince = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private long visibleSince;

    @Override
    public void onHiddenChanged(boolean hidden) {

        if (hidden) {
            long now = System.currentTimeMillis();
            long visibleMillis = now - visibleSince;

        } else {

            visibleSince = System.currentTimeMillis();
        }

    }

    public void showToast(final int msgId, final int time) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExToast = ExToast.makeText(mContext, msgId, time).setGravity(Gravity.CENTER);
                mExToast.show();
            }
        });
    }

    public void showToast(final int msgId) {
        showToast(msgId, 2000);
    }

    public void showToast(final String msg) {
        showToast(msg, 2000);
    }

    public void showToast(final String msg, final int time) {
        // The String variants skip the toast when the host activity is finishing; the resource-id
        // variant makes no such check.
        if (!mContext.isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExToast = ExToast.makeText(mContext, msg, time).setGravity(Gravity.CENTER);
                    mExToast.show();
                }
            });
        }
    }

    public void cancelToast() {
        if (mExToast != null) {
            mExToast.cancel();
        }
    }

    public Observable<Object> observeDataChange() {
        return dataChangeSubject.hide();
    }

    public Observable<Integer> observeScrollChange() {
        return rvScrollSubject.hide();
    }

    protected void setRecyclerView(RecyclerView rv) {
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Sizes a spacer view to the status bar height so content sits below the translucent bar. The
     * view must already have layout params.
     */
    protected void setTvStatusBarHeight(View tvStatusBar) {

        ViewGroup.LayoutParams layoutParams = tvStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        tvStatusBar.setLayoutParams(layoutParams);
    }

    protected int parseInt(String str) {
        // -1 means empty or unparsable. For example, "12" gives 12, "" gives -1 with no report,
        // and "abc" gives -1 after the text is sent to Bugly as a caught exception. A literal "-1"
        // looks the same as a failure.
        int value = -1;

        if (Check.isNotEmpty(str)) {
            try {
                value = Integer.parseInt(str);
            } catch (Throwable e) {
                CrashReport.postCatchedException(new IllegalArgumentException("text:" + str));
            }
        }
        return value;
    }

}
