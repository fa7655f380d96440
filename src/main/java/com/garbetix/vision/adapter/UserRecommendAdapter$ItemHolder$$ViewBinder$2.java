/*
 * Click handler for a recommendation row's follow checkbox. It keeps the binder and the row
 * holder, and hands each click that reaches doClick on to the holder.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserRecommendAdapter$ItemHolder$$ViewBinder$2 extends DebouncingOnClickListener {
    final UserRecommendAdapter$ItemHolder$$ViewBinder binder;
    final UserRecommendAdapter.ItemHolder target;

    UserRecommendAdapter$ItemHolder$$ViewBinder$2(UserRecommendAdapter$ItemHolder$$ViewBinder binder, UserRecommendAdapter.ItemHolder target) {
        super();
        this.binder = binder;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        // By the time a CheckBox fires its click listener it has already toggled, so the holder
        // reads the new checked state.
        this.target.handleCheckBoxClick();
    }
}
