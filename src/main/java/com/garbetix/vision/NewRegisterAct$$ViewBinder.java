/*
 * Binds six views of the registration layout to the matching fields of a NewRegisterAct and clears
 * them again. bind looks up each view through the ButterKnife finder and casts it to the field's
 * type. unbind sets the same six fields back to null.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewRegisterAct$$ViewBinder<T extends NewRegisterAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView is the required lookup, so a layout lacking any of these ids fails
        // binding. The quoted description is only used to name the field in that error.
        target.phoneEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.newregisteract_input_cellphone, "field \'et_phone\'"), R.id.newregisteract_input_cellphone, "field \'et_phone\'");
        target.sendCodeView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newregisteract_send_yanzhengma, "field \'tv_send\'"), R.id.newregisteract_send_yanzhengma, "field \'tv_send\'");
        target.verifyCodeEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.newregisteract_input_verifycode, "field \'et_verifycode\'"), R.id.newregisteract_input_verifycode, "field \'et_verifycode\'");
        target.passwordEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.newregisteract_input_password, "field \'et_psd\'"), R.id.newregisteract_input_password, "field \'et_psd\'");
        target.showPasswordIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.newregisteract_show_password, "field \'tv_show_psd\'"), R.id.newregisteract_show_password, "field \'tv_show_psd\'");
        target.joinUsView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.newregisteract_tv_joinus, "field \'tv_joinus\'"), R.id.newregisteract_tv_joinus, "field \'tv_joinus\'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields lets the views be released; any use of them after unbind must handle
        // null.
        target.phoneEditText = null;
        target.sendCodeView = null;
        target.verifyCodeEditText = null;
        target.passwordEditText = null;
        target.showPasswordIcon = null;
        target.joinUsView = null;
    }
}
