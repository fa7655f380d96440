/*
 * Fills an ItemHolder's photo, address, content and tag fields with views found by id in the item
 * layout, and makes the photo the only clickable view. unbind nulls all four fields. It runs from
 * the ItemHolder constructor through ButterKnife.bind.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DestinationAdapter$ItemHolder$$ViewBinder<T extends DestinationAdapter.ItemHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, final Object source) {
        // One lookup supplies both the photo field and the view that receives onPhotoClick.
        View view = (View) finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onItemClick'");
        t.photo = (ImageView) finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
        view.setOnClickListener(new DestinationAdapter$ItemHolder$$ViewBinder$1(this, t));
        t.address = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'");
        t.content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_name'"), R.id.tv_content, "field 'tv_name'");
        // The view with id tv_biaoqian fills the field named tag, which setupUI shows or hides
        // according to the label.
        t.tag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_biaoqian, "field 'tv_biaoqian'"), R.id.tv_biaoqian, "field 'tv_biaoqian'");
    }

    @Override
    public void unbind(final T t) {
        t.photo = null;
        t.address = null;
        t.content = null;
        t.tag = null;
    }
}
