// Stand-in for Hyphenate IM (not available here): the in-process message store. A sent message goes into the
// sender's and the receiver's conversations; if the receiver is the logged-in user, the registered listeners
// get it (onMessageReceived, on the main thread).
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** owner -> (peer -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations live in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    private synchronized EMConversation conversation(String owner, String peer, boolean create) {
        Map<String, EMConversation> map = store.get(owner);
        if (map == null) {
            if (!create) return null;
            store.put(owner, map = new LinkedHashMap<>());
        }
        EMConversation c = map.get(peer);
        if (c == null && create) map.put(peer, c = new EMConversation(peer));
        return c;
    }

    /** The logged-in user's conversation with username, or null if they have none. */
    public EMConversation getConversation(String username) {
        String me = EMClient.getInstance().getCurrentUser();
        return me == null ? null : conversation(me, username, false);
    }

    /** The logged-in user's conversations by peer user name. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> map = me == null ? null : store.get(me);
        return map == null ? new HashMap<String, EMConversation>() : new LinkedHashMap<>(map);
    }

    /** Unread messages over the logged-in user's conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) count += c.getUnreadMsgCount();
        return count;
    }

    /** Sends from the message's sender (the logged-in user unless set); returns false when there is none. */
    public boolean sendMessage(final EMMessage message) {
        if (message.getFrom() == null) message.setFrom(EMClient.getInstance().getCurrentUser());
        if (message.getFrom() == null || message.getTo() == null) return false;
        conversation(message.getFrom(), message.getTo(), true).add(message, false);
        conversation(message.getTo(), message.getFrom(), true).add(message, true);
        EMClient.main.post(new Runnable() {
            @Override
            public void run() {
                if (message.getTo().equals(EMClient.getInstance().getCurrentUser())) {
                    for (EMMessageListener l : listeners) l.onMessageReceived(Collections.singletonList(message));
                }
            }
        });
        return true;
    }
}
