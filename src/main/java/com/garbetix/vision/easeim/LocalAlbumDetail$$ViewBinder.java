/*
 * Connects a LocalAlbumDetail activity to its layout. bind finds the photo grid and the title view
 * by id and stores them in the target's fields. It also puts a debouncing click listener on the
 * complete button that calls onClickComplete. unbind clears the two view fields.
 */
package com.garbetix.vision.easeim;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class LocalAlbumDetail$$ViewBinder<T extends LocalAlbumDetail> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView reports the quoted field description when the id is not found in
        // source.
        target.photoRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycleview_local_album_photo, "field 'recyclerview_photo_list'"), R.id.recycleview_local_album_photo, "field 'recyclerview_photo_list'");
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
        ((View) finder.findRequiredView(source, R.id.tv_complete, "method 'onClickComplete'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickComplete();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.photoRecyclerView = null;
        target.titleView = null;
    }
}
