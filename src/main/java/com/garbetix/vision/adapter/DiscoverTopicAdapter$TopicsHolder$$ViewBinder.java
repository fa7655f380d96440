/*
 * Binds and releases the six views of a discover-topic row on a TopicsHolder. bind looks up each
 * view by id in the source through the Finder, casts it to the field's type and stores it on the
 * target. unbind sets the same six fields back to null. The quoted strings only describe each
 * field in the Finder's error report.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DiscoverTopicAdapter$TopicsHolder$$ViewBinder<T extends DiscoverTopicAdapter.TopicsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids throws in findRequiredView, and
   * no later fields are assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_topic_photo, "field 'mImgTopicPhoto'");
    target.photo = finder.castView(view, R.id.img_topic_photo, "field 'mImgTopicPhoto'");
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'mTvTopicName'");
    target.name = finder.castView(view, R.id.tv_topic_name, "field 'mTvTopicName'");
    view = finder.findRequiredView(source, R.id.tv_topic_intro, "field 'mTvTopicIntro'");
    target.intro = finder.castView(view, R.id.tv_topic_intro, "field 'mTvTopicIntro'");
    view = finder.findRequiredView(source, R.id.tv_see_count, "field 'mTvSeeCount'");
    target.seeCount = finder.castView(view, R.id.tv_see_count, "field 'mTvSeeCount'");
    view = finder.findRequiredView(source, R.id.img_topic_inserting_coil, "field 'img_topic_inserting_coil'");
    target.coil = finder.castView(view, R.id.img_topic_inserting_coil, "field 'img_topic_inserting_coil'");
    view = finder.findRequiredView(source, R.id.lin_topic_item, "field 'mLinTopicItem'");
    target.itemLayout = finder.castView(view, R.id.lin_topic_item, "field 'mLinTopicItem'");
  }

  /**
   * Only the holder's references are cleared; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.photo = null;
    target.name = null;
    target.intro = null;
    target.seeCount = null;
    target.coil = null;
    target.itemLayout = null;
  }
}
