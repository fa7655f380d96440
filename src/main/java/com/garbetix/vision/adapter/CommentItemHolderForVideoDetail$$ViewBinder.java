/*
 * Binds the comment row's views to CommentItemHolderForVideoDetail. bind looks up each required
 * view by id, casts it and stores it in the holder's package-private fields. It then attaches
 * click and long-click listeners that forward to the holder's handler methods. unbind clears the
 * view fields again.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.R;

public class CommentItemHolderForVideoDetail$$ViewBinder<T extends CommentItemHolderForVideoDetail>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each findRequiredView call fails with its description text when the id is missing from the row
   * layout. A field that also has a handler is looked up once, and that one View both fills the
   * field and gets the listener.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T holder, Object source)
  {
    View headView = (View)finder.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onHeadClick'");
    holder.headImage = ((ImageView)finder.castView(headView, R.id.iv_head, "field 'iv_head'"));
    // DebouncingOnClickListener routes the click to doClick. The head tap goes to onHeadClick2,
    // which forwards to the holder's listener.
    headView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        holder.onHeadClick2();
      }
    });
    holder.nameText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'"));
    holder.timeText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'"), R.id.tv_time, "field 'tv_time'"));
    View contentView = (View)finder.findRequiredView(source, R.id.tv_content, "field 'tv_content', method 'onReplyClick', and method 'onReplyLongClick'");
    holder.contentText = ((TextView)finder.castView(contentView, R.id.tv_content, "field 'tv_content'"));
    contentView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        holder.onRepliedCommentClick();
      }
    });
    // The boolean from the holder goes back to Android as "consumed". With no listener set, the
    // holder returns false and the long press is not consumed.
    contentView.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View view)
      {
        return holder.onRepliedCommentLongClick();
      }
    });
    // lay_item and rl_lay get listeners but no fields, so unbind has nothing to clear for them.
    holder.mediaCenterMark = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'"), R.id.media_center_mark, "field 'media_center_mark'"));
    ((View)finder.findRequiredView(source, R.id.lay_item, "method 'onItemClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        holder.onItemClick2();
      }
    });
    ((View)finder.findRequiredView(source, R.id.rl_lay, "method 'onItemLongClick'")).setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View view)
      {
        return holder.onItemLongClick2();
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners attached in bind stay on their views.
   */
  @Override
  public void unbind(T holder)
  {
    holder.headImage = null;
    holder.nameText = null;
    holder.timeText = null;
    holder.contentText = null;
    holder.mediaCenterMark = null;
  }
}
