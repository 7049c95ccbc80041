package com.healthcare.gemflower.models.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter of a LoopingViewPager. An infinite adapter of more than one item adds a copy of the
 * last item before the first page and a copy of the first item after the last page, so the pager
 * can wrap around; pager positions are mapped back to list positions.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(Context context, List<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    public int getListCount() {
        return itemList.size();
    }

    /**
     * True when the pages wrap around, which takes more than one item.
     */
    public boolean isLooping() {
        return isInfinite && getListCount() > 1;
    }

    public int getListPosition(int pagerPosition) {
        int count = getListCount();
        return isLooping() ? (pagerPosition - 1 + count) % count : pagerPosition;
    }

    @Override
    public int getCount() {
        return isLooping() ? getListCount() + 2 : getListCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
