package com.healthcare.gemflower.arch.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of an ObservableAdapter: inflates its layout into the list and binds one item.
 */
public abstract class UnbindableVH<T> extends RecyclerView.ViewHolder {

    public UnbindableVH(ViewGroup parent, int layoutResId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    protected abstract void onBind(T item, int position, int viewType);
}
