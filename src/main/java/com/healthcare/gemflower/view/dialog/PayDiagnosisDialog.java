/*
 * Asks the user to confirm a paid consultation with a two-button dialog. onCreateView inflates the
 * layout and replaces the title only when a non-empty title was passed. Otherwise the layout's own
 * title text stays. The right button calls the caller's listener and then dismisses, while the
 * left button only dismisses. onDismiss is empty, so declining or closing the dialog reports
 * nothing to the caller.
 */
package com.healthcare.gemflower.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.utils.ViewUtils;

public class PayDiagnosisDialog extends BaseDialog2<PayDiagnosisDialog> implements DialogInterface.OnDismissListener {

    private Activity mContext;
    private TextView tvTitle;

    private TextView tvLeft;
    private TextView tvRight;
    OnItemClickListener listener;
    /**
     * Optional; when Check treats it as empty, the title text from the layout is kept.
     */
    private String mTitle;

    public PayDiagnosisDialog(Activity mContext,String title, OnItemClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.mTitle = title;
    }

    @Override
    public View onCreateView() {
        setOnDismissListener(this);

        View inflate = View.inflate(mContext, R.layout.dialog_pay_diagnosis, null);

        tvTitle =  inflate.findViewById(R.id.tv_title);
        tvLeft = inflate.findViewById(R.id.tv_left);
        tvRight = inflate.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(v -> {
            dismiss();
        });
        tvRight.setOnClickListener(v -> {
            // Called before dismiss() with no null check, so a null listener would throw on this
            // tap.
            listener.clickListener();
            dismiss();
        });
        // Check.isNotEmpty guards the assignment, so a null or empty title never blanks out the
        // layout's default text.
        if (Check.isNotEmpty(mTitle)){
            tvTitle .setText(mTitle);
        }
        return inflate;
    }

    @Override
    public ViewGroup.LayoutParams getContainerLayoutParams() {
        // The container is given the full screen width and height, leaving placement of the
        // visible card to the layout.
        return new LinearLayout.LayoutParams(ViewUtils.getScreenWidth(), ViewUtils.getScreenHeight());
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * Fired only by the right button, with no argument; a caller that needs to know about
     * cancellation gets no signal from this interface.
     */
    public interface OnItemClickListener {
        void clickListener();
    }
}
