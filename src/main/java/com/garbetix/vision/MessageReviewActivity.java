/*
 * Lists review messages (type "2") on a screen built on Message4Type, supplying only the layout,
 * the adapter and the type string. The adapter wraps each row view in a MessageReviewItemHolder,
 * and setupView fills that row and attaches its handlers. A tap on the row or on its avatar, and a
 * long press, each first mark an unread message as read through changeReadStatus. They then open
 * SpecialSelectDetailAct for the travel video id, open the poster's page, or store selectedMessage
 * and show the option dialog.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.model.Message;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

public class MessageReviewActivity extends Message4Type {

    /**
     * Starts this screen with no extras; the message type comes from getMessageType, not from the
     * intent.
     */
    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, MessageReviewActivity.class);
        activity.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_message_review;
    }

    @Override protected Message4TypeAdapter createAdapter() {
        return new MessageReviewAdapter();
    }

    @Override protected String getMessageType() {
        return "2";
    }

    /**
     * Inner, non-static, so its listeners can reach the activity's changeReadStatus,
     * showOptionDialog and selectedMessage and start screens with MessageReviewActivity.this.
     */
    class MessageReviewItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_head) ImageView headImage;
        @Bind(R.id.media_center_mark) ImageView mediaCenterMark;
        @Bind(R.id.tv_name) TextView nameText;
        @Bind(R.id.tv_type) TextView typeText;
        @Bind(R.id.tv_time) TextView timeText;
        @Bind(R.id.tv_comtent) TextView contentText;
        @Bind(R.id.iv_img) ImageView photoImage;
        @Bind(R.id.lay_item) RelativeLayout itemLayout;
        @Bind(R.id.iv_role_mark) ImageView roleMark;

        public MessageReviewItemHolder(View itemView) {
            super(itemView);
            // Runs after super so that the @Bind fields are filled before setupView touches them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, so on a reused holder each call replaces the listeners left by the
         * previous message; message and position are captured by these listeners.
         */
        public void setupView(Context context, final Message message, final int position) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 更新已读状态
                    if (message.getReadFlag() == 0) {
                        changeReadStatus(message, position);
                    }

                    SpecialSelectDetailAct.callMe(MessageReviewActivity.this,
                            message.getTravelVideoId());
                }
            });

            itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    // Stored on the activity before showOptionDialog runs; the read update comes
                    // after the dialog call.
                    selectedMessage = message;
                    showOptionDialog();
                    // 更新已读状态
                    if (message.getReadFlag() == 0) {
                        changeReadStatus(message, position);
                    }
                    // Returning true consumes the long press, so the row's click listener does not
                    // also fire.
                    return true;
                }
            });

            AsyncImage.loadHead(context, message.getImageHref(), headImage);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // 更新已读状态
                    if (message.getReadFlag() == 0) {
                        changeReadStatus(message, position);
                    }

                    // Role 1 opens MediaCenterAct and any other role opens UserHomeAct, both with
                    // the message's user id; the same role value toggles roleMark below.
                    if (message.getRole() == 1) {
                        MediaCenterAct.callMe(MessageReviewActivity.this, message.getUserId());
                    } else {
                        UserHomeAct.callMe(MessageReviewActivity.this, message.getUserId());
                    }
                }
            });

            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            if (message.getRole() == 1) {
                roleMark.setVisibility(View.VISIBLE);
            } else {
                roleMark.setVisibility(View.GONE);
            }
            nameText.setText(message.getNickname());
            timeText.setText(DateUtil.timeBeforeNow(context, message.getCreatedDate()));

            // Falls back to the alert text when the body is null or empty; for example, a message
            // with body "" shows its alert instead.
            String content = message.getMessage();
            if (TextUtils.isEmpty(content)) {
                content = message.getAlert();
            }
            contentText.setText(content);

            // Shown only while the read flag is 0; the mark changes only when setupView runs again
            // for this row.
            if (message.getReadFlag() == 0) {
                mediaCenterMark.setVisibility(View.VISIBLE);
            } else {
                mediaCenterMark.setVisibility(View.GONE);
            }

            // Comment type 1 labels the row as a reply, and every other value shows the comment
            // label.
            if (message.getCommentType() == 1) {
                typeText.setText("回复了你");
            } else {
                typeText.setText("评论了你");
            }

            AsyncImage.loadPhoto(context, message.getTravelVideoImageHref(), photoImage);
        }
    }

    /**
     * Plugs the review row layout and the review holder into Message4TypeAdapter through its three
     * overrides.
     */
    private class MessageReviewAdapter extends Message4TypeAdapter {

        @Override protected RecyclerView.ViewHolder createViewHolder(View view) {
            return createItemHolder(view);
        }

        @Override protected void bindViewHolder(RecyclerView.ViewHolder holder, Message message,
                int position) {
            // The cast holds only because createViewHolder always returns a
            // MessageReviewItemHolder.
            bindItem((MessageReviewItemHolder) holder, message, position);
        }

        @Override protected int getItemLayoutId() {
            return R.layout.item_message_review;
        }

        protected MessageReviewItemHolder createItemHolder(View view) {
            return new MessageReviewItemHolder(view);
        }

        protected void bindItem(MessageReviewItemHolder holder, Message message, int position) {
            // Passes the activity as the context used for image loading and for the relative time
            // text.
            holder.setupView(MessageReviewActivity.this, message, position);
        }
    }
}
