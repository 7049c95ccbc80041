/*
 * Shows a full-screen privacy consent dialog and reports the user's choice to the caller.
 * onCreateView inflates the layout, wires the agree and cancel buttons, and fills the text view
 * with an HTML notice containing two policy links. Both buttons only dismiss; the choice reaches
 * the caller through onDismiss, which reads the isConfirm flag that only the agree button sets.
 * Any other dismissal therefore reports false.
 */
package com.healthcare.gemflower.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.utils.OnLinkClickListener;
import com.healthcare.gemflower.utils.SpanUtils;
import com.healthcare.gemflower.utils.ViewUtils;

public class AdviceDialog extends BaseDialog2<AdviceDialog> implements DialogInterface.OnDismissListener {

    private Activity mContext;
    private TextView tvContent;

    private TextView agreeBtn;
    private TextView cancleTv;
    OnItemClickListener listener;
    private View ivClose;
    /**
     * Starts false and is set only by the agree click; onDismiss reads it, so it must be set
     * before dismiss() is called.
     */
    private boolean isConfirm;

    public AdviceDialog(Activity mContext, OnItemClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        // Registering the dialog as its own dismiss listener routes every dismissal through
        // onDismiss, not just the two button clicks.
        setOnDismissListener(this);

        View inflate = View.inflate(mContext, R.layout.dialog_advice, null);

        tvContent =  inflate.findViewById(R.id.tv_content);
        agreeBtn = inflate.findViewById(R.id.agree_btn);
        cancleTv = inflate.findViewById(R.id.cancle_tv);
        // Both buttons close the dialog, and onDismiss tells the listener once: true after agree.
        agreeBtn.setOnClickListener(v -> {
            isConfirm = true;
            dismiss();
        });
        cancleTv.setOnClickListener(v -> {
            dismiss();
        });
        // Both anchors have an empty href, and the link callback ignores the url it receives, so
        // either link opens the same fixed policy page.
        SpanUtils.setTextViewHTML(tvContent, "感谢您信任并使用晨曦医疗\n" +
                " 晨曦医疗极为重视保护您的个人隐私，并尊重您对个人隐私的各种权利。我们将严格在国家法律允许范围内，且只以为您提供服务为目的，收集必要的相关信息。我们将尽全力保障这些信息的安全，以避免任何泄漏、滥用等情况的发生。为了便于您更详细了解您的权利和义务，敬请您仔细阅读<a href=''>《晨曦医疗隐私保护政策》</a>，然后郑重做出授权与否的决定。我们期待与您开启一段追求健康的旅程。我们会根据您使用服务的具体功能需要收集使用信息， 可能使用您以下权限：\n" +
                " 设备信息:使用设备标识码进行统计、账号安全风控 存储权限:上传图片、病情照片、影像资料 位置信息:提供诊所路线导航、推荐医生服务 相机/摄像头:实名认证、相机拍摄图片、医生视频问诊 电话:快速联系客服 麦克风:与医生电话问诊、视频问诊\n" +
                " 【特别提示】当您点击[同意]即表示您已充分阅读、理解并接受<a href=''>《晨曦医疗隐私保护政策》</a>的全部内容",new OnLinkClickListener() {
            @Override
            public void onLinkClick(String url) {
                // A new XWebParams is built on each link tap, so repeated taps each launch a fresh
                // WebActivity.
                XWebParams params =  new XWebParams();
                params.title = "隐私保护政策";
                params.url = Constants.WEB_HOST.PRIVACY_POLICY;
                params.params = "&myFile=secret";
                params.isShowTitle = true;
                WebActivity.go(mContext,params);
            }
        });
        // The link colour is set after the HTML is applied, so both anchors use the app's main
        // colour.
        tvContent.setLinkTextColor(mContext.getResources().getColor(R.color.main));
        return inflate;
    }

    @Override
    public ViewGroup.LayoutParams getContainerLayoutParams() {
        // The container is given the full screen width and height, so the layout decides where the
        // visible card sits.
        return new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called without a null check, so the constructor must receive a non-null
        // listener.
        listener.clickListener(isConfirm);
    }

    public interface OnItemClickListener {
        /**
         * isAgree is true only when the agree button closed the dialog, and false for cancel or
         * any other dismissal.
         */
        void clickListener(boolean isAgree);
    }
}
