/*
 * Shows one IM conversation in a plain list and sends text messages to the user given in the
 * launching intent. Every change reloads the whole message list from the SDK's conversation
 * through refresh. refresh runs on resume, after each successful send, and, while the screen is
 * resumed, whenever a message arrives. The message listener is added in onResume and removed in
 * onPause, so a paused screen does not reload.
 */
package com.garbetix.vision.easeim;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 聊天界面: shows the conversation with one IM user and sends text messages to them. easemobType 1
 * means the peer's account is suspended, so nothing can be sent.
 */
public class ChatActivity extends BaseActivity {
    private String toUser;
    private int easemobType;
    private EditText messageEdit;
    private ArrayAdapter<EMMessage> adapter;

    /**
     * The extra keys "userId" and "easemobType" must match the ones onCreate reads.
     */
    public static void callMe(Activity activity, String userId, int easemobType) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("easemobType", easemobType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toUser = getIntent().getStringExtra("userId");
        // A missing extra gives 0, which allows sending. Only 1 blocks it in sendText.
        easemobType = getIntent().getIntExtra("easemobType", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(EaseIMHelper.getInstance().getNickname(toUser));
        messageEdit = (EditText) findViewById(R.id.et_message);
        adapter = new ArrayAdapter<EMMessage>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                // Each row shows only the message body's text.
                view.setText(message.getBody().getMessage());
                // 自己发的消息靠右
                view.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
                return view;
            }
        };
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
    }

    void sendText() {
        // Text is trimmed, so input that is only whitespace is ignored and sends nothing.
        String text = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The block is checked before any send call, so nothing reaches the SDK for a suspended
        // peer.
        if (easemobType == 1) {
            AppUtils.showToast(this, "此账号已被封停");
        } else if (!EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, toUser))) {
            AppUtils.showToast(this, "未登录聊天服务器");
        } else {
            // The input is cleared only after a successful send, so a failed send keeps the user's
            // text.
            messageEdit.setText("");
            refresh();
        }
    }

    void refresh() {
        // The conversation can be null when there is no history with this user yet; the list then
        // stays empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toUser);
        // The list is rebuilt from scratch each time instead of adding the new messages, so it
        // always matches the conversation.
        adapter.clear();
        if (conversation != null) {
            // Opening or refreshing the chat counts every message as read, which clears the unread
            // count the conversation list shows.
            conversation.markAllMessagesAsRead();
            adapter.addAll(conversation.getAllMessages());
        }
    }

    private final EMMessageListener messageListener = new MessageReceivedListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The adapter must be touched on the main thread, so the reload is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // This refresh picks up messages that arrived while the screen was paused and the listener
        // was removed.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
