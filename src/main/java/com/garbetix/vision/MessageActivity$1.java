/*
 * Handles taps on a conversation row. The conversation id is looked up in the chat helper's
 * contact list. A contact whose easemob type is 1 gets a toast saying the account is suspended,
 * and the chat does not open.
 */
package com.garbetix.vision;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.domain.EaseUser;
import com.garbetix.vision.easeim.ChatActivity;
import com.garbetix.vision.easeim.ConversationFragment;
import com.garbetix.vision.easeim.EaseIMHelper;
import com.garbetix.vision.util.AppUtils;

class MessageActivity$1 implements ConversationFragment.EaseConversationListItemClickListener {
    final MessageActivity activity;

    MessageActivity$1(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListItemClicked(EMConversation conversation) {
        EaseUser easeUser = EaseIMHelper.getInstance().getContactList().get(conversation.conversationId());
        //判断账号是否被封停
        if ((easeUser != null) && (easeUser.getEasemobType() == 1)) {
            AppUtils.showToast(activity, "此账号已被封停");
        } else {
            // A conversation with no contact entry also opens the chat.
            ChatActivity.callMe(activity, conversation.conversationId(), 0);
        }
    }
}
