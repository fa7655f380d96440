/*
 * Shows a paged list of spots for one destination: either the destination resolved for the
 * device's location or one the user picked by name. A refresh first requests the destination
 * record, stores it as the single header entry in provinces and its id in destinationId, and then
 * chains into the paged spot request. Scrolling to the end requests further pages of 20 for the
 * same id. Both lists are the same instances the adapter holds, so responses change them in place
 * and then notify the wrapping load-more adapter. A posted bus event switches to a named place,
 * and scrolling is forwarded to the host MainActivity.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.FindGoodPlaceDetailAct;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SearchDestAct;
import com.garbetix.vision.SelectPlaceActivity;
import com.garbetix.vision.adapter.DestinationAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DestinationFrag extends BaseFragment implements IQuickReturn {

    private final String TAG = "DestinationFrag";

	@Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
	@Bind(R.id.recycler_view) RecyclerView recyclerView;
	@Bind(R.id.tv_no_data) TextView noDataView;
    /**
     * Wraps adapter for load-more support; every data change notifies this wrapper rather than the
     * inner adapter.
     */
    public LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper refreshHelper;

    public DestinationAdapter adapter = null;

	/**
	 * Spot list shared with the adapter; it is cleared when a response for page 0 arrives and
	 * appended to for later pages.
	 */
	ArrayList<GoodPlaceBean> places = new ArrayList<>();

    /**
     * Header data: it holds at most one destination record, replaced on each successful
     * destination response.
     */
    ArrayList<GoodPlaceBean> provinces = new ArrayList<>();

    /**
     * Id of the current destination, set from the destination response and formatted into the spot
     * URL; it stays empty until the first such response succeeds.
     */
    String destinationId = "";

    /**
     * Index of the next page to request; it is reset to 0 on refresh and advanced only when a page
     * returns items, so an empty page is asked for again next time.
     */
    int page = 0;

	/**
	 * True while a spot-page request is in flight; it blocks further load-more requests until
	 * either callback clears it. The refresh path does not check it.
	 */
	boolean loading = false;

    /**
     * Once a selection event sets this, nothing here resets it, so later refreshes and load-mores
     * keep querying by selectedPlaceName instead of by location.
     */
    boolean selectChanged = false;

    private String selectedPlaceName = "";

	@Override public int getLayoutId() {
		return R.layout.frag_destination_list_layout;
	}

	/**
	 * Loads only when the list is still empty; post queues the loading indicator on the view's
	 * message queue instead of showing it immediately.
	 */
	@Override public void onLazyLoad() {
		if (places.isEmpty()) {
			swipeRefreshLayout.post(new Runnable() {
				@Override public void run() {
					((BaseActivity) getActivity()).showLoadingGif(true);
				}
			});
			loadData(true,selectChanged);
		}
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Binding comes first because everything below uses the bound views; the isRegistered
		// check keeps a recreated view from registering the fragment twice.
		ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

		swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The adapter receives the same places and provinces lists this fragment changes, so it
        // sees each update after a notify.
        adapter = new DestinationAdapter(getActivity(), places, provinces, listener);
        adapter.addHeadView(R.layout.headerview_destination_layout);
		loadMoreAdapter = new LoadMoreAdapter(adapter);
		recyclerView.setAdapter(loadMoreAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        if(scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
		refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
		refreshHelper.setLoadMoreEnable(true);
		// Pull-to-refresh reloads starting from the destination record, and reaching the end
		// requests the next spot page; both keep the current selection mode.
		refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				loadData(true,selectChanged);
			}
		});
		refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
			@Override public void onLoadMore() {
				loadData(false,selectChanged);
			}
		});
	}

	/**
	 * Shows a one-time guide dialog pinned to the top centre of the screen and labelled with the
	 * first header entry's name. The flag is saved before the dialog is shown, so it appears at
	 * most once even if it is dismissed at once. It reads provinces.get(0), so it must only be
	 * called after a destination has been added, as loadLocationData does.
	 */
	public void DialogDestinationGuidance(Activity context) {
        if(!GuidePreference.getGuide(getActivity(),"isFirstDestinationFrag", false)) {
            GuidePreference.saveGuide(getActivity(),"isFirstDestinationFrag", true);
            final Dialog dialog = new Dialog(context, R.style.dialog_translucent);
            LayoutInflater inflater = context.getLayoutInflater();
            View layout = inflater.inflate(R.layout.destination_guidance_layout, null);
            TextView provinceName = ((TextView) layout.findViewById(R.id.tv_province_name));
            provinceName.setText(provinces.get(0).getName());
            // Tapping the province icon closes the guide; touching outside the dialog or pressing
            // back also cancels it, per the settings below.
            layout.findViewById(R.id.img_province_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            Window window = dialog.getWindow();
            // Makes the status bar translucent for the dialog's own window.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
            window.setAttributes(wl);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Item taps log an analytics event and open the spot's detail screen; a header tap opens place
     * selection; a search tap logs an event and opens search.
     */
    DestinationAdapter.Listener listener = new DestinationAdapter.Listener() {
        @Override
        public void onItemClick(GoodPlaceBean place) {
            MobclickAgent.onEvent(getActivity(), "destination_list_item");
			FindGoodPlaceDetailAct.callMe(getActivity(), place);
        }

        @Override
        public void onProvinceClick(GoodPlaceBean provincse) {
            SelectPlaceActivity.callMe(getActivity());
        }

        @Override
        public void onSearchClick() {
            MobclickAgent.onEvent(getActivity(), "destination_search");
			SearchDestAct.callMe(getActivity());
        }
    };

    // The event text carries the selected place name after the marker
    public void onEvent(String message) {
        if(!TextUtils.isEmpty(message)) {
            if(message.contains("destination_select_changed")) {
                // For example, "destination_select_changedLhasa" yields selectedPlaceName "Lhasa"
                // and triggers a refresh by name; messages without the marker are ignored.
                selectedPlaceName = message.replace("destination_select_changed","");
                selectChanged = true;
                loadData(true,true);
                MainActivity.mobClick(getActivity(),"destination_selectplace",selectedPlaceName,selectedPlaceName);
            }
        }
    }

	/**
	 * Undoes the scroll listener and bus registration made in onViewCreated.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		if (scrollListener != null)
			recyclerView.removeOnScrollListener(scrollListener);
        EventBus.getDefault().unregister(this);
	}

    /**
     * Forwards every scroll change to the host, so the host activity must be a MainActivity or the
     * cast throws ClassCastException.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ((MainActivity) getActivity()).onScrollStateChanged(recyclerView, newState);

        }

        @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ((MainActivity) getActivity()).onScrolled(recyclerView, dx, dy);
        }
    };

	/**
	 * With refresh true, this resets paging and goes through the destination request, which calls
	 * back here with refresh false. With refresh false, it fetches page number `page` of the spots
	 * for destinationId.
	 */
	void loadData(final boolean refresh,final boolean selectChange) {
		if (refresh) {
			page = 0;
			loadLocationData(selectChange);
		} else {
            if (!loading) {
                String url = String.format(APPConstant.destSpotsUrl, destinationId);
                BasicListRequest<GoodPlaceBean> request = new BasicListRequest<GoodPlaceBean>(Method.GET,
                        url,
                        GoodPlaceBean.class,
                        new ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Clearing loading on failure lets the next load-more retry the
                                // same page, since page was not advanced.
                                loading = false;
                                refreshHelper.onRefreshFailed();
                                ((BaseActivity) getActivity()).handleVolleyError(error);
                                ((BaseActivity) getActivity()).showLoadingGif(false);
                            }
                        }, new BasicListRequest.ListResponseListener<GoodPlaceBean>() {
                    @Override
                    public void onResponse(int statusCode, BasicResponse<GoodPlaceBean> response) {
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        // After a refresh, page is still 0 for the first response, so the old list
                        // is dropped only once new data arrives.
                        if (page == 0) {
                            places.clear();
                        }

                        if (response != null) {
                            List<GoodPlaceBean> content = response.getContent();
                            if (content != null && !content.isEmpty()) {
                                page++;
                                places.addAll(content);
                            }

                            // Example with 45 spots in total: pages 0, 1 and 2 return 20, 20 and 5
                            // items; after the third, 45 >= 45, so the helper gets false, while
                            // after the first two it gets true.
                            if (places.size() >= response.getTotalElements()) {
                                refreshHelper.onRefreshComplete(false);
                            } else {
                                refreshHelper.onRefreshComplete(true);
                            }
                        }
                        loadMoreAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                });
                request.addParam("page", String.valueOf(page));
                request.addParam("size", String.valueOf(20));
                request.setAcceptVersion("1.0");
                addRequest(request, TAG + "loadData");
                // Volley delivers responses on the main thread, which is also running this code,
                // so no callback can clear the flag before this line sets it.
                loading = true;
            }
        }
	}

    /**
     * Requests the destination record by name from destNamesUrl once a selection has been made;
     * otherwise it requests the local destination and adds coordinates when they are available.
     */
    void loadLocationData(final boolean selectChanged) {
        Location local = LocationPreference.getLocation(getActivity());
        String url = "";
        if(selectChanged) {
            url = APPConstant.destNamesUrl + "/" + selectedPlaceName;
        }else{
            url = APPConstant.localDestsUrl;
        }

        BasicRequest<GoodPlaceBean> request = new BasicRequest<GoodPlaceBean>(Method.GET,
                url,
                GoodPlaceBean.class,
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        refreshHelper.onRefreshFailed();
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                    }
                }, new BasicRequest.ResponseListener<GoodPlaceBean>() {
            @Override
            public void onResponse(int statusCode, GoodPlaceBean place) {
                // On success, the record becomes the only header entry and its id drives the
                // chained spot load; the guide dialog runs only after provinces is non-empty.
                if (place != null) {
                    if (provinces != null)
                        provinces.clear();
                    provinces.add(place);
                    destinationId = place.getId() + "";
                    // If a load-more request is still in flight, loading is true and this chained
                    // call does nothing.
                    loadData(false,selectChanged);
                    DialogDestinationGuidance(getActivity());
                } else {
                    // A null record empties both lists so no spots from a previous destination
                    // remain on screen.
                    if (provinces != null)
                        provinces.clear();
                    if (places != null)
                        places.clear();
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    refreshHelper.onRefreshFailed();
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        });
        // Coordinates are sent only with the location-based request, and only when a stored
        // location exists and its isLocation() is false.
        if(!selectChanged && local != null && !local.isLocation()) {
            request.addParam("lat", local.getLat() + "");
            request.addParam("lng", local.getLng() + "");
        }
        request.setAcceptVersion("1.0");
        addRequest(request, TAG + "loadLocationData");
        LogUtil.d(TAG, "loadLocationData");
    }

    @Override
    public void quickReturn() {
        // The null check covers calls that arrive before the view is bound.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }
}
