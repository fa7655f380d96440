/*
 * Finds the view with id lin_mine_headview in the source and stores it in the holder's headView
 * field; findRequiredView fails when the view is absent, and unbind sets the field back to null.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserJourneyAdapter$HeadViewHolder$$ViewBinder<T extends UserJourneyAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lin_mine_headview, "field 'lin_mine_headview'");
        target.headView = finder.castView(view, R.id.lin_mine_headview, "field 'lin_mine_headview'");
    }

    @Override public void unbind(T target) {
        target.headView = null;
    }
}
