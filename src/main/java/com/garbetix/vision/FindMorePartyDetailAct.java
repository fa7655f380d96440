/*
 * Shows a paged, two-column grid of videos for the subject passed to callMe, with pull-to-refresh
 * and load-more. onCreate starts the first load and then builds the adapter chain and the
 * SwipeRefreshHelper. Both gestures call loadVideoData, true to restart from page 0 and false to
 * append the next page. The loading flag, page counter and videos list are shared between
 * loadVideoData and its callbacks. Taps on cards open related screens through the listener.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.UserVideoAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindMorePartyDetailAct extends BaseActivity {
    private static final String TAG = "FindMorePartyDetailAct";

    public static void callMe(Activity act,String subject){
        Intent intent = new Intent(act, FindMorePartyDetailAct.class);
        intent.putExtra("party_subject", subject);
        act.startActivity(intent);
    }

    /**
     * Guards loadVideoData against overlapping requests. It is true from queueing until a callback
     * runs.
     */
    boolean loading;
    @Bind(R.id.tv_title) TextView title;


    private UserVideoAdapter adapter;

    @Bind(R.id.recycler_view) RecyclerView mRecycleView;
    @Bind(R.id.progressbar) ProgressBar progressBar;
    @Bind(R.id.find_more_party_swiperefreshlayout) SwipeRefreshLayout mSwipeRefreshlayout;
    LoadMoreAdapter loadMoreAdapter;

    SwipeRefreshHelper refreshHelper;
    /**
     * This same list instance is given to UserVideoAdapter, and the response listener changes it
     * in place.
     */
    ArrayList<Video> videos = new ArrayList<>();

    /**
     * Zero-based index of the next page to request. It advances only after a non-empty page
     * arrives.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_more_party_detail);
        ButterKnife.bind(this);

        title.setText("参与视频");

        // The bar stays visible until the first callback hides it and shows the swipe layout.
        progressBar.setVisibility(View.VISIBLE);
        // The callbacks of this request use loadMoreAdapter and refreshHelper, which are assigned
        // further down, so those assignments must stay in onCreate.
        loadVideoData(true);
        mSwipeRefreshlayout.setColorSchemeResources(R.color.colorAccent);

        adapter = new UserVideoAdapter(this, videos, listener);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        mRecycleView.setAdapter(loadMoreAdapter);
        mRecycleView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        refreshHelper = new SwipeRefreshHelper(mSwipeRefreshlayout);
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
    }
    void loadVideoData(final boolean refresh){
        // A pull or scroll made while a request is pending is dropped, not queued.
        if(loading) return;

        if(refresh) page = 0;

        BasicListRequest req = new BasicListRequest(
                Request.Method.GET,
                APPConstant.travelVideosUrl,
                Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                        mSwipeRefreshlayout.setVisibility(View.VISIBLE);
                        refreshHelper.onRefreshComplete(true);
                    }
                },
                new BasicListRequest.ListResponseListener<Video>() {
                    @Override
                    public void onResponse(int code, BasicResponse<Video> response) {
                        loading = false;
                        if(response==null) return;
                        progressBar.setVisibility(View.GONE);
                        mSwipeRefreshlayout.setVisibility(View.VISIBLE);

                        List<Video> list = response.getContent();
                        // An empty page leaves page and videos unchanged, so a refresh that
                        // returns nothing keeps the old items on screen.
                        if(list != null && !list.isEmpty()){
                            page++;
                            loading = false;
                            if(refresh) videos.clear();
                            videos.addAll(list);
                            loadMoreAdapter.notifyDataSetChanged();
                        }
                        // Example with 45 total: page 0 gives 20 (20 < 45, passes true), page 1
                        // gives 40 (true again), and page 2 brings 45 (45 >= 45, passes false).
                        if(videos.size() >= response.getTotalElements()){
                            refreshHelper.onRefreshComplete(false);
                        }
                        else{
                            refreshHelper.onRefreshComplete(true);
                        }
                    }
                }
        );

        // page and size 20 pick the slice, so page 2 asks for items 40 to 59, ordered by
        // createdDate descending.
        req.addParam("page", String.valueOf(page));
        req.addParam("size", String.valueOf(20));
        // The subject is read from the intent on every call, so every page uses the one given to
        // callMe.
        req.addParam("subject",getIntent().getStringExtra("party_subject"));
        req.addParam("sort", String.valueOf("createdDate,DESC"));

        req.setAcceptVersion("2.0.d");
        req.setShouldCache(true);

        addToRequestQueue(req, TAG+"loadVideoData");
        LogUtil.d(TAG, "loadVideoData");

        // Set after queueing. It is cleared by the error listener or when a response
        // arrives.
        loading = true;
    }

    /**
     * Item taps open the video detail and avatar taps open the user's home. Address taps open the
     * POI list, or show a toast when there is no address. Name taps open PartyVideoAct with the
     * tapped string. Menu taps do nothing.
     */
    private UserVideoHolder.Listener listener = new UserVideoHolder.Listener() {
        @Override
        public void onItemClick(Video data) {
            if(data !=null)
            SpecialSelectDetailAct.callMe(FindMorePartyDetailAct.this, data);
        }

        @Override
        public void onHeadClick(User user) {
            if(user != null){
                UserHomeAct.callMe(FindMorePartyDetailAct.this, user.getId());
            }
        }

        @Override
        public void onAddressClick(PoiAddress address) {
            if(address != null){
                POIVideoAct.callMe(FindMorePartyDetailAct.this, address);
            }
            else{
                AppUtils.showToast(getApplicationContext(), R.string.no_address_desc);
            }
        }

        @Override
        public void onMenuClick(Video video) {

        }

        @Override
        public void onNameClick(String string) {
            PartyVideoAct.callMe(FindMorePartyDetailAct.this,string);
        }
    };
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
}
