/*
 * Connects MineNewFragment's @Bind fields to the views of its layout and wires up its click
 * handlers. For each id, bind looks the view up in source through the Finder, casts it to the
 * field's type and stores it on the target. For clickable ids it also attaches one of the
 * MineNewFragment$$ViewBinder$N listeners, which call back into the target. unbind later nulls the
 * same fields. The fragment reaches bind through ButterKnife.bind in onViewCreated and unbind
 * through ButterKnife.unbind in onDestroyView, so the fields are usable only between those two
 * calls.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class MineNewFragment$$ViewBinder<T extends MineNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, which throws with the given description string
   * when the id is absent from source, so the layout must contain each id listed here. castView
   * likewise throws when a view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused, so the listener goes onto the same instance that the field holds.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onUserInfo'");
    target.avatarView = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    // Each listener keeps a reference to the target, so the fragment stays reachable for as long
    // as the view holds the listener.
    view.setOnClickListener(new MineNewFragment$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onNameClick'");
    target.nameText = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    // The name text and the photo view (further down) share onLoginRequiredClick through two
    // separate listener instances.
    view.setOnClickListener(new MineNewFragment$$ViewBinder$2(this, target));
    // Display-only views get no listener, so the lookup and the cast are chained in a single
    // statement.
    target.cityText = finder.castView(finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'"), R.id.tv_city, "field 'tv_city'");
    target.followCountText = finder.castView(finder.findRequiredView(source, R.id.tv_follow_count, "field 'tv_follow_count'"), R.id.tv_follow_count, "field 'tv_follow_count'");
    target.fansCountText = finder.castView(finder.findRequiredView(source, R.id.tv_fans_count, "field 'tv_fans_count'"), R.id.tv_fans_count, "field 'tv_fans_count'");
    target.draftCountText = finder.castView(finder.findRequiredView(source, R.id.tv_draft_count, "field 'tv_draft_count'"), R.id.tv_draft_count, "field 'tv_draft_count'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onNameClick'");
    // photoView is declared as a plain View, so no cast is needed.
    target.photoView = view;
    view.setOnClickListener(new MineNewFragment$$ViewBinder$3(this, target));
    target.collectCountText = finder.castView(finder.findRequiredView(source, R.id.tv_collect_count, "field 'tvCollectCount'"), R.id.tv_collect_count, "field 'tvCollectCount'");
    view = finder.findRequiredView(source, R.id.lay_collect, "field 'layCollect' and method 'onCollect'");
    target.collectLayout = finder.castView(view, R.id.lay_collect, "field 'layCollect'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$4(this, target));
    view = finder.findRequiredView(source, R.id.lay_draft, "field 'layDraft' and method 'onDraft'");
    target.draftLayout = finder.castView(view, R.id.lay_draft, "field 'layDraft'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$5(this, target));
    view = finder.findRequiredView(source, R.id.lay_honor, "field 'layHonor' and method 'onHonor'");
    target.honorLayout = finder.castView(view, R.id.lay_honor, "field 'layHonor'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$6(this, target));
    // Stored without a cast for the same reason as photoView; the fragment only switches it
    // between visible and gone.
    target.paddingView = finder.findRequiredView(source, R.id.view_padding, "field 'viewPadding'");
    target.journeyText = finder.castView(finder.findRequiredView(source, R.id.tv_journey, "field 'tv_journey'"), R.id.tv_journey, "field 'tv_journey'");
    target.folderText = finder.castView(finder.findRequiredView(source, R.id.tv_folder, "field 'tv_folder'"), R.id.tv_folder, "field 'tv_folder'");
    view = finder.findRequiredView(source, R.id.rl_folder, "field 'rlFolder' and method 'onFolder'");
    target.folderLayout = finder.castView(view, R.id.rl_folder, "field 'rlFolder'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$7(this, target));
    target.journeyLayout = finder.castView(finder.findRequiredView(source, R.id.rl_journey, "field 'rlJourney'"), R.id.rl_journey, "field 'rlJourney'");
    view = finder.findRequiredView(source, R.id.lay_scan, "field 'layScan' and method 'onScan'");
    target.scanLayout = finder.castView(view, R.id.lay_scan, "field 'layScan'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$8(this, target));
    view = finder.findRequiredView(source, R.id.bind_cellPhone, "field 'bingCellPhone' and method 'bingPhone'");
    target.bindPhoneLayout = finder.castView(view, R.id.bind_cellPhone, "field 'bingCellPhone'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$9(this, target));
    view = finder.findRequiredView(source, R.id.lay_feedback, "field 'layFeedBack' and method 'onFeedBack'");
    target.feedbackLayout = finder.castView(view, R.id.lay_feedback, "field 'layFeedBack'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$10(this, target));
    view = finder.findRequiredView(source, R.id.lay_setting, "field 'laySetting' and method 'onSetting'");
    target.settingLayout = finder.castView(view, R.id.lay_setting, "field 'laySetting'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$11(this, target));
    target.titleLayout = finder.castView(finder.findRequiredView(source, R.id.reLay_title, "field 'reLay_title'"), R.id.reLay_title, "field 'reLay_title'");
    view = finder.findRequiredView(source, R.id.lay_follow, "field 'layFollow' and method 'seeFollow'");
    target.followLayout = finder.castView(view, R.id.lay_follow, "field 'layFollow'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$12(this, target));
    view = finder.findRequiredView(source, R.id.lay_fans, "field 'layFans' and method 'seeFans'");
    target.fansLayout = finder.castView(view, R.id.lay_fans, "field 'layFans'");
    view.setOnClickListener(new MineNewFragment$$ViewBinder$13(this, target));
    target.headLayout = finder.castView(finder.findRequiredView(source, R.id.lay_head, "field 'layHead'"), R.id.lay_head, "field 'layHead'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.minefragment_scrollview, "field 'mScrollView'"), R.id.minefragment_scrollview, "field 'mScrollView'");
    target.bindPhoneText = finder.castView(finder.findRequiredView(source, R.id.tv_bind_phone, "field 'tv_phoneNum'"), R.id.tv_bind_phone, "field 'tv_phoneNum'");
    view = finder.findRequiredView(source, R.id.rel_mine_message, "field 'rel_mine_message' and method 'onMessage'");
    target.messageLayout = finder.castView(view, R.id.rel_mine_message, "field 'rel_mine_message'");
    // This row's listener routes to onMessageClick, which clears the unread flag that the icon
    // bound below reflects.
    view.setOnClickListener(new MineNewFragment$$ViewBinder$14(this, target));
    // The receiver, onResume and setUserVisibleHint all null-check this icon, because they can run
    // outside the window between bind and unbind.
    target.messageIcon = finder.castView(finder.findRequiredView(source, R.id.img_mine_message, "field 'img_mine_message'"), R.id.img_mine_message, "field 'img_mine_message'");
  }

  /**
   * Clears every field that bind set, so the fragment drops its view references after
   * onDestroyView. The click listeners are left attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.avatarView = null;
    target.nameText = null;
    target.cityText = null;
    target.followCountText = null;
    target.fansCountText = null;
    target.draftCountText = null;
    target.photoView = null;
    target.collectCountText = null;
    target.collectLayout = null;
    target.draftLayout = null;
    target.honorLayout = null;
    target.paddingView = null;
    target.journeyText = null;
    target.folderText = null;
    target.folderLayout = null;
    target.journeyLayout = null;
    target.scanLayout = null;
    target.bindPhoneLayout = null;
    target.feedbackLayout = null;
    target.settingLayout = null;
    target.titleLayout = null;
    target.followLayout = null;
    target.fansLayout = null;
    target.headLayout = null;
    target.scrollView = null;
    target.bindPhoneText = null;
    target.messageLayout = null;
    target.messageIcon = null;
  }
}
