/*
 * Fills a HeaderHolder's five view fields with views found by id in the header layout and attaches
 * the two click listeners. unbind clears the same fields. The holder's constructor runs bind
 * through ButterKnife.bind, and findRequiredView fails if an id is absent, so the layout passed to
 * addHeadView must contain every one of these ids.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class DestinationAdapter$HeaderHolder$$ViewBinder<T extends DestinationAdapter.HeaderHolder>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T t, final Object source) {
        // This one view lookup supplies both the searchLayout field and the click target, so the
        // listener sits on the same view the field holds.
        View view = (View) finder.findRequiredView(source, R.id.lin_search_layout, "field 'lin_search_layout' and method 'onSearchClick'");
        t.searchLayout = (LinearLayout) finder.castView(view, R.id.lin_search_layout, "field 'lin_search_layout'");
        view.setOnClickListener(new DestinationAdapter$HeaderHolder$$ViewBinder$1(this, t));
        t.headerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.header_view_layout, "field 'header_layout'"), R.id.header_view_layout, "field 'header_layout'");
        t.provinceIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_province_icon, "field 'img_icon'"), R.id.img_province_icon, "field 'img_icon'");
        View nameView = (View) finder.findRequiredView(source, R.id.tv_province_name, "field 'tv_name' and method 'onItemClick'");
        t.provinceName = (TextView) finder.castView(nameView, R.id.tv_province_name, "field 'tv_name'");
        // Only the province name is clickable here, not the icon or the content text.
        nameView.setOnClickListener(new DestinationAdapter$HeaderHolder$$ViewBinder$2(this, t));
        t.provinceContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_province_content, "field 'tv_content'"), R.id.tv_province_content, "field 'tv_content'");
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(final T t) {
        t.searchLayout = null;
        t.headerLayout = null;
        t.provinceIcon = null;
        t.provinceName = null;
        t.provinceContent = null;
    }
}
