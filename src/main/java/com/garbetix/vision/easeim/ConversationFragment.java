/*
 * Shows four fixed entries above a list of IM conversations. Taps on the fixed entries go to the
 * host activity when it implements OnTop4ItemClickListener. Taps on a conversation go to a
 * listener set through setConversationListItemClickListener. refresh rebuilds the list from every
 * SDK conversation that has a last message, newest first. It runs on resume and, while resumed, on
 * each incoming message. onCreateView must have run before refresh, because refresh writes into
 * the adapter created there.
 */
package com.garbetix.vision.easeim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表: four entries on top (notices, comments, follows, likes) handled by the host when it
 * implements OnTop4ItemClickListener, then the IM conversations, newest first. A row click goes to
 * the EaseConversationListItemClickListener.
 */
public class ConversationFragment extends Fragment {

    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    public interface OnTop4ItemClickListener {
        void onItem1Click();

        void onItem2Click();

        void onItem3Click();

        void onItem4Click();
    }

    private EaseConversationListItemClickListener itemClickListener;
    private OnTop4ItemClickListener top4Listener;
    private ArrayAdapter<EMConversation> adapter;

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host activity does not implement the interface, top4Listener stays null and the
        // four entries ignore taps.
        if (context instanceof OnTop4ItemClickListener) {
            top4Listener = (OnTop4ItemClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        View.OnClickListener topClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (top4Listener == null) return;
                int id = v.getId();
                // Any id other than the first three falls to item 4. Only the four ids below are
                // wired, so that branch means lay_item4.
                if (id == R.id.lay_item1) top4Listener.onItem1Click();
                else if (id == R.id.lay_item2) top4Listener.onItem2Click();
                else if (id == R.id.lay_item3) top4Listener.onItem3Click();
                else top4Listener.onItem4Click();
            }
        };
        // One shared listener serves all four entries and picks the callback by view id.
        for (int id : new int[]{R.id.lay_item1, R.id.lay_item2, R.id.lay_item3, R.id.lay_item4}) {
            view.findViewById(id).setOnClickListener(topClick);
        }
        // ArrayAdapter fills text1 with the item's toString. getView then overwrites text1 and
        // text2 with the nickname and the message preview.
        adapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                EMMessage last = conversation.getLastMessage();
                int unread = conversation.getUnreadMsgCount();
                String name = EaseIMHelper.getInstance().getNickname(conversation.conversationId());
                ((TextView) row.findViewById(android.R.id.text1)).setText(unread > 0 ? name + " (" + unread + ")" : name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(last == null ? "" : last.getBody().getMessage());
                return row;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item listener is optional, so without it a row tap does nothing.
                if (itemClickListener != null) {
                    itemClickListener.onListItemClicked(adapter.getItem(position));
                }
            }
        });
        return view;
    }

    /** Reloads the conversations that have messages, the latest message first. */
    void refresh() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages are left out, which also keeps the comparator below
            // from reading a null last message.
            if (conversation.getLastMessage() != null) list.add(conversation);
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // The arguments are swapped to sort newest first. For example, times 200 and 100
                // sort 200 before 100. Long.compare avoids the overflow that subtracting two longs
                // into an int could cause.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.clear();
        adapter.addAll(list);
    }

    private final EMMessageListener messageListener = new MessageReceivedListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // getActivity is null once the fragment is detached, so a message that arrives late is
            // ignored.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // adapter is null until onCreateView has run, and refresh would fail on
                        // it.
                        if (adapter != null) refresh();
                    }
                });
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added here and removed in onPause, so only a resumed fragment reloads on
        // incoming messages.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }
}
