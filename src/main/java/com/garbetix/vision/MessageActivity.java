/*
 * Message hub screen that hosts a ConversationFragment. It routes the fragment's four top item
 * clicks to the notice, review, focus and favour message screens. On a fresh start onCreate adds
 * the fragment. After recreation the fragment manager restores it, so only its click listener is
 * set again. Resume and pause report page timing to the analytics agent.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.easeim.ConversationFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 消息界面
 *
 */
public class MessageActivity extends BaseActivity implements ConversationFragment.OnTop4ItemClickListener
{
	private final String TAG = MessageActivity.class.getSimpleName();

	public static void callMe(Activity activity)
	{
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

	public static void callMe(Activity activity, String role)
	{
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.bind(this);

		// Adding the fragment only when there is no saved state avoids a second copy on top of the
		// restored one.
		if (savedInstanceState == null) {
			ConversationFragment messageFragment = new ConversationFragment();
			messageFragment.setConversationListItemClickListener(new MessageActivity$1(this));
			addFragment(R.id.lay_container, messageFragment, TAG);
		} else {
			ConversationFragment messageFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag(TAG);
			if (messageFragment != null) {
				// The listener is not saved with the fragment, so the restored one needs it set
				// again. If no fragment carries the tag, nothing is set.
				messageFragment.setConversationListItemClickListener(new MessageActivity$1(this));
			}
		}
	}

	@OnClick(R.id.imgbtn_add_friends) void onClickAddFriends() {
		FriendsAddActivity.callMe(MessageActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItem1Click() {
		MessageNoticeActivity.callMe(MessageActivity.this);
	}

	@Override
	public void onItem2Click() {
		MessageReviewActivity.callMe(MessageActivity.this);
	}

	@Override
	public void onItem3Click() {
		MessageFocusActivity.callMe(MessageActivity.this);
	}

	@Override
	public void onItem4Click() {
		MessageFavourActivity.callMe(MessageActivity.this);
	}
}
