/*
 * Drives the load-more row at the foot of a paged list from a stream of LoadingData: the holder
 * starts in the loading state and then switches on each emitted value. Each value becomes one of
 * three states: error, end of list, or still loading. The subscription is tied to the given
 * fragment through RXUtils.autoDispose.
 */
package com.healthcare.gemflower.view.xrecycler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.arch.data.LoadingData;
import com.healthcare.gemflower.arch.loadmore.LoadMoreVH;
import com.healthcare.gemflower.utils.RXUtils;

import io.reactivex.Observable;

/**
 * The load-more footer of item_load_more: a spinner while loading, "no more" at the end and
 * "failed" on an error, following the loading stream for the fragment's lifetime.
 */
public class XLoadMoreVH extends LoadMoreVH {

    public ProgressBar progressImage;
    public TextView stateText;

    /**
     * With a null stream nothing is subscribed, so the footer keeps the spinner and "加载中..." that
     * it is given just below.
     */
    public XLoadMoreVH(Fragment fragment, ViewGroup parent, int layoutRes, Observable<LoadingData> loadingData) {
        super(parent, layoutRes);
        progressImage = itemView.findViewById(R.id.progress_image);
        stateText = itemView.findViewById(R.id.state_text);
        show(true, "加载中...");
        if (loadingData != null) {
            // The order of the checks matters: an error wins over the page flags. A first page
            // that is also the only page ends loading just as a real last page does.
            loadingData.as(RXUtils.autoDispose(fragment)).subscribe(data -> {
                if (data.isError()) {
                    show(false, "加载失败");
                } else if (data.isNoMore() || data.isOnlyOnePage()) {
                    show(false, "没有更多了");
                } else {
                    show(true, "加载中...");
                }
            });
        }
    }

    /**
     * GONE rather than INVISIBLE, so the text alone fills the row once loading stops.
     */
    private void show(boolean loading, String text) {
        progressImage.setVisibility(loading ? View.VISIBLE : View.GONE);
        stateText.setText(text);
    }
}
