/*
 * A fragment that lists destination entries in one of two modes: the user's saved destinations, or
 * search results for a keyword. The type field selects the mode and is read in onViewCreated,
 * setupRefresh, onLazyLoad and loadData, so it is expected to be set before the view is created.
 * onViewCreated wraps the list adapter in a load-more adapter. Lazy loading, pull-to-refresh,
 * reaching the list end and setSearch all call loadData, which fetches 20 entries per page, merges
 * them into goodPlaces and updates page and the empty-state text. An item's menu opens a confirm
 * dialog whose positive button sends a DELETE, removes the entry locally and posts a change event.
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
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.adapter.UserCollectAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Implements ISearch so a hosting search screen can push a new keyword through setSearch.
 */
public class CollectFrag extends BaseFragment implements ISearch {
    public static final String TAG = CollectFrag.class.getName();
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * Mode selector; when it holds neither value, no adapter is built and loadData's url stays
     * empty.
     */
    Type type;
    private UserCollectAdapter collectAdapter;
    LoadMoreAdapter loadMoreAdapter;
    private AppMessageDialog deleteDialog;
    SwipeRefreshHelper swipeRefreshHelper;
    private Video video;
    GoodPlaceBean goodPlace;
    /**
     * Index of the last page merged into goodPlaces. It changes only in the success listener, so a
     * failed load-more asks for the same next page again.
     */
    private int page = 0;
    private List<Video> videos = new ArrayList<>();
    List<GoodPlaceBean> goodPlaces = new ArrayList<>();
    /**
     * Sent only in search mode and empty until setSearch is called.
     */
    private String keyword = "";

    public enum Type {SearchDestinationType, CollectDestinationType}

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Shows the loading overlay, resets the results and starts a page-0 fetch with the new
     * keyword. Both listeners in loadData hide the overlay again.
     */
    @Override
    public void setSearch(String q) {
        ((BaseActivity) getActivity()).showLoadingGif(true);
        keyword = q;
        goodPlaces.clear();
        loadData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collect;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Saved mode shows the overlay for the upcoming first fetch. Search mode disables
        // pull-to-refresh, so it reloads only through setSearch or load-more.
        if (type == Type.CollectDestinationType) {
            ((BaseActivity) getActivity()).showLoadingGif(true);
            collectAdapter = new UserCollectAdapter(videos, goodPlaces, getActivity(), menuClickListener, true);
        } else if (type == Type.SearchDestinationType) {
            collectAdapter = new UserCollectAdapter(videos, goodPlaces, getActivity(), menuClickListener, false);
            swipeRefreshLayout.setEnabled(false);
        }
        // Data-change notifications go through this wrapper rather than the inner adapter.
        loadMoreAdapter = new LoadMoreAdapter(collectAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        setupRefresh();
    }

    /**
     * Sets up pull-to-refresh and load-more handling.
     */
    private void setupRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only saved mode reloads on pull; the type check also guards search mode.
                if (type == Type.CollectDestinationType) {
                    loadData(true);
                }
            }
        });
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Fetches only while nothing is loaded. Short-circuit evaluation means getActivity() is
        // cast to SearchActivity only in search mode, which also skips the fetch when
        // pageSearched[2] is set.
        if (goodPlaces.isEmpty()) {
            if (Type.SearchDestinationType != type || !((SearchActivity) getActivity()).pageSearched[2]) {
                loadData(true);
            }
        }
    }

    void loadData(final boolean isRefresh) {
        // A refresh asks for page 0 and load-more for page + 1. For example, with page 2 merged,
        // load-more sends page=3, and page becomes 3 only on success.
        final int requestPage = isRefresh ? 0 : page + 1;
        String url = "";
        if (type == Type.CollectDestinationType) {
            url = APPConstant.favoriteSpotsUrl;
        } else if (type == Type.SearchDestinationType) {
            url = APPConstant.destSearchDestUrl;
        }
        final BasicListRequest request = new BasicListRequest(Request.Method.GET, url, GoodPlaceBean.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        // The list and page are left as they were; the helper is told the load
                        // failed so it can stop its loading state.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshHelper.onRefreshFailed();
                    }
                }, new BasicListRequest.ListResponseListener<GoodPlaceBean>() {
            @Override
            public void onResponse(int requestId, BasicResponse<GoodPlaceBean> response) {
                ((BaseActivity) getActivity()).showLoadingGif(false);
                swipeRefreshLayout.setRefreshing(false);
                // A null response or null content leaves the list, page and empty-state text
                // untouched.
                if (response != null && response.getContent() != null) {
                    // A refresh replaces the list and load-more appends to it. Clearing happens
                    // here, not at request time, so the old rows stay visible until new data
                    // arrives.
                    if (isRefresh) {
                        goodPlaces.clear();
                    }
                    goodPlaces.addAll(response.getContent());
                    page = requestPage;
                    loadMoreAdapter.notifyDataSetChanged();
                    // Load-more stays enabled while the merged count is below totalElements. For
                    // example, 40 of 45 passes true, while 45 of 45 passes false.
                    if (goodPlaces.size() >= response.getTotalElements()) {
                        swipeRefreshHelper.onRefreshComplete(false);
                    } else {
                        swipeRefreshHelper.onRefreshComplete(true);
                    }
                    // The empty-state message depends on the mode: a hard-coded string for saved
                    // mode and a string resource for search mode.
                    if (goodPlaces.isEmpty()) {
                        if (type == Type.CollectDestinationType) {
                            tvNoData.setText("暂未收藏任何目的地~");
                        } else if (type == Type.SearchDestinationType) {
                            tvNoData.setText(R.string.search_list_hint);
                        }
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }
            }
        });
        request.addParam("page", String.valueOf(requestPage));
        // Page size is fixed at 20.
        request.addParam("size", String.valueOf(20));
        // The two modes send different accept versions, and only search mode sends the keyword.
        if (type == Type.CollectDestinationType) {
            request.setAcceptVersion("1.0.P");
        } else if (type == Type.SearchDestinationType) {
            request.addParam("keyword", keyword);
            request.setAcceptVersion("1.0");
        }
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, TAG + "loadDestinationData");
    }


    /**
     * The dialog is built on the first call and reused. Its listener therefore reads the goodPlace
     * field set here rather than capturing an argument, so each call retargets the delete.
     */
    void showDeleteDialog(Video video, GoodPlaceBean goodPlace) {
        this.video = video;
        this.goodPlace = goodPlace;
        if (deleteDialog == null)
            deleteDialog = new AppMessageDialog.Builder()
                    .setTitle(R.string.delete_collect_record)
                    .setPositive(R.string.positive)
                    .setCancel(R.string.wrong_action)
                    .setListener(new AppMessageDialog.Listener() {
                        @Override
                        public void onPositiveClick() {
                            deleteCollect(CollectFrag.this.goodPlace);
                        }
                    })
                    .build();
        showDialog2(deleteDialog);
    }

    /**
     * As a field initializer, this runs at construction, before onViewCreated passes it into the
     * adapter.
     */
    private UserCollectAdapter.OnMenuClickListener menuClickListener = new UserCollectAdapter.OnMenuClickListener() {
        @Override
        public void onMenuClick(com.garbetix.vision.model.Video mVideo, GoodPlaceBean good) {
            showDeleteDialog(mVideo, good);
        }

        @Override
        public void onItemClick(GoodPlaceBean goodPlaceBean, com.garbetix.vision.model.Video mVideo) {
            // A row tap opens the destination's detail screen, and an avatar tap opens that user's
            // home page.
            FindGoodPlaceDetailAct.callMe(getActivity(), goodPlaceBean);
        }

        @Override
        public void onUserIconClick(String userId) {
            UserHomeAct.callMe(getActivity(), userId);
        }
    };

    /**
     * 取消收藏
     */
    void deleteCollect(final GoodPlaceBean goodPlaceBean) {
        // Sends a DELETE to the same endpoint that lists saved destinations. The blocking dialog
        // shown after queueing is dismissed by either listener.
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoriteSpotsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissDialog();
                ((BaseActivity) getActivity()).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int requestId, Object response) {
                ((BaseActivity) getActivity()).dismissDialog();
                AppUtils.showToast(getContext(), R.string.delete_success);
                // Removal uses equals; the adapter is notified only if the entry was in the list.
                if (goodPlaces.remove(goodPlaceBean))
                    loadMoreAdapter.notifyDataSetChanged();
                // Only saved mode offers deletion, so the saved-mode empty message is used here.
                if (goodPlaces.size() == 0) {
                    tvNoData.setText("暂未收藏任何目的地~");
                    tvNoData.setVisibility(View.VISIBLE);
                }
                // Posts a plain string event so other EventBus subscribers can refresh their saved
                // state.
                EventBus.getDefault().post("action_collect_changed");
            }
        });
        // The entry's id goes out as the spotId parameter, and the same id is part of the request
        // tag.
        request.addParam("spotId", String.valueOf(goodPlaceBean.getId()));
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));

        ((BaseActivity) getActivity()).addToRequestQueue(request, TAG + "/deleteCollect/" + goodPlaceBean.getId());
        ((BaseActivity) getActivity()).showDialog();
    }

}
