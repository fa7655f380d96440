/*
 * Wires the login screen's views and click handlers into a LoginByPhoneAct instance and clears
 * them again. bind looks up each view by id, stores four of them in the target's fields, and gives
 * the register and forgot-password buttons listeners that call the target's methods. unbind nulls
 * only the four fields.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginByPhoneAct$$ViewBinder<T extends LoginByPhoneAct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is missing from the source, and the quoted
    // description names the field or method in that error.
    view = finder.findRequiredView(source, R.id.loginact_input_cellphone, "field 'et_phone'");
    target.cellphoneInput = finder.castView(view, R.id.loginact_input_cellphone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.loginact_input_password, "field 'et_password'");
    target.passwordInput = finder.castView(view, R.id.loginact_input_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.loginact_show_password, "field 'tv_showPsd'");
    target.showPasswordView = finder.castView(view, R.id.loginact_show_password, "field 'tv_showPsd'");
    view = finder.findRequiredView(source, R.id.tv_loginact_login, "field 'tv_login'");
    target.loginView = finder.castView(view, R.id.tv_loginact_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    // The debouncing listener drops clicks that arrive before the main thread re-enables clicking
    // after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loginact_forget_password, "method 'forgetPassWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassWord();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.cellphoneInput = null;
    target.passwordInput = null;
    target.showPasswordView = null;
    target.loginView = null;
  }
}
