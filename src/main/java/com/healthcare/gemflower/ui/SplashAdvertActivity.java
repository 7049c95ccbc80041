/*
 * A simpler splash that requests the splash advert and shows its image once the response carries
 * mcode "9999" and data. initParams starts a 4-second countdown right after sending the request.
 * The countdown's end opens MainActivity through MainActivity.go, and the skip label leaves
 * through NavUtil.gotoActivityAndFinish. The timer is cancelled in onDestroy.
 */
package com.healthcare.gemflower.ui;

import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.general.BaseActivity;
import com.healthcare.gemflower.models.executors.ApiActionExecutor;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XAdvertSplash;
import com.healthcare.gemflower.models.store.ApiStore;
import com.healthcare.gemflower.utils.FrescoLoader;
import com.healthcare.gemflower.utils.NavUtil;
import com.healthcare.gemflower.utils.RXUtils;

public class SplashAdvertActivity extends BaseActivity {

    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.sdv_advert)
    SimpleDraweeView sdvAdvert;
    @BindView(R.id.tv_skip)
    TextView tvSkip;

    /**
     * This class fetches its own store and executor from the App instance rather than relying on
     * inherited ones.
     */
    protected ApiStore mApiStore = App.inst().getStore(ApiStore.class);
    protected ApiActionExecutor mApiActionExecutor = App.inst().getActionCreator(ApiActionExecutor.class);

    /**
     * Counts down from 4 on each tick; the label shows only values of 1 or more, so it reads 3, 2,
     * 1.
     */
    private int secondsLeft = 4;
    private CountDownTimer mCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_advert;
    }

    @Override
    public void initParams() {

        // Tied to the activity lifecycle through autoDispose. A response without a payload, or one
        // without the success code and data, changes nothing.
        mApiStore.observeSplashAdvertLoading().as(RXUtils.autoDispose(this)).subscribe(ld -> {
            Object object = ld.ext;
            if (object != null) {
                BaseResponse simpleResponse = (BaseResponse) object;
                if (simpleResponse.mcode.equals("9999") && simpleResponse.data != null) {
                    // data is an XAdvertSplash; its image URL is adImgLink, as in SplashActivity.
                    String imgLink = ((XAdvertSplash) simpleResponse.data).adImgLink;
                    FrescoLoader.newLoader().setTarget(sdvAdvert).setUrl(imgLink).load();
                }
            }
        });
        mApiActionExecutor.getSplashAdvert();
        // The countdown starts right away, without waiting for the advert to load.
        startCountDown();
    }

    @OnClick(R.id.tv_skip)
    public void clickSkip() {
        NavUtil.gotoActivityAndFinish(this, MainActivity.class, null);
    }


    private void startCountDown() {
        // Cancels any earlier timer so only one countdown runs.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        mCountDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                if (secondsLeft >= 1) {
                    tvSkip.setText("跳过 " + secondsLeft);
                }
            }

            @Override
            public void onFinish() {
                MainActivity.go(SplashAdvertActivity.this, null);
            }
        }.start();
    }

    private void cancelCountDownTimer() {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending tick or finish from using this activity after it is
        // destroyed.
        cancelCountDownTimer();
    }


}
