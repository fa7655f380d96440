/*
 * Wires the dialog's views to VideoDetailDialogActivity: bind looks up each required view in
 * source, casts it into the matching field, and attaches a debouncing click listener that forwards
 * to the target's handler, while unbind nulls those fields again. bind must run after the layout
 * is set, because every lookup is required.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoDetailDialogActivity$$ViewBinder<T extends com.garbetix.vision.VideoDetailDialogActivity>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // Each findRequiredView call fails when the id is absent from source; the description
        // string names the field and method for that error.
        view = (View) finder.findRequiredView(source, R.id.iv_shoucang, "field 'iv_shoucang' and method 'onShouCangClick'");
        target.iv_shoucang = (ImageView) finder.castView(view, R.id.iv_shoucang, "field 'iv_shoucang'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // processed, so a fast double tap reaches the target only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onShouCangClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_fenxiang, "field 'iv_fenxiang' and method 'onShareClick'");
        target.iv_fenxiang = (ImageView) finder.castView(view, R.id.iv_fenxiang, "field 'iv_fenxiang'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onShareClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_jubao, "field 'iv_jubao' and method 'onJuBaoClick'");
        target.iv_jubao = (ImageView) finder.castView(view, R.id.iv_jubao, "field 'iv_jubao'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onJuBaoClick();
            }
        });
        target.tv_shoucang = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shoucang, "field 'tv_shoucang'"), R.id.tv_shoucang, "field 'tv_shoucang'");
        // The cancel view gets only a click listener and no field, so unbind has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.tv_share_dialog_cancel, "method 'onMainClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onMainClick();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.iv_shoucang = null;
        target.iv_fenxiang = null;
        target.iv_jubao = null;
        target.tv_shoucang = null;
    }
}
