/*
 * Connects a CityPickerDialog to its inflated layout: bind finds the two wheels and the progress
 * bar by id and casts them into the dialog's fields, then puts debounced click listeners on the
 * cancel and positive buttons that call onCancel and onPositive. unbind clears only the three view
 * fields, and the click listeners stay on the buttons.
 */
package com.garbetix.vision.widget;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

import kankan.wheel.widget.WheelView;

public class CityPickerDialog$$ViewBinder<T extends CityPickerDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field or method, when the id is absent, so the
    // layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.wheel_province, "field 'mWheelProvince'");
    target.provinceWheel = finder.castView(view, R.id.wheel_province, "field 'mWheelProvince'");
    view = finder.findRequiredView(source, R.id.wheel_city, "field 'mWheelCity'");
    target.cityWheel = finder.castView(view, R.id.wheel_city, "field 'mWheelCity'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_positive, "method 'onPositive'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositive();
      }
    });
  }

  @Override public void unbind(T target) {
    target.provinceWheel = null;
    target.cityWheel = null;
    target.progressBar = null;
  }
}
