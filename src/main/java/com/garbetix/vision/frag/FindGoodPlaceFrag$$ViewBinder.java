/*
 * Fills the three view fields of a FindGoodPlaceFrag from its layout when ButterKnife binds it,
 * and nulls the same fields on unbind so the fragment no longer holds the old view tree.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class FindGoodPlaceFrag$$ViewBinder<T extends FindGoodPlaceFrag> implements ButterKnife.ViewBinder<T> {

	@Override
  	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    	// findRequiredView fails with the quoted description if the id is absent, and castView
    	// casts the view to the field's declared type.
    	target.swipeRefresh = finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'"), R.id.swipe_refresh_layout, "field 'mRefreshLayout'");

    	target.recycler = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");

    	target.emptyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"), R.id.tv_no_data, "field 'tv_no_data'");

  	}

  	@Override
  	public void unbind(final T target) {

    	target.swipeRefresh = null;

    	target.recycler = null;

    	target.emptyText = null;
  	}
}
