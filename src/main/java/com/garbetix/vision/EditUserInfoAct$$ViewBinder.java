/*
 * Binds the edit-profile layout to EditUserInfoAct. bind looks up each required view in the
 * source, casts it into the matching target field, and attaches debounced click listeners that
 * forward to the target's handler methods. unbind clears the same six fields again. bind must run
 * before any of the fields are read, and each listener keeps a reference to the target for as long
 * as its view holds it.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class EditUserInfoAct$$ViewBinder<T extends EditUserInfoAct> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, with the quoted description in its message, when the id is
        // absent from the layout, so every id listed here must exist in the inflated view.
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.headView = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onet_name'");
        target.nameInput = finder.castView(view, R.id.et_name, "field 'etName'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being dispatched, so a quick double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onet_name();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_male, "field 'btn_male' and method 'onMale'");
        target.maleButton = finder.castView(view, R.id.btn_male, "field 'btn_male'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onMale();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_female, "field 'btn_female'");
        target.femaleButton = finder.castView(view, R.id.btn_female, "field 'btn_female'");
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.cityText = finder.castView(view, R.id.tv_city, "field 'tv_city'");
        view = finder.findRequiredView(source, R.id.et_user_intro, "field 'et_user_intro'");
        target.introInput = finder.castView(view, R.id.et_user_intro, "field 'et_user_intro'");
        // The city row, save button and head row are bound only for clicks; no field keeps them,
        // so unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.lay_city, "method 'chooseCity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.chooseCity();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_complete, "method 'onSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSave();
            }
        });
        view = finder.findRequiredView(source, R.id.lay_head, "method 'checkPermission'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.checkPermission();
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners stay attached to their views and still reach
     * the target if clicked.
     */
    @Override public void unbind(T target) {
        target.headView = null;
        target.nameInput = null;
        target.maleButton = null;
        target.femaleButton = null;
        target.cityText = null;
        target.introInput = null;
    }
}
