/*
 * Binds the six views of the forget-password screen into a ForgetPassWordAct. bind looks up each
 * view by its id in source through the Finder and casts it to the type of the target's field.
 * unbind clears the same six fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class ForgetPassWordAct$$ViewBinder<T extends ForgetPassWordAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails during bind. The quoted field name labels that
   * failure. The cast result is assigned straight into the package-visible field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forget_et_input_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.forget_et_input_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.forget_tv_send_verifycode, "field 'tv_send'");
    target.tv_send = finder.castView(view, R.id.forget_tv_send_verifycode, "field 'tv_send'");
    view = finder.findRequiredView(source, R.id.forget_et_input_veirfycode, "field 'et_veirifycode'");
    target.et_veirifycode = finder.castView(view, R.id.forget_et_input_veirfycode, "field 'et_veirifycode'");
    view = finder.findRequiredView(source, R.id.forget_et_reset_psd, "field 'et_resetPsd'");
    target.et_resetPsd = finder.castView(view, R.id.forget_et_reset_psd, "field 'et_resetPsd'");
    view = finder.findRequiredView(source, R.id.forget_tv_reset_showPsd, "field 'tv_showPsd'");
    target.tv_showPsd = finder.castView(view, R.id.forget_tv_reset_showPsd, "field 'tv_showPsd'");
    view = finder.findRequiredView(source, R.id.forget_tv_complete, "field 'tv_complete'");
    target.tv_complete = finder.castView(view, R.id.forget_tv_complete, "field 'tv_complete'");
  }

  /**
   * Nulls every reference set by bind, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.tv_send = null;
    target.et_veirifycode = null;
    target.et_resetPsd = null;
    target.tv_showPsd = null;
    target.tv_complete = null;
  }
}
