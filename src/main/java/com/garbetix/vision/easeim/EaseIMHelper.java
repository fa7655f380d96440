package com.garbetix.vision.easeim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garbetix.vision.MainActivity;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.UserPreference;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信IM帮助类: keeps the IM contacts' profiles (nickname, avatar, account state) by IM user name,
 * for the chat and conversation screens; restores the stored user's IM session at start, and when
 * the server ends the session (signed in elsewhere, removed, forbidden) opens MainActivity with
 * that reason ("conflict", "account_removed", "user_forbidden"), which shows the logout dialog.
 */
public class EaseIMHelper {
    private static EaseIMHelper instance;
    private Context context;
    private final Map<String, EaseUser> contacts = new ConcurrentHashMap<>();

    public static synchronized EaseIMHelper getInstance() {
        if (instance == null) {
            instance = new EaseIMHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        EMClient.getInstance().addConnectionListener(connectionListener);
        User user = UserPreference.getUser(this.context);
        if (user != null && !TextUtils.isEmpty(user.getEasemobUsername()) && EMClient.getInstance().getCurrentUser() == null) {
            EMClient.getInstance().login(user.getEasemobUsername(), user.getEasemobPassword(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                @Override
                public void onError(int code, String error) {
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            String reason = error == EMError.USER_LOGIN_ANOTHER_DEVICE ? "conflict"
                    : error == EMError.USER_REMOVED ? "account_removed" : error == EMError.USER_FORBIDDEN ? "user_forbidden" : null;
            if (reason != null && context != null) {
                context.startActivity(new Intent(context, MainActivity.class).putExtra(reason, true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }
    };

    public void saveContact(EaseUser user) {
        if (user != null && !TextUtils.isEmpty(user.getUsername())) {
            contacts.put(user.getUsername(), user);
        }
    }

    /** Contacts by IM user name. */
    public Map<String, EaseUser> getContactList() {
        return contacts;
    }

    /** 保存当前登录用户 as a contact, so the own profile shows in chats. */
    public void setLoginUserSave() {
        User user = context == null ? null : UserPreference.getUser(context);
        if (user != null && !TextUtils.isEmpty(user.getEasemobUsername())) {
            EaseUser easeUser = new EaseUser(user.getEasemobUsername());
            easeUser.setNickname(user.getName());
            easeUser.setAvatar(user.getImageHref());
            easeUser.setEasemobType(user.getEasemobType());
            saveContact(easeUser);
        }
    }

    /** The contact's nickname, or the user name when none is known. */
    public String getNickname(String username) {
        EaseUser user = contacts.get(username);
        return user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : username;
    }
}
