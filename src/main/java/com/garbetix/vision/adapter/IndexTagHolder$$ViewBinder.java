/*
 * Looks up each view of an IndexTagHolder cell by id and assigns it to the holder's matching
 * field, then clears those fields again on unbind. findRequiredView fails when the id is absent
 * from the inflated layout, and castView converts the view to the field's declared type. The
 * string arguments only name the field in the failure message. Only the place layout gets a click
 * handler.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class IndexTagHolder$$ViewBinder<T extends com.garbetix.vision.adapter.IndexTagHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Looked up into a local first because the same view must both fill the field and receive
        // the click listener.
        view = finder.findRequiredView(source, R.id.find_good_place_layout, "field 'find_good_place_layout' and method 'onItemClick'");
        target.placeLayout = finder.castView(view, R.id.find_good_place_layout, "field 'find_good_place_layout'");
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one and then
        // forwards to handleItemClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.handleItemClick();
            }
        });
        // From here on each view only fills its field; castView needs the layout's widget types to
        // match the field types, e.g. LinearLayout for lin_layout.
        target.linLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_layout, "field 'lin_layout'"), R.id.lin_layout, "field 'lin_layout'");
        target.moreLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_more, "field 'lin_more'"), R.id.lin_more, "field 'lin_more'");
        target.photo = finder.castView((View) finder.findRequiredView(source, R.id.img_find_good_place, "field 'iv_photo'"), R.id.img_find_good_place, "field 'iv_photo'");
        target.content = finder.castView((View) finder.findRequiredView(source, R.id.tx_find_good_place_content, "field 'tv_content'"), R.id.tx_find_good_place_content, "field 'tv_content'");
        target.address = finder.castView((View) finder.findRequiredView(source, R.id.tx_find_good_place_address, "field 'tv_address'"), R.id.tx_find_good_place_address, "field 'tv_address'");
        target.label = finder.castView((View) finder.findRequiredView(source, R.id.tv_biaoqian, "field 'tv_biaoqian'"), R.id.tv_biaoqian, "field 'tv_biaoqian'");
        target.durationText = finder.castView((View) finder.findRequiredView(source, R.id.tx_describe, "field 'tx_describe'"), R.id.tx_describe, "field 'tx_describe'");
    }

    /**
     * Nulls every field so the holder stops referencing its views. The fields must not be touched
     * after this call.
     */
    @Override public void unbind(T target) {
        target.placeLayout = null;
        target.linLayout = null;
        target.moreLayout = null;
        target.photo = null;
        target.content = null;
        target.address = null;
        target.label = null;
        target.durationText = null;
    }
}
