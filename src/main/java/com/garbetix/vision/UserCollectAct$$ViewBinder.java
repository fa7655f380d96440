/*
 * Butter Knife binder for UserCollectAct. bind finds the required view_segment and view_pager
 * views in source and casts them into the target's segmentTabs and pager fields, and unbind sets
 * both fields back to null.
 */
package com.garbetix.vision;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;

public class UserCollectAct$$ViewBinder<T extends UserCollectAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_segment, "field 'viewSegment'");
    target.segmentTabs = finder.castView(view, R.id.view_segment, "field 'viewSegment'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.pager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.segmentTabs = null;
    target.pager = null;
  }
}
