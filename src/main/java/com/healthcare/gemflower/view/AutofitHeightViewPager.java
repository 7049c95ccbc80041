package com.healthcare.gemflower.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as high as one of its pages: the pages register their views with setViewPosition,
 * and updateHeight switches to the height of another page.
 */
public class AutofitHeightViewPager extends ViewPager {

    private final SparseArray<View> pageViews = new SparseArray<>();
    private int heightPosition;

    public AutofitHeightViewPager(Context context) {
        this(context, null);
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void updateHeight(int position) {
        heightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass lets the pager create its pages; the second takes the chosen page's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View page = pageViews.get(heightPosition);
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }
}
