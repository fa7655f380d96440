/*
 * Connects a place-row holder to its layout. bind finds each required view by id, casts it and
 * stores it in the matching holder field, and attaches the photo's click listener. unbind clears
 * all four view fields.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class MustGoItemHolder$$ViewBinder<T extends MustGoItemHolder>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    View photoView = (View)finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onItemClick'");
    holder.photo = ((ImageView)finder.castView(photoView, R.id.iv_photo, "field 'iv_photo'"));
    photoView.setOnClickListener(new MustGoItemHolder$$ViewBinder$1(this, holder));
    holder.addressText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'"), R.id.tv_address, "field 'tv_address'"));
    // The view with id tv_content is stored in contentText. The quoted description appears only in
    // the error raised when the view is missing or has the wrong type.
    holder.contentText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_content, "field 'tv_name'"), R.id.tv_content, "field 'tv_name'"));
    holder.tagText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_biaoqian, "field 'tv_biaoqian'"), R.id.tv_biaoqian, "field 'tv_biaoqian'"));
  }

  public void unbind(T holder)
  {
    holder.photo = null;
    holder.addressText = null;
    holder.contentText = null;
    holder.tagText = null;
  }
}
