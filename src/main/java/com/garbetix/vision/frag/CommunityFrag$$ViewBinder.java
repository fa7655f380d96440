/*
 * Binds the two views that CommunityFrag marks with @Bind by finding each one by id in the source
 * and casting it to the field's type. unbind sets both fields back to null. bind has to run before
 * the fragment touches either field.
 */
package com.garbetix.vision.frag;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class CommunityFrag$$ViewBinder<T extends CommunityFrag> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails if the id is missing. The quoted field name is used only to label
        // that failure message.
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView
                (finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id
                        .swipe_refresh_layout, "field 'mRefreshLayout'");
        target.recyclerView = (RecyclerView) finder.castView
                (finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id
                        .recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {

        // After this, any code in the fragment that uses these views must check for null.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;

    }

}
