/*
 * Assigns each view of an IndexUserVideoHolder card by id and attaches click handlers to three of
 * them. The head layout, the address text and the whole card forward to clickHead, clickAddress
 * and clickItem. Each lookup requires the id to exist in the inflated layout, and castView needs
 * the layout's widget types to match the field types, such as CardView for lay_item. unbind sets
 * every field back to null.
 */
package com.garbetix.vision.adapter;

import alex.liyzay.library.widget.SquareImageView;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class IndexUserVideoHolder$$ViewBinder<T extends com.garbetix.vision.adapter.IndexUserVideoHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.worksName = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_name, "field 'tv_works_name'"), R.id.tv_works_name, "field 'tv_works_name'");
        target.worksCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_num, "field 'tv_works_num'"), R.id.tv_works_num, "field 'tv_works_num'");
        // The local view is reused so the head layout can both fill its field and take a debounced
        // listener, which calls clickHead.
        view = finder.findRequiredView(source, R.id.lin_head, "field 'lin_head' and method 'onHeadClick'");
        target.headLayout = finder.castView(view, R.id.lin_head, "field 'lin_head'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.clickHead();
            }
        });
        target.headFrame = finder.castView((View) finder.findRequiredView(source, R.id.frame_head, "field 'frame_head'"), R.id.frame_head, "field 'frame_head'");
        target.photo = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'"), R.id.iv_photo, "field 'iv_photo'");
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.divider = finder.castView((View) finder.findRequiredView(source, R.id.tv_line, "field 'tv_line'"), R.id.tv_line, "field 'tv_line'");
        // The address view is looked up the same way; its debounced listener calls clickAddress,
        // which reports the video's poi.
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onAddressClick'");
        target.address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.clickAddress();
            }
        });
        target.headImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'");
        target.countText = finder.castView((View) finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'"), R.id.tv_count, "field 'tv_count'");
        // A tap on the card itself goes to clickItem, which reports the whole video.
        view = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item' and method 'onItemClick'");
        target.itemCard = finder.castView(view, R.id.lay_item, "field 'lay_item'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.clickItem();
            }
        });
    }

    /**
     * After this every view field is null, so nothing may touch the holder's views until bind runs
     * again.
     */
    @Override public void unbind(T target) {
        target.worksName = null;
        target.worksCount = null;
        target.headLayout = null;
        target.headFrame = null;
        target.photo = null;
        target.name = null;
        target.divider = null;
        target.address = null;
        target.headImage = null;
        target.countText = null;
        target.itemCard = null;
    }
}
