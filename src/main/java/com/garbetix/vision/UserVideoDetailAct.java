/*
 * This activity pages through one or more videos in a ViewPager, building one detail fragment per
 * page from a video id. It is opened through startById with a single id or startWithList with a
 * parcelable list and a start index, and onCreate turns those extras into the videos list the
 * adapter reads. It also shows a one-time guide overlay and a recommendation fragment in
 * lay_container, and it sends like or unlike requests whose success is passed to the
 * recommendation fragment and the current page. A back press closes the guide first, then the
 * recommendation fragment, and only then leaves.
 */
package com.garbetix.vision;

import alex.liyzay.library.adapter.TabFragPageStateAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.IComment;
import com.garbetix.vision.adapter.ILikeChaneListener;
import com.garbetix.vision.adapter.ILikeListener;
import com.garbetix.vision.frag.UserVideoDetailFrag;
import com.garbetix.vision.frag.UserVideoDetailRecommendFrag;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserVideoDetailAct extends BaseActivity implements IComment, ILikeListener{

	private final String TAG = "UserVideoDetailAct";
	private ViewPager viewPager;
	private MyAdapter adapter = null;
	/**
	 * The adapter's data source; it is filled in onCreate before setAdapter, because getCount
	 * returns its size.
	 */
	private List<Video> videos = new ArrayList<Video>();
	private View guideView = null;
	private UserVideoDetailRecommendFrag recommendFrag = null;

    /**
     * Puts the id under the "id" extra, which onCreate checks before it looks at "data".
     */
    public static void startById(Activity from, String id) {
        Intent intent = new Intent(from, UserVideoDetailAct.class);
        intent.putExtra("id", id);
        from.startActivity(intent);
    }
    /**
     * The position is an index into the list, so a list of 5 videos with position 3 opens on the
     * fourth video.
     */
    public static void startWithList(Activity from, ArrayList<Video> videos, int position) {
        Intent intent = new Intent(from, UserVideoDetailAct.class);
        intent.putParcelableArrayListExtra("data", videos);
        intent.putExtra("position", position);
        from.startActivity(intent);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (AppUtils.isTranslucentStatusSupported()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		setContentView(R.layout.activity_user_video_detail);
		viewPager = (ViewPager)findViewById(R.id.view_pager);

        String id = getIntent().getStringExtra("id");// 单个视频ID
        int position = 0;
        // A non-empty id wins over any list, and position stays 0. A Video with only its id set is
        // enough here, because createFragment reads nothing but getId.
        if (! TextUtils.isEmpty(id)) {
            Video first = new Video();
            first.setId(id);
            videos.add(first);
        } else {
            position = getIntent().getIntExtra("position", 0);// 页面开始

            ArrayList<Video> vs = getIntent().getParcelableArrayListExtra("data");// 数据源
            videos.addAll(vs);
        }
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);//通知显示指定视频

		// The guide is inflated on each launch until hideGuide stores true under the TAG key, and
		// it is skipped after that.
		if(! GuidePreference.getBoolean(getApplicationContext(), TAG, false))
		{
			guideView = ((ViewStub)findViewById(R.id.stub_guide)).inflate();
            if (guideView == null) return;
			guideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideGuide();
				}
			});
		}
		// After the activity is recreated, the FragmentManager may hold a recommendation fragment
		// under this tag, so it is looked up here and showRecommend later reuses it instead of
		// adding a second one.
		recommendFrag = (UserVideoDetailRecommendFrag) findFragment("UserVideoDetailRecommendFrag");
		int rotate = this.getWindowManager().getDefaultDisplay().getRotation();
		// In the two landscape rotations, a restored recommendation fragment is passed to
		// attachFragment.
		if (rotate == Surface.ROTATION_90 || rotate == Surface.ROTATION_270) {
			final Fragment frg = findFragment("UserVideoDetailRecommendFrag");
			if (frg != null) {
				attachFragment(frg);
			}
		}
	}

	/**
	 * guideView must not be null here; the guide's click listener and onBackPressed only call this
	 * once the guide has been inflated.
	 */
	void hideGuide() {
		guideView.setVisibility(View.GONE);
		GuidePreference.putBoolean(getApplicationContext(), TAG, true);
	}

	@Override
	public void onBackPressed() {
		// A back press dismisses the layers in a fixed order: the visible guide, then the visible
		// recommendation fragment, then the activity itself.
		if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
			hideGuide();
		} else if (recommendFrag != null && recommendFrag.isVisible()) {
			hideFragment(recommendFrag);
		} else {
			super.onBackPressed();
		}
	}
	/**
	 * The first call creates the fragment and adds it under the tag that onCreate looks up, and
	 * later calls only show it again. setVideo runs on every call, so the fragment always holds
	 * the latest video.
	 */
	public void showRecommend(Video video) {
		if (recommendFrag == null) {
			recommendFrag = new UserVideoDetailRecommendFrag();
			addFragment(R.id.lay_container, recommendFrag, "UserVideoDetailRecommendFrag");
		} else {
			showFragment(recommendFrag);
		}
		recommendFrag.setVideo(video);
	}


	private class MyAdapter extends TabFragPageStateAdapter{
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment createFragment(int position) {
            // Each page gets a new fragment that is given only the video's id.
            Video video = videos.get(position);
            UserVideoDetailFrag frg = new UserVideoDetailFrag();
            frg.setVideoId(video.getId());
			return frg;
		}
		@Override
		public int getCount() {
			return videos.size();
		}
	}

	@Override
	public void showComment() {
        // Forwards to the page currently on screen, and only if that page's fragment is non-null
        // and implements IComment.
        Fragment frag = adapter.getFragment(viewPager.getCurrentItem());
        if (frag != null && frag instanceof IComment) {
            ((IComment)frag).showComment();
        }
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
    public void toggleLike(Video video) {
        // A null video is ignored. A favored video sends an unlike request and any other sends a
        // like request, so each call flips the current state.
        if (video != null) {
            if (video.isFavored())
                postUnlike(video.getId());
            else
                postLike(video.getId());
        }
    }
    void postLike(String videoId) {
    	MobclickAgent.onEvent(this, "sqvideo_dianzan");
        // A POST to favorsUrl with travelVideoId and the stored authorization; on success, true is
        // passed to the listeners.
        BasicRequest request = new BasicRequest(Request.Method.POST , APPConstant.favorsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleError(volleyError);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int statusCode, Object response) {
                notifyLikeChanged(true);
            }
        });
        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        // The tag combines TAG with the action name, which keeps like and unlike requests apart in
        // the queue.
        addRequest(request, TAG + "postLike");
        LogUtil.debug(TAG, "postLike");
    }
    void postUnlike(String videoId) {
    	MobclickAgent.onEvent(this, "sqvideo_quxiaodianzan");
        // The same URL and parameters as postLike, but sent with DELETE, and false is reported on
        // success.
        BasicRequest request = new BasicRequest(Request.Method.DELETE , APPConstant.favorsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleError(volleyError);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int statusCode, Object response) {
                notifyLikeChanged(false);
            }
        });
        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        addRequest(request, TAG + "postUnlike");
        LogUtil.debug(TAG, "postUnlike");
    }
    void notifyLikeChanged(boolean favored) {
        // Only a recommendation fragment that is visible and the page currently shown are told
        // about the change; other pages are not updated.
        if (recommendFrag != null && recommendFrag.isVisible()) {
            recommendFrag.onLikeChanged(favored);
        }
        Fragment frag = adapter.getFragment(viewPager.getCurrentItem());
        if (frag != null && frag instanceof ILikeChaneListener) {
            ((ILikeChaneListener)frag).onLikeChanged(favored);
        }

    }
}
