/*
 * Asks whether to continue an ongoing consultation with a named doctor. onCreateView inflates the
 * layout, writes the doctor's name into the title, and wires two buttons. The right button
 * notifies the caller and then dismisses. The left button only dismisses, and onDismiss is empty,
 * so declining produces no callback.
 */
package com.healthcare.gemflower.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.utils.ViewUtils;

public class OngoingDiagnosisDialog extends BaseDialog2<OngoingDiagnosisDialog> implements DialogInterface.OnDismissListener {

    private Activity mContext;
    private TextView tvTitle;

    private TextView tvLeft;
    private TextView tvRight;
    OnItemClickListener listener;
    /**
     * Inserted into the title with String.format, so a null name appears as the text "null".
     */
    private String mDoctorName;

    public OngoingDiagnosisDialog(Activity mContext,String doctorName, OnItemClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.mDoctorName = doctorName;
    }

    @Override
    public View onCreateView() {
        setOnDismissListener(this);

        View inflate = View.inflate(mContext, R.layout.dialog_ongoing_diagnosis, null);

        tvTitle =  inflate.findViewById(R.id.tv_title);
        tvLeft = inflate.findViewById(R.id.tv_left);
        tvRight = inflate.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(v -> {
            dismiss();
        });
        tvRight.setOnClickListener(v -> {
            // The listener runs before dismiss() and is not null-checked, so the constructor must
            // receive a non-null listener.
            listener.clickListener();
            dismiss();
        });
        // The single %s is replaced by the doctor name, giving the prompt about an ongoing
        // consultation with that doctor.
        tvTitle.setText(String.format("您与%s医生有正在进行中的问诊",mDoctorName));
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
     * Takes no argument because only the right button ever calls it.
     */
    public interface OnItemClickListener {
        void clickListener();
    }
}
