/*
 * Wires the views of a UserVideoHolder row into the holder's fields and routes taps to its handler
 * methods, using ButterKnife's Finder against the given source view. Each id is looked up with
 * findRequiredView, which fails with the quoted description when the layout lacks that view, and
 * castView then casts it to the field's declared type. Four tap targets get
 * DebouncingOnClickListener wrappers that call back into the holder: the menu button, the head
 * image, the address text and the whole item.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class UserVideoHolder$$ViewBinder<T extends UserVideoHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.headLayout = finder.castView(finder.findRequiredView(source, R.id.lin_head_layout, "field 'lin_head_layout'"), R.id.lin_head_layout, "field 'lin_head_layout'");

        target.authorName = finder.castView(finder.findRequiredView(source, R.id.tv_author_name, "field 'tv_author_name'"), R.id.tv_author_name, "field 'tv_author_name'");

        target.photo = finder.castView(finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'"), R.id.iv_photo, "field 'iv_photo'");

        target.mediaMark = finder.castView(finder.findRequiredView(source, R.id.video_media_mark, "field 'img_media_mark'"), R.id.video_media_mark, "field 'img_media_mark'");

        // The menu button field is a plain View, so no cast is needed; the description names both
        // the field and the click method the view also feeds.
        target.menuButton = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu' and method 'onMenuClick'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap reaches onMenuClick once.
        target.menuButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMenuClick();
            }
        });

        target.count = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'"), R.id.tv_count, "field 'tv_count'");

        target.head = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'"), R.id.iv_head, "field 'iv_head'");
        target.head.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHeadClick();
            }
        });

        target.name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");

        target.address = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'onAddressClick'"), R.id.tv_address, "field 'tv_address'");
        target.address.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddressClick();
            }
        });

        target.worksNum = finder.castView(finder.findRequiredView(source, R.id.tv_works_num, "field 'tv_like_num'"), R.id.tv_works_num, "field 'tv_like_num'");

        target.addressLayout = finder.castView(finder.findRequiredView(source, R.id.lin_address_layout, "field 'lin_address_layout'"), R.id.lin_address_layout, "field 'lin_address_layout'");

        ((View) finder.findRequiredView(source, R.id.lay_item, "method 'onItemClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The item container has no field in the holder. It is looked up only to attach this
            // listener, which is why unbind has nothing to clear for it.
            @Override
            public void doClick(View view) {
                target.onItemClick();
            }
        });
    }

    /**
     * Nulls every bound field so the holder stops referencing the views; the click listeners set
     * in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.headLayout = null;
        target.authorName = null;
        target.photo = null;
        target.mediaMark = null;
        target.menuButton = null;
        target.count = null;
        target.head = null;
        target.name = null;
        target.address = null;
        target.worksNum = null;
        target.addressLayout = null;
    }

}
