/*
 * Long-press handler for a favour message row. It stores the message as the activity's
 * selectedMessage, so a delete picked in the option dialog acts on this row. It then shows that
 * dialog and marks the message read if its flag is 0. Returning true consumes the long press, so
 * the row's click handler does not also fire.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.model.Message;

class MessageFavourActivity$MessageFavourItemHolder$2 implements View.OnLongClickListener {
                final MessageFavourActivity.MessageFavourItemHolder holder;
                final Message message;
                final int position;

                MessageFavourActivity$MessageFavourItemHolder$2(MessageFavourActivity.MessageFavourItemHolder holder, Message message, int position) {
                    this.holder = holder;
                    this.message = message;
                    this.position = position;
                }

                @Override
                public boolean onLongClick(View v) {
                    holder.getActivity().selectedMessage = message;
                    holder.getActivity().showOptionDialog();
                    if (message.getReadFlag() == 0) {//标记某个消息已读
                        holder.getActivity().changeReadStatus(message, position);
                    }
                    return true;
                }
}
