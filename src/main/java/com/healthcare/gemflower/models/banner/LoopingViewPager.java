package com.healthcare.gemflower.models.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager that wraps around with a LoopingPagerAdapter (at rest on an edge copy it jumps to
 * the matching real page) and, while auto-scroll runs, moves to the next page every few seconds.
 */
public class LoopingViewPager extends ViewPager {

    private static final long INTERVAL_MS = 4000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scrollState = SCROLL_STATE_IDLE;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A page the user is dragging is left alone until the next turn.
            if (adapter != null && adapter.getCount() > 1 && scrollState != SCROLL_STATE_DRAGGING) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE && getAdapter() instanceof LoopingPagerAdapter) {
                    LoopingPagerAdapter<?> adapter = (LoopingPagerAdapter<?>) getAdapter();
                    int position = getCurrentItem();
                    if (adapter.isLooping() && (position == 0 || position == adapter.getCount() - 1)) {
                        setCurrentItem(adapter.getListPosition(position) + 1, false);
                    }
                }
            }
        });
    }

    /**
     * Shows the first item; a looping adapter's first item is at pager position 1.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).isLooping()) {
            setCurrentItem(1, false);
        }
    }

    public void resumeAutoScroll() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL_MS);
    }

    public void pauseAutoScroll() {
        handler.removeCallbacks(nextPage);
    }
}
