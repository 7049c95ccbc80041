package com.healthcare.gemflower.arch.adapter;

import android.view.ViewGroup;

import com.healthcare.gemflower.arch.data.ObservableList;

/**
 * Supplies the rows of an ObservableAdapter: the list to show, the row layout and the view holder
 * for it. The view type handed to onCreateVH is the layout resource of getLayoutRes.
 */
public abstract class ListDelegate<T> {

    protected final ObservableList<T> list;

    public ListDelegate(ObservableList<T> list) {
        this.list = list;
    }

    public abstract UnbindableVH<T> onCreateVH(ViewGroup parent, int viewType);

    public abstract int getLayoutRes(int viewType);
}
