/*
 * Wraps another adapter and appends one footer row after its items, passing every other position's
 * view type, creation and binding to the wrapped adapter. The footer is counted only once a footer
 * view has been set and the wrapped adapter has at least one item, so an empty list shows no
 * footer. The footer uses Integer.MIN_VALUE as its view type, so the wrapped adapter must not use
 * that value itself.
 */
package com.garbetix.vision.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 加载更多Adapter，包装原Adapter并在末尾添加footer
 *
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final int footerViewType = Integer.MIN_VALUE;

    private AbsLoadMoreView footerView;

    private RecyclerView.Adapter wrappedAdapter = null;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        wrappedAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            return footerView;
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType != footerViewType) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + getFooterCount();
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 wrapped items, positions 0 to 4 go to the wrapped adapter and position 5 is the
        // footer.
        return (wrappedAdapter.getItemCount() > 0 && position >= wrappedAdapter.getItemCount())
                ? footerViewType
                : wrappedAdapter.getItemViewType(position);
    }

    public boolean isFooter(int position) {
        return wrappedAdapter.getItemCount() > 0 && position >= wrappedAdapter.getItemCount();
    }

    public void addFooterView(AbsLoadMoreView header) {
        footerView = header;
        if (wrappedAdapter.getItemCount() > 0) {
            notifyItemInserted(wrappedAdapter.getItemCount());
        }
    }

    public int getFooterCount() {
        return (footerView != null && wrappedAdapter.getItemCount() > 0) ? 1 : 0;
    }
}
