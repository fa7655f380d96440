/*
 * Base activity for a screen listing one type of stored message for the current user. onCreate
 * inflates the subclass layout and binds the views. initView then wraps the subclass adapter in a
 * LoadMoreAdapter, and loadMessages fills the shared messages list from DBManager.
 * Message4TypeAdapter reads that same list, so each change to it is followed by an adapter notify.
 * Showing a non-empty list marks the whole type read and broadcasts it. Single deletes go through
 * selectedMessage and the option dialog, and clearMessage wipes the type from both the database
 * and the list.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.UserPreference;

import java.util.ArrayList;
import java.util.List;

abstract class Message4Type extends BaseActivity {

	@Bind(R.id.recycler_view) RecyclerView recyclerView;
	@Bind(R.id.tv_no_data) TextView emptyView;
	@Bind(R.id.tv_clear) TextView clearButton;

	private String userId;
	private String messageType;

	/**
	 * The message a row listener picked; deleteMessage acts on it, so it must be set before the
	 * dialog's delete option runs.
	 */
	public Message selectedMessage;
	private OptionListDialog optionDialog;
	private final String TAG =  Message4Type.class.getSimpleName();
	/**
	 * Backing list shared with Message4TypeAdapter, kept in load order; its last entry's date is
	 * the paging value in loadMessages.
	 */
	private List<Message> messages =  new ArrayList<>();
	private LoadMoreAdapter adapter = null;
	/**
	 * Package-private so the load-more listener can call onRefreshComplete on it.
	 */
	RecyclerViewHelper loadMoreHelper = null;

	private final int noPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int contentViewId = getLayoutId();
		setContentView(contentViewId);
		ButterKnife.bind(this);

		initView();
		loadMessages();
	}

	protected abstract int getLayoutId();
	/**
	 * Subclasses return their row adapter here, and it is wrapped once in
	 * LoadMoreAdapter.
	 */
	protected abstract Message4TypeAdapter createAdapter();
	protected abstract String getMessageType();

	private void initView() {
		userId = UserPreference.getId(this);
		// createAdapter runs once per activity. This must happen before loadMessages, which
		// notifies this adapter.
		adapter = new LoadMoreAdapter(createAdapter());
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// 设置加载更多监听
		loadMoreHelper = new RecyclerViewHelper(recyclerView);
		loadMoreHelper.setLoadMoreEnable(true);
		loadMoreHelper.setLoadMoreListener(new Message4Type$1(this));
	}

	private void loadMessages() {
		// Stays 0 when nothing is loaded yet. Otherwise it is the last loaded message's created
		// date; with three rows loaded, the third row's date goes to the query.
		long createDate = 0;
		if (!messages.isEmpty()) {
			createDate = messages.get(messages.size() - 1).getCreatedDate();
		}
		// changeReadStatusByType and clearMessage read this field, so it is set before
		// updateEmptyState runs below.
		this.messageType = getMessageType();
		List<Message> data = DBManager.getInstance(this).queryMessageByType(userId,-1,createDate,messageType);
		// A null or empty result leaves the list untouched and skips the notify.
		if (data != null && !data.isEmpty()) {
			messages.addAll(data);
			adapter.notifyDataSetChanged();
		}
		updateEmptyState();
	}

	private void updateEmptyState() {
		if (messages.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			setClearVisible(false);
		} else {
			emptyView.setVisibility(View.GONE);
			// Runs each time a non-empty list is shown, including after a single delete leaves
			// rows, so the whole type is marked read and broadcast again.
			changeReadStatusByType();
			setClearVisible(true);
		}
	}

	private void setClearVisible(boolean isVisibility) {
		if(isVisibility) {
			clearButton.setVisibility(View.VISIBLE);
			// A new listener is attached each time the button is shown.
			clearButton.setOnClickListener(new Message4Type$2(this));
		}else {
			clearButton.setVisibility(View.GONE);
		}
	}

	//标记已读的角标设置
	public void changeReadStatus(Message message, int position) {
		// The row is found by equality with indexOf rather than by the position argument, so a
		// message no longer in the list is ignored.
		int index = messages.indexOf(message);
		if (index != -1) {
			messages.get(index).setReadFlag(1);
			adapter.notifyItemChanged(index);
		}
	}

	//标记某个类型的消息全部已读
	public void changeReadStatusByType() {
		DBManager.getInstance(this).markReadByUserIdAndType(UserPreference.getId(this), messageType);
		int unRead =  DBManager.getInstance(this).queryUnReadCount(UserPreference.getId(this));
		int unReadIM = EMClient.getInstance().chatManager().getUnreadMessageCount();
		// The unread flag is cleared only when both the database count and the chat SDK count are
		// zero; otherwise it is left unchanged.
		if(unRead == 0 && unReadIM == 0) {
			GuidePreference.saveGuide(this,"isUnreadMessageUpdate",false);
		}
		// The broadcast carries clear=true and this screen's messageType.
		Intent intent = new Intent();
		intent.putExtra("clear",true);
		intent.putExtra("messageType",messageType);
		intent.setAction("com.sygoer.message");
		sendBroadcast(intent);  //向某个类型的消息队列发送已读的广播，表示全部已读
	}

	public void showOptionDialog() {
		// Built on the first call and reused on later ones.
		if (optionDialog == null) {
			optionDialog = new OptionListDialog(R.array.message_option_one,
					new Message4Type$3(this));
		}
		showDialog(optionDialog);
	}

	//单条删除
	public void deleteMessage() {
		// The index is read before removal because notifyItemRemoved needs it. Deleting index 2 of
		// 5 rows notifies a removal at 2.
		int position = messages.indexOf(selectedMessage);
		if (position != -1) {
			messages.remove(selectedMessage);
			DBManager.getInstance(this).deleteMessage(selectedMessage.getId());
			// When the last row goes, a full refresh is used instead of a remove notice.
			if (messages.isEmpty()){
				adapter.notifyDataSetChanged();
			}else {
				adapter.notifyItemRemoved(position);
			}
		}
		updateEmptyState();
	}

	//清空该类型所有消息
	public void clearMessage() {
		// Database rows of this type go first, then the list; updateEmptyState then shows the
		// empty view and hides the clear button.
		DBManager.getInstance(this).clearMessageByType(userId,messageType);
		messages.clear();
		adapter.notifyDataSetChanged();
		updateEmptyState();

		int unRead =  DBManager.getInstance(this).queryUnReadCount(UserPreference.getId(this));
		int unReadIm = EMClient.getInstance().chatManager().getUnreadMessageCount();
		if(unRead == 0 && unReadIm == 0) {
			GuidePreference.saveGuide(this,"isUnreadMessageUpdate",false);
		}
		// Same unread check and broadcast as changeReadStatusByType, run after clearing.
		Intent intent = new Intent();
		intent.putExtra("clear",true);
		intent.putExtra("messageType",messageType);
		intent.setAction("com.sygoer.message");
		sendBroadcast(intent);
	}

	/**
	 * 自定义MessageAdapter
     */
	public abstract class Message4TypeAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>{

		/**
		 * Inflates the subclass row layout with the activity as context; the parent only supplies
		 * layout params, since attachToRoot is false.
		 */
		@Override
		public T onCreateViewHolder(ViewGroup parent, int viewType) {
			return createViewHolder(
					LayoutInflater.from(Message4Type.this).inflate(getItemLayoutId(), parent, false));
		}

		@Override public void onBindViewHolder(T holder, int position) {
			// Rows come straight from the outer messages list, so position indexes that list.
			bindViewHolder(holder, messages.get(position), position);
		}

		@Override public int getItemCount() {
			return messages.size();
		}

		protected abstract int getItemLayoutId();
		protected abstract T createViewHolder(View parent);
		protected abstract void bindViewHolder(T holder, Message message, int position);
	}
}
