// Stand-in for Xiaomi MiPush (not available here): a local replacement for the push service. Registering gives
// this device a reg id (kept in preferences) and hands it to the app's PushMessageReceiver; aliases set are kept.
// push() stands in for the push server sending a message; clickNotification() for the user tapping it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    static final String EXTRA_COMMAND = "mipush_command", EXTRA_MESSAGE = "mipush_message";
    /** Result code of a command sent before registering. */
    public static final long ERROR_NOT_REGISTERED = 70000001;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_standin", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("regId", regId).apply();
        }
        Logger.log("register " + appId + " -> " + regId);
        sendCommand(context, COMMAND_REGISTER, 0, regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        Logger.log("unregister");
    }

    public static void setAlias(Context context, String alias, String category) {
        if (getRegId(context) == null) {
            sendCommand(context, COMMAND_SET_ALIAS, ERROR_NOT_REGISTERED, alias);
            return;
        }
        Set<String> aliases = new HashSet<>(getAllAlias(context));
        aliases.add(alias);
        prefs(context).edit().putStringSet("aliases", aliases).apply();
        sendCommand(context, COMMAND_SET_ALIAS, 0, alias);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("aliases", Collections.<String>emptySet()));
    }

    /**
     * The push server sends message: it reaches the app only when registered and, if the message has an
     * alias, that alias was set. A notification arrives (onNotificationMessageArrived), any other message is
     * passed through (onReceivePassThroughMessage). Returns whether it was delivered.
     */
    public static boolean push(Context context, MiPushMessage message) {
        if (getRegId(context) == null || (message.getAlias() != null && !getAllAlias(context).contains(message.getAlias()))) {
            return false;
        }
        if (message.getMessageId() == null) message.setMessageId(UUID.randomUUID().toString());
        broadcast(context, message.isNotified() ? ACTION_MESSAGE_ARRIVED : ACTION_RECEIVE_MESSAGE, EXTRA_MESSAGE, message);
        return true;
    }

    /** The user taps the notification of a pushed message (onNotificationMessageClicked). */
    public static void clickNotification(Context context, MiPushMessage message) {
        message.setNotified(true);
        broadcast(context, ACTION_RECEIVE_MESSAGE, EXTRA_MESSAGE, message);
    }

    private static void sendCommand(Context context, String command, long code, String arg) {
        MiPushCommandMessage m = new MiPushCommandMessage(command, code, Collections.singletonList(arg));
        broadcast(context, ACTION_RECEIVE_MESSAGE, EXTRA_COMMAND, m);
    }

    private static void broadcast(Context context, String action, String key, Serializable value) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(key, value));
    }
}
