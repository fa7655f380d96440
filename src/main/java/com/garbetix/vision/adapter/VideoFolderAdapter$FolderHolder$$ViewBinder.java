/*
 * Binds a folder row's image, name and check mark to a FolderHolder's fields, failing with the
 * quoted description if a required id is missing. Debounced taps on the row container go to
 * onItemClick. The container gets no field, so unbind only clears the three bound views.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class VideoFolderAdapter$FolderHolder$$ViewBinder<T extends VideoFolderAdapter.FolderHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.image = finder.castView(finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'"), R.id.iv_photo, "field 'iv_photo'");

        target.name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");

        // The check mark stays a plain View because the adapter only toggles its visibility.
        target.checkButton = finder.findRequiredView(source, R.id.btn_check, "field 'btn_check'");

        ((View) finder.findRequiredView(source, R.id.lay_container, "method 'onItemClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.name = null;
        target.checkButton = null;
    }

}
