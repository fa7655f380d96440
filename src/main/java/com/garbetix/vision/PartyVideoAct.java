/*
 * Shows the videos for a tag, passed in the intent, under a banner for the newest matching party.
 * onCreate sets the title, requests one party from the notices URL, and adds a UserVideoFrag
 * filtered by the tag. The response fills party, and the photo and join handlers act on that
 * field. An EventBus string event closes the screen.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.frag.UserVideoFrag;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PartyVideoAct extends BaseActivity {

	@Bind(R.id.tv_title)
	TextView titleText;
	
	@Bind(R.id.iv_photo)
	ImageView photoView;
	
	@Bind(R.id.btn_join_party)
	View joinButton;
	
	Party party;
	
	private final String TAG = "PartyVideoAct";

	public static void start(Activity from, String tag) {
		callMe(from, tag);
	}

	public static void callMe(Activity from, String tag) {
		Intent intent = new Intent(from, PartyVideoAct.class);
		intent.putExtra("tag", tag);
		from.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; without it the bus would keep a reference to
		// the finished activity.
		EventBus.getDefault().unregister(this);
	}

	private String tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_video);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		tag = getIntent().getStringExtra("tag");
		titleText.setText(AppUtils.appendTag(tag));
		loadParty();
		
		if (savedInstanceState == null) {
			UserVideoFrag f = new UserVideoFrag();
			f.setParty(tag);
			addFragment(R.id.lay_container, f, TAG);
		}
	}
	
	/**
	 * EventBus delivers String events to this method on the main thread; only "action_edit_video"
	 * finishes the activity.
	 */
	public void onEventMainThread(String s) {
		if("action_edit_video".equals(s)) {
			finish();
		}
	}

	@OnClick(R.id.iv_photo)
	void onPartyClick() {
		// party is still null until loadParty's response arrives.
		MainActivity.onPartyClick(this, party);
	}

	@OnClick(R.id.btn_join_party)
	void joinParty() {
		if(party!=null) {
			// Passes the party as "id;type" together with a source marker to the recording screen.
			RecordVideoAct.callMe(this, party.getId() + ";" + party.getType(), "fromTypeParty");
		}
	}
	
	void loadParty() {
		BasicListRequest<Party> request = new BasicListRequest<Party>(Request.Method.GET,
				APPConstant.noticesUrl,
				Party.class, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						handleVolleyError(error);
					}
				}, new BasicListRequest.ListResponseListener<Party>() {
			@Override
			public void onResponse(int page, BasicResponse<Party> response) {
				if (response==null || response.getContent() == null) {
					return;
				}
				List<Party> parties = response.getContent();
				// An empty list means no party matches the tag, so the banner and join button are
				// hidden.
				if(!parties.isEmpty()) {
					party = parties.get(0);
					// A party that has ended keeps its banner but loses the join button.
					if(party.isEnd()) {
						joinButton.setVisibility(View.GONE);
					}
					AsyncImage.loadPhoto(getApplicationContext(), party.getBannerImageHref(), photoView);
				} else {
					photoView.setVisibility(View.GONE);
					joinButton.setVisibility(View.GONE);
				}
			}
		});
		// Page 0 with size 1 fetches only the first matching party.
		request.addParam("page", String.valueOf(0));
		request.addParam("size", String.valueOf(1));
		request.addParam("subject", tag);
		request.setShouldCache(true);
		// 1000 * 60 * 60 ms is one hour, the limit passed to the request's cache setting.
		request.setCacheLimit(1000 * 60 * 60);
		addToRequestQueue(request, TAG + "loadParty");
		LogUtil.d(TAG, "loadParty");
	}
}
