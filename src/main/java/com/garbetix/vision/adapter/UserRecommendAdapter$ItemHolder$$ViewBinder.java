/*
 * Wires a recommendation row's views into its ItemHolder. bind looks up the avatar, name, tags and
 * checkbox views by id from the source, casts them into the holder's fields and attaches the two
 * click handlers. unbind clears the four view fields again. The quoted strings are passed to the
 * finder to describe each field and method.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserRecommendAdapter$ItemHolder$$ViewBinder<T extends UserRecommendAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
    public UserRecommendAdapter$ItemHolder$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The avatar view is kept in a local so that the same view fills headImage and also
        // receives the head-click handler.
        View view = (View)finder.findRequiredView(source, R.id.img_head, "field \'iv_photo\' and method \'onHead\'");
        target.headImage = (ImageView)finder.castView(view, R.id.img_head, "field \'iv_photo\'");
        view.setOnClickListener(new UserRecommendAdapter$ItemHolder$$ViewBinder$1(this, target));
        target.nameText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field \'tv_name\'"), R.id.tv_name, "field \'tv_name\'");
        target.tagsText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tags, "field \'tv_tags\'"), R.id.tv_tags, "field \'tv_tags\'");
        // The checkbox view is likewise reused, both for the field and for the handler that calls
        // handleCheckBoxClick.
        View view3 = (View)finder.findRequiredView(source, R.id.checkbox_select, "field \'checkbox_select\' and method \'onCheckbox\'");
        target.checkBox = (CheckBox)finder.castView(view3, R.id.checkbox_select, "field \'checkbox_select\'");
        view3.setOnClickListener(new UserRecommendAdapter$ItemHolder$$ViewBinder$2(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the holder's references are cleared here; the click listeners set in bind stay on
        // the views.
        target.headImage = null;
        target.nameText = null;
        target.tagsText = null;
        target.checkBox = null;
    }
}
