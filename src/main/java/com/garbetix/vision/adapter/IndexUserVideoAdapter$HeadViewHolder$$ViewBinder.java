/*
 * Finds lay_item in a header view, assigns it to HeadViewHolder.layItem, and clears it on unbind.
 * The header layout must contain that id, or binding fails.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class IndexUserVideoAdapter$HeadViewHolder$$ViewBinder<T extends com.garbetix.vision.adapter.IndexUserVideoAdapter.HeadViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.layItem = finder.castView((View) finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'"), R.id.lay_item, "field 'mLayItem'");
    }

    @Override public void unbind(T target) {
        target.layItem = null;
    }
}
