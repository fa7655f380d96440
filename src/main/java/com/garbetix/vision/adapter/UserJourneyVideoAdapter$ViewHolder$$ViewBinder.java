/*
 * Wires the six ViewHolder fields to their views by id and attaches debouncing click listeners: a
 * click on the user_journey_video_linearlayout view calls onPhotoClick, and a click on the menu
 * button calls onMenuClick. Each findRequiredView fails when its id is absent from the source.
 * unbind only clears the fields, leaving the click listeners on the views.
 */
package com.garbetix.vision.adapter;

import alex.liyzay.library.widget.SquareImageView;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserJourneyVideoAdapter$ViewHolder$$ViewBinder<T extends UserJourneyVideoAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
        target.photo = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.name = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.address = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        // The quoted text names the field and method differently from the holder; it only
        // describes the view in the failure raised when the view is missing.
        view = finder.findRequiredView(source, R.id.user_journey_video_linearlayout, "field 'layout' and method 'onPlay'");
        target.layout = finder.castView(view, R.id.user_journey_video_linearlayout, "field 'layout'");
        // The listener calls the holder's handler, which checks the bound video itself, so a click
        // on a placeholder row does nothing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onPhotoClick();
            }
        });
        view = finder.findRequiredView(source, R.id.lay_item, "field 'cardView'");
        target.cardView = finder.castView(view, R.id.lay_item, "field 'cardView'");
        view = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu' and method 'onMenu'");
        target.menuButton = finder.castView(view, R.id.btn_menu, "field 'btn_menu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onMenuClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.photo = null;
        target.name = null;
        target.address = null;
        target.layout = null;
        target.cardView = null;
        target.menuButton = null;
    }
}
