/*
 * Shows an advert image in a dimmed dialog and opens the advert's link on tap. onCreateView binds
 * the two views through ButterKnife, sizes the image from the device dimensions, and loads the
 * image with Fresco only when an advert was supplied. Tapping the image opens WebActivity with the
 * advert link and then dismisses; the close icon only dismisses. onDismiss does nothing, so the
 * caller gets no callback.
 */
package com.healthcare.gemflower.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.response.XSplashAd;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.utils.FrescoLoader;
import com.healthcare.gemflower.utils.ViewUtils;

public class HomeAdvertDialog extends BaseDialog2<HomeAdvertDialog> implements DialogInterface.OnDismissListener {

    private Activity mContext;

    /**
     * These fields are package-private so the generated binding class can assign them; they stay
     * null until ButterKnife.bind runs.
     */
    @BindView(R.id.sdv)
    SimpleDraweeView sdv;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * May be null; the image then stays empty and tapping it does nothing.
     */
    XSplashAd mSplashAd;

    public HomeAdvertDialog(Activity mContext, XSplashAd splashAd) {
        super(mContext);
        this.mContext = mContext;
        this.mSplashAd = splashAd;
    }

    @Override
    public View onCreateView() {
        dimEnabled(true);
        setOnDismissListener(this);
        // Replaces the window background with a semi-transparent black colour so the screen behind
        // shows through.
        getWindow().setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.black_50)));
        View inflate = View.inflate(mContext, R.layout.dialog_home_advert, null);
        // Binding must come before the sizing and listener code below, which dereference sdv and
        // ivClose.
        ButterKnife.bind(this, inflate);
        // For example, 1080 px device width minus dp2px(80) at density 3 (240 px) gives 840. The
        // height divides before multiplying, so 1920/7 = 274 (integer division) times 4 gives
        // 1096.
        int width = ViewUtils.getDeviceWidth() - ViewUtils.dp2px(80.0F);
        int height =  ViewUtils.getDeviceHeight()/7*4;
        ViewGroup.LayoutParams layoutParamsImg = sdv.getLayoutParams();
        layoutParamsImg.width = width;
        layoutParamsImg.height = height;
        sdv.setLayoutParams(layoutParamsImg);
        sdv.setOnClickListener(v -> {
            // Without an ad the blank image opens nothing.
            if (mSplashAd == null) {
                return;
            }
            // Only the advert link is passed; the other two constructor arguments are empty
            // strings.
            XWebParams params = new XWebParams("",mSplashAd.splashAdLink,"" );
            WebActivity.go(mContext,params);
            // Dismissal comes after starting WebActivity, so the dialog closes once the page is
            // launched.
            dismiss();
        });
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        // Skipping the load for a missing advert avoids dereferencing null; the view keeps
        // whatever its layout shows.
        if (mSplashAd != null){
            FrescoLoader.newLoader()
                    .setTarget(sdv)
                    .setUrl(mSplashAd.splashAdImgUrl)
                    .load();
        }
        return inflate;
    }

    @Override
    public ViewGroup.LayoutParams getContainerLayoutParams() {
        return new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
