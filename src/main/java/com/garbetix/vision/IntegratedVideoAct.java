/*
 * Shows the videos of one Party subject in a two-column staggered grid with pull-to-refresh and
 * load-more paging. callMe passes the Party under "data", and onCreate reads it for the title and
 * the subject filter, then starts the first load. loadVideos does all the fetching: the refresh
 * listener calls it with true to restart at page 0, and the load-more listener calls it with false
 * to fetch the next page. The loading flag drops calls made while a request is in flight.
 * Responses change the shared videos list, which is rendered through loadMoreAdapter, and the
 * share button opens ShareDialogAct for the same party.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.UserVideoAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class IntegratedVideoAct extends BaseActivity {
    private static final String TAG = "IntegratedVideoAct";

    private TextView titleView;
    private TextView shareButton;
    private RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefresh;
    SwipeRefreshHelper refreshHelper;

    private UserVideoAdapter videoAdapter;
    LoadMoreAdapter loadMoreAdapter;
    /**
     * True from queuing a request until its response or error arrives; it keeps loadVideos from
     * starting overlapping requests.
     */
    boolean loading;
    /**
     * Zero-based index of the next page to request; refreshes reset it to 0, and only responses
     * with content advance it.
     */
    int page;
    /**
     * List handed to UserVideoAdapter; responses change it in place and then notify
     * loadMoreAdapter.
     */
    ArrayList<Video> videos = new ArrayList<>();
    Party party;

    public static void callMe(Activity activity, Party data) {
        Intent intent = new Intent(activity, IntegratedVideoAct.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrated_video);
        // The loading indicator stays up until a response or an error hides it.
        showLoadingGif(true);

        titleView = (TextView) findViewById(R.id.tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        videoAdapter = new UserVideoAdapter(this, videos, itemListener);
        // LoadMoreAdapter wraps the video adapter and is what the RecyclerView holds, so change
        // notifications go to the wrapper.
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));

        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.integratedAct_swiperefreshlayout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        refreshHelper = new SwipeRefreshHelper(swipeRefresh);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(true);
            }
        });
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos(false);
            }
        });

        // The party must be present in the intent; its subject is used both for the title and for
        // the request filter.
        party = getIntent().getParcelableExtra("data");
        titleView.setText(party.getSubject());
        loadVideos(true);

        shareButton = (TextView)findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogAct.callMe(IntegratedVideoAct.this, party);
            }
        });
    }

    final void loadVideos(boolean isRefresh) {
        // A call made while a request is in flight is dropped, not queued.
        if (loading) {
            return;
        }

        // A refresh only rewinds the page here; the list is cleared when page 0 comes back with
        // content, so old items stay visible until then.
        if (isRefresh) {
            page = 0;
        }

        BasicListRequest<Video> request = new BasicListRequest<Video>(
                Request.Method.GET,
                APPConstant.travelVideosUrl,
                Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error path clears loading, hides the indicator and ends the refresh
                        // with true, the same value used when more items remain.
                        handleVolleyError(volleyError);
                        loading = false;
                        showLoadingGif(false);
                        refreshHelper.onRefreshComplete(true);
                    }
                },
                new BasicListRequest.ListResponseListener<Video>() {
                    @Override
                    public void onResponse(int code, BasicResponse<Video> response) {


                        loading = false;
                        if (response != null) {
                            showLoadingGif(false);
                            swipeRefresh.setVisibility(View.VISIBLE);

                            List<Video> contentList = response.getContent();
                            if (contentList != null && !contentList.isEmpty()) {
                                // Page 0 means a first load or a refresh, so the new content
                                // replaces the old list instead of being appended.
                                if (page == 0) {
                                    videos.clear();
                                }
                                page++;
                                loading = false;
                                videos.addAll(contentList);
                                loadMoreAdapter.notifyDataSetChanged();
                            }

                            // Example with 45 total items and pages of 20: after two pages the
                            // list holds 40, which is less than 45, so true is passed; after the
                            // third it holds 45 and false is passed.
                            if (videos.size() >= response.getTotalElements()) {
                                refreshHelper.onRefreshComplete(false);
                            }
                            else {
                                refreshHelper.onRefreshComplete(true);
                            }
                        }
                    }
                }
        );
        // The query carries the current page, a page size of 20, the party subject, and
        // newest-first sorting on createdDate.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(20));
        request.addParam("subject", party.getSubject());
        request.addParam("sort", String.valueOf("createdDate,DESC"));
        request.setAcceptVersion("2.0.d");
        request.setShouldCache(true);
        addToRequestQueue(request, "IntegratedVideoActloadIntegratedVideo");
        LogUtil.d(TAG, "loadIntegratedVideo");
        // Set after queuing. It is cleared by the error listener or by any response.
        loading = true;
    }

    /**
     * Initialized as a field, before onCreate runs, so it already exists when onCreate passes it
     * to UserVideoAdapter.
     */
    private UserVideoHolder.Listener itemListener = new IntegratedVideoListener(this);
}
