/*
 * Handles JPush broadcasts. For custom messages and for notifications, the extra JSON is parsed
 * into a Message, stamped with the push id, the text, unread flag 0 and the current user id, then
 * posted on the default EventBus. Only notifications are also saved through DBManager, so custom
 * messages reach subscribers without being stored. Any other action is only logged.
 */
package com.garbetix.vision;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;

import de.greenrobot.event.EventBus;

public class AppPushReceiver extends BroadcastReceiver {
    private final String TAG = AppPushReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.log(TAG, "onReceive:" + action);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            // For custom messages the message body, not an alert, fills the alert field.
            String alert = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onMessageReceived(context, messageId, alert, extra);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            String messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            String alert = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
            String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            saveNotification(context, messageId, alert, extra);
        }
    }

    Message saveNotification(Context context, String messageId, String alert, String extra) {
        Message message = null;
        // If parsing throws or yields null, the setter throws. Either way the error is logged,
        // null is returned, and nothing is saved or posted.
        try {
            message = JSON.parseObject(extra, Message.class);
            message.setId(messageId);
            message.setAlert(alert);
            message.setReadFlag(0);
            String userId = UserPreference.getUserId(context);
            // An empty or null user id leaves myId as the JSON set it.
            if (!TextUtils.isEmpty(userId)) {
                message.setMyId(userId);
            }
            // A failing save throws before the post, so a notification that was not stored is
            // never broadcast.
            DBManager.getInstance(context).saveMessage(message);
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            LogUtil.logException(e);
            message = null;
        }
        return message;
    }

    Message onMessageReceived(Context context, String messageId, String alert, String extra) {
        Message message = null;
        try {
            message = JSON.parseObject(extra, Message.class);
            message.setId(messageId);
            message.setAlert(alert);
            message.setReadFlag(0);
            String userId = UserPreference.getUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                message.setMyId(userId);
            }
            EventBus.getDefault().post(message);
        } catch (Exception e) {
            LogUtil.logException(e);
            message = null;
        }
        return message;
    }

}
