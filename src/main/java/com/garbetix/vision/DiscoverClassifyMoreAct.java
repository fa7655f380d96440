/*
 * Shows a two-column staggered grid of videos for the category whose id and title arrive as intent
 * extras, with pull-to-refresh and load more. The recycler's LoadMoreAdapter wraps the item
 * adapter. Both the refresh and load-more callbacks go through loadVideos, which requests one
 * 20-item page and appends it to videos. The loading flag allows one request at a time, and page
 * counts the non-empty pages received. Tapping a card opens its detail screen, and tapping its
 * tags opens the first tag.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class DiscoverClassifyMoreAct extends BaseActivity {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView tv_no_data;
    @Bind(R.id.tv_title)
    TextView tx_tags_title;

    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;

    private DiscoverClassifyVideoItemAdapter videoAdapter;

    private final String TAG = "DiscoverClassifyMoreAct";

    /**
     * The same list object given to videoAdapter; the response handler changes it in place.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * Next page index to request; it grows only when a page returns items.
     */
    int page = 0;
    /**
     * True while a request is queued. loadVideos ignores every call, refreshes included, until a
     * response or error clears it.
     */
    boolean loading = false;

    private String categoryId = "";

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixels added on the inner side of each column.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first two items get a double top margin, for example 6 px when space is 3.
            if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 1) {
                outRect.top = space * 2;
            }
            // Each column gets space only on its inner side, so the gap between columns is 2 *
            // space and the outer edges stay flush.
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (spanIndex == 0) {
                // left
                outRect.left = 0;
                outRect.right = space;
            }
            else if (spanIndex == 1) {
                // right
                outRect.left = space;
                outRect.right = 0;
            }
        }
    }

    private DiscoverClassifyVideoItemAdapter.Listener itemListener = new DiscoverClassifyVideoItemAdapter.Listener() {
        @Override
        public void onItemClick(Video item) {
            // Items without an id are ignored.
            if (item != null && item.getId() != null) {
                SpecialSelectDetailAct.callMe(DiscoverClassifyMoreAct.this, item.getId());
            }
        }

        @Override
        public void onTagsClick(Video item) {
            if (item != null) {
                // Only the first tag is opened; its id is turned into a string by concatenation.
                if (item.getVideoTags() != null && item.getVideoTags().size() > 0) {
                    DiscoverTagsActivity.callMe(DiscoverClassifyMoreAct.this, item.getVideoTags().get(0).getId() + "", item.getVideoTags().get(0).getName());
                }
            }
        }
    };

    /**
     * The "id" and "name" extras are read back in onCreate and initViews.
     */
    public static void callMe(Activity act, String categoryId, String title) {
        Intent intent = new Intent(act, DiscoverClassifyMoreAct.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("name", title);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_classify_more_list);
        ButterKnife.bind(this);
        // getStringExtra gives null if the extra is absent. The value is used in the request URL
        // and the queue tag.
        categoryId = getIntent().getStringExtra("id");

        initViews();
    }

    private void initViews() {
        showLoadingGif(true);

        String categoryTitle = getIntent().getStringExtra("name");
        tx_tags_title.setText(categoryTitle);

        videoAdapter = new DiscoverClassifyVideoItemAdapter(this, videos, itemListener);
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        // GAP_HANDLING_NONE stops the layout from moving items between spans to close gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        // 3 dp converted to pixels for the screen density, for example 9 px at density 3.0.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(true);
            }
        });
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos(false);
            }
        });

        // The first load is a refresh, so it asks for page 0.
        loadVideos(true);

    }

    /**
     * Refresh resets page once the loading check passes; the response then clears the list because
     * page is 0.
     */
    void loadVideos(boolean isRefresh) {
        if (!loading) {
            if (isRefresh) {
                page = 0;
            }
            String url = String.format(APPConstant.hotTravelVideoByTypeUrl, categoryId);
            BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, url, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error, the list and page stay as they were. Only the spinners stop, and
                    // loading is released so a later refresh or load more can retry.
                    refreshLayout.setRefreshing(false);
                    handleVolleyError(error);
                    showLoadingGif(false);
                    loading = false;
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int statusCode, BasicResponse<Video> response) {
                    showLoadingGif(false);
                    refreshLayout.setRefreshing(false);
                    // A null response still stops the spinners, notifies the adapter and releases
                    // loading, but skips onRefreshComplete.
                    if (response != null) {
                        if (page == 0) {
                            videos.clear();
                        }
                        List<Video> temp = response.getContent();
                        // An empty page leaves page unchanged, so the next load asks for the same
                        // page again.
                        if (temp != null && !temp.isEmpty()) {
                            page++;
                            videos.addAll(temp);
                        }

                        // Load more stays on while fewer items are held than the reported total.
                        // For example, with 45 in total, pages of 20 give 20, 40, then 45, and
                        // only the third response turns it off.
                        if (videos.size() >= response.getTotalElements()) {
                            refreshHelper.onRefreshComplete(false);
                        }
                        else {
                            refreshHelper.onRefreshComplete(true);
                        }

                        if (videos.isEmpty()) {
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("暂无内容~");
                        }
                        else {
                            tv_no_data.setVisibility(View.GONE);
                        }

                    }
                    // The wrapper is notified because it, not videoAdapter, is attached to the
                    // recycler.
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            });
            request.setAcceptVersion("1.0.a");
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(20));
            // With caching on, Volley may answer a repeated request from its cache.
            request.setShouldCache(true);

            request.setAuthorization(UserPreference.getTypeAndToken(this));

            addToRequestQueue(request, "DiscoverClassifyMoreActloadVideoData/" + categoryId);
            // Volley delivers callbacks on the main thread, so they cannot clear the flag before
            // this line sets it.
            loading = true;
        }
    }
}
