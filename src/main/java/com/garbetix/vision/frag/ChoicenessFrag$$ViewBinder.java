/*
 * Binds the three views ChoicenessFrag needs, the swipe layout, the list and the no-data text,
 * from a layout into the fragment's fields, and clears them again on unbind.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class ChoicenessFrag$$ViewBinder<T extends ChoicenessFrag> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing, and the quoted text only names the field in
        // that error; castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        target.swipeRefresh = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'");
        target.noDataView = finder.castView(view, R.id.tv_no_data, "field 'tv_no_data'");
    }

    /**
     * Dropping the references lets the views be collected after the fragment's view is gone.
     */
    @Override public void unbind(T target) {
        target.swipeRefresh = null;
        target.recyclerView = null;
        target.noDataView = null;
    }
}
