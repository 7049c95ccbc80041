/*
 * Shows an indeterminate progress spinner with an optional message. onCreate sets the layout,
 * finds the spinner and message views under the content root, and reveals the message only when
 * the constructor received a non-blank one. setMessage and setColorFilter touch those views, so
 * they work only after onCreate has run.
 */
package com.healthcare.gemflower.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.common.collection.Check;

public class LoadingDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnCancelListener{

    /**
     * Null until onCreate looks them up.
     */
    ProgressBar progressBar;
    TextView tvMessage;

    private Context mContext;
    String mMessage;

    public LoadingDialog(Context context,String message) {
        super(context);
        this.mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress);
        // mDialogView comes from BaseDialog; it is set to the window's content root, and both
        // child views are searched under it.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        progressBar = mDialogView.findViewById(R.id.progressBar);
        tvMessage = mDialogView.findViewById(R.id.tv_message);
        // Visibility is switched on only here, so an empty message leaves tvMessage at its layout
        // visibility.
        if (Check.isNotEmptyIncludeTrim(mMessage)){
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(mMessage);
        }
        changeAlertType(true);
    }

    /**
     * Only the text changes, not visibility, so a dialog created without a message may keep the
     * new text hidden.
     */
    public void setMessage(String message){
        tvMessage.setText(message);
    }

    /**
     * Color.parseColor accepts strings such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException on anything it cannot parse. SRC_ATOP tints only the spinner's
     * drawn pixels.
     */
    public void setColorFilter(String color){
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.cancel();
    }
}
