/*
 * Binds FindGoodPlaceDetailAdapter.AddItemViewHolder to its layout: bind looks up the required
 * lay_item view and stores it in the holder, and unbind clears that reference again.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class FindGoodPlaceDetailAdapter$AddItemViewHolder$$ViewBinder<T extends FindGoodPlaceDetailAdapter.AddItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.layItem = finder.castView((View) finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'")
        , R.id.lay_item, "field 'mLayItem'");
    }

    @Override public void unbind(T target) {
        
        target.layItem = null;
    }
}
