/*
 * Shows a web page at a fixed path in a tab. BaseWebFragment does the web view work; this class
 * supplies only the layout, the page path and the status bar view.
 */
package com.healthcare.gemflower.ui.tab;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.healthcare.gemflower.R;

public class ServiceFragment extends BaseWebFragment {

    @BindView(R.id.tv_status_bar)
    TextView statusBar;

    private final String urlPage = "Default.aspx#/ViewMedical";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    public void initParams() {
        init(urlPage, "", statusBar);
        setWebView();
    }

    /**
     * Forwards visibility changes together with this tab's fixed page path.
     */
    public void setUserVisibleHintMy(boolean isVisibleToUser) {
        setBaseUserVisibleHint(isVisibleToUser, urlPage);
    }

    public static ServiceFragment newInstance() {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
