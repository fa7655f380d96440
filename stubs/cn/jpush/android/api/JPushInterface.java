// Stand-in for JPush (not available here): the broadcast names the app's receiver reads, and deliver(), which stands
// in for the JPush server: it broadcasts a message or notification to the app's receiver (declared in the manifest
// for ACTION_MESSAGE_RECEIVED and ACTION_NOTIFICATION_RECEIVED).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Sends a notification (text as its alert) or a custom message (text as its message) with the JSON extra. */
    public static void deliver(Context context, boolean notification, String msgId, String text, String extraJson) {
        Intent intent = new Intent(notification ? ACTION_NOTIFICATION_RECEIVED : ACTION_MESSAGE_RECEIVED)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(notification ? EXTRA_ALERT : EXTRA_MESSAGE, text)
                .putExtra(EXTRA_EXTRA, extraJson);
        context.sendBroadcast(intent);
    }
}
