/*
 * Each mutator changes the backing list through super first and only then notifies, so a callback
 * that reads the sender already sees the new contents. Inserts and removes report a start index
 * and a count, set reports a one-item changed range, and reset reports a single onChanged.
 * Callbacks are kept in a list that ObservableArrayList owns, and every notification loop walks
 * that list.
 */
package com.healthcare.gemflower.arch.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ArrayList that reports add, addAll, set, remove, clear and reset to its callbacks. Gson
 * builds it from JSON arrays through the no-arg constructor.
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    /**
     * Copy-on-write lets a callback add or remove callbacks while a notification loop is
     * iterating, without a ConcurrentModificationException. Being transient, Gson skips the field
     * when it reads or writes the list.
     */
    private final transient List<OnListChangedCallback<T>> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<T> callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<T> callback) {
        callbacks.remove(callback);
    }

    @Override
    public void reset(List<? extends T> items) {
        // Calling super here keeps clear and addAll from firing per-item removed and inserted
        // events, so only the one onChanged below goes out.
        super.clear();
        super.addAll(items);
        for (OnListChangedCallback<T> callback : callbacks) {
            callback.onChanged(this);
        }
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        // After the append the new item sits at size() - 1: a list of 3 becomes 4 and reports
        // start 3, count 1.
        notifyInserted(size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        notifyInserted(index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        // Start is taken before the append. From size 2, adding 3 items reports start 2, count 3.
        // An empty collection leaves changed false, so no event fires.
        int start = size();
        boolean changed = super.addAll(items);
        if (changed) {
            notifyInserted(start, items.size());
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        boolean changed = super.addAll(index, items);
        if (changed) {
            notifyInserted(index, items.size());
        }
        return changed;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        for (OnListChangedCallback<T> callback : callbacks) {
            callback.onItemRangeChanged(this, index, 1);
        }
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        notifyRemoved(index, 1);
        return old;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) {
            return false;
        }
        // This goes through the overridden remove(int), so the removal is reported exactly once.
        // An absent item returns false above without notifying.
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        // The size must be read before super.clear(), since it is 0 afterwards. An already empty
        // list reports nothing.
        int count = size();
        super.clear();
        if (count > 0) {
            notifyRemoved(0, count);
        }
    }

    private void notifyInserted(int start, int count) {
        for (OnListChangedCallback<T> callback : callbacks) {
            callback.onItemRangeInserted(this, start, count);
        }
    }

    private void notifyRemoved(int start, int count) {
        for (OnListChangedCallback<T> callback : callbacks) {
            callback.onItemRangeRemoved(this, start, count);
        }
    }
}
