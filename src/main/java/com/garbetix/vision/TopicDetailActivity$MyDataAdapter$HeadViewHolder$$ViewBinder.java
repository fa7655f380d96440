/*
 * Binds HeadViewHolder's four header fields to views under the holder's root and hooks the back
 * button to onBack. Each lookup goes through the Finder and fails if the id is absent. unbind
 * clears the four fields but leaves the click listener on the view.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TopicDetailActivity$MyDataAdapter$HeadViewHolder$$ViewBinder<T extends com.garbetix.vision.TopicDetailActivity.MyDataAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // topicLayout is the view whose layout params onBindViewHolder reads to make the header span
    // both grid columns.
    view = finder.findRequiredView(source, R.id.lin_topic_layout, "field 'mLayItem'");
    target.topicLayout = finder.castView(view, R.id.lin_topic_layout, "field 'mLayItem'");
    view = finder.findRequiredView(source, R.id.tv_topic_title, "field 'tv_topic_title'");
    target.titleText = finder.castView(view, R.id.tv_topic_title, "field 'tv_topic_title'");
    view = finder.findRequiredView(source, R.id.tv_topic_content, "field 'tv_topic_content'");
    target.contentText = finder.castView(view, R.id.tv_topic_content, "field 'tv_topic_content'");
    view = finder.findRequiredView(source, R.id.lin_topic_content, "field 'lin_topic_content'");
    target.contentLayout = finder.castView(view, R.id.lin_topic_content, "field 'lin_topic_content'");
    // The back button gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.imgbtn_topic_back, "method 'onBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBack();
        }
      });
  }

  @Override public void unbind(T target) {
    target.topicLayout = null;
    target.titleText = null;
    target.contentText = null;
    target.contentLayout = null;
  }
}
