/*
 * Handles Xiaomi push callbacks for the app's messages. On arrival, handleNotification parses the
 * "messageJson" extra into a Message, stamps it with the push id, content, unread flag and
 * logged-in user, stores it except for types 13 and 14, and posts it on EventBus. The caller then
 * sets the unread preference and broadcasts the type. On a tap the extra is parsed again, and
 * openNotification starts the screen chosen by the message type. A successful registration keeps
 * the registration id and, for a logged-in user, sets the push alias and calls
 * XiaoMiPush.postRegId.
 */
package com.garbetix.vision.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.FindGoodPlaceDetailAct;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.PartyDetailAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.ThemeActivity;
import com.garbetix.vision.TopicDetailActivity;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.WebAct;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import de.greenrobot.event.EventBus;

import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    public static final String TAG = "XiaoMiMessageReceiver";
    /**
     * Written only after a successful register command, from its first argument, and read only by
     * the log line in onReceiveRegisterResult.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * 接受服务器推送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage messageStr) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage messageStr) {
        // A parse that yields null ends the tap without opening anything.
        String messageJson = (String) messageStr.getExtra().get("messageJson");
        Message message = JSON.parseObject(messageJson, Message.class);
        if (message == null) {
            return;
        }
        // These stamps match handleNotification, but this path neither saves the message nor posts
        // it on EventBus; it only builds it for routing.
        message.setId(messageStr.getMessageId());
        message.setAlert(messageStr.getContent());
        message.setReadFlag(0);
        String userId = UserPreference.getId(context);
        if (!TextUtils.isEmpty(userId)) {
            message.setMyId(userId);
        }
        openNotification(message, context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage messageStr) {
        String messageJson = (String) messageStr.getExtra().get("messageJson");
        // handleNotification returns null for any failure, including a null parse result, since
        // m.setId on null throws and the catch resets m; then no flag is set and nothing is
        // broadcast.
        Message message = handleNotification(context, messageStr.getMessageId(), messageStr.getContent(), messageJson);
        if (message == null) {
            return;
        }
        // The unread flag is stored before the broadcast goes out; listeners get the message type
        // and a step of 1.
        GuidePreference.saveGuide(context, "isUnreadMessageUpdate", true);
        Intent intent = new Intent();
        intent.putExtra("type", message.getType());
        intent.putExtra("step", 1);
        intent.setAction("com.sygoer.message");
        context.sendBroadcast(intent);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or empty list gives null for both, and a one-element list gives cmdArg1 but a
        // null cmdArg2.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String userId = UserPreference.getId(context.getApplicationContext());

        // Only a register command with result code 0 counts; any other result leaves mRegId
        // unchanged and sets no alias.
        if (MiPushClient.COMMAND_REGISTER.equals(command) && message.getResultCode() == 0) {
            mRegId = cmdArg1;

            // Without a saved user id the registration id is still kept, but no alias is set and
            // nothing is posted.
            if (!TextUtils.isEmpty(userId)) {
                // When APPConstant.isProduction is false, the alias and posted id get a "test" prefix, e.g.
                // user 42 becomes "test42", so they never match the plain ids.
                if (APPConstant.isProduction) {
                    MiPushClient.setAlias(context, userId, null);
                    XiaoMiPush.postRegId(context, userId);
                } else {
                    MiPushClient.setAlias(context, "test" + userId, null);
                    XiaoMiPush.postRegId(context, "test" + userId);
                }

            }
        }

        Log.e("Register+mipush", String.valueOf(mRegId));
        Log.e("Register+mipush", UserPreference.getId(context.getApplicationContext()));
    }

    /**
     * Routes a tapped message to a screen by its type. Every branch adds FLAG_ACTIVITY_NEW_TASK
     * because the receiver's context is not an Activity, and Android requires that flag to start
     * an activity from such a context.
     */
    private void openNotification(Message message, Context context) {
        Intent i = new Intent();


        switch (message.getType()) {
            case 0:
                i.setClass(context, WebAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("data", message.getLink());
                context.startActivity(i);

                break;
            // Types 1, 2, 3 and 8 all open SpecialSelectDetailAct with the travel video id under
            // "id".
            case 1:

                i.setClass(context, SpecialSelectDetailAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getTravelVideoId());
                context.startActivity(i);
                break;
            case 2:
                i.setClass(context, SpecialSelectDetailAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getTravelVideoId());
                context.startActivity(i);
                break;
            case 3:
                i.setClass(context, SpecialSelectDetailAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getTravelVideoId());
                context.startActivity(i);
                break;
            case 4:
                i.setClass(context, UserHomeAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getUserId());
                context.startActivity(i);
                break;
            case 7:
                i.setClass(context, FindGoodPlaceDetailAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GoodPlaceBean data = new GoodPlaceBean();
                // The detail screen receives a GoodPlaceBean with only its id set, built from the
                // spot id.
                data.setId(Integer.valueOf(message.getSpotId()));
                i.putExtra("data", data);
                context.startActivity(i);
                break;
            case 8:
                i.setClass(context, SpecialSelectDetailAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getTravelVideoId());
                context.startActivity(i);
                break;
            case 9:
                i.setClass(context, ThemeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getTravelVideoId());
                context.startActivity(i);
                break;
            case 10:
                i.setClass(context, PartyDetailAct.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the "id" branches, the party screen receives the travel video id under
                // the "data" key.
                i.putExtra("data", message.getTravelVideoId());
                context.startActivity(i);
                break;
            case 11: // 首页
                i.setClass(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
            case 12: // 话题详情
                i.setClass(context, TopicDetailActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("id", message.getTravelVideoId());
                context.startActivity(i);
                break;
            // Any other type, such as 5, 6, 13 or 14, starts nothing.
            default:
                break;
        }


    }


    /**
     * Builds, stores and announces an arrived message; returns it, or null if parsing or any later
     * step throws.
     */
    Message handleNotification(Context context, String messageId, String content, String messageStr) {
        Message m = null;

        try {

            m = JSON.parseObject(messageStr, Message.class);
            m.setId(messageId);
            m.setAlert(content);
            m.setReadFlag(0);

            String userId = UserPreference.getId(context);
            if (!TextUtils.isEmpty(userId)) {
                m.setMyId(userId);
            }

            // Types 13 and 14 skip the database but are still posted and returned, so they still
            // set the unread flag and trigger the broadcast.
            if (m.getType() != 13 && m.getType() != 14) {
                DBManager.getInstance(context).saveMessage(m);
            }

            EventBus.getDefault().post(m);

        } catch (Exception e) {

            LogUtil.e(e);
            // Resetting m makes a failure after a successful parse, such as in saveMessage, also
            // return null, so the caller skips its broadcast.
            m = null;

        }

        return m;
    }

}
