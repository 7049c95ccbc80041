/*
 * Builds the home screen. It sizes the banners and advert tiles from the device width, subscribes
 * to three store streams, then asks the executor for home info, departments and special topics.
 * Each stream dismisses the loading dialog and fills its own part: the top and centre looping
 * banners, eight service tiles, four advert tiles, a splash advert dialog, doctor tabs and topic
 * tabs. mXMainServer and mXAdvert are filled by the setters and read by the click handlers, which
 * turn a view's tag into an index. A network-change listener repeats all three requests while
 * either list is still empty.
 */
package com.healthcare.gemflower.ui.tab;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.general.BaseFragment;
import com.healthcare.gemflower.models.adapter.XFragmentPagerAdapter;
import com.healthcare.gemflower.models.banner.BannerCenterPageAdapter;
import com.healthcare.gemflower.models.banner.BannerTopPageAdapter;
import com.healthcare.gemflower.models.banner.LoopingViewPager;
import com.healthcare.gemflower.models.executors.HomeActionExecutor;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XAdvert;
import com.healthcare.gemflower.models.response.XBannerCenter;
import com.healthcare.gemflower.models.response.XBannerTop;
import com.healthcare.gemflower.models.response.XDepartmenst;
import com.healthcare.gemflower.models.response.XMainServer;
import com.healthcare.gemflower.models.response.XSpecialTopic;
import com.healthcare.gemflower.models.response.XSplashAd;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.ui.DoctorFragment;
import com.healthcare.gemflower.ui.SpecialTopicListFragment;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.utils.FrescoLoader;
import com.healthcare.gemflower.utils.ObserveDialog;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.TrackEvent;
import com.healthcare.gemflower.utils.ViewUtils;
import com.healthcare.gemflower.view.AutofitHeightViewPager;
import com.healthcare.gemflower.view.CircleIndicator;
import com.healthcare.gemflower.view.SlidingTabLayout;
import com.healthcare.gemflower.view.WrapContentHeightViewPager;
import com.healthcare.gemflower.view.dialog.HomeAdvertDialog;
import com.healthcare.gemflower.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragment {

    /**
     * Results come back only through mStore's observables. mActionExecutor just starts the
     * requests, as requestApi shows.
     */
    protected HomeStore mStore = App.inst().getStore(HomeStore.class);
    protected HomeActionExecutor mActionExecutor = App.inst().getActionCreator(HomeActionExecutor.class);
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    WrapContentHeightViewPager viewPager;
    @BindView(R.id.viewPagerZiXun)
    AutofitHeightViewPager viewPagerZiXun;
    @BindView(R.id.looping_top_vp)
    LoopingViewPager loopingTopViewPager;
    @BindView(R.id.looping_center_vp)
    LoopingViewPager loopingCenterViewPager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.circle_indicator_top)
    CircleIndicator circleIndicatorTop;

    @BindView(R.id.sdv_top1)
    SimpleDraweeView sdvTop1;

    @BindView(R.id.sdv_top2)
    SimpleDraweeView sdvTop2;

    @BindView(R.id.sdv_top3)
    SimpleDraweeView sdvTop3;

    @BindView(R.id.sdv_top4)
    SimpleDraweeView sdvTop4;

    @BindView(R.id.sdv_top5)
    SimpleDraweeView sdvTop5;

    @BindView(R.id.sdv_top6)
    SimpleDraweeView sdvTop6;

    @BindView(R.id.sdv_top7)
    SimpleDraweeView sdvTop7;

    @BindView(R.id.sdv_top8)
    SimpleDraweeView sdvTop8;


    @BindView(R.id.sdv_advert1)
    SimpleDraweeView sdvAdvert1;

    @BindView(R.id.sdv_advert2)
    SimpleDraweeView sdvAdvert2;

    @BindView(R.id.sdv_advert3)
    SimpleDraweeView sdvAdvert3;

    @BindView(R.id.sdv_advert4)
    SimpleDraweeView sdvAdvert4;


    @BindView(R.id.tabLayoutZiXun)
    SlidingTabLayout tabLayoutZiXun;


    @BindView(R.id.iv_search)
    ImageView ivSearch;


    @BindView(R.id.tv_top1)
    TextView tvTop1;

    @BindView(R.id.tv_top2)
    TextView tvTop2;

    @BindView(R.id.tv_top3)
    TextView tvTop3;

    @BindView(R.id.tv_top4)
    TextView tvTop4;

    @BindView(R.id.tv_top5)
    TextView tvTop5;

    @BindView(R.id.tv_top6)
    TextView tvTop6;

    @BindView(R.id.tv_top7)
    TextView tvTop7;

    @BindView(R.id.tv_top8)
    TextView tvTop8;


    @BindView(R.id.v_top_list)
    LinearLayout vTopList;

    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Set by requestApi only when the network is on, and replaced on each request. All three
     * subscribers and onDestroy dismiss this same field, so whichever response arrives first
     * closes it.
     */
    LoadingDialog mLoadingDialog;

    /**
     * An empty list here or in mXMainServer means "not loaded yet" to the network listener, which
     * then refetches everything.
     */
    List<XAdvert> mXAdvert = new ArrayList<>();
    /**
     * Filled in initParams. List order matches the tile index used by the click handlers and
     * setters.
     */
    List<SimpleDraweeView> mSdvTopList;
    List<SimpleDraweeView> mAdvertView;

    /**
     * Replaced in initParams by a fixed-size list of the eight title views.
     */
    List<TextView> mTvTopList = new ArrayList<>();
    List<XMainServer> mXMainServer = new ArrayList<>();


    /**
     * Counts taps on the title for the version toast in clickTitle.
     */
    int titleClickCount;

    /**
     * Returns the topic pager, whose height is adjusted per selected page in the topic page
     * listener.
     */
    public AutofitHeightViewPager getVp() {
        return viewPagerZiXun;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initParams() {
        // setAdvertViewWH loops over mAdvertView, so these lists must be built before it runs.
        mSdvTopList = Arrays.asList(sdvTop1, sdvTop2, sdvTop3, sdvTop4, sdvTop5, sdvTop6, sdvTop7, sdvTop8);
        mTvTopList = Arrays.asList(tvTop1, tvTop2, tvTop3, tvTop4, tvTop5, tvTop6, tvTop7, tvTop8);
        mAdvertView = Arrays.asList(sdvAdvert1, sdvAdvert2, sdvAdvert3, sdvAdvert4);
        setAdvertViewWH();

        //顶部banner轮播
        int pagerHeight = ViewUtils.getDeviceWidth() * 176 / 360;
        // The banner keeps the 360:176 ratio: 1080 px gives 528 and 1000 px gives 488.
        ViewGroup.LayoutParams linearParams = loopingTopViewPager.getLayoutParams();
        linearParams.height = pagerHeight;
        loopingTopViewPager.setLayoutParams(linearParams);

        // For a 1080 px wide screen the list's top margin is 300 px and the top indicator's is 260
        // px.
        int topMargin = ViewUtils.getDeviceWidth() * 100 / 360;
        ViewUtils.setMargins(vTopList, 0, topMargin, 0, 0);
        ViewUtils.setMargins(circleIndicatorTop, 0, topMargin - 40, 0, 0);


        //中部banner轮播
        int centerPagerHeight = ViewUtils.getDeviceWidth() * 98 / 344;
        // The centre banner keeps 344:98, so 1080 px gives 307. The indicator's top margin puts it
        // 40 px above the banner's bottom edge.
        ViewGroup.LayoutParams centerPagerParams = loopingCenterViewPager.getLayoutParams();
        centerPagerParams.height = centerPagerHeight;
        loopingCenterViewPager.setLayoutParams(centerPagerParams);
        int indicatorTopMargin = centerPagerHeight - 40;
        ViewUtils.setMargins(circleIndicator, 0, indicatorTopMargin, 0, 0);

        // The adapter and targetNames are captured by the subscriber, so they persist across
        // emissions; that is what makes the getCount() == 0 check work.
        XFragmentPagerAdapter adapter = new XFragmentPagerAdapter(getChildFragmentManager());
        List<String> targetNames = new ArrayList<>();
        mStore.observeDepListLoading().as(RXUtils.autoDispose(this)).subscribe(it -> {
            ObserveDialog.safeDismiss(mLoadingDialog);
            // The payload travels untyped in it.ext and is cast here. A null response builds
            // nothing.
            BaseResponse<List<XDepartmenst>> response = (BaseResponse<List<XDepartmenst>>) it.ext;
            // Doctor tabs are built only when mcode is "9999", and once: a repeated request leaves
            // them. Names are added in the same order as fragments, so targetNames.get(i) is tab
            // i's title.
            if (response != null && response.mcode.equals("9999") && adapter.getCount() == 0) {
                List<XDepartmenst> departments = response.data;
                for (XDepartmenst item : departments) {
                    adapter.add(DoctorFragment.newInstance(item.mss_id));
                    targetNames.add(item.mss_name);
                }
                viewPager.setAdapter(adapter);
                tabLayout.setViewPager(viewPager, targetNames.toArray(new String[0]));
                tabLayout.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int i) {
                        // The tracker gets a 1-based tab number, so the first tab reports 1. The
                        // topic tabs below report the 0-based index instead.
                        TrackEvent.doctorTab(i + 1, targetNames.get(i));
                    }

                    @Override
                    public void onTabReselect(int i) {
                    }
                });
            }
        });


        XFragmentPagerAdapter adapterKnowledge = new XFragmentPagerAdapter(getChildFragmentManager());
        List<String> target = new ArrayList<>();
        mStore.observeTopicSubjectLoading().as(RXUtils.autoDispose(this)).subscribe(it -> {
            ObserveDialog.safeDismiss(mLoadingDialog);
            // Topic tabs are built once, like the doctor tabs.
            if (it != null && adapterKnowledge.getCount() == 0) {
                // Unlike the doctor stream, the payload here is the topic list itself, with no
                // response wrapper or code check.
                List<XSpecialTopic> body = (List<XSpecialTopic>) it.ext;
                int i = 0;
                for (XSpecialTopic item : body) {
                    // Each page gets its topic id as a string, its 0-based index and this
                    // fragment.
                    adapterKnowledge.add(SpecialTopicListFragment.newInstance(item.special_topic_id + "", i++, this));
                    target.add(item.special_topic_name);
                }
                // The offscreen limit equals the topic count, so with 5 topics every page stays
                // created as the user swipes.
                viewPagerZiXun.setOffscreenPageLimit(body.size());
                viewPagerZiXun.setAdapter(adapterKnowledge);
                tabLayoutZiXun.setViewPager(viewPagerZiXun, target.toArray(new String[0]));
                tabLayoutZiXun.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
                    @Override
                    public void onTabSelect(int i) {
                        TrackEvent.healthNewsTab(i, target.get(i));
                        // Choosing a topic tab returns the outer scroll view to its top.
                        nestedScrollView.fling(0);
                        nestedScrollView.smoothScrollTo(0, 0);
                    }

                    @Override
                    public void onTabReselect(int i) {
                    }
                });
                viewPagerZiXun.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The pager is resized to the selected page first. Then that page, if it
                        // is a SpecialTopicListFragment, is told to scroll; the instanceof check
                        // skips any other fragment.
                        viewPagerZiXun.updateHeight(position);
                        Fragment fragment = adapterKnowledge.getItem(position);
                        if (fragment instanceof SpecialTopicListFragment) {
                            ((SpecialTopicListFragment) fragment).scrollToPosition();
                        }
                    }
                });
            }
        });

        // One home-info response feeds five sections. The splash advert is handled last, after the
        // rest of the page has been filled.
        mStore.observeHomePageInfo().as(RXUtils.autoDispose(this)).subscribe(body -> {
            ObserveDialog.safeDismiss(mLoadingDialog);
            if (body != null) {
                setBannerTop(body.getBanner());
                setMainServer(body.getMainbtn());
                setAdvert(body.getAdlist());
                setBannerCenter(body.getCentre_banner());
                showHomeAdvert(body.getSplashAd());
            }
        });


        // Called only after all three subscriptions exist.
        requestApi();
//        ---------------------------网络状态监听-------------------------------------
        try {
            // A failure while subscribing is swallowed, which leaves the page without this retry.
            // If the server sends an empty advert or service list, every network change fetches
            // all three again.
            C.network().observeNetworkChange().as(RXUtils.autoDispose(this)).subscribe(it -> {
                C.network().checkNetOffAndShowToast();
                if (mXAdvert.size() == 0 || mXMainServer.size() == 0) {
                    requestApi();
                }
            });
        } catch (Throwable throwable) {
        }
    }

    /**
     * Shows the loading dialog only when the network is on. The three requests are sent either
     * way.
     */
    private void requestApi() {
        if (C.network().isOn()) {
            mLoadingDialog = ObserveDialog.showLoading(mContext);
        }
        mActionExecutor.getHomePageInfo();
        mActionExecutor.getDepList();
        mActionExecutor.getSpecialTopic();
    }

    @OnClick({R.id.sdv_top1, R.id.sdv_top2, R.id.sdv_top3, R.id.sdv_top4, R.id.sdv_top5, R.id.sdv_top6, R.id.sdv_top7, R.id.sdv_top8})
    public void clickMainServer(View view) {
        // Offline, the check shows its toast and the tap does nothing.
        if (C.network().checkNetOffAndShowToast()) {
            return;
        }
        if (view.getTag() == null) {
            return;
        }
        if (mXMainServer.size() == 0) {
            return;
        }
        // The tag is read as an index into mXMainServer; tag "2" opens the third service. Tags at
        // or past the list size are ignored.
        int position = parseInt(view.getTag().toString());
        if (position >= mXMainServer.size()) {
            return;
        }
        // Tracked with the 0-based position.
        TrackEvent.topBtnEight(position);
        XMainServer item = mXMainServer.get(position);
        XWebParams webParams = new XWebParams(item.imgtitle, item.imglink, "");
        WebActivity.go(mContext, webParams);
    }


    @OnClick({R.id.sdv_advert1, R.id.sdv_advert2, R.id.sdv_advert3, R.id.sdv_advert4})
    public void clickAdvert(View view) {
        if (C.network().checkNetOffAndShowToast()) {
            return;
        }
        // setAdvertViewWH sets tags "0" to "3", so slot i maps to mXAdvert.get(i).
        if (view.getTag() == null) {
            return;
        }
        if (mXAdvert.size() == 0) {
            return;
        }
        int position = parseInt(view.getTag().toString());
        // A slot beyond the adverts the server sent opens nothing.
        if (position >= mXAdvert.size()) {
            return;
        }
        XAdvert item = mXAdvert.get(position);
        // The tap is tracked with the slot and link before the page opens.
        TrackEvent.imageFour(position, item.imglink);
        XWebParams webParams = new XWebParams(item.imgtitle, item.imglink, "");
        WebActivity.go(mContext, webParams);
    }

    // 连续点击标题时显示版本信息
    @OnClick(R.id.title)
    public void clickTitle() {
        // The check comes before the increment, so the first toast needs six taps. After the reset
        // the count becomes 1, so each later toast needs five more taps.
        if (titleClickCount == 5) {
            // The text shown is "version=1.0.3-10".
            showToast(String.format("version=%s-%s", "1.0.3", 10));
            titleClickCount = 0;
        }
        titleClickCount++;
    }

    @OnClick(R.id.iv_search)
    public void clickSearch() {
        TrackEvent.trackCustomKVEvent("首页-搜索", "A0246", "点击搜索按钮");
        XWebParams webParams = new XWebParams("示例应用", Constants.WEB_HOST.SEARCH_URL, "");
        WebActivity.go(mContext, webParams);

    }

    @OnClick({R.id.tv_all_doctor, R.id.tv_doctor_more})
    public void clickAllDoc(View view) {
        // Both links open the same all-doctors page; only the tracked event differs.
        switch (view.getId()) {
            case R.id.tv_all_doctor:
                TrackEvent.trackCustomKVEvent("more1_onclick", "more1", "首页_点击上部查看全部");
                break;
            case R.id.tv_doctor_more:
                TrackEvent.trackCustomKVEvent("more2_onclick", "more2", "首页_点击下部查看全部");
                break;
        }
        String url = Constants.WEB_HOST.ALL_DOCTOR;
        XWebParams webParams = new XWebParams("全部医生", url, "");
        WebActivity.go(mContext, webParams);
    }

    private void showHomeAdvert(XSplashAd body) {
        // Skips the dialog when the image or link is empty or the literal string "null".
        if (body == null || Check.isEmpty(body.splashAdImgUrl) || "null".equals(body.splashAdImgUrl) || Check.isEmpty(body.splashAdLink) || "null".equals(body.splashAdLink)) {
            return;
        }
        HomeAdvertDialog advertDialog = new HomeAdvertDialog(mContext, body);
        // Back and outside taps cannot close the dialog, so closing is left to the dialog itself.
        // Each home-info response with a valid advert shows a new one.
        advertDialog.setCanceledOnTouchOutside(false);
        advertDialog.setCancelable(false);
        advertDialog.show();
    }


    private void setBannerTop(List<XBannerTop> body) {
        // The list is passed straight to the adapter with no null check, unlike the service and
        // advert setters.
        BannerTopPageAdapter adapter = new BannerTopPageAdapter(mContext, body, true);
        loopingTopViewPager.setAdapter(adapter);
        // The indicator is bound after the adapter so it reads the new page count.
        circleIndicatorTop.setViewPager(loopingTopViewPager);
    }

    private void setMainServer(List<XMainServer> body) {
        if (body == null) return;
        // The stored list keeps every item, but only the first eight fill tiles. Ten items fill
        // eight tiles, and the loop returns at i = 8. With three items, tiles 4 to 8 keep whatever
        // they showed before.
        mXMainServer.clear();
        mXMainServer.addAll(body);
        for (int i = 0; i < mXMainServer.size(); i++) {
            if (i >= mTvTopList.size() || i >= mSdvTopList.size()) {
                return;
            }
            XMainServer item = mXMainServer.get(i);
            mTvTopList.get(i).setText(item.imgtitle);
            FrescoLoader.newLoader().setTarget(mSdvTopList.get(i)).setUrl(item.imgsrc).load();
        }
    }

    private void setBannerCenter(List<XBannerCenter> body) {

        BannerCenterPageAdapter adapter = new BannerCenterPageAdapter(mContext, body, true);
        // The 12 dp gap between pages is set before the adapter.
        loopingCenterViewPager.setPageMargin(ViewUtils.dp2px(12.0F));
        loopingCenterViewPager.setAdapter(adapter);
        circleIndicator.setViewPager(loopingCenterViewPager);
    }

    /**
     * Lays out four advert tiles: a tall first tile, two short tiles of the same width, and a wide
     * fourth tile. On a 1080 px screen at density 3 this gives width 320, specialW 670,
     * heightSpecial 480 and height 225. So tile 1 is 320x480, tiles 2 and 3 are 320x225, and tile
     * 4 is 670x225 with a 30 px top margin.
     */
    private void setAdvertViewWH() {
        try {
            int width = (ViewUtils.getDeviceWidth() - ViewUtils.dp2px(40.0F)) / 3;
            int specialW = ViewUtils.getDeviceWidth() - ViewUtils.dp2px(30.0F) - width;//最后一张图的宽度
            // The division comes first, so an odd width loses a pixel: 321 gives 480, not 481.
            int heightSpecial = width / 2 * 3;
            int height = (heightSpecial - ViewUtils.dp2px(10.0F)) / 2;
            for (int i = 0; i < mAdvertView.size(); i++) {
                SimpleDraweeView simpleDraweeView = mAdvertView.get(i);
                // These tags are the indices clickAdvert uses.
                simpleDraweeView.setTag(i + "");
                int h = i == 0 ? heightSpecial : height;
                int w = i == 3 ? specialW : width;
                ViewGroup.LayoutParams linearParams = simpleDraweeView.getLayoutParams();
                linearParams.width = w;
                linearParams.height = h;

                simpleDraweeView.setLayoutParams(linearParams);


                int top = ViewUtils.dp2px(i == 3 ? 10.0F : 0.0F);
                ViewUtils.setMargins(simpleDraweeView, ViewUtils.dp2px(10.0F), top, 0, 0);

            }
        } catch (Exception e) {

        }
    }

    private void setAdvert(List<XAdvert> body) {
        if (body == null) return;
        // Same pattern as setMainServer, capped at the four advert tiles. body.get(i) matches
        // mXAdvert.get(i) because the list was just copied.
        mXAdvert.clear();
        mXAdvert.addAll(body);
        for (int i = 0; i < mXAdvert.size(); i++) {
            if (i >= mAdvertView.size()) {
                return;
            }
            SimpleDraweeView view = mAdvertView.get(i);
            XAdvert item = body.get(i);
            FrescoLoader.newLoader().setTarget(view).setUrl(item.imgsrc).load();
        }
    }

    @Override
    public void onResume() {
        // Auto-scroll resumes here and pauses in onStop. The null checks cover the case where the
        // views are not bound.
        super.onResume();
        if (loopingTopViewPager != null)
            loopingTopViewPager.resumeAutoScroll();
        if (loopingCenterViewPager != null)
            loopingCenterViewPager.resumeAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (loopingTopViewPager != null)
            loopingTopViewPager.pauseAutoScroll();
        if (loopingCenterViewPager != null)
            loopingCenterViewPager.pauseAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing so it does not outlive the fragment.
        ObserveDialog.safeDismiss(mLoadingDialog);
    }


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        // Arguments are an empty Bundle; the fragment takes no parameters.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
}
