/*
 * Binds each grid cell's thumbnail and duration views into a LocalVideoHolder and sends taps on
 * the cell's container to onItemClick; unbind clears the two view fields.
 */
package com.garbetix.vision;

import android.view.View;

public class LocalVideoAct$LocalVideoHolder$$ViewBinder<T extends LocalVideoAct.LocalVideoHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
        target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
        target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
        // The container is the tap target, so a tap anywhere in the cell previews that cell's
        // video.
        view = finder.findRequiredView(source, R.id.lay_container, "method 'onItemClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // The click listener on lay_container is left in place.
        target.ivPhoto = null;
        target.tvDuration = null;
    }
}
