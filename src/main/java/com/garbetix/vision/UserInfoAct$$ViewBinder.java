/*
 * Binds the four views of the user info screen to the activity's fields by looking each one up by
 * id and casting it to the field's type. Bind uses the required lookup, so a layout without any of
 * these ids fails instead of leaving a null field.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserInfoAct$$ViewBinder<T extends UserInfoAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    target.headImage = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.nameEdit = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'");
    target.genderText = finder.castView(view, R.id.tv_gender, "field 'tv_gender'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.cityText = finder.castView(view, R.id.tv_city, "field 'tv_city'");
  }

  /**
   * Nulls the same four fields that bind set, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.headImage = null;
    target.nameEdit = null;
    target.genderText = null;
    target.cityText = null;
  }
}
