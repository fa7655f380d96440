/*
 * Attaches the views of a PublishVideoAct layout to the activity's fields and sends their clicks
 * to its handler methods. bind looks up each view by id through the Finder, casts it to the
 * field's type and stores it. Views that have handlers also get a DebouncingOnClickListener that
 * calls the matching method on the target. unbind nulls the same fields, so the activity stops
 * holding the views after teardown. bind has to run before any of those fields are read;
 * PublishVideoAct.onCreate calls ButterKnife.bind right after setContentView.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.widget.REditText;

public class PublishVideoAct$$ViewBinder<T extends PublishVideoAct> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when the id is absent from the source, and castView fails when the
     * view has the wrong type. The quoted description names the field or method in that error, so
     * a layout change that drops or retypes one of these ids breaks binding at once rather than
     * leaving a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This one local is reused for every lookup, so each listener must be attached right after
        // its own lookup, before the next findRequiredView overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.publish_video_cover, "field 'img_cover'");
        target.coverImage = finder.castView(view, R.id.publish_video_cover, "field 'img_cover'");
        view = finder.findRequiredView(source, R.id.publish_the_two, "field 'publish_the_two'");
        target.secondCoverImage = finder.castView(view, R.id.publish_the_two, "field 'publish_the_two'");
        view = finder.findRequiredView(source, R.id.publish_video_change_cover, "field 'tv_changeCover' and method 'changeCover'");
        target.changeCoverView = finder.castView(view, R.id.publish_video_change_cover, "field 'tv_changeCover'");
        // The debouncing listener collapses rapid repeat taps, so each handler runs once per burst
        // of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                // The clicked view is passed on because onChangeCoverClick reads its selected
                // state to decide whether to act.
                target.onChangeCoverClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_input, "field 'et_input'");
        target.inputEdit = finder.castView(view, R.id.et_input, "field 'et_input'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.addressNameView = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item' and method 'changeAddress'");
        target.addressLayout = finder.castView(view, R.id.lay_item, "field 'lay_item'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onChangeAddressClick();
            }
        });
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.videoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.video_start, "field 'video_start'");
        target.videoStartButton = finder.castView(view, R.id.video_start, "field 'video_start'");
        view = finder.findRequiredView(source, R.id.tv_msg_count, "field 'tv_msg_count'");
        target.msgCountView = finder.castView(view, R.id.tv_msg_count, "field 'tv_msg_count'");
        view = finder.findRequiredView(source, R.id.ll_talk_list, "field 'll_talk_list' and method 'gotoTalkList'");
        target.talkListLayout = finder.castView(view, R.id.ll_talk_list, "field 'll_talk_list'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onTalkListClick();
            }
        });
        view = finder.findRequiredView(source, R.id.publish_video_item, "field 'publish_video_item'");
        target.videoItemLayout = finder.castView(view, R.id.publish_video_item, "field 'publish_video_item'");
        view = finder.findRequiredView(source, R.id.rl_bottom_operate, "field 'rl_bottom_operate'");
        target.bottomOperateLayout = finder.castView(view, R.id.rl_bottom_operate, "field 'rl_bottom_operate'");
        view = finder.findRequiredView(source, R.id.ll_publish_music, "field 'll_publish_music' and method 'onMusicClick'");
        target.musicLayout = finder.castView(view, R.id.ll_publish_music, "field 'll_publish_music'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                // onMusicClick receives the view because it toggles that view's selected state to
                // track whether the music panel is open.
                target.onMusicClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_yinyue, "field 'll_yinyue'");
        target.musicPartLayout = finder.castView(view, R.id.ll_yinyue, "field 'll_yinyue'");
        view = finder.findRequiredView(source, R.id.lay_yinyue_part, "field 'lay_yinyue_part'");
        // musicPartView is declared as a plain View, so no cast is needed.
        target.musicPartView = view;
        view = finder.findRequiredView(source, R.id.iv_music, "field 'iv_music'");
        target.musicIcon = finder.castView(view, R.id.iv_music, "field 'iv_music'");
        // Views bound only for a method get a listener but no field, so unbind has nothing to
        // clear for them.
        view = finder.findRequiredView(source, R.id.btn_yinyue_down, "method 'onCloseMusicPart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onCloseMusicPart();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.publish_video_store, "method 'storeVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.storeVideo();
            }
        });
        view = finder.findRequiredView(source, R.id.publish_video_publish, "method 'publishVideo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.publishVideo();
            }
        });
    }

    /**
     * Clears every field that bind assigned. Listeners stay attached to their views, but the
     * activity no longer holds references to those views.
     */
    @Override public void unbind(T target) {
        target.coverImage = null;
        target.secondCoverImage = null;
        target.changeCoverView = null;
        target.inputEdit = null;
        target.addressNameView = null;
        target.addressLayout = null;
        target.videoView = null;
        target.videoStartButton = null;
        target.msgCountView = null;
        target.talkListLayout = null;
        target.videoItemLayout = null;
        target.bottomOperateLayout = null;
        target.musicLayout = null;
        target.musicPartLayout = null;
        target.musicPartView = null;
        target.musicIcon = null;
    }
}
