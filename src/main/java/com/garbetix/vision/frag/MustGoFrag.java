/*
 * Shows a paged, pull-to-refresh list of places, either the top-level list or, after
 * setSubPageValve, the spots under one entry. A swipe refresh calls loadData(true), which resets
 * page to 0, and reaching the list end calls loadData(false) for the next page. onLazyLoad starts
 * the first load only while the list is empty. Each response fills places, the list MustGoAdapter
 * reads directly, then tells SwipeRefreshHelper whether more pages remain and refreshes the
 * LoadMoreAdapter wrapper. Tapping an item opens a sub page from the index list, or a detail
 * screen from a sub page.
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
import com.garbetix.vision.MustGoSubpageActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.MustGoAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 必去
 */
public class MustGoFrag extends BaseFragment implements IQuickReturn {

    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.tv_no_data) TextView noDataView;

    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper refreshHelper;

    private String sortOrder;
    private String filterKey;
    private final String tag = "MustGoFrag";
    ArrayList<GoodPlaceBean> places = new ArrayList<>();
    /**
     * Zero-based index of the next page to request. It advances only when a response brings
     * non-empty content.
     */
    int page = 0;
    Type pageType = Type.IndexPage;
    private String subPageId ="";

    public enum Type {
        IndexPage,
        SubPage
    }

    /**
     * Must be called before the first load, since loadData reads pageType and subPageId to build
     * the URL.
     */
    public void setSubPageValve(String subPageId) {
        pageType = Type.SubPage;
        this.subPageId = subPageId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        //设置进度条颜色
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The adapter shares the places list, so loadData changes it in place and then notifies
        // the wrapper instead of passing new data.
        MustGoAdapter adapter = new MustGoAdapter(getContext(), places, itemListener);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                loadData(true);
            }
        });
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多数据
                loadData(false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_official_video_list;
    }

    @Override
    public void onLazyLoad() {
        // Loads only when nothing is held yet, so revisiting a filled fragment keeps its list. The
        // loading indicator is posted to run on the UI thread's queue.
        if (places.isEmpty()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).showLoadingGif(true);
                }
            });

            loadData(true);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the same tag in onResume and onPause, so start and end events pair
        // up.
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public void quickReturn() {
        if (recyclerView != null) {
            // The view may not be bound yet, in which case there is nothing to scroll.
            recyclerView.scrollToPosition(0);
        }
    }

    MustGoAdapter.Listener itemListener = new MustGoAdapter.Listener() {
        @Override
        public void onItemClick(GoodPlaceBean place) {
            // From the index list a tap opens that entry's sub page; inside a sub page it opens
            // the place detail.
            if (pageType == Type.IndexPage) {
                MustGoSubpageActivity.callMe(getActivity(), place);
            } else if (pageType == Type.SubPage) {
                FindGoodPlaceDetailAct.callMe(getActivity(), place);
            }
        }
    };

    void loadData(boolean refresh) {
        if (refresh) {
            // Resetting page makes the response handler clear places before adding the new
            // content.
            page = 0;
        }
        String url = null;
        if (pageType == Type.IndexPage) {
            url = APPConstant.mustVisitsUrl;
        } else if (pageType == Type.SubPage) {
            // With subPageId "42" the URL becomes mustVisitsUrl + "/42/spots".
            url = APPConstant.mustVisitsUrl + "/" + subPageId + "/spots";
        }

        BasicListRequest<GoodPlaceBean> requestBuilder = new BasicListRequest<GoodPlaceBean>(Request.Method.GET, url, GoodPlaceBean.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // page is left unchanged on failure, so the next load-more asks for the same page
                // again.
                refreshHelper.onRefreshFailed();
                ((BaseActivity) getActivity()).handleVolleyError(error);
                ((BaseActivity) getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<GoodPlaceBean>() {

            @Override
            public void onResponse(int requestId, BasicResponse<GoodPlaceBean> response) {
                ((BaseActivity) getActivity()).showLoadingGif(false);
                // page is read when the response arrives: 0 means a first load or a refresh, so
                // the old entries are removed before the new ones are appended.
                if (page == 0) {
                    places.clear();
                }
                if (null != response) {
                    List<GoodPlaceBean> content = response.getContent();
                    if (null != content && !content.isEmpty()) {
                        page++;
                        places.addAll(content);
                    }

                    // Example with totalElements 45 and a page size of 20: after two pages places
                    // holds 40 and true is passed; after the third page it holds 45 and false is
                    // passed.
                    if (places.size() >= response.getTotalElements()) {
                        refreshHelper.onRefreshComplete(false);
                    } else {
                        refreshHelper.onRefreshComplete(true);
                    }
                    noDataView.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
                }
                // Runs even when the response is null, so the list always redraws after a reply.
                loadMoreAdapter.notifyDataSetChanged();
            }
        });

        // The page index is taken when the request is built, so the request asks for the page that
        // follows the last non-empty reply.
        requestBuilder.addParam("page", String.valueOf(page));
        requestBuilder.addParam("size", String.valueOf(20));
        requestBuilder.setAcceptVersion("1.0.P");

        addRequest(requestBuilder, "MustGoFragloadVideoData");

        LogUtil.d(tag, "loadVideoData");
    }
}
