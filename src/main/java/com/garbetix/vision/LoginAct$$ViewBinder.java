/*
 * Wires a LoginAct to its layout. bind looks up each required view in source by resource id, casts
 * it and stores it in a LoginAct field, and gives the clickable views debouncing listeners that
 * call the matching LoginAct handler. unbind clears those fields again, so bind has to run before
 * any of them are used. The layout must contain every id looked up here, because each lookup is a
 * required one.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets the same binder serve LoginAct and any subclass, since it only touches
 * fields and methods that LoginAct declares.
 */
public class LoginAct$$ViewBinder<T extends LoginAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, reporting its description string, when source has no view
   * with that id. A layout missing even one of these ids therefore stops binding at that point
   * rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollview_login, "field 'scrollview_login'");
    target.scrollView = finder.castView(view, R.id.scrollview_login, "field 'scrollview_login'");
    view = finder.findRequiredView(source, R.id.newregisteract_input_cellphone, "field 'et_phone'");
    target.phoneEditText = finder.castView(view, R.id.newregisteract_input_cellphone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.newregisteract_send_yanzhengma, "field 'tv_send'");
    target.sendCodeView = finder.castView(view, R.id.newregisteract_send_yanzhengma, "field 'tv_send'");
    view = finder.findRequiredView(source, R.id.newregisteract_input_verifycode, "field 'et_verifycode'");
    target.verifyCodeEditText = finder.castView(view, R.id.newregisteract_input_verifycode, "field 'et_verifycode'");
    view = finder.findRequiredView(source, R.id.newregisteract_input_password, "field 'et_psd'");
    target.passwordEditText = finder.castView(view, R.id.newregisteract_input_password, "field 'et_psd'");
    view = finder.findRequiredView(source, R.id.newregisteract_show_password, "field 'tv_show_psd'");
    target.showPasswordIcon = finder.castView(view, R.id.newregisteract_show_password, "field 'tv_show_psd'");
    view = finder.findRequiredView(source, R.id.newregisteract_tv_joinus, "field 'tv_joinus'");
    target.joinUsView = finder.castView(view, R.id.newregisteract_tv_joinus, "field 'tv_joinus'");
    view = finder.findRequiredView(source, R.id.lay_login, "field 'lay_login'");
    target.loginLayout = finder.castView(view, R.id.lay_login, "field 'lay_login'");
    // This icon is both stored in a field and made clickable. The listener passes the clicked view
    // itself to toggleLoginPanel, which reads and flips that view's selected state.
    view = finder.findRequiredView(source, R.id.btn_direct_login, "field 'img_login_direct' and method 'showThirdLogin'");
    target.directLoginIcon = finder.castView(view, R.id.btn_direct_login, "field 'img_login_direct'");
    // DebouncingOnClickListener ignores further clicks until the main thread has finished
    // dispatching the current one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleLoginPanel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_right_now, "field 'tv_login' and method 'onShouJiLogin'");
    target.loginNowView = finder.castView(view, R.id.login_right_now, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPhoneLoginClick();
      }
    });
    // From here on the views only get click listeners and are not stored in fields, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_qq, "method 'onQQLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onQqLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_weibo, "method 'onWeiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWeiboLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wx, "method 'onWeixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWeixinLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_term, "method 'showTerm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTermClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClick();
      }
    });
  }

  /**
   * Only the ten stored fields are set back to null; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.phoneEditText = null;
    target.sendCodeView = null;
    target.verifyCodeEditText = null;
    target.passwordEditText = null;
    target.showPasswordIcon = null;
    target.joinUsView = null;
    target.loginLayout = null;
    target.directLoginIcon = null;
    target.loginNowView = null;
  }
}
