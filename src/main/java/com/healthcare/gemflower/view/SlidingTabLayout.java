/*
 * setViewPager builds one TextView per title in a horizontal LinearLayout strip, and one page
 * listener keeps the tab colours and scroll in step with the pager. Taps work the other way: they
 * move the pager, whose listener then restyles the tabs. The optional OnTabSelectListener learns
 * which tab was tapped and whether it was already current. Tab i stands for page i, and the number
 * of tabs follows the titles array, not the adapter.
 */
package com.healthcare.gemflower.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.utils.ViewUtils;

/**
 * A scrollable strip of text tabs, one per page of a ViewPager. The tab of the current page is
 * highlighted and scrolled into view; a tap on a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabStrip;
    /**
     * One final instance, so setViewPager removes and then adds it without ever registering it
     * twice on a pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateTabs(position);
        }
    };
    private OnTabSelectListener onTabSelectListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        // The strip wraps the width of its tabs, so the scroll view can scroll once they overflow.
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        // Clears earlier tabs so that a repeated setViewPager does not append a second set.
        tabStrip.removeAllViews();
        int padding = ViewUtils.dp2px(12f);
        for (int i = 0; i < titles.length; i++) {
            // The click lambda needs an effectively final copy of i.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                // A tap on the current tab moves nothing and reports onTabReselect. A tap
                // elsewhere moves the pager, so pageListener restyles the tabs, and then reports
                // onTabSelect.
                if (viewPager.getCurrentItem() == index) {
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabReselect(index);
                    }
                } else {
                    viewPager.setCurrentItem(index);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelect(index);
                    }
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
        // Styles the tabs for the page already showing, since pageListener fires only on later
        // changes.
        updateTabs(viewPager.getCurrentItem());
    }

    private void updateTabs(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setTextColor(i == position ? ContextCompat.getColor(getContext(), R.color.main) : Color.GRAY);
        }
        // getChildAt returns null for a position with no tab, such as a pager with more pages than
        // titles; then only the colours change. For example, a tab at left 400 and 100 wide in a
        // 360-wide view scrolls to 400 - 130 = 270.
        TextView current = (TextView) tabStrip.getChildAt(position);
        if (current != null) {
            // Centres the current tab as far as the strip allows.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }

    /**
     * Both callbacks come only from taps on tabs, never from swipes.
     */
    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
