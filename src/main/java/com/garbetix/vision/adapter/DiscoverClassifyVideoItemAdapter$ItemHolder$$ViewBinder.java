/*
 * Wires an ItemHolder to its row layout: bind looks up each required view by id, casts it into the
 * matching holder field, and attaches debounced click listeners to the tag row and the whole item
 * row; unbind later nulls every field. The click listeners call the holder's onTagClick and
 * onItemClick, which read the video stored by setVideo, so bind must run before any click can be
 * handled.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class DiscoverClassifyVideoItemAdapter$ItemHolder$$ViewBinder<T extends DiscoverClassifyVideoItemAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the given description when the id is
        // absent, so every id looked up here must exist in the inflated row layout.
        view = finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout' and method 'onTagClick'");
        target.addressLayout = finder.castView(view, R.id.lin_address_layout, "field 'lin_address_layout'");
        // The listener closes over target, so clicks go to the holder that was bound; debouncing
        // drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTagClick();
            }
        });
        view = finder.findRequiredView(source, R.id.img_video_photo, "field 'img_video_photo'");
        target.photoView = finder.castView(view, R.id.img_video_photo, "field 'img_video_photo'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
        target.addressText = finder.castView(view, R.id.tv_address, "field 'tv_address'");
         view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
        target.contentText = finder.castView(view, R.id.tv_content, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.tv_media_name, "field 'tv_media_name'");
        target.mediaNameText = finder.castView(view, R.id.tv_media_name, "field 'tv_media_name'");
        view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tv_video_time'");
        target.timeText = finder.castView(view, R.id.tv_video_time, "field 'tv_video_time'");
        view = finder.findRequiredView(source, R.id.img_recommend_icon, "field 'img_recommend_icon'");
        target.recommendIcon = finder.castView(view, R.id.img_recommend_icon, "field 'img_recommend_icon'");
        view = finder.findRequiredView(source, R.id.lin_item_layout, "field 'lin_item_layout' and method 'onItemClick'");
        target.itemLayout = finder.castView(view, R.id.lin_item_layout, "field 'lin_item_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    /**
     * Only the view fields are cleared; the click listeners stay set on the views themselves.
     */
    @Override public void unbind(T target) {
        target.addressLayout = null;
        target.photoView = null;
        target.addressText = null;
        target.contentText = null;
        target.mediaNameText = null;
        target.timeText = null;
        target.recommendIcon = null;
        target.itemLayout = null;
    }
}
