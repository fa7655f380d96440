/*
 * Copies the grid view and the cancel text view from the inflated layout into the fields of a
 * ShareDialogAct, and routes taps on the cancel view to its onMainClick. unbind clears both
 * fields.
 */
package com.garbetix.vision;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ShareDialogAct$$ViewBinder<T extends ShareDialogAct> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails at bind time if the layout lacks this id, so a renamed view shows
        // up as soon as the screen opens.
        target.gridView = finder.castView((View) finder.findRequiredView(source, R.id.grid_view, "field 'gridView'"),R.id.grid_view, "field 'gridView'");

        View view = (View) finder.findRequiredView(source, R.id.tv_share_dialog_cancel, "field 'tv_cancel' and method 'onMainClick'");
        target.tv_cancel = finder.castView(view, R.id.tv_share_dialog_cancel, "field 'tv_cancel'");
        // The debouncing listener filters rapid repeated taps before calling doClick, so a double
        // tap on cancel closes the sheet only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMainClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.gridView = null;
        target.tv_cancel=null;
    }
}
