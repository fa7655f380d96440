/*
 * Binds the tablayout_subscription and view_pager views into SubscriptionManageAct's tabLayout and
 * viewPager fields on bind, and sets both back to null on unbind.
 */
package com.garbetix.vision;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class SubscriptionManageAct$$ViewBinder<T extends SubscriptionManageAct> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error that includes the quoted description when the layout lacks
    // the id; the descriptions only label that message.
    view = finder.findRequiredView(source, R.id.tablayout_subscription, "field 'mTabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout_subscription, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
