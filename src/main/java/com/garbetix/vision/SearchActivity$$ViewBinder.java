/*
 * Connects SearchActivity's four view fields to their layout views by id and sends clicks on the
 * complete button to its onSearch(). bind looks up each view, casts it to the field's type and
 * assigns it. When an id is missing, findRequiredView fails and names the quoted field or method
 * in its error. unbind clears only the four fields and leaves the button's listener in place.
 */
package com.garbetix.vision;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View)finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.searchInput = (EditText)finder.castView(view, R.id.et_search, "field 'et_search'");
        view = (View)finder.findRequiredView(source, R.id.search_tablayout, "field 'mTabLayout'");
        target.tabLayout = (TabLayout)finder.castView(view, R.id.search_tablayout, "field 'mTabLayout'");
        view = (View)finder.findRequiredView(source, R.id.search_view_pager, "field 'mViewPager'");
        target.viewPager = (ViewPager)finder.castView(view, R.id.search_view_pager, "field 'mViewPager'");
        view = (View)finder.findRequiredView(source, R.id.lay_container, "field 'lay_container'");
        target.container = (FrameLayout)finder.castView(view, R.id.lay_container, "field 'lay_container'");
        // The button is looked up only to attach the listener; no field keeps a reference to it.
        view = (View)finder.findRequiredView(source, R.id.btn_complete, "method 'onSearch'");
        // Rapid repeat clicks are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSearch();
            }
        });
    }
    @Override
    public void unbind(T target) {
        // After unbind the target's view fields are null, so the target must not use them until
        // the next bind.
        target.searchInput = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.container = null;
    }
}
