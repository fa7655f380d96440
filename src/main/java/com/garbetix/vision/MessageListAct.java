/*
 * Shows the current user's stored push messages in a paged list. onCreate marks all of the user's
 * messages read in the database, posts a Message with readFlag 1 on EventBus, and loads the first
 * page. Later pages load when RecyclerViewHelper asks for more. Each page is keyed on the created
 * date of the last loaded row, and the helper learns whether more remain by comparing the loaded
 * count with the database total. A tap opens a screen chosen by message type, and a long press
 * offers deleting that message or clearing all.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.UserPreference;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知
 */
public class MessageListAct extends BaseActivity {
    private final String TAG = "MessageListAct";
    /**
     * Read once in onCreate. Every query, markRead and clear is scoped to this id.
     */
    private String userId;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;

    /**
     * Shared by the inner adapter and the paging code. It grows page by page in the order
     * queryMessage returns and shrinks on delete or clear.
     */
    private List<Message> messages = new ArrayList<>();
    private LoadMoreAdapter loadMoreAdapter = null;
    private RecyclerViewHelper recyclerViewHelper = null;
    private final int PAGE_SIZE = 20;
    // 长按选中的条目
    Message selectedMessage;
    /**
     * Built on the first long press and reused afterwards.
     */
    private OptionListDialog optionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);
        userId = UserPreference.getUserId(getApplicationContext());
        MessageListAdapter adapter = new MessageListAdapter();
        // The item adapter is wrapped, and the activity sends change notifications to the wrapper
        // rather than to the inner adapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerViewHelper = new RecyclerViewHelper(recyclerView);
        recyclerViewHelper.setLoadMoreEnabled(true);
        recyclerViewHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMessages();
            }
        });
        DBManager.getInstance(getApplicationContext()).markRead(userId);
        // 广播已读状态
        Message message = new Message();
        message.setReadFlag(1);
        EventBus.getDefault().post(message);
        loadMessages();
    }

    public static void start(Activity context) {
        context.startActivity(new Intent(context, MessageListAct.class));
    }

    void loadMessages() {
        // The cursor is 0 for the first page, otherwise the created date of the last loaded row.
        // For example, after 20 rows ending at date T, the next query asks for up to 20 rows keyed
        // on T.
        long newMilli = 0;
        if (!messages.isEmpty()) {
            Message oldMessage = messages.get(messages.size() - 1);
            newMilli = oldMessage.getCreatedDate();
        }
        List<Message> result = DBManager.getInstance(getApplicationContext()).queryMessage(userId, PAGE_SIZE, newMilli);
        if (result != null && !result.isEmpty()) {
            messages.addAll(result);
            loadMoreAdapter.notifyDataSetChanged();
        }
        // hasMore compares rows held with the stored total (cast from long). With 20 of 35 loaded
        // it stays true, and with 35 of 35 it turns false. An empty first page with a total of 0
        // also gives false.
        int totalCount = (int) DBManager.getInstance(getApplicationContext()).queryMessageCount(userId);
        if (messages.size() >= totalCount) {
            recyclerViewHelper.setHasMore(false);
        } else {
            recyclerViewHelper.setHasMore(true);
        }
        updateEmptyView();
    }

    void updateEmptyView() {
        if (messages.isEmpty()) {
            noDataView.setText(R.string.no_message);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    void showOptionDialog() {
        if (optionDialog == null) {
            optionDialog = new OptionListDialog(R.array.message_option, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the position in R.array.message_option. 0 deletes the long-pressed
                    // message, 1 clears all, and any other position does nothing.
                    switch (which) {
                        case 0:
                            deleteSelectedMessage();
                            break;
                        case 1:
                            clearAllMessages();
                            break;
                    }
                }
            });
        }
        displayDialog(optionDialog);
    }

    void deleteSelectedMessage() {
        // indexOf runs before removal so the adapter gets the old position. A message no longer in
        // the list, e.g. after clearing all, is ignored.
        int index = messages.indexOf(selectedMessage);
        if (index != -1) {
            messages.remove(selectedMessage);
            DBManager.getInstance(getApplicationContext()).deleteMessage(selectedMessage.getId());
            loadMoreAdapter.notifyItemRemoved(index);
            updateEmptyView();
        }
    }

    void clearAllMessages() {
        // Rows are deleted from the database before the in-memory list is emptied and the empty
        // view is shown.
        DBManager.getInstance(getApplicationContext()).clearMessage(userId);
        messages.clear();
        loadMoreAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page timing, paired with the calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the activity's messages list directly and is reached through LoadMoreAdapter.
     */
    class MessageListAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((MessageItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row made here is a MessageItemHolder, which the cast
            // in onBindViewHolder relies on.
            return createItemHolder(parent, viewType);
        }

        public MessageItemHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.message_list_item, parent, false);
            return new MessageItemHolder(view);
        }

        public void bindItemHolder(MessageItemHolder holder, int position) {
            Message message = messages.get(position);
            holder.bind(getApplicationContext(), message, itemListener);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private ItemListener itemListener = new ItemListener() {
        @Override
        public void onItemClick(Message message) {
            // Type 0 opens the link in WebAct. Types 1 and 2 open VideoDetailAct when videoType is
            // 0 and UserVideoDetailAct otherwise. Type 3 always opens UserVideoDetailAct, type 4
            // opens the sender's home, and other types do nothing.
            if (message != null) {
                switch (message.getType()) {
                    case 0: {
                        WebAct.start(MessageListAct.this, message.getLink());
                        break;
                    }
                    case 1:
                    case 2: {
                        if (message.getVideoType() == 0) {
                            VideoDetailAct.startVideoDetail(MessageListAct.this, message.getTravelVideoId());
                        } else {
                            UserVideoDetailAct.startById(MessageListAct.this, message.getTravelVideoId());
                        }
                        break;
                    }
                    case 3: {
                        UserVideoDetailAct.startById(MessageListAct.this, message.getTravelVideoId());
                        break;
                    }
                    case 4: {
                        UserHomeAct.start(MessageListAct.this, message.getUserId());
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        @Override
        public void onHeadClick(Message message) {
            // Head taps open the sender's home for every type except 0 and 1. For example, type 3
            // or 4 navigates, while type 1 does nothing.
            if (message.getType() != 1 && message.getType() != 0) {
                UserHomeAct.start(MessageListAct.this, message.getUserId());
            }
        }

        @Override
        public void onItemLongClick(Message message) {
            // Kept for the dialog callback, which runs later and acts on whichever message was
            // long-pressed last.
            selectedMessage = message;
            showOptionDialog();
        }
    };

    static interface ItemListener {

        void onItemClick(Message message);

        void onHeadClick(Message message);

        void onItemLongClick(Message message);
    }

    /**
     * Holders are recycled, so each holder keeps the message and listener from its latest bind,
     * and its click handlers act on the row it currently shows.
     */
    static class MessageItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_head)
        ImageView headImage;
        @Bind(R.id.tv_name)
        TextView nameText;
        @Bind(R.id.tv_time)
        TextView timeText;
        @Bind(R.id.tv_content)
        TextView contentText;
        private Message message;
        private ItemListener listener;

        public MessageItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Context context, Message message, ItemListener listener) {
            this.message = message;
            this.listener = listener;
            AsyncImage.loadImage(context, message.getImageHref(), headImage);
            nameText.setText(message.getNickname());
            timeText.setText(DateUtil.formatTime(context, message.getCreatedDate()));
            String content = message.getMessage();
            // Falls back to the alert when the message text is null or empty.
            if (TextUtils.isEmpty(content)) {
                content = message.getAlert();
            }
            contentText.setText(content);
        }

        @OnClick(R.id.lay_item)
        void onItemClick() {
            if (listener != null) {
                listener.onItemClick(message);
            }
        }

        @OnLongClick(R.id.lay_item)
        boolean onItemLongClick() {
            if (listener != null) {
                listener.onItemLongClick(message);
            }
            // Returns true even with no listener, so the long press is always consumed.
            return true;
        }

        @OnClick(R.id.iv_head)
        void onHeadClick() {
            if (listener != null) {
                listener.onHeadClick(message);
            }
        }

    }

}
