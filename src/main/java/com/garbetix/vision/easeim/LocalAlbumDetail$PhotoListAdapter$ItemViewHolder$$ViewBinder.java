/*
 * Binds a grid cell's image view and selection checkbox into an ItemViewHolder by id, and clears
 * both references on unbind.
 */
package com.garbetix.vision.easeim;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class LocalAlbumDetail$PhotoListAdapter$ItemViewHolder$$ViewBinder<T extends LocalAlbumDetail.PhotoListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.picView = finder.castView((View) finder.findRequiredView(source, R.id.img_pic, "field 'iv_photo'"), R.id.img_pic, "field 'iv_photo'");
        // selectBox later carries the cell's StoreVideo as its tag, which the activity's
        // onCheckedChanged reads.
        target.selectBox = finder.castView((View) finder.findRequiredView(source, R.id.checkbox_select_pic, "field 'checkBox'"), R.id.checkbox_select_pic, "field 'checkBox'");
    }

    @Override public void unbind(T target) {
        target.picView = null;
        target.selectBox = null;
    }
}
