/*
 * Builds a tabbed pager of video categories. Each load clears the list, puts a locally built entry
 * first, then appends the categories fetched from the server and rebuilds the pager, even when the
 * request fails. Position 0 shows a single shared page whose "more" callback jumps to the tab with
 * a matching name. Every other position gets a new category page built from that entry's id.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.widget.myindicator.MyIndicator;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {

	private final String TAG = "DiscoverFragment";
	@Bind(R.id.img_search) ImageView searchImage;
	@Bind(R.id.indicator) MyIndicator indicator;

	/**
	 * The same list instance goes to each pager adapter, so clearing it here also changes what the
	 * current adapter reports until setupPager replaces it.
	 */
	List<Video> videos = new ArrayList<>();
	@Bind(R.id.pager) ViewPager pager;
	boolean loading = false;
	FragmentPagerAdapter pagerAdapter = null;

	public class MyFragmentManager extends FragmentPagerAdapter {

		/**
		 * One instance, reused for position 0 on every getItem call.
		 */
		private DiscoverRecommendFrag recommendFrag = new DiscoverRecommendFrag();
		List<Video> videos = new ArrayList<>();

		public MyFragmentManager(FragmentManager fm, List<Video> videos) {
			super(fm);
			this.videos = videos;
		}

		@Override public Fragment getItem(int position) {
			if (position == 0) {
				recommendFrag.setMoreListener(listener);
				return recommendFrag;
			} else {
				DiscoverRecommendClassifyFrag frag = new DiscoverRecommendClassifyFrag();
				frag.setID(videos.get(position).getId() + "");
				return frag;
			}
		}

		// Switches the pager to the tab whose name matches
		private DiscoverRecommendFrag.Listener listener = new DiscoverRecommendFrag.Listener() {
			// The argument is compared with each entry's name; if none matches, the current tab
			// stays selected.
			@Override public void onMoreClick(String id) {
				for (int i = 0; i < videos.size(); i++) {
					if (videos.get(i).getName().equals(id)) {
						pager.setCurrentItem(i);
						break;
					}
				}
			}
		};

		@Override public CharSequence getPageTitle(int position) {
			return videos.get(position).getName();
		}

		@Override public int getCount() {
			return videos != null ? videos.size() : 0;
		}
	}

	@Override public int getLayoutId() {
		return R.layout.frag_discover;
	}

	/**
	 * Reloads when the list is empty or holds only the local first entry, meaning the server added
	 * no categories last time.
	 */
	@Override public void onLazyLoad() {
		if (videos.isEmpty() || videos.size() == 1)
			loadVideoClassify();
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		((BaseActivity) getActivity()).showLoadingGif(true);
		// Both this call and onLazyLoad can start a load; the loading flag stops a second request
		// while one is pending.
		loadVideoClassify();
	}

	@OnClick(R.id.img_search) void search() {
		SearchActivity.callMe(getActivity());
	}

	void loadVideoClassify() {
		// Requests are skipped while one is pending; otherwise the list is reset to the single
		// local entry before the request goes out.
		if (!loading) {
			if (videos != null)
				videos.clear();

			Video v = new Video();
			v.setName("推荐");
			videos.add(v);
			String url = APPConstant.travelVideoTypesUrl;

			BasicListRequest<Video> request = new BasicListRequest<Video>(Method.GET,
					url,
					Video.class,
					new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							((BaseActivity) getActivity()).handleVolleyError(error);
							((BaseActivity) getActivity()).showLoadingGif(false);
							// On failure the pager is still built, with only the local first tab.
							loading = false;
							setupPager();
						}
					}, new BasicListRequest.ListResponseListener<Video>() {
				@Override
				public void onResponse(int statusCode, BasicResponse<Video> response) {
					((BaseActivity) getActivity()).showLoadingGif(false);

					if (response != null) {
						List<Video> content = response.getContent();
						if (content != null && !content.isEmpty()) {
							videos.addAll(content);
						}
					}
					setupPager();
					loading = false;
				}
			});

			request.setAcceptVersion("1.0.a");
			// A single request for page 0 with up to 100 categories; the response may be served
			// from the Volley cache.
			request.addParam("page", String.valueOf(0));
			request.addParam("size", String.valueOf(100));
			request.setShouldCache(true);

			request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
			addRequest(request, TAG + "loadTravelVideoClassify/");
			loading = true;
			LogUtil.d(TAG, "loadTravelVideoClassify/");
		}
	}

	private MyIndicator.MyOnPageChangeListener pageChangeListener = new MyIndicator.MyOnPageChangeListener() {
		@Override public void onPageScrolled(int i, float v, int i1) {

		}

		@Override public void onPageSelected(int i) {

		}

		@Override public void onPageScrollStateChanged(int i) {

		}
	};

	/**
	 * Creates a fresh adapter each time so the pager picks up the rebuilt list, then links the
	 * indicator to the pager.
	 */
	final void setupPager() {
		pagerAdapter = new MyFragmentManager(getChildFragmentManager(), videos);
		pager.setAdapter(pagerAdapter);
		indicator.setViewPager(pager);
	}
}
