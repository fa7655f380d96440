/*
 * Binds VideoDraftAct's empty-state TextView and RecyclerView from source into the activity's
 * fields and nulls both on unbind; no click handlers are attached, and both lookups are required.
 */
package com.garbetix.vision;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VideoDraftAct$$ViewBinder<T extends VideoDraftAct> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.tv_no_data = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'tv_no_data'"), R.id.tv_no_data, "field 'tv_no_data'");
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target)
    {
        target.tv_no_data = null;
        target.mRecyclerView = null;
    }
}
