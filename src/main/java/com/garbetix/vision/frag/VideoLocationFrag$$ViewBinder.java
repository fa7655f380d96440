/*
 * Generated Butter Knife binder for VideoLocationFrag: bind finds the required recycler_view in
 * source and casts it into target.recyclerView, and unbind clears that field.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

// Generated code from Butter Knife. Do not modify!
public class VideoLocationFrag$$ViewBinder<T extends com.garbetix.vision.frag.VideoLocationFrag> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
