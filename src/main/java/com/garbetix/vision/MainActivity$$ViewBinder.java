/*
 * Looks up the status bar, navigation tab, tab layout, main layout and guidance-shoot image in a
 * MainActivity's view tree and stores them in its fields. unbind nulls the same five fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is absent, so each of these ids
    // must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = finder.castView(view, R.id.status_bar, "field 'statusBar'");
    view = finder.findRequiredView(source, R.id.navigation_tab, "field 'mainTab'");
    target.mainTab = finder.castView(view, R.id.navigation_tab, "field 'mainTab'");
    view = finder.findRequiredView(source, R.id.mainActivity_tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.mainActivity_tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.mainActivity_relative, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.mainActivity_relative, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.img_guidance_shoot, "field 'guidanceShootImage'");
    target.guidanceShootImage = finder.castView(view, R.id.img_guidance_shoot, "field 'guidanceShootImage'");
  }

  /**
   * Clearing the fields lets the views be released while the activity object lives on.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.mainTab = null;
    target.tabLayout = null;
    target.mainLayout = null;
    target.guidanceShootImage = null;
  }
}
