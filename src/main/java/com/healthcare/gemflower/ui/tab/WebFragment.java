/*
 * Shows a web page whose path and parameters come from fragment arguments instead of a fixed path.
 * newInstance stores both strings, and initParams reads them back, hides the status bar and hands
 * them to init. setWebViewReload lets callers reload the loaded page.
 */
package com.healthcare.gemflower.ui.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.common.collection.Check;

public class WebFragment extends BaseWebFragment {

    private final String TAG = "WebFragment";


    /**
     * Argument keys shared by newInstance and initParams; the writer and the reader must use the
     * same names.
     */
    private static final String URL = "url";
    private static final String URL_PARAMS = "urlParams";

    /**
     * Fallback page path, kept when there is no URL argument or Check.isEmpty reports it empty.
     */
    private String urlPage = "page_user";


    @BindView(R.id.tv_status_bar)
    TextView statusBar;
    @BindView(R.id.root_view)
    RelativeLayout rootView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (!Check.isEmpty(bundle.getString(URL))) {
                urlPage = bundle.getString(URL);
            }
        }
        // The status bar is hidden in this fragment but is still passed to init.
        statusBar.setVisibility(View.GONE);
        init(urlPage, bundle.getString(URL_PARAMS), statusBar);
        setWebView();
    }

    public void setWebViewReload() {
        // Does nothing while mWebView is null, so a call before the web view exists has no effect.
        if (mWebView != null) {
            mWebView.reload();
        }
    }


    public static WebFragment newInstance(String url, String urlParams) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(URL_PARAMS, urlParams);
        fragment.setArguments(args);
        return fragment;
    }
}
