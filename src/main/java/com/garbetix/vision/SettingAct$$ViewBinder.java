/*
 * Binds a SettingAct. Eight views go into fields: the version text, update image, three switches,
 * logout button, and the phone and cache-size texts. Taps on the logout button, eleven row layouts
 * and the title text each call one handler on the activity.
 */
package com.garbetix.vision;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingAct$$ViewBinder<T extends SettingAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_versions_name, "field 'versionText'");
    target.versionText = finder.castView(view, R.id.tv_versions_name, "field 'versionText'");
    view = finder.findRequiredView(source, R.id.img_update, "field 'updateImage'");
    target.updateImage = finder.castView(view, R.id.img_update, "field 'updateImage'");
    // The switches are stored but get no listener. Taps that reach toggleNetwork, togglePush and
    // toggleAutoPlay come from the surrounding rows bound further down.
    view = finder.findRequiredView(source, R.id.network_switch, "field 'networkSwitch'");
    target.networkSwitch = finder.castView(view, R.id.network_switch, "field 'networkSwitch'");
    view = finder.findRequiredView(source, R.id.push_switch, "field 'pushSwitch'");
    target.pushSwitch = finder.castView(view, R.id.push_switch, "field 'pushSwitch'");
    view = finder.findRequiredView(source, R.id.auto_play_switch, "field 'autoPlaySwitch'");
    target.autoPlaySwitch = finder.castView(view, R.id.auto_play_switch, "field 'autoPlaySwitch'");
    // Field and handler share one lookup, so logoutButton is the view whose tap runs logout.
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'logoutButton' and method 'logout'");
    target.logoutButton = finder.castView(view, R.id.btn_exit, "field 'logoutButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.logout();
      }
    });
    // The phone and cache-size texts are plain fields with no listener. Taps for binding a phone
    // come from the lay_bind_cellPhone row.
    view = finder.findRequiredView(source, R.id.tv_bind_cellPhone, "field 'cellPhoneText'");
    target.cellPhoneText = finder.castView(view, R.id.tv_bind_cellPhone, "field 'cellPhoneText'");
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'cacheSizeText'");
    target.cacheSizeText = finder.castView(view, R.id.tv_cache_size, "field 'cacheSizeText'");
    // From here on, every view is bound for clicks only and kept in no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.lay_bind_cellPhone, "method 'bindCellPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bindCellPhone();
      }
    });
    // A tap anywhere on the network row, not only on its switch, runs toggleNetwork. The push and
    // auto-play rows below follow the same pattern.
    view = finder.findRequiredView(source, R.id.lay_network, "method 'toggleNetwork'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleNetwork();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_push, "method 'togglePush'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.togglePush();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_auto_play, "method 'toggleAutoPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleAutoPlay();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_market, "method 'openMarket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openMarket();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_share, "method 'onShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onShare();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_about, "method 'aboutApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.aboutApp();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_scan, "method 'onScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onScan();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_feedback, "method 'feedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.feedBack();
      }
    });
    // The title text doubles as a tap target that runs toggleLogSwitch.
    view = finder.findRequiredView(source, R.id.tv_title, "method 'toggleLogSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toggleLogSwitch();
      }
    });
    // This is the last binding, and the handler count is complete: logout, ten rows, the title,
    // then this update row.
    view = finder.findRequiredView(source, R.id.lay_apk_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.checkUpdate();
      }
    });
  }

  /**
   * Clears the eight fields set in bind; the rows and title keep their listeners on their views.
   */
  @Override public void unbind(T target) {
    target.versionText = null;
    target.updateImage = null;
    target.networkSwitch = null;
    target.pushSwitch = null;
    target.autoPlaySwitch = null;
    target.logoutButton = null;
    target.cellPhoneText = null;
    target.cacheSizeText = null;
  }
}
