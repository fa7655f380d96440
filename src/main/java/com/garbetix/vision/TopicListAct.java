/*
 * Lists videos fetched page by page from the video list URL, with statusm set to "history", and
 * supports pull-to-refresh and load-more. loadVideoData builds each request and its callbacks,
 * which share the page, loading, pendingRequest and videoList fields with it. A refresh restarts
 * at page 0, load-more asks for the next page, and row taps open TopicDetailActivity.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.garbetix.vision.adapter.DiscoverTopicAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class TopicListAct extends BaseActivity {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_no_data)
    TextView noDataView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    DiscoverTopicAdapter adapter;

    SwipeRefreshHelper refreshHelper;

    LoadMoreAdapter loadMoreAdapter;

    private final String tag = "TopicListAct";

    /**
     * Shared with the adapter at construction. Responses clear and refill it in place rather than
     * replacing it, so the adapter keeps seeing the same list.
     */
    ArrayList<Video> videoList = new ArrayList<Video>();

    /**
     * Next page to request. A refresh resets it to 0, and it is incremented only when a response
     * has items.
     */
    int page = 0;
    /**
     * True while a request is in flight. loadVideoData sends nothing while it is set, unless
     * clearOld cancels that request first.
     */
    boolean loading = false;
    /**
     * Last request queued, kept so a refresh can cancel it.
     */
    BasicListRequest<Video> pendingRequest;

    public static void callMe(Activity from){
        from.startActivity(new Intent(from,TopicListAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list_layout);
        ButterKnife.bind(this);

        // The loading animation stays until the first response or error callback turns it off.
        showLoadingGif(true);
        // listener is a field initialised before onCreate can run, so the adapter receives a
        // non-null listener.
        adapter = new DiscoverTopicAdapter(this,videoList,listener);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull gesture is enabled here, and the refresh listener below reloads from page 0.
        swipeRefreshLayout.setEnabled(true);

        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoData(true);
            }
        });

        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });

        // The list starts empty, so this sends the first-page request.
        if (videoList.isEmpty()){
            loadVideoData(true);
        }
    }

    /**
     * Requests page `page` with 10 items. A call made while a request is in flight is ignored, but
     * clearOld cancels the request in flight and restarts from page 0.
     */
    void loadVideoData(final boolean clearOld){

        if (clearOld){
            page = 0;
            // Cancelling lets the refresh send at once instead of being skipped. A cancelled
            // Volley request delivers no callback, so loading has to be cleared here.
            if (loading && pendingRequest != null){
                pendingRequest.cancel();
                loading = false;
            }
        }
        if (!loading){
            BasicListRequest<Video> request = new BasicListRequest<Video>
                    (Request.Method.GET, APPConstant.VIDEO_LIST_URL, Video.class,
                            new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            recyclerView.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            handleVolleyError(volleyError);
                            showLoadingGif(false);
                            loading = false;
                        }
                    }, new BasicListRequest.ListResponseListener<Video>() {
                                @Override
                                public void onResponse(int flag, BasicResponse<Video> response) {

                                    showLoadingGif(false);

                                    if(response != null) {

                                        List<Video> vl = response.getContent();

                                        // page is incremented only below, so 0 means this answers
                                        // a first-page request and the list is replaced.
                                        if (page == 0) {
                                            videoList.clear();
                                            if (vl != null && !vl.isEmpty()) {
                                                noDataView.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                noDataView.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                        if (vl != null && !vl.isEmpty()) {
                                            page++;
                                            videoList.addAll(vl);
                                        }
                                        // Example: 10 held of 24 total passes true, so more can
                                        // load; 30 of 30 passes false.
                                        if ( videoList.size() >= response.getTotalElements()) {
                                            refreshHelper.onRefreshComplete(false);
                                        } else {
                                            refreshHelper.onRefreshComplete(true);
                                        }

                                    }
                                    loadMoreAdapter.notifyDataSetChanged();
                                    loading = false;
                                }
                            });
            // Remembered before queuing so a later loadVideoData(true) can cancel it.
            pendingRequest = request;
            request.setAcceptVersion("1.0.a");
            // The page number is fixed into the request now, while the callback reads the field
            // again when the answer arrives.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(10));
            request.addParam("statusm", "history");
            request.setShouldCache(true);
            addToRequestQueue(request, tag+"loadVideoData/");
            loading = true;
            LogUtil.d(tag, "loadVideoData/");
        }

    }

    private DiscoverTopicAdapter.Listener listener = new DiscoverTopicAdapter.Listener() {
        @Override
        public void onItemClick(Video video) {
            // Null rows are ignored; otherwise the detail screen gets the video's id and image
            // link.
            if (video!=null){
                TopicDetailActivity.callMe(TopicListAct.this,video.getId(),video.getImageHref());
            }
        }
    };

}
