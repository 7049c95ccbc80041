/*
 * Guide screen that shows two inflated page layouts in an UltraViewPager with a horizontal dot
 * indicator. Tapping tv_start opens MainActivity through the click handler bound in
 * GuideActivity_ViewBinding. initParams records the guide flag through C.preference(), configures
 * the indicator, then builds the page list and hands it to AdapterViewpager.
 */
package com.healthcare.gemflower.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.OnClick;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.general.BaseActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    UltraViewPager ultraViewPager;
    //声明一个adapter对象
    private AdapterViewpager mAdapterViewpager;
    //声明inflater填充器
    private LayoutInflater inflater;
    private List<View> viewList = new ArrayList<View>();

    @Override
    public void initParams() {
        // The flag is written as soon as the screen is set up, before the start button is tapped.
        C.preference().putGuideStart(true);
        ultraViewPager = findViewById(R.id.ultra_viewpager);

        ultraViewPager.initIndicator();
        //设置指示器
        ultraViewPager.getIndicator()
                //设置指示器的方向
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                //设置选中颜色
                .setFocusColor(getResources().getColor(R.color.indicator_focus))
                //设置未选中颜色
                .setNormalColor(getResources().getColor(R.color.indicator_normal))
                //设置圆点半径
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        // Every indicator setting is made before build(). The radius is 5dp converted to pixels,
        // for example 15px at display density 3.
        ultraViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        ultraViewPager.getIndicator().build();

        inflater = LayoutInflater.from(this);
        //得到自定义的viewpager视图
        View view1 = inflater.inflate(R.layout.vp_page1, null);
        View view2 = inflater.inflate(R.layout.vp_page2, null);
        //将填充的视图添加到集合中
        viewList.add(view1);
        viewList.add(view2);

        mAdapterViewpager = new AdapterViewpager(viewList);
        //设置adapter
        ultraViewPager.setAdapter(mAdapterViewpager);
    }

    /**
     * Serves prebuilt views, each acting as its own page key. instantiateItem adds and returns the
     * view, isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    public class AdapterViewpager extends PagerAdapter {

        private List<View> mViewList;

        public AdapterViewpager(List<View> viewList) {
            // Holds the activity's viewList itself, not a copy, so getCount reads that list's
            // size.
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Opens MainActivity without finishing this screen.
     */
    @OnClick(R.id.tv_start)
    public void click() {
        MainActivity.go(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
