/*
 * Binds the tv_title view to the titleView field of a MustGoSubpageActivity, and clears that field
 * again in unbind.
 */
package com.garbetix.vision;

import butterknife.ButterKnife;

public class MustGoSubpageActivity$$ViewBinder<T extends MustGoSubpageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.titleView = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
    }
}
