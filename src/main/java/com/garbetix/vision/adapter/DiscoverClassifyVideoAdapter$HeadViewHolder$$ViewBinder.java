/*
 * Sets the header holder's only field, itemLayout, to the view with id lin_headview_layout inside
 * the header view, and clears it in unbind. findRequiredView fails when that id is absent, so any
 * view passed to addHeadView must contain it.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DiscoverClassifyVideoAdapter$HeadViewHolder$$ViewBinder<T extends DiscoverClassifyVideoAdapter.HeadViewHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, final Object source) {
        t.itemLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lin_headview_layout, "field 'mLayItem'"), R.id.lin_headview_layout, "field 'mLayItem'");
    }

    @Override
    public void unbind(final T t) {
        t.itemLayout = null;
    }
}
