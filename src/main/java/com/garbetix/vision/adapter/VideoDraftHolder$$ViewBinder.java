/*
 * Connects a VideoDraftHolder to its row views. Each id is fetched with findRequiredView, which
 * fails with the quoted description if the layout lacks it, and is then cast to the field's type.
 * The menu button and the item container both get debounced click listeners that call the holder's
 * handlers, and unbind nulls the seven fields.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class VideoDraftHolder$$ViewBinder<T extends VideoDraftHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.photo = finder.castView(finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'"), R.id.iv_photo, "field 'iv_photo'");

        target.menuButton = finder.findRequiredView(source, R.id.btn_menu, "field 'btn_menu' and method 'onMenuClick'");
        target.menuButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMenuClick();
            }
        });

        target.count = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'"), R.id.tv_count, "field 'tv_count'");

        target.name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");

        target.address = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");

        target.introLayout = finder.castView(finder.findRequiredView(source,R.id.intro_lay_item,"field 'intro_lay_item'"),R.id.intro_lay_item,"field 'intro_lay_item'");

        // The item container is kept as a field so the adapter can switch its clickability.
        // setOnClickListener here makes the view clickable, and the adapter's later
        // setClickable(false) stops taps from reaching onItemClick.
        target.itemLayout = finder.findRequiredView(source, R.id.lay_item, "field 'lay_item' and method 'onItemClick'");
        target.itemLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.photo = null;
        target.menuButton = null;
        target.count = null;
        target.name = null;
        target.address = null;
        target.introLayout = null;
        target.itemLayout = null;
    }

}
