package com.healthcare.gemflower.arch.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.healthcare.gemflower.arch.data.ObservableList;
import com.healthcare.gemflower.arch.loadmore.LoadMoreDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a ListDelegate's ObservableList: every change of the list is passed on
 * as the matching notify call until the owner is destroyed. Footer rows (load more) follow the
 * items.
 */
public class ObservableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ListDelegate<T> delegate;
    private final List<LoadMoreDelegate> footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    private final ObservableList.OnListChangedCallback<T> callback = new ObservableList.OnListChangedCallback<T>() {
        @Override
        public void onChanged(ObservableList<T> sender) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int start, int count) {
            notifyItemRangeChanged(start, count);
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int start, int count) {
            notifyItemRangeInserted(start, count);
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int start, int count) {
            notifyItemRangeRemoved(start, count);
        }
    };

    public ObservableAdapter(ListDelegate<T> delegate, LifecycleOwner owner) {
        this.delegate = delegate;
        delegate.list.addOnListChangedCallback(callback);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    delegate.list.removeOnListChangedCallback(callback);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds a footer row at the given index among the footers, after all items.
     */
    public void addFooter(int index, LoadMoreDelegate footer) {
        footers.add(index, footer);
        notifyItemInserted(delegate.list.size() + index);
    }

    @Override
    public int getItemCount() {
        return delegate.list.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int size = delegate.list.size();
        // All items share one row type, so the delegate's layout does not depend on the position.
        return position < size ? delegate.getLayoutRes(0) : footers.get(position - size).getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (LoadMoreDelegate footer : footers) {
            if (footer.getLayoutRes() == viewType) {
                return footer.onCreateVH(parent, viewType);
            }
        }
        UnbindableVH<T> holder = delegate.onCreateVH(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders follow their own loading stream and bind nothing here.
        if (position < delegate.list.size()) {
            ((UnbindableVH<T>) holder).onBind(delegate.list.get(position), position, holder.getItemViewType());
        }
    }

    /**
     * Receives taps on item rows with the row's adapter position; subclasses override onItemClick.
     */
    public static class OnItemClickListener {
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        }
    }
}
