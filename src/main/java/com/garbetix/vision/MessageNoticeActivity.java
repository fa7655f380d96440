/*
 * Lists messages of type "-1" through the Message4Type hooks, with a MessageNoticeAdapter that
 * creates a MessageNoticeItemHolder per item view and calls setupView on each bind. Row taps go to
 * OnItemClicklistener, which marks an unread message read and then routes by the message's type to
 * a web page or a detail screen. The head image opens MediaCenterAct or UserHomeAct unless the
 * role is 2, and a long press stores the message in the inherited selectedMessage before
 * showOptionDialog. Rows show the message text, or the alert when the text is empty.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.model.Message;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

public class MessageNoticeActivity extends Message4Type {

	public static void callMe(Activity act) {
		act.startActivity(new Intent(act, MessageNoticeActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_notice;
	}

	@Override
	protected Message4TypeAdapter createAdapter() {
		return new MessageNoticeAdapter();
	}

	@Override
	protected String getMessageType() {
		return "-1";
	}
	
	
	/**
	 * 点击item跳转
	 *
	 */
	private class OnItemClicklistener implements View.OnClickListener {
		/**
		 * Message, context and position are fixed when setupView creates the listener, so each
		 * bind makes a new one for the current item.
		 */
		private Message message;
		private Context context;
		private int position;
		
		public OnItemClicklistener(Context context,Message message,int position) {
			this.message = message;
			this.context = context;
			this.position = position;
		}
		
		/**
		 * changeReadStatus runs first, so even a type with no matching case, or a case whose id or
		 * link is empty, still marks the message read.
		 */
		@Override
		public void onClick(View view) {
			if (message.getReadFlag() == 0) {
				changeReadStatus(message, position);
			}
			switch (message.getType()) {
			case 0:
				
				if (!TextUtils.isEmpty(message.getLink())) {
					// The cast needs the context to be a BaseActivity; setupView passes this
					// activity.
					WebAct.callMe((BaseActivity)context, message.getLink());
				}
				break;
			// Types 1, 5, 7 and 8 all open SpecialSelectDetailAct with the travel video id; 10
			// opens PartyDetailAct and 12 opens TopicDetailActivity, which also receives the image
			// href.
			case 1:
				
				if (!TextUtils.isEmpty(message.getTravelVideoId())) {
					SpecialSelectDetailAct.callMe((BaseActivity)context, message.getTravelVideoId());
				}
				break;
			case 5:
				if (!TextUtils.isEmpty(message.getTravelVideoId())) {
					SpecialSelectDetailAct.callMe((BaseActivity)context, message.getTravelVideoId());
				}
				break;
			case 7:
				if (!TextUtils.isEmpty(message.getTravelVideoId())) {
					SpecialSelectDetailAct.callMe((BaseActivity)context, message.getTravelVideoId());
				}
				break;
			case 8:
				if (!TextUtils.isEmpty(message.getTravelVideoId())) {
					SpecialSelectDetailAct.callMe((BaseActivity)context, message.getTravelVideoId());
				}
				break;
			case 10:
				if (!TextUtils.isEmpty(message.getTravelVideoId())) {
					PartyDetailAct.callMe((BaseActivity)context, message.getTravelVideoId());
				}
				break;
			case 12:
				if (!TextUtils.isEmpty(message.getTravelVideoId())) {
					TopicDetailActivity.callMe((BaseActivity)context, message.getTravelVideoId(),message.getImageHref());
				}
				break;
				
			}
		}
	}

	class MessageNoticeItemHolder extends RecyclerView.ViewHolder {
		@Bind(R.id.lay_item)
		LinearLayout layItem;
		@Bind(R.id.iv_head)
		ImageView headImage;
		@Bind(R.id.media_center_mark)
		ImageView mediaCenterMark;
		@Bind(R.id.tv_name)
		TextView nameText;
		@Bind(R.id.tv_time)
		TextView timeText;
		@Bind(R.id.tv_content)
		TextView contentText;
		@Bind(R.id.iv_role_mark)
		ImageView roleMark;

		public MessageNoticeItemHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
		
		public void setupView(final Context context,
				final Message message, final int position) {
			
			layItem.setOnClickListener(new OnItemClicklistener(MessageNoticeActivity.this, message, position));
			layItem.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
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
			
			// Clearing the listener and clickability first keeps a recycled row from reusing an
			// earlier message's head action; setOnClickListener below makes the view clickable
			// again for any role other than 2.
			headImage.setOnClickListener(null);
			headImage.setClickable(false);
			if (message.getRole() != 2) {
				headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (message.getReadFlag() == 0) {
							changeReadStatus(message, position);
						}
						if (message.getRole() == 1) {
							MediaCenterAct.callMe(MessageNoticeActivity.this,  message.getUserId());
						} else {
							UserHomeAct.callMe(MessageNoticeActivity.this,  message.getUserId());
						}
					}
				});

			}
			
			if (message.getRole() == 1) {
				roleMark.setVisibility(View.VISIBLE);
			} else {
				roleMark.setVisibility(View.GONE);
			}
			
			String titleStr = message.getNickname();
			nameText.setText(titleStr);
			
			// The unread mark shows only for read flag 0; both branches set it because holders are
			// recycled.
			if (message.getReadFlag() == 0) {
				mediaCenterMark.setVisibility(View.VISIBLE);
			} else {
				mediaCenterMark.setVisibility(View.GONE);
			}
			
			timeText.setText(DateUtil.timeBeforeNow(context, message.getCreatedDate()));
			
			String contentStr = "";
			// The alert is the fallback text: a message whose text is null or empty shows its
			// alert instead.
			if (TextUtils.isEmpty(message.getMessage())) {
				contentStr = message.getAlert();
			} else {
				contentStr = message.getMessage();
			}
			
			// For types 7 and 8 the content replaces the nickname set above and the separate
			// content line is hidden; every other type keeps the nickname and shows the content
			// below it.
			if (message.getType() == 7 || message.getType() == 8) {
				nameText.setText(contentStr);
				contentText.setVisibility(View.GONE);
			} else {
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(contentStr);
			}
		}
	}

	/**
	 * The cast in bindViewHolder holds because createViewHolder returns only
	 * MessageNoticeItemHolder instances.
	 */
	private class MessageNoticeAdapter extends Message4TypeAdapter {

		@Override
		protected RecyclerView.ViewHolder createViewHolder(View view) {
			return createItemHolder(view);
		}
		
		@Override
		protected void bindViewHolder(RecyclerView.ViewHolder viewHolder, Message message,
				int position) {
			bindItemHolder((MessageNoticeItemHolder) viewHolder, message, position);
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.message_list_item;
		}
		
		protected MessageNoticeItemHolder createItemHolder(View view) {
			MessageNoticeItemHolder itemHolder = new MessageNoticeItemHolder(view);
			return itemHolder;
		}
		
		protected void bindItemHolder(MessageNoticeItemHolder itemHolder,
				Message message, int position) {
			itemHolder.setupView(MessageNoticeActivity.this, message, position);
		}
	}
	
	
}
