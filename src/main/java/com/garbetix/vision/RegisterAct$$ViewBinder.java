/*
 * Connects the registration layout to RegisterAct. bind looks up each required view, stores five
 * of them in the activity's fields, and attaches click listeners that call checkPermission,
 * onRegister and chooseCity. unbind clears those fields again.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RegisterAct$$ViewBinder<T extends com.garbetix.vision.RegisterAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The head image is both stored and made clickable, so this one lookup serves both. The quoted
    // text names the field and method in the failure message if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'checkPermission'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // Clicks go through ButterKnife's debouncing listener, so rapid repeated taps don't each start
    // the photo flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPermission();
      }
    });
    target.etName = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
    target.btnMale = finder.castView(finder.findRequiredView(source, R.id.btn_male, "field 'btn_male'"), R.id.btn_male, "field 'btn_male'");
    target.btnFemale = finder.castView(finder.findRequiredView(source, R.id.btn_female, "field 'btn_female'"), R.id.btn_female, "field 'btn_female'");
    target.tvCity = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_city, "method 'chooseCity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCity();
      }
    });
    // The head row also calls checkPermission, so tapping either the image or its row starts the
    // same photo flow.
    view = finder.findRequiredView(source, R.id.lay_head, "method 'checkPermission'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPermission();
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.etName = null;
    target.btnMale = null;
    target.btnFemale = null;
    target.tvCity = null;
  }
}
