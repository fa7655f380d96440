/*
 * Connects TopicDetailAct's view fields and click handlers to the views of its inflated layout.
 * bind looks up each view by resource id through the Finder, casts it to the field's declared type
 * and stores it on the target. The join-party, share and back views also get click listeners that
 * forward to the target's joinParty, showMenu and onBack. unbind later clears the same thirteen
 * fields. Because every lookup is required, bind must run after the target's content view is set.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.widget.CommentBar;
import com.garbetix.vision.widget.MyScrollView;

/**
 * The type parameter lets the same binder serve TopicDetailAct or any subclass of it, since it
 * only touches fields and methods declared there.
 */
public class TopicDetailAct$$ViewBinder<T extends TopicDetailAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws, with its description string in the message, if the id is
   * absent from the source hierarchy. So a layout that drops any of these ids fails here rather
   * than with a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.titleView = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.videoRecycler = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.party_web_item_recycleview, "field 'mHeadRecycleview'");
    target.headRecycler = finder.castView(view, R.id.party_web_item_recycleview, "field 'mHeadRecycleview'");
    view = finder.findRequiredView(source, R.id.party_detail_bottom_recycleview, "field 'mBottomRecycleview'");
    target.bottomRecycler = finder.castView(view, R.id.party_detail_bottom_recycleview, "field 'mBottomRecycleview'");
    view = finder.findRequiredView(source, R.id.party_detail_bottom_img_more, "field 'img_more'");
    target.moreImage = finder.castView(view, R.id.party_detail_bottom_img_more, "field 'img_more'");
    view = finder.findRequiredView(source, R.id.party_detail_bottom_layout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.party_detail_bottom_layout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.party_detail_activity_swipe_layout, "field 'mSwipeRefreshlayout'");
    target.swipeLayout = finder.castView(view, R.id.party_detail_activity_swipe_layout, "field 'mSwipeRefreshlayout'");
    view = finder.findRequiredView(source, R.id.party_detail_bottom_giveComment, "field 'layComment'");
    target.commentEntry = finder.castView(view, R.id.party_detail_bottom_giveComment, "field 'layComment'");
    view = finder.findRequiredView(source, R.id.topic_detail_comment_bar, "field 'mCommentBar'");
    target.commentBar = finder.castView(view, R.id.topic_detail_comment_bar, "field 'mCommentBar'");
    view = finder.findRequiredView(source, R.id.party_detail_scrollView, "field 'mScrollView'");
    target.scrollView = finder.castView(view, R.id.party_detail_scrollView, "field 'mScrollView'");
    // This view is both stored as a field and given a click handler, so one lookup serves both and
    // its description names both uses.
    view = finder.findRequiredView(source, R.id.topic_btn_join_party, "field 'img_joinVideo' and method 'joinParty'");
    target.joinVideoImage = finder.castView(view, R.id.topic_btn_join_party, "field 'img_joinVideo'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts the recording
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.joinParty();
      }
    });
    view = finder.findRequiredView(source, R.id.topic_detail_join_topic, "field 'img_joinTopic'");
    target.joinTopicImage = finder.castView(view, R.id.topic_detail_join_topic, "field 'img_joinTopic'");
    // The share and back buttons are looked up only to attach listeners; the activity keeps no
    // field for them.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'showMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showMenu();
      }
    });
    // Back clicks go to onBack, which steps the web view back through its history before it
    // finishes the activity.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBack();
      }
    });
  }

  /**
   * Nulls every bound view field so the activity no longer holds its views. The click listeners
   * set in bind stay on the views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.videoRecycler = null;
    target.webView = null;
    target.headRecycler = null;
    target.bottomRecycler = null;
    target.moreImage = null;
    target.bottomLayout = null;
    target.swipeLayout = null;
    target.commentEntry = null;
    target.commentBar = null;
    target.scrollView = null;
    target.joinVideoImage = null;
    target.joinTopicImage = null;
  }
}
