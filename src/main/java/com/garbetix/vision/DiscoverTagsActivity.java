/*
 * Shows the videos for one tag in a two-column staggered grid, under a header that holds the tag
 * name and a back button. callMe passes the tag id and name in the Intent. onCreate binds the
 * views, reads the id and calls initViews, which wraps a header-bearing video adapter in a
 * LoadMoreAdapter and sets up a SwipeRefreshHelper whose refresh and load-more both call
 * loadVideoData. loadVideoData sends one paged GET at a time, and its callbacks update the videos
 * list, the page counter, the loading flag, the load-more state and the empty-list text. Tapping a
 * video's tag opens this same screen for that tag.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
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
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class DiscoverTagsActivity extends BaseActivity {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;

    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private DiscoverClassifyVideoItemAdapter videoAdapter;
    private View headView;
    private ImageButton backButton;
    private TextView titleView;

    private final String tag = "DiscoverTagsActivity";

    /**
     * Holds the videos from every page loaded so far and is handed to the video adapter. A
     * first-page response clears it, and each later non-empty page is appended.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * Zero-based index of the next page to request. It advances only when a response brings items,
     * so after an empty page the next load-more asks for the same index again.
     */
    int page = 0;
    boolean loading = false;

    private String tagId = "";


    /**
     * The id extra becomes the tagId request parameter, and the name extra is shown in the header
     * as "# name #".
     */
    public static void callMe(Activity activity, String tagId,String name){
        Intent intent = new Intent(activity, DiscoverTagsActivity.class);
        intent.putExtra("id", tagId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.frag_community);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        // The id must be read before initViews, because the first loadVideoData call there sends
        // tagId.
        tagId = getIntent().getStringExtra("id");
        initViews();
    }

    private void initViews() {
        // The loading animation stays up until the first request's success or error callback hides
        // it.
        showLoadingGif(true);
        headView = LayoutInflater.from(this).inflate(R.layout.headview_discover_tags_layout, null);
        backButton = (ImageButton) headView.findViewById(R.id.imgbtn_back);
        titleView = (TextView) headView.findViewById(R.id.tv_tags_title);
        // For example, a name of "travel" shows "# travel #".
        titleView.setText("# " + getIntent().getStringExtra("name") + " #");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoAdapter = new DiscoverClassifyVideoItemAdapter(this, videos, itemListener);
        videoAdapter.addHeadView(headView);
        // The wrapper, not the video adapter, is set on the RecyclerView, which is why the
        // response callback notifies loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, items are not moved between the two columns to close gaps after
        // layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        // Converts 3 dp to pixels for the current screen density, so a density of 2.0 gives 6 px.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);

        // Pull-to-refresh asks for page 0 again, and that page's response replaces the list.
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoData(true);
            }
        });

        // Load-more asks for the current value of page, and the response adds its items to the
        // list.
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });
        // The first load goes through the refresh path, so it starts from page 0.
        loadVideoData(true);
    }

    /**
     * A field initializer runs before onCreate, so this listener already exists when initViews
     * passes it to the adapter.
     */
    private DiscoverClassifyVideoItemAdapter.Listener itemListener = new DiscoverClassifyVideoItemAdapter.Listener() {

        @Override
        public void onItemClick(Video video) {
            if (video != null && video.getId() != null) {
                SpecialSelectDetailAct.callMe(DiscoverTagsActivity.this, video.getId());
            }
        }

        @Override
        public void onTagsClick(Video video) {
            if (video != null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                // Only the video's first tag is used. Its id is turned into a string for the
                // Intent.
                DiscoverTagsActivity.callMe(DiscoverTagsActivity.this, "" + video.getVideoTags().get(0).getId(), video.getVideoTags().get(0).getName());
            }
        }
    };

    /**
     * Whether a response replaces or extends the list depends on page when the callback runs, not
     * on isRefresh: while page is still 0, the list is cleared before the new items are added.
     */
    void loadVideoData(final boolean isRefresh) {
        // The page is reset only when no request is in flight, since a new one is then sent.
        // Only one request runs at a time; the flag is set once the request is queued and cleared
        // in both the error and the success callback.
        if (!loading) {
            if (isRefresh) {
                page = 0;
            }
            BasicListRequest request = new BasicListRequest(Request.Method.GET, APPConstant.travelVideosByTagUrl, Video.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The error path resets the spinner, the loading animation and the
                            // flag, so a later refresh or load-more can send again. page is left
                            // unchanged, so a retry asks for the same page.
                            swipeRefreshLayout.setRefreshing(false);
                            handleVolleyError(volleyError);
                            showLoadingGif(false);
                            loading = false;
                        }
                    },new BasicListRequest.ListResponseListener<Video>(){
                @Override
                public void onResponse(int requestId, BasicResponse<Video> response) {
                    showLoadingGif(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (response != null) {
                        if (page == 0) {
                            videos.clear();
                        }
                        List<Video> content = response.getContent();
                        if (content != null && !content.isEmpty()) {
                            // page moves on only when items arrived. For example, a page-0
                            // response with 20 items sets page to 1 for the next load-more.
                            page++;
                            videos.addAll(content);
                        }
                        // Compares the whole list, not this page, with the server's total. With
                        // size 20 and a total of 45, after two pages the list holds 40, so the
                        // helper gets true. After the third page it holds 45, so it gets false.
                        if (videos.size() >= response.getTotalElements()) {
                            refreshHelper.onRefreshComplete(false);
                        } else {
                            refreshHelper.onRefreshComplete(true);
                        }
                        // The empty text reflects the whole list, so it shows only when even the
                        // first page brought nothing.
                        if (videos.isEmpty()) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataView.setText("暂无内容~");
                        } else {
                            noDataView.setVisibility(View.GONE);
                        }
                    }
                    // This runs even when the response is null, so the flag is always cleared
                    // after a success callback.
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            });
            request.setAcceptVersion("1.0.a");
            // page is read here when the request is built, so the request carries the value set by
            // the previous response.
            request.addParam("page", String.valueOf(page));
            // The page size is fixed at 20 items for every request from this screen.
            request.addParam("size", String.valueOf(20));
            request.addParam("tagId", tagId);
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(DiscoverTagsActivity.this));
            // The queue tag joins the screen tag and tagId. For a tagId of "12" it reads
            // "DiscoverTagsActivityloadVideoData/12".
            addToRequestQueue(request, tag + "loadVideoData/" + tagId);
            // The flag is set only after queueing, so calls made before this line are not blocked.
            loading = true;
        }
    }

    /**
     * Sets only the left and right offsets. It casts each item's layout params to the staggered
     * grid type, so it only works with the StaggeredGridLayoutManager set in initViews. It handles
     * span indexes 0 and 1, which match the two columns used here.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position 0 is the header view, which gets no side spacing. Other items
            // follow their column. The right column gets left spacing and the left column gets right
            // spacing, so the gap sits between the two columns.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 1) {
                outRect.left = spacing;
                outRect.right = 0;
            } else if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() == 0) {
                outRect.left = 0;
                outRect.right = spacing;
            }
        }
    }

}
