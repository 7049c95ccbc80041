/*
 * Shows the user page in a web tab. The base class does the web work, and this class supplies the
 * layout, a fixed page path and the bound views.
 */
package com.healthcare.gemflower.ui.tab;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.healthcare.gemflower.R;

public class UserFragment extends BaseWebFragment {

    private final String TAG = UserFragment.class.getSimpleName();



    @BindView(R.id.tv_status_bar)
    TextView statusBar;
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    private final String urlPage = "Default.aspx#/page_user";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initParams() {
        // Passes the fixed path with an empty parameter string, then calls setWebView.
        init(urlPage, "", statusBar);
        setWebView();
    }

    public void setUserVisibleHintMy(boolean isVisibleToUser) {
        setBaseUserVisibleHint(isVisibleToUser, urlPage);
    }


    /**
     * The arguments bundle is left empty, so the page comes only from urlPage.
     */
    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
}
