/*
 * Attaches FindGoodPlaceDetailAdapter.ItemViewHolder to its video-card layout: bind stores the
 * required views in the holder's fields and wires three click targets to the holder's handler
 * methods, and unbind clears the fields. Clicks pass through ButterKnife's
 * DebouncingOnClickListener, which ignores repeated clicks arriving in quick succession.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class FindGoodPlaceDetailAdapter$ItemViewHolder$$ViewBinder<T extends FindGoodPlaceDetailAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds the raw View for the lookups that also need a click listener, because the listener
        // is attached to the found View and not to the cast field.
        View view;
        target.tvBiaoqian = finder.castView((View) finder.findRequiredView(source, R.id.tv_biaoqian, "field 'tv_biaoqian'")
        , R.id.tv_biaoqian, "field 'tv_biaoqian'");
        target.linLableLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_lable_layout, "field 'lin_lable_layout'")
        , R.id.lin_lable_layout, "field 'lin_lable_layout'");
        target.tvWorksName = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_name, "field 'mTvWorksName'")
        , R.id.tv_works_name, "field 'mTvWorksName'");
        target.tvWorksNum = finder.castView((View) finder.findRequiredView(source, R.id.tv_works_num, "field 'mTvWorksNum'")
        , R.id.tv_works_num, "field 'mTvWorksNum'");
        target.ivHead = finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'")
        , R.id.iv_head, "field 'iv_head'");
        target.ivPhoto = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'")
        , R.id.iv_photo, "field 'mIvPhoto'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'")
        , R.id.tv_name, "field 'mTvName'");
        target.tvLine = finder.castView((View) finder.findRequiredView(source, R.id.tv_line, "field 'mTvLine'")
        , R.id.tv_line, "field 'mTvLine'");
        // tv_address is both stored and made clickable, so its error message names the field and
        // the handler together; a missing view reports both uses.
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onAddressClick'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.handleAddressClick();
          }
        });
        view = finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem' and method 'onItemClick'");
        target.layItem = finder.castView(view, R.id.lay_item, "field 'mLayItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.handleItemClick();
          }
        });
        // lin_head has no field on the holder, only a click listener, which is why unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.lin_head, "method 'onHeadClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.handleHeadClick();
          }
        });
    }

    /**
     * Only the field references are cleared; the three click listeners set in bind stay attached
     * to their views.
     */
    @Override public void unbind(T target) {
        
        target.tvBiaoqian = null;
        target.linLableLayout = null;
        target.tvWorksName = null;
        target.tvWorksNum = null;
        target.ivHead = null;
        target.ivPhoto = null;
        target.tvName = null;
        target.tvLine = null;
        target.tvAddress = null;
        target.layItem = null;
    }
}
