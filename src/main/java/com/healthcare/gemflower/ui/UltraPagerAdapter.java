/*
 * Supplies a fixed set of five pager pages, each inflated from layout_child, labelled with its
 * position number, and given its own background colour for positions 0 through 4. instantiateItem
 * adds the page to the container and returns the page view itself as the key. That is why
 * isViewFromObject compares by identity and destroyItem casts the key back to remove it.
 */
package com.healthcare.gemflower.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.healthcare.gemflower.R;

public class UltraPagerAdapter extends PagerAdapter {
    private boolean isMultiScr;

    public UltraPagerAdapter(boolean isMultiScr) {
        this.isMultiScr = isMultiScr;
    }

    @Override  
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(container.getContext()).inflate(R.layout.layout_child, null);
        TextView textView = view.findViewById(R.id.pager_textview);
        textView.setText(position+"");
        view.setId(R.id.item_id);
        
        switch (position) {
			case 0:
				view.setBackgroundColor(Color.parseColor("#2196F3"));
				break;
			case 1:
				view.setBackgroundColor(Color.parseColor("#673AB7"));
				break;
			case 2:
				view.setBackgroundColor(Color.parseColor("#009688"));
				break;
			case 3:
				view.setBackgroundColor(Color.parseColor("#607D8B"));
				break;
			case 4:
				view.setBackgroundColor(Color.parseColor("#F44336"));
				break;
	
			// With getCount fixed at 5 this branch is never reached, so no page keeps the layout's
			// own background.
			default:
				break;
		}

        container.addView(view);  
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
        container.removeView((LinearLayout)object);  
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;  
    }

    @Override
    public int getCount() {
        return 5;
    }
}
