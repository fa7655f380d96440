/*
 * Lists messages of type "4" by filling in the layout, adapter and type hooks of Message4Type. The
 * adapter builds a MessageFocusItemHolder per item view and calls its setupView on each bind,
 * which fills the row and attaches listeners. A tap on the row or the head image marks an unread
 * message read through changeReadStatus, then opens MediaCenterAct for role 1 or UserHomeAct
 * otherwise, passing the message's user id. A long press stores the message in the inherited
 * selectedMessage field before showOptionDialog is called.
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

public class MessageFocusActivity extends Message4Type {

	/**
	 * Starts this screen from the given activity with an explicit intent and no extras.
	 */
	public static void callMe(Activity act) {
		act.startActivity(new Intent(act, MessageFocusActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_focus;
	}

	@Override
	protected Message4TypeAdapter createAdapter() {
		return new MessageFocusAdapter();
	}

	@Override
	protected String getMessageType() {
		return "4";
	}

	/**
	 * Declared as an inner, non-static class so its listeners can reach the activity's
	 * changeReadStatus, selectedMessage and showOptionDialog.
	 */
	class MessageFocusItemHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.iv_head)
		ImageView headImage;
		@Bind(R.id.media_center_mark)
		ImageView mediaCenterMark;
		@Bind(R.id.tv_name)
		TextView nameText;
		@Bind(R.id.tv_time)
		TextView timeText;
		@Bind(R.id.lay_item)
		RelativeLayout layItem;
		@Bind(R.id.iv_role_mark)
		ImageView roleMark;

		public MessageFocusItemHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}

		
		/**
		 * Runs on every bind; listeners are replaced each time so a recycled holder acts on the
		 * newly bound message and position, which the closures capture.
		 */
		public void setupView(final Context context,
				final Message message, final int position) {
			
			layItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only an unread message (read flag 0) is sent to changeReadStatus, and this
					// happens before the next screen is started.
					if (message.getReadFlag() == 0) {
						changeReadStatus(message, position);
					}
					if (message.getRole() == 1) {
						MediaCenterAct.callMe(MessageFocusActivity.this, message.getUserId());
					} else {
						UserHomeAct.callMe(MessageFocusActivity.this,  message.getUserId());
					}
				}
			});
			layItem.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					// The message is stored before the dialog opens, and returning true consumes
					// the long press so the click listener does not also fire.
					selectedMessage = message;
					showOptionDialog();
					if (message.getReadFlag() == 0) {
						changeReadStatus(message, position);
					}
					return true;
				}
			});
			
			AsyncImage.loadHead(context,
					message.getImageHref(), headImage);
			
			headImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (message.getReadFlag() == 0) {
						changeReadStatus(message, position);
					}
					if (message.getRole() == 1) {
						MediaCenterAct.callMe(MessageFocusActivity.this,  message.getUserId());
					} else {
						UserHomeAct.callMe(MessageFocusActivity.this, message.getUserId());
					}
				}
			});
			
			// Both branches set visibility so a recycled row never keeps the badge of an earlier
			// role 1 message.
			if (message.getRole() == 1) {
				roleMark.setVisibility(View.VISIBLE);
			} else {
				roleMark.setVisibility(View.GONE);
			}
			
			nameText.setText(message.getNickname());
			
			timeText.setText(DateUtil.timeBeforeNow(context, message.getCreatedDate()));
			
			
			if (TextUtils.isEmpty(message.getMessage())) {
				message.getAlert();
			} 
			
			if (message.getReadFlag() == 0) {
				mediaCenterMark.setVisibility(View.VISIBLE);
			} else {
				mediaCenterMark.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The cast in bindViewHolder holds because createViewHolder only ever returns a
	 * MessageFocusItemHolder.
	 */
	private class MessageFocusAdapter extends Message4TypeAdapter {

		@Override
		protected RecyclerView.ViewHolder createViewHolder(View view) {
			return createItemHolder(view);
		}

		@Override
		protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Message message, int position) {
			bindItemHolder((MessageFocusItemHolder)viewHolder, message, position);
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_message_focus;
		}
		
		protected MessageFocusItemHolder createItemHolder(View view) {
			MessageFocusItemHolder itemHolder = new MessageFocusItemHolder(view);
			return itemHolder;
		}
		
		protected void bindItemHolder(MessageFocusItemHolder itemHolder, Message message, int position) {
			itemHolder.setupView(MessageFocusActivity.this, message, position);
		}	
	}
}
