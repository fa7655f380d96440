/*
 * Shows a paged list of places from one of two endpoints, chosen by type, in a pull-to-refresh
 * list with a load-more footer. onViewCreated wraps the adapter over the shared places list and
 * routes refresh and load-more to loadPlaces, and onLazyLoad starts the first load only while that
 * list is empty. loadPlaces and its response callback share the page counter: a refresh resets it
 * to 0, and a non-empty page advances it. A menu click stores selectedPlace and opens a confirm
 * dialog, whose positive button runs deleteCollect to send a DELETE and drop the item locally.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.FindGoodPlaceDetailAct;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.FindGoodPlaceAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindGoodPlaceFrag extends BaseFragment implements IQuickReturn {

	private final String tag = "FindGoodPlaceFrag";
	@Bind(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipeRefresh;
	@Bind(R.id.recycler_view)
	RecyclerView recycler;
	@Bind(R.id.tv_no_data)
	TextView emptyText;
	/**
	 * Set by the menu-click callback and read by deleteCollect when the dialog is confirmed; it is
	 * never cleared after a delete.
	 */
	GoodPlaceBean selectedPlace = null;


	SwipeRefreshHelper refreshHelper;
	LoadMoreAdapter loadMoreAdapter;
	ArrayList<GoodPlaceBean> places = new ArrayList<>();
	private RecyclerView.OnScrollListener scrollListener = null;

	FindGoodPlaceAdapter adapter = null;

	public enum Type {
		FindPlace,
		CollectPlace
	}

	/**
	 * Zero-based index of the next page to request, moved forward only in the response callback.
	 */
	int page = 0;

	/**
	 * Picks the URL, the empty-list text and whether a token is sent; the adapter receives it once
	 * in onViewCreated, so setType must come before that.
	 */
	Type type = Type.FindPlace;

	public void setType(Type type) {
		this.type = type;
	}

	public FindGoodPlaceFrag() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		ButterKnife.bind(this, view);

		swipeRefresh.setColorSchemeResources(R.color.colorAccent);

		// Row notifications go through loadMoreAdapter, which wraps this adapter and adds the
		// footer.
		adapter = new FindGoodPlaceAdapter(getContext(), places, listener, type);
		loadMoreAdapter = new LoadMoreAdapter(adapter);
		recycler.setAdapter(loadMoreAdapter);
		recycler.setLayoutManager(new LinearLayoutManager(getContext()));
		// A listener given after onViewCreated is not attached here; it is removed again in
		// onDestroyView.
		if (scrollListener != null) {
			recycler.addOnScrollListener(scrollListener);
		}

		refreshHelper = new SwipeRefreshHelper(swipeRefresh);
		refreshHelper.setLoadMoreEnable(true);
		refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadPlaces(true);
			}
		});
		refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadPlaces(false);
			}
		});
	}

	// 列表项点击与菜单点击回调
	private FindGoodPlaceAdapter.Listener listener = new FindGoodPlaceAdapter.Listener() {
		@Override
		public void onItemClick(GoodPlaceBean spotDetail) {
			FindGoodPlaceDetailAct.callMe(getActivity(), spotDetail);
		}

		@Override
		public void onMenuClick(GoodPlaceBean spotDetail) {
			selectedPlace = spotDetail;
			showDeleteDialog();
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.frag_official_video_list;
	}

	@Override
	public void onLazyLoad() {
		if (places.isEmpty()) {
			// post defers the loading animation until the view's message queue runs, while the
			// request starts right away.
			swipeRefresh.post(new Runnable() {
				@Override
				public void run() {
					((BaseActivity) getActivity()).showLoadingGif(true);
				}
			});
			loadPlaces(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (scrollListener != null) {
			recycler.removeOnScrollListener(scrollListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	@Override
	public void quickReturn() {
		if (recycler != null) {
			recycler.scrollToPosition(0);
		}
	}

	void loadPlaces(boolean isRefresh) {
		if (isRefresh) {
			page = 0;
		}
		// The page is captured so the callback can drop stale replies: if a refresh resets page to
		// 0 while page 2 is in flight, that reply has requestPage 2, which no longer equals page,
		// and is ignored.
		final int requestPage = page;

		String url = "";
		if (type == Type.FindPlace) {
			url = APPConstant.spotsUrl;
		} else if (type == Type.CollectPlace) {
			url = APPConstant.favoriteSpotsUrl;
		}

		BasicListRequest<GoodPlaceBean> request = new BasicListRequest<GoodPlaceBean>(Request.Method.GET, url, GoodPlaceBean.class,
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					refreshHelper.onRefreshFailed();
					((BaseActivity) getActivity()).handleVolleyError(error);
					((BaseActivity) getActivity()).showLoadingGif(false);
				}
			},
			new BasicListRequest.ListResponseListener<GoodPlaceBean>() {
				@Override
				public void onResponse(int responseCode, BasicResponse<GoodPlaceBean> response) {
					((BaseActivity) getActivity()).showLoadingGif(false);
					if (requestPage != page) {
						return;
					}
					// A first-page reply replaces the list instead of appending to it.
					if (requestPage == 0) {
						places.clear();
					}
					if (response != null) {
						List<GoodPlaceBean> goodPlaceBeanList = response.getContent();
						// An empty page shows the message and leaves page unchanged, so the next
						// load-more asks for the same page again.
						if (goodPlaceBeanList == null || goodPlaceBeanList.isEmpty()) {
							emptyText.setVisibility(View.VISIBLE);
							if (type == Type.FindPlace) {
								emptyText.setText("暂无数据");
							} else if (type == Type.CollectPlace) {
								emptyText.setText("目前还未收藏任何作品~");
							}
						} else {
							page = requestPage + 1;
							places.addAll(goodPlaceBeanList);
							emptyText.setVisibility(View.GONE);
						}
						// With size 20 and a total of 45, pages 0, 1 and 2 give 45 items, 45 >= 45
						// holds, and load-more is switched off.
						if (places.size() >= response.getTotalElements()) {
							refreshHelper.onRefreshComplete(false);
						} else {
							refreshHelper.onRefreshComplete(true);
						}
					}
					// Runs even when the response is null, so the list redraws after the clear
					// above.
					loadMoreAdapter.notifyDataSetChanged();
				}
			});

		// page still equals requestPage here, because only the callback changes it.
		request.addParam("page", String.valueOf(page));
		request.addParam("size", String.valueOf(20));
		request.setAcceptVersion("1.0.P");
		// Only the favorites endpoint gets the user's token.
		if (type == Type.CollectPlace) {
			request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
		}
		addRequest(request, tag + "loadVideoData");
		LogUtil.d(tag, "loadVideoData");
	}

	private AppMessageDialog dialog;

	void showDeleteDialog() {

		// Built once and reused; the positive click calls deleteCollect, which reads selectedPlace
		// at click time, so the last place whose menu was clicked is the one deleted.
		if (dialog == null) {
			dialog = new AppMessageDialog.Builder()
				.setTitle(R.string.delete_collect_record)
				.setPositive(R.string.positive)
				.setCancel(R.string.wrong_action)
				.setListener(new AppMessageDialog.Listener() {
					@Override
					public void onPositiveClick() {
						deleteCollect();
					}
				}).build();
		}
		showDialog2(dialog);
	}

	void deleteCollect() {
		if (selectedPlace != null) {
			final String spotId = selectedPlace.getId() + "";
			BasicRequest req = new BasicRequest(Request.Method.DELETE, APPConstant.favoriteSpotsUrl, null, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					((BaseActivity) getActivity()).dismissDialog();
					((BaseActivity) getActivity()).handleVolleyError(error);
				}
			}, new BasicRequest.ResponseListener() {
				@Override
				public void onResponse(int responseCode, Object response) {
					((BaseActivity) getActivity()).dismissDialog();
					AppUtils.showToast(getContext(), R.string.delete_success);
					// Removal depends on GoodPlaceBean equality, and the list redraws only when an
					// element was actually removed.
					if (places.remove(selectedPlace)) {
						loadMoreAdapter.notifyDataSetChanged();
					}
					// Broadcasts a plain string event so other subscribers can update their
					// favorites views.
					EventBus.getDefault().post("action_collect_changed");
				}
			});
			req.addParam("spotId", spotId);
			req.setAuthorization(UserPreference.getTypeAndToken(getContext()));

			((BaseActivity) getActivity()).addToRequestQueue(req, tag+"/deleteCollect/"+spotId);
			((BaseActivity) getActivity()).showDialog();
			LogUtil.d(tag, "deleteCollect/"+spotId);

		}
	}
}
