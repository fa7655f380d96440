/*
 * Binds an ItemHolder's tv_name text view to its tvName field, routes clicks on that view to the
 * holder's onNameClick, and clears the field on unbind.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class SearchVideoRecommendFrag$ItemHolder$$ViewBinder<T extends SearchVideoRecommendFrag.ItemHolder>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T holder, Object source) {
    // One lookup serves both the field and the click listener, so the listener sits on the same
    // view stored in tvName.
    View view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name' and method 'onNameClick'");
    holder.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              holder.onNameClick();
          }
      });
  }

  @Override public void unbind(T holder) {
    holder.tvName = null;
  }
}
