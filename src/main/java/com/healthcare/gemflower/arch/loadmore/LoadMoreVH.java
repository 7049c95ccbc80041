package com.healthcare.gemflower.arch.loadmore;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The load-more footer row: inflates its layout into the list.
 */
public class LoadMoreVH extends RecyclerView.ViewHolder {

    public LoadMoreVH(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }
}
