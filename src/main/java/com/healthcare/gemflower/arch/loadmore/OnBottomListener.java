package com.healthcare.gemflower.arch.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls the callback once each time the last item of the list becomes visible while enabled. The
 * same bottom is reported again only after the item count has changed.
 */
public class OnBottomListener extends RecyclerView.OnScrollListener {

    private final RecyclerView recyclerView;
    private final OnBottomCallback callback;
    private boolean enable = true;
    private int reportedCount = -1;

    public OnBottomListener(RecyclerView recyclerView, OnBottomCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Also runs after each layout that changes the visible rows, so a list that shows all its rows
     * asks for the next page as soon as a page has been added.
     */
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        // The last row is the load-more footer. A list holding only that row has no page yet: its
        // first page is requested by the screen itself.
        if (enable && count > 1 && count != reportedCount && manager.findLastVisibleItemPosition() == count - 1) {
            reportedCount = count;
            callback.onBottom();
        }
    }
}
