/*
 * Connects RecordVideoAct's layout to the activity: bind looks up each view by id in source,
 * stores it in a field of the target and attaches the numbered listener classes, each holding the
 * target and forwarding one event to one of its methods. The record button gets click, long-click
 * and touch listeners, the other views at most one click listener, and five views get a listener
 * but no field. unbind nulls the 27 fields bind sets and leaves the listeners on the views. bind
 * must run once the layout holding these ids is reachable from source and before any code reads
 * the fields.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;

public class RecordVideoAct$$ViewBinder<T extends RecordVideoAct> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is not found in source, so one missing view aborts
   * bind and leaves the later fields unset; castView likewise throws when the view is not of the
   * field's type. The quoted text only feeds those error messages, which is why it can name a
   * field differently from the one actually assigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView takes its target type from the field being assigned, so the cast is checked against
    // that field's declared type.
    view = finder.findRequiredView(source, R.id.camera_view, "field 'mCameraView'");
    target.cameraView = finder.castView(view, R.id.camera_view, "field 'mCameraView'");
    view = finder.findRequiredView(source, R.id.camera_view1, "field 'mCameraView1'");
    target.secondCameraView = finder.castView(view, R.id.camera_view1, "field 'mCameraView1'");
    view = finder.findRequiredView(source, R.id.ll_record_bottom, "field 'll_record_bottom'");
    target.recordBottomLayout = finder.castView(view, R.id.ll_record_bottom, "field 'll_record_bottom'");
    view = finder.findRequiredView(source, R.id.tv_indicator, "field 'tv_indicator'");
    target.indicatorText = finder.castView(view, R.id.tv_indicator, "field 'tv_indicator'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressBar'");
    target.progressBar = finder.castView(view, R.id.progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'");
    target.durationText = finder.castView(view, R.id.tv_duration, "field 'tv_duration'");
    // The record button carries three listeners; onRecordTouch's return value decides whether
    // click and long-click handling see the touch at all, so changing it can silence onRecordClick
    // and onRecordLongClick.
    view = finder.findRequiredView(source, R.id.btn_record, "field 'btn_record', method 'recordVideo', method 'recordVideoLongClick', and method 'onTouch'");
    // Stored as a plain View without castView, so no type check is made here; the same holds for
    // deleteButton, nextButton and the three panel fields below.
    target.recordButton = view;
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$1(this, target));
    view.setOnLongClickListener(new RecordVideoAct$$ViewBinder$2(this, target));
    view.setOnTouchListener(new RecordVideoAct$$ViewBinder$3(this, target));
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onDeleteVideo'");
    target.deleteButton = view;
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$4(this, target));
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onNext'");
    target.nextButton = view;
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$5(this, target));
    view = finder.findRequiredView(source, R.id.btn_switch, "field 'imgBtn_switch' and method 'switchCamera'");
    target.switchButton = finder.castView(view, R.id.btn_switch, "field 'imgBtn_switch'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$6(this, target));
    view = finder.findRequiredView(source, R.id.lay_shuiyin_part, "field 'lay_shuiyin_part'");
    target.watermarkPart = view;
    view = finder.findRequiredView(source, R.id.lay_lvjing_part, "field 'lay_lvjing_part'");
    target.filterPart = view;
    view = finder.findRequiredView(source, R.id.lay_yinyue_part, "field 'lay_yinyue_part'");
    target.musicPart = view;
    view = finder.findRequiredView(source, R.id.btn_yinyue, "field 'btn_yinyue' and method 'onMusicClick'");
    target.musicButton = finder.castView(view, R.id.btn_yinyue, "field 'btn_yinyue'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$7(this, target));
    view = finder.findRequiredView(source, R.id.ll_yinyue, "field 'll_yinyue'");
    target.musicLayout = finder.castView(view, R.id.ll_yinyue, "field 'll_yinyue'");
    view = finder.findRequiredView(source, R.id.ll_shuiyin, "field 'll_shuiyin'");
    target.watermarkLayout = finder.castView(view, R.id.ll_shuiyin, "field 'll_shuiyin'");
    view = finder.findRequiredView(source, R.id.ll_lvjing, "field 'll_lvjing'");
    target.filterLayout = finder.castView(view, R.id.ll_lvjing, "field 'll_lvjing'");
    view = finder.findRequiredView(source, R.id.sticker_panel, "field 'sticker_panel'");
    target.stickerPanel = finder.castView(view, R.id.sticker_panel, "field 'sticker_panel'");
    view = finder.findRequiredView(source, R.id.btn_kuai, "field 'btn_kuai' and method 'onVideoSpeedClick'");
    target.speedButton = finder.castView(view, R.id.btn_kuai, "field 'btn_kuai'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$8(this, target));
    view = finder.findRequiredView(source, R.id.rl_kuai_select, "field 'rl_kuai_select'");
    target.speedSelectLayout = finder.castView(view, R.id.rl_kuai_select, "field 'rl_kuai_select'");
    view = finder.findRequiredView(source, R.id.tv_kuai_0, "field 'tv_kuai_0' and method 'onNormalSceneClick'");
    target.speedNormalText = finder.castView(view, R.id.tv_kuai_0, "field 'tv_kuai_0'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$9(this, target));
    view = finder.findRequiredView(source, R.id.tv_kuai_1, "field 'tv_kuai_1' and method 'onFastSceneClick'");
    target.speedMaxText = finder.castView(view, R.id.tv_kuai_1, "field 'tv_kuai_1'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$10(this, target));
    view = finder.findRequiredView(source, R.id.tv_kuai_2, "field 'tv_kuai_2' and method 'onSlowSceneClick'");
    target.speedMinText = finder.castView(view, R.id.tv_kuai_2, "field 'tv_kuai_2'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$11(this, target));
    view = finder.findRequiredView(source, R.id.btn_meiyan, "field 'btn_meiyan' and method 'onBeautyClick'");
    target.beautyButton = finder.castView(view, R.id.btn_meiyan, "field 'btn_meiyan'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$12(this, target));
    view = finder.findRequiredView(source, R.id.btn_shuiyin, "field 'btn_shuiyin' and method 'onWaterMarkClick'");
    target.watermarkButton = finder.castView(view, R.id.btn_shuiyin, "field 'btn_shuiyin'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$13(this, target));
    view = finder.findRequiredView(source, R.id.btn_lvjing, "field 'btn_lvjing' and method 'onFilterClick'");
    target.filterButton = finder.castView(view, R.id.btn_lvjing, "field 'btn_lvjing'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$14(this, target));
    view = finder.findRequiredView(source, R.id.ll_top_time, "field 'll_top_time'");
    target.topTimeLayout = finder.castView(view, R.id.ll_top_time, "field 'll_top_time'");
    // From here on the views get only a click listener and no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$15(this, target));
    view = finder.findRequiredView(source, R.id.btn_yinyue_down, "method 'onCloseMusicPart'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$16(this, target));
    view = finder.findRequiredView(source, R.id.btn_shuiyin_down, "method 'onCloseWaterMarkPart'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$17(this, target));
    view = finder.findRequiredView(source, R.id.btn_lvjing_down, "method 'onCloseFilterPart'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$18(this, target));
    view = finder.findRequiredView(source, R.id.btn_video_store, "method 'onVideoStore'");
    view.setOnClickListener(new RecordVideoAct$$ViewBinder$19(this, target));
  }

  /**
   * Sets back to null every field bind assigned, so code reading them afterwards sees null; the
   * listeners set in bind stay on the views and still reach the target through val$target.
   */
  @Override
  public void unbind(T target) {
    target.cameraView = null;
    target.secondCameraView = null;
    target.recordBottomLayout = null;
    target.indicatorText = null;
    target.progressBar = null;
    target.durationText = null;
    target.recordButton = null;
    target.deleteButton = null;
    target.nextButton = null;
    target.switchButton = null;
    target.watermarkPart = null;
    target.filterPart = null;
    target.musicPart = null;
    target.musicButton = null;
    target.musicLayout = null;
    target.watermarkLayout = null;
    target.filterLayout = null;
    target.stickerPanel = null;
    target.speedButton = null;
    target.speedSelectLayout = null;
    target.speedNormalText = null;
    target.speedMaxText = null;
    target.speedMinText = null;
    target.beautyButton = null;
    target.watermarkButton = null;
    target.filterButton = null;
    target.topTimeLayout = null;
  }
}
