/*
 * Shows update progress as a non-interactive SeekBar with a percent label, and process() pushes a
 * value into both. Each progress change moves the label sideways so it follows the bar's fill.
 * show() and hide() fade the whole view in or out over 200 ms. show() returns at once when the
 * view is already VISIBLE, and hide() returns at once when it is already GONE.
 */
package com.healthcare.gemflower.features.update;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.healthcare.gemflower.R;

public class UpdateProgressBar extends RelativeLayout {

    SeekBar seekBar;

    TextView percentView;

    public UpdateProgressBar(Context context) {
        super(context);
        initView();
    }

    public UpdateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UpdateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_update_progressbar, this);
        seekBar = layout.findViewById(R.id.seek_bar);
        // Disabled, so touch input does not move the bar; only setProgress changes it.
        seekBar.setEnabled(false);
        percentView = layout.findViewById(R.id.percent_view);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Multiplying by 1f first keeps the math in float and treats progress as a percent
                // of the width. For example, progress 33 on a 250 px bar gives x = 82.5 instead of
                // a truncated 82.
                float x = 1f* seekBar.getProgress() * seekBar.getWidth() / 100;
                percentView.setX(x);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        // The view becomes visible before the animation starts so that the fade from alpha 0 to 1
        // is actually drawn.
        setVisibility(VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this,"alpha",0,1);

        animatorSet.play(fadeIn);
        animatorSet.setDuration(200);
        animatorSet.start();
    }


    public void hide() {
        if (getVisibility() == GONE) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this,"alpha",1,0);

        animatorSet.play(fadeOut);
        animatorSet.setDuration(200);
        // Gone once faded out, so the fade shows.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animatorSet.start();
    }

    public void process(int curProgress) {
        // setProgress fires onProgressChanged when the value changes, which repositions the label.
        // The label shows the raw value followed by a percent sign, so 42 shows "42%".
        seekBar.setProgress(curProgress);
        percentView.setText("" + curProgress + "%");
    }

}
