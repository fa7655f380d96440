/*
 * Wires the four UserProductHolder fields to the views with ids view_line, tv_time, tv_city and
 * recycler_view in the source, and unbind sets them back to null. viewLine is stored as a plain
 * View without a cast, while the other three are cast to their field types through castView. Each
 * lookup fails when its id is absent.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserProductHolder$$ViewBinder<T extends UserProductHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.viewLine = view;
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.timeText = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
        target.cityText = finder.castView(view, R.id.tv_city, "field 'tvCity'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    }

    @Override public void unbind(T target) {
        target.viewLine = null;
        target.timeText = null;
        target.cityText = null;
        target.recyclerView = null;
    }
}
