package com.healthcare.gemflower.arch.data;

import java.util.List;

/**
 * A list that reports its changes to registered callbacks.
 */
public interface ObservableList<T> extends List<T> {
    /**
     * Replaces all items and reports a single onChanged.
     */
    void reset(List<? extends T> items);

    void addOnListChangedCallback(OnListChangedCallback<T> callback);

    void removeOnListChangedCallback(OnListChangedCallback<T> callback);

    interface OnListChangedCallback<T> {
        void onChanged(ObservableList<T> sender);

        void onItemRangeChanged(ObservableList<T> sender, int start, int count);

        void onItemRangeInserted(ObservableList<T> sender, int start, int count);

        void onItemRangeRemoved(ObservableList<T> sender, int start, int count);
    }
}
