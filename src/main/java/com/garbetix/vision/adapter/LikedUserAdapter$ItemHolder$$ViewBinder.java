/*
 * Connects a liked-user row holder to its view. bind looks up the required head image by id, casts
 * it and stores it in the holder. It also attaches the click listener that calls back into the
 * same holder. unbind clears the stored image field again.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class LikedUserAdapter$ItemHolder$$ViewBinder<T extends LikedUserAdapter.ItemHolder>
  implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T holder, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.iv_head, "field 'mImageView' and method 'onHeadClick'");
    holder.headImage = ((ImageView)finder.castView(view, R.id.iv_head, "field 'mImageView'"));
    view.setOnClickListener(new LikedUserAdapter$ItemHolder$$ViewBinder$1(this, holder));
  }

  public void unbind(T holder)
  {
    holder.headImage = null;
  }
}
