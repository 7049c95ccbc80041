/*
 * Hosts a web page described by a serialized XWebParams passed in the launch bundle. go packs the
 * params, and initParams reads them back, optionally shows the title bar, and places a WebFragment
 * for the URL and extra params in the container. The back key walks the fragment's WebView history
 * before closing the screen. Analytics are told of resume and pause, and stopping the screen posts
 * a bus event with action 3.
 */
package com.healthcare.gemflower.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.general.BaseActivity;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.tab.WebFragment;
import com.healthcare.gemflower.utils.NavUtil;
import com.healthcare.gemflower.view.TitleBarView;
import com.tencent.stat.StatService;

/**
 * 带有web的activity／具体的业务交给fragment实现
 */

public class WebActivity extends BaseActivity {
    private final static String WEB_PARAMS = "web_params";
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.title_bar)
    TitleBarView titleBar;
    private Fragment currentFragment;
    WebFragment webFragment;
    public WebActivity() {
    }

    @Override
    public void initParams() {
        // Reads the same key that go writes, so a launch through go finds the params here.
        XWebParams webParams = (XWebParams) getIntent().getExtras().getSerializable(WEB_PARAMS);
        if (webParams != null) {
            if (webParams.isShowTitle) {
                titleBar.setTitle(webParams.title);
                titleBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Nothing to show without parameters.
            finish();
            return;
        }
        // Reached only with non-null params; the fragment becomes the first current fragment
        // through switchContent.
        webFragment = WebFragment.newInstance(webParams.url,webParams.params);
        switchContent(webFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * Does nothing when the fragment is already current. An unadded fragment is added, hiding the
     * previous one if there is one, while an added one is shown and the previous is hidden.
     * commitAllowingStateLoss lets the switch go through even after state is saved, and the
     * visibility hints then move from the old fragment to the new.
     */
    public void switchContent(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                if (currentFragment == null) {
                    ft.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
                } else {
                    ft.hide(currentFragment).add(R.id.fragment_container, fragment).commitAllowingStateLoss();
                }
            } else {
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(false);
            }
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    WebView mWebView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up of back are consumed here, so the base class never sees the back key.
        // Only the first down without history closes the screen, and repeats from a held key do
        // nothing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//点击返回
            mWebView = webFragment.getWebView();
            // With page history, one press goes back one page instead of leaving.
            if (event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {//返回上一页面
                mWebView.goBack();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                cancelToast();
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posted on each stop, not only when finishing, so listeners also react when another
        // screen covers this one.
        RxFlowableBus.inst().post(new RxEvent(3));

    }

    public static void go(Context context, XWebParams webParams) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(WEB_PARAMS, webParams);
        NavUtil.gotoActivity(context, WebActivity.class, bundle);
    }

}
