// Stand-in for Hyphenate IM (not available here): an in-process IM server and client. Accounts are created by
// their first login (the password is kept and checked on later logins); one user is logged in at a time.
// Callbacks are posted to the main thread. disconnect() stands in for the server ending a user's session.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    public static final int INVALID_USER_NAME = 101, INVALID_PASSWORD = 102, USER_AUTHENTICATION_FAILED = 202;
    private static final EMClient instance = new EMClient();
    static final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> passwords = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                synchronized (passwords) {
                    if (TextUtils.isEmpty(username)) error = INVALID_USER_NAME;
                    else if (TextUtils.isEmpty(password)) error = INVALID_PASSWORD;
                    else if (passwords.containsKey(username) && !password.equals(passwords.get(username)))
                        error = USER_AUTHENTICATION_FAILED;
                    else passwords.put(username, password);
                }
                if (error != 0) {
                    callback.onError(error, "login failed: " + error);
                } else {
                    currentUser = username;
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    /** No one reads nicknames here, so the nickname is not kept. */
    public boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    /**
     * The IM server ends username's session (error: EMError.USER_LOGIN_ANOTHER_DEVICE, USER_REMOVED or
     * USER_FORBIDDEN). If that user is logged in here, the session ends and the connection listeners get
     * onDisconnected(error) on the main thread.
     */
    public void disconnect(final String username, final int error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (username == null || !username.equals(currentUser)) return;
                currentUser = null;
                for (EMConnectionListener l : connectionListeners) l.onDisconnected(error);
            }
        });
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
