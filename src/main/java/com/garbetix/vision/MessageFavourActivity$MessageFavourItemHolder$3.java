/*
 * Click handler for the avatar in a favour row. An unread message is marked read first. Role 1
 * then opens MediaCenterAct for the sender's user id, and any other role opens UserHomeAct.
 * setupView uses the same role test for roleMark visibility, so the mark and the opened screen
 * agree.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.model.Message;

class MessageFavourActivity$MessageFavourItemHolder$3 implements View.OnClickListener {
                final MessageFavourActivity.MessageFavourItemHolder holder;
                final Message message;
                final int position;

                MessageFavourActivity$MessageFavourItemHolder$3(MessageFavourActivity.MessageFavourItemHolder holder, Message message, int position) {
                    this.holder = holder;
                    this.message = message;
                    this.position = position;
                }

                @Override
                public void onClick(View v) {
                    if (message.getReadFlag() == 0) {//标记某个消息已读
                        holder.getActivity().changeReadStatus(message, position);
                    }
                    if (message.getRole() == 1) {
                        MediaCenterAct.callMe(holder.getActivity(), message.getUserId());
                    } else {
                        UserHomeAct.callMe(holder.getActivity(), message.getUserId());
                    }
                }
}
