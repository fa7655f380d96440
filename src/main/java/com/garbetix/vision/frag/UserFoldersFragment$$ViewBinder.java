/*
 * Connects the fragment's two layout views to its fields and releases them again: bind finds the
 * swipe refresh layout and the recycler view by id in the source and casts each into the target's
 * field, and unbind sets both fields back to null.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserFoldersFragment$$ViewBinder<T extends UserFoldersFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields lets the target drop its view references once that view is gone.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
