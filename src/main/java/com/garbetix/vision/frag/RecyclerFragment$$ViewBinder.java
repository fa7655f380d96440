/*
 * Finds recycler_view in the inflated layout and assigns it to RecyclerFragment.recyclerView,
 * failing if the id is missing. unbind sets the field back to null, which RecyclerFragment
 * triggers through ButterKnife.unbind in onDestroyView.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class RecyclerFragment$$ViewBinder<T extends RecyclerFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
