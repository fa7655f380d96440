/*
 * Favour message screen built on Message4Type. It supplies the layout, the type string "3" used
 * for database queries and broadcasts, and an adapter whose rows are MessageFavourItemHolder. Each
 * bind passes the row's message and position to setupView. setupView fills the avatar, name,
 * relative time and photo, and installs the row, long-press and avatar listeners.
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

public class MessageFavourActivity extends Message4Type {

	public static void callMe(Activity activity) {
		Intent intent = new Intent(activity, MessageFavourActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message_favour;
	}

	@Override
	protected Message4TypeAdapter createAdapter() {
		return new MessageFavourAdapter();
	}

	@Override
	protected String getMessageType() {
		return "3";
	}

	/**
	 * Each method forwards to the holder's own create and setup; rows are read from Message4Type's
	 * shared list.
	 */
	private class MessageFavourAdapter extends Message4TypeAdapter<MessageFavourItemHolder> {
		@Override
		protected MessageFavourItemHolder createViewHolder(View parent) {
			return createItemHolder(parent);
		}

		@Override
		protected void bindViewHolder(MessageFavourItemHolder holder, Message message, int position) {
			bindItemHolder(holder, message, position);
		}

		@Override
		protected int getItemLayoutId() {
			return R.layout.item_message_favour;
		}

		protected MessageFavourItemHolder createItemHolder(View parent) {
			return new MessageFavourItemHolder(parent);
		}

		protected void bindItemHolder(MessageFavourItemHolder holder, Message message, int position) {
			holder.setupView(MessageFavourActivity.this, message, position);
		}
	}

	class MessageFavourItemHolder extends RecyclerView.ViewHolder {

		@Bind(R.id.lay_item) RelativeLayout itemLayout;
		@Bind(R.id.iv_head) ImageView headImage;

		@Bind(R.id.iv_role_mark) ImageView roleMark;
		@Bind(R.id.media_center_mark) ImageView mediaCenterMark;
		@Bind(R.id.tv_name) TextView nameText;
		@Bind(R.id.tv_time) TextView timeText;
		@Bind(R.id.iv_img) ImageView image;

		public MessageFavourItemHolder(View parent) {
			super(parent);
			// Fills the fields through the row ViewBinder, whose lookups are all required.
			ButterKnife.bind(this, parent);
		}

		//供点击监听访问所在的界面
		MessageFavourActivity getActivity() {
			return MessageFavourActivity.this;
		}

		public void setupView(final Context context, final Message message, final int position) {
			// Listeners are replaced on every bind, so a recycled holder never acts on its
			// previous message.
			itemLayout.setOnClickListener(new MessageFavourActivity$MessageFavourItemHolder$1(this, message, position));

			itemLayout.setOnLongClickListener(new MessageFavourActivity$MessageFavourItemHolder$2(this, message, position));

			AsyncImage.loadHead(context, message.getImageHref(), headImage);
			headImage.setOnClickListener(new MessageFavourActivity$MessageFavourItemHolder$3(this, message, position));
			// Role 1 shows the mark and any other value hides it, which also resets a recycled
			// row.
			if (message.getRole() == 1) {
				roleMark.setVisibility(View.VISIBLE);
			} else {
				roleMark.setVisibility(View.GONE);
			}
			nameText.setText(message.getNickname());
			timeText.setText(DateUtil.timeBeforeNow(context, message.getCreatedDate()));
			String contentText = message.getMessage();

			if (TextUtils.isEmpty(contentText)) {
				contentText = message.getAlert();
			}
			// The mark shows only while the read flag is 0. Once changeReadStatus sets it to 1,
			// notifyItemChanged rebinds this row and the mark is hidden.
			if (message.getReadFlag() == 0) {//是否展示某个item标识
				mediaCenterMark.setVisibility(View.VISIBLE);
			} else {
				mediaCenterMark.setVisibility(View.GONE);
			}
			AsyncImage.loadPhoto(context, message.getTravelVideoImageHref(), image);
		}
	}
}
