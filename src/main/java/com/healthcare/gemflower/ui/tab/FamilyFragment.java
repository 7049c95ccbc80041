/*
 * Family tab that loads Default.aspx#/page_family through BaseWebFragment. initParams calls init
 * with the bound status bar and then setWebView, the order the base class needs, and
 * setUserVisibleHintMy reloads the same page when the tab is shown.
 */
package com.healthcare.gemflower.ui.tab;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.healthcare.gemflower.R;

/**
 * 家人
 */

public class FamilyFragment extends BaseWebFragment {

    @BindView(R.id.tv_status_bar)
    TextView statusBar;

    private final String urlPage = "Default.aspx#/page_family";

    @Override
    public void initParams() {
        init(urlPage, "", statusBar);
        setWebView();
    }

    public void setUserVisibleHintMy(boolean isVisibleToUser) {
        setBaseUserVisibleHint(isVisibleToUser, urlPage);
    }

    /**
     * Arguments are an empty Bundle.
     */
    public static FamilyFragment newInstance() {
        FamilyFragment fragment = new FamilyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_family;
    }
}
