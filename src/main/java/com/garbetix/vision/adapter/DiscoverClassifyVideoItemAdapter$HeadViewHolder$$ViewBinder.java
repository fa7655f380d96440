/*
 * Looks up the required view R.id.lin_headview_layout inside the header's root and stores it in
 * the holder's headLayout field; unbind clears that field again so the holder stops referencing
 * the view.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DiscoverClassifyVideoItemAdapter$HeadViewHolder$$ViewBinder<T extends DiscoverClassifyVideoItemAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lin_headview_layout, "field 'mLayItem'");
        target.headLayout = finder.castView(view, R.id.lin_headview_layout, "field 'mLayItem'");
    }

    @Override public void unbind(T target) {
        target.headLayout = null;
    }
}
