/*
 * Connects LocalVideoAct's preview, duration label and grid fields to views in the inflated layout
 * by id, and routes clicks on the Next button to onNext; bind fills the fields and unbind clears
 * them.
 */
package com.garbetix.vision;

import android.view.View;

public class LocalVideoAct$$ViewBinder<T extends LocalVideoAct> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.videoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
        target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        // findRequiredView throws when the id is absent, so the layout must contain btn_next; the
        // debouncing listener drops rapid repeated taps before they reach onNext.
        view = finder.findRequiredView(source, R.id.btn_next, "method 'onNext'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // Only the three fields are cleared; the click listener stays attached to the button.
        target.videoView = null;
        target.tvDuration = null;
        target.recyclerView = null;
    }
}
