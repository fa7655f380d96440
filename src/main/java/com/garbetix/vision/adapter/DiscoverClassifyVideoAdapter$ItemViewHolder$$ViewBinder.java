/*
 * Fills an ItemViewHolder's title bar, divider, title text, more button and nested RecyclerView
 * fields, and wires the more button's click; unbind nulls them again. The holder's constructor
 * calls this through ButterKnife.bind before it configures recyclerView, so that field is already
 * set when the constructor uses it.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DiscoverClassifyVideoAdapter$ItemViewHolder$$ViewBinder<T extends DiscoverClassifyVideoAdapter.ItemViewHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, final Object source) {
        t.titleLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rel_classify_name, "field 'rel_classify_name'"), R.id.rel_classify_name, "field 'rel_classify_name'");
        // The divider stays a plain View, so it goes straight in without castView.
        t.divider = (View) finder.findRequiredView(source, R.id.view_line, "field 'view_line'");
        t.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_classify_video_title, "field 'tv_classify_video_title'"), R.id.tv_classify_video_title, "field 'tv_classify_video_title'");
        // One lookup supplies both the moreButton field and the click target for onMoreClick2.
        View view = (View) finder.findRequiredView(source, R.id.tv_classify_video_more, "field 'tv_classify_video_more' and method 'onMoreClic'");
        t.moreButton = (TextView) finder.castView(view, R.id.tv_classify_video_more, "field 'tv_classify_video_more'");
        view.setOnClickListener(new DiscoverClassifyVideoAdapter$ItemViewHolder$$ViewBinder$1(this, t));
        t.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'"), R.id.recycler_view, "field 'recycler_view'");
    }

    /**
     * The more button's listener stays on the view; only the fields are cleared.
     */
    @Override
    public void unbind(final T t) {
        t.titleLayout = null;
        t.divider = null;
        t.title = null;
        t.moreButton = null;
        t.recyclerView = null;
    }
}
