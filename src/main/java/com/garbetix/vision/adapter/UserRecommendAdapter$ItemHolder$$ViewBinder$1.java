/*
 * Click handler for a recommendation row's avatar image. It keeps the binder and the row holder,
 * and hands each click that reaches doClick on to the holder.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserRecommendAdapter$ItemHolder$$ViewBinder$1 extends DebouncingOnClickListener {
    final UserRecommendAdapter$ItemHolder$$ViewBinder binder;
    final UserRecommendAdapter.ItemHolder target;

    UserRecommendAdapter$ItemHolder$$ViewBinder$1(UserRecommendAdapter$ItemHolder$$ViewBinder binder, UserRecommendAdapter.ItemHolder target) {
        super();
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is ignored, because the holder acts on its own stored user and
        // listener.
        this.target.handleHeadClick();
    }
}
