/*
 * Binder that fills the activity's seven view fields from its layout and clears them again. bind
 * looks up each required id in the given source through the Finder and casts the view to the
 * field's type. unbind sets the same fields back to null, so the activity must not use them after
 * unbinding.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BindCellPhoneAct$$ViewBinder<T extends BindCellPhoneAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds a view that must exist and then casts it. The quoted field text
   * only labels errors. A missing id or a wrong view type fails here, during binding, rather than
   * later when the field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_cellphone, "field 'et_input_cellphone'");
    target.phoneInput = (EditText) finder.castView(view, R.id.input_cellphone, "field 'et_input_cellphone'");
    view = finder.findRequiredView(source, R.id.input_yanzhengma, "field 'et_input_yanzhengma'");
    target.codeInput = (EditText) finder.castView(view, R.id.input_yanzhengma, "field 'et_input_yanzhengma'");
    view = finder.findRequiredView(source, R.id.send_yanzhengma, "field 'tv_send'");
    target.sendCodeView = (TextView) finder.castView(view, R.id.send_yanzhengma, "field 'tv_send'");
    view = finder.findRequiredView(source, R.id.bind_cellPhone_complete, "field 'img_complete'");
    target.completeView = (ImageView) finder.castView(view, R.id.bind_cellPhone_complete, "field 'img_complete'");
    view = finder.findRequiredView(source, R.id.bind_cellPhone_progressbar, "field 'mProgressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.bind_cellPhone_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'btn_skip'");
    target.skipButton = (Button) finder.castView(view, R.id.btn_skip, "field 'btn_skip'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.backButton = (ImageButton) finder.castView(view, R.id.btn_back, "field 'btn_back'");
  }

  /**
   * Clears exactly the fields that bind set, dropping the references to the views.
   */
  @Override public void unbind(T target) {
    target.phoneInput = null;
    target.codeInput = null;
    target.sendCodeView = null;
    target.completeView = null;
    target.progressBar = null;
    target.skipButton = null;
    target.backButton = null;
  }
}
