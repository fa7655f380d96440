/*
 * Click handler for a whole favour message row. A message with read flag 0 is first marked read
 * through the activity, then the detail screen opens for the message's travel video id. The
 * message and position are captured at bind time, and setupView installs a fresh listener on every
 * bind.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.model.Message;

class MessageFavourActivity$MessageFavourItemHolder$1 implements View.OnClickListener {
                final MessageFavourActivity.MessageFavourItemHolder holder;
                final Message message;
                final int position;

                MessageFavourActivity$MessageFavourItemHolder$1(MessageFavourActivity.MessageFavourItemHolder holder, Message message, int position) {
                    this.holder = holder;
                    this.message = message;
                    this.position = position;
                }

                @Override
                public void onClick(View v) {
                    if (message.getReadFlag() == 0) {
                        holder.getActivity().changeReadStatus(message, position);
                    }
                    SpecialSelectDetailAct.callMe(holder.getActivity(), message.getTravelVideoId());
                }
}
