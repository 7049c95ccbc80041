package com.healthcare.gemflower.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a topic page. The page scrolls as a whole inside a NestedScrollView, so the list
 * takes no part in nested scrolling.
 */
public class XRecycleView extends RecyclerView {

    public XRecycleView(Context context) {
        this(context, null);
    }

    public XRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
