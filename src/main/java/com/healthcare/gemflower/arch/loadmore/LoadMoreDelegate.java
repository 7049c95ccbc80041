package com.healthcare.gemflower.arch.loadmore;

import android.view.ViewGroup;

import com.healthcare.gemflower.arch.data.LoadingData;

import io.reactivex.Observable;

/**
 * Supplies the load-more footer row of an ObservableAdapter; the row shows the state of the
 * loadingData stream.
 */
public abstract class LoadMoreDelegate {

    protected Observable<LoadingData> loadingData;

    public LoadMoreDelegate(Observable<LoadingData> loadingData) {
        this.loadingData = loadingData;
    }

    public abstract LoadMoreVH onCreateVH(ViewGroup parent, int layoutRes);

    public abstract int getLayoutRes();
}
