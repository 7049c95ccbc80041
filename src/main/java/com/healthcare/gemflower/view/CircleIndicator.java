/*
 * setViewPager builds one dot per item from the adapter's getListCount and marks the current one.
 * It also installs a page listener that maps each selected pager position through getListPosition
 * before marking. Each call to select restyles every dot.
 */
package com.healthcare.gemflower.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.models.banner.LoopingPagerAdapter;
import com.healthcare.gemflower.models.banner.LoopingViewPager;
import com.healthcare.gemflower.utils.ViewUtils;

/**
 * A row of small round dots, one per banner of a LoopingViewPager; the dot of the banner shown is
 * marked.
 */
public class CircleIndicator extends LinearLayout {

    /**
     * Kept so that a later setViewPager can detach the listener it installed before; on the first
     * call it is still null.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Call after the pager's adapter is set; a later call replaces the dots and the page listener.
     */
    public void setViewPager(LoopingViewPager viewPager) {
        removeAllViews();
        viewPager.removeOnPageChangeListener(pageListener);
        // The pager's adapter must already be a LoopingPagerAdapter; with no adapter set,
        // getListCount is called on null.
        LoopingPagerAdapter<?> adapter = (LoopingPagerAdapter<?>) viewPager.getAdapter();
        // Each dot is 6 dp with 3 dp of margin on each side, so neighbouring dots sit 6 dp apart.
        int size = ViewUtils.dp2px(6f);
        int margin = ViewUtils.dp2px(3f);
        for (int i = 0; i < adapter.getListCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            addView(new View(getContext()), params);
        }
        // Marks the dot of the page already showing, since the listener reacts only to later
        // changes.
        select(adapter.getListPosition(viewPager.getCurrentItem()));
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(adapter.getListPosition(position));
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
    }

    private void select(int listPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            // A new oval is made for each dot on every call. For example, listPosition 2 of 4
            // gives the third dot the focus colour and the others the normal one. An index outside
            // the dots marks none.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == listPosition ? R.color.indicator_focus : R.color.indicator_normal));
            getChildAt(i).setBackground(dot);
        }
    }
}
