/*
 * Splash screen that requests a splash advert and loads its image once the response reports mcode
 * "9999" with data. After the first layout pass it waits, first finishing if another activity is
 * now on top. If the guide preference is set, it shows the advert with a countdown; if not, it
 * shows a non-cancellable dialog that leads to GuideActivity or closes the task. The countdown's
 * end and the skip control open MainActivity. Tapping the advert opens MainActivity with the
 * advert link, and isClickAdvert stops the countdown's end from navigating as well.
 */
package com.healthcare.gemflower.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.general.BaseActivity;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XAdvertSplash;
import com.healthcare.gemflower.utils.FrescoLoader;
import com.healthcare.gemflower.utils.NavUtil;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.view.dialog.AdviceDialog;
import com.tencent.stat.StatService;

import java.util.Properties;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.sdv_advert)
    SimpleDraweeView sdvAdvert;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.v_advert_root)
    RelativeLayout vAdvertRoot;

    @BindView(R.id.iv_default)
    ImageView ivDefault;

    /**
     * Decremented on each tick. Because a CountDownTimer ticks once at start, the label reads 3,
     * then 2, then 1; values below 1 are not shown.
     */
    private int secondsLeft = 4;
    private CountDownTimer mCountDownTimer;
    /**
     * Set when the advert is tapped, so the countdown's end does nothing.
     */
    private boolean isClickAdvert;
    /**
     * Static, so it is true only for the first splash in the process, which waits 1500 ms; later
     * ones wait 1000 ms.
     */
    private static boolean firstLaunch = true;

    private XAdvertSplash mAdvertSplash;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initParams() {
        rootView=findViewById(R.id.root_view);

        // The subscription ends with the activity through autoDispose. Responses without a
        // payload, or without mcode "9999" and data, leave the default image.
        mApiStore.observeSplashAdvertLoading().as(RXUtils.autoDispose(this)).subscribe(ld -> {
            Object object = ld.ext;
            if (object != null) {
                BaseResponse simpleResponse = (BaseResponse) object;
                if (simpleResponse.mcode.equals("9999") && simpleResponse.data != null) {
                    mAdvertSplash = (XAdvertSplash) simpleResponse.data;
                    if (mAdvertSplash != null) {
                        FrescoLoader.newLoader().setTarget(sdvAdvert).setUrl(mAdvertSplash.adImgLink).load();
                    }
                }
            }
        });
        mApiActionExecutor.getSplashAdvert();

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the delayed step below is scheduled once.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rootView.postDelayed(() -> {
                    // If another activity came to the top during the delay, the splash just
                    // finishes.
                    if (C.activityMonitor().getTopActivity() != SplashActivity.this) {
                        finish();
                        return;
                    }
                    boolean guideStart = C.preference().getGuideStart();
                    if (guideStart) {
                        ivDefault.setVisibility(View.GONE);
                        vAdvertRoot.setVisibility(View.VISIBLE);
                        startCountDown();
                    } else {
                        AdviceDialog.OnItemClickListener onItemClickListener = (isOk) -> {
                            if (isOk) {
                                NavUtil.gotoActivityAndFinish(SplashActivity.this, GuideActivity.class, null);
                            } else {
                                // Declining closes this activity and those below it in the task
                                // that share its affinity.
                                ActivityCompat.finishAffinity(SplashActivity.this);
                            }
                        };
                        AdviceDialog dialog = new AdviceDialog(SplashActivity.this, onItemClickListener);
                        // Neither back nor an outside touch dismisses the dialog, so the user must
                        // choose.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                }, firstLaunch ? 1500 : 1000);
                // Cleared after scheduling, so the delay above still used the old value.
                firstLaunch = false;
            }
        });

    }


    @OnClick(R.id.tv_skip)
    public void clickSkip() {
        // The countdown stops, so its onFinish does not open MainActivity a second time.
        cancelCountDownTimer();
        MainActivity.go(this, null);
    }

    @OnClick(R.id.sdv_advert)
    public void clickAdvert() {
        if (mAdvertSplash == null) {
            return;
        }
        isClickAdvert = true;
        // The link passed on is adImgUrl, while the image shown was loaded from adImgLink.
        String linkUrl = mAdvertSplash.adImgUrl;

        Properties properties = new Properties();
        properties.setProperty("splash", linkUrl);
        StatService.trackCustomKVEvent(this, "splash_onclick", properties);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isClickAdvert", true);
        bundle.putString("AdvertUrl", linkUrl);
        MainActivity.go(this, bundle);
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
                if (isClickAdvert) {
                    return;
                }
                MainActivity.go(SplashActivity.this, null);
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
        // Stops the timer so no tick or finish touches this activity after it is destroyed.
        cancelCountDownTimer();
    }


}
