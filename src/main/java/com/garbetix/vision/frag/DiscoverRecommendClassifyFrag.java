/*
 * Shows the videos of one classification: a header grid holds recommended videos, requested four
 * at a time, and below it a staggered two-column list fills page by page. Loading runs as a chain
 * in which the recommended request finishes first and then, on success or failure, triggers a
 * refresh of the main list. The shared loading flag keeps a second request from starting while one
 * is pending. setID must be called before the first load, since classifyId goes into both request
 * URLs and request tags. Pull-to-refresh reruns the whole chain, while load-more fetches only the
 * next page of the main list.
 */
package com.garbetix.vision.frag;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.DiscoverClassifyMoreAct;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a classification's recommended videos in a two-column grid inside the list header, above a
 * paged staggered list of its videos. Both lists are filled by the request chain started in
 * loadRecommendVideoList.
 */
public class DiscoverRecommendClassifyFrag extends BaseFragment implements View.OnClickListener, IQuickReturn {

    /**
     * Prefix for log output and for the request tags passed to addRequest, which also append
     * classifyId.
     */
    private final String tag = "DiscoverRecommendClassifyFrag";

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;


    /**
     * Header inflated in onViewCreated and added to the main list's adapter, so it scrolls with
     * the list; the fields below are views found inside it.
     */
    View headView;
    TextView tvClassifyVideoMore;
    RecyclerView hotRecyclerView;
    LinearLayout hotLayout;
    TextView videoTitleView;
    View lineView;

    SwipeRefreshHelper swipeRefreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private DiscoverClassifyVideoItemAdapter videoAdapter;



    /**
     * Filled by loadRecommendVideoList and shown through the header grid's adapter.
     */
    List<Video> recommendVideos = new ArrayList<Video>();
    /**
     * Backs videoAdapter directly; responses change this list in place and then notify the
     * wrapping loadMoreAdapter.
     */
    List<Video> videos = new ArrayList<Video>();
    /**
     * Index of the next main-list page to request; reset to 0 on refresh and raised only when a
     * page returns items.
     */
    int page=0;
    /**
     * Set while either request is pending, so that refresh, load-more and lazy load do not start
     * overlapping requests.
     */
    boolean loading = false;
    /**
     * Formatted into both request URLs and the request tags, and checked before opening the
     * more-videos screen.
     */
    String classifyId = "";

    public void setID(String id){
        this.classifyId = id;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_community;
    }

    @Override
    public void onLazyLoad() {
        // When both lists are already filled the data has outlived a view recreation, so only the
        // header is redrawn; if either is empty the whole chain reloads.
        if(!videos.isEmpty() && !recommendVideos.isEmpty()){
            upUiHeadView();
        }else {
            ((BaseActivity) getActivity()).showLoadingGif(true);
            loadRecommendVideoList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        // Guards against the field being unset, as before the view is bound or after the binder's
        // unbind.
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this,view);

        //得到提示推荐的头部View
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_discover_newest_hot_classify_layout,null);
        tvClassifyVideoMore = (TextView)headView.findViewById(R.id.tv_classify_video_more);
        hotRecyclerView = (RecyclerView)headView.findViewById(R.id.recycler_view);
        hotLayout = (LinearLayout)headView.findViewById(R.id.lin_hot_layout);
        videoTitleView = (TextView)headView.findViewById(R.id.tv_video_title);
        lineView = headView.findViewById(R.id.view_line);
        tvClassifyVideoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the classification's more screen only once setID has supplied a non-empty
                // id.
                if(classifyId !=null && !TextUtils.isEmpty(classifyId)){
                    DiscoverClassifyMoreAct.callMe(getActivity(),classifyId,"最热");
                }
            }
        });

        // Converts 2dp to pixels for the screen density; at a density of 3 this gives 6px, the
        // spacing used by both item decorations.
        int spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2, getActivity().getResources().getDisplayMetrics());
        hotRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // true selects the offsets for a grid with no header, where position 0 is an ordinary
        // first-column cell.
        hotRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true));

        videoAdapter = new DiscoverClassifyVideoItemAdapter(getActivity(), videos,itemListener);
        videoAdapter.addHeadView(headView);
        // The load-more wrapper sits outside videoAdapter and is the adapter set on the list, so
        // change notifications go to loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);

        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL));
        // false selects offsets that give position 0, the header, no side spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, false));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        // Refresh reruns the recommended request, which then reloads the main list from page 0.
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecommendVideoList();
            }
        });
        // Load-more fetches only the next page of the main list, leaving the header grid as it is.
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag so a recreated view can start the request chain again even if a request
        // was left pending.
        loading = false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    void loadVideoData(boolean bRefresh){
        if (bRefresh)
        {
            // page is reset even when a request is already pending; in that case no new request is
            // sent.
            page = 0;
        }

        if (!loading)
        {
            final String requestURL = String.format(APPConstant.hotNewVideosUrl,classifyId);
            BasicListRequest request = new BasicListRequest(Request.Method.GET, requestURL,
                    Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefreshLayout.setRefreshing(false);
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    loading = false;
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int statusCode, BasicResponse<Video> basicResponse) {
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (basicResponse != null)
                    {
                        // page is still 0 only for the first non-empty response after a refresh,
                        // so that response replaces the list instead of appending to it.
                        if (page == 0)
                        {
                            videos.clear();
                        }

                        List<Video> list = basicResponse.getContent();
                        if (list != null && !list.isEmpty())
                        {
                            // page advances only on a non-empty page, so an empty reply leaves the
                            // same page to be requested again.
                            page++;
                            videos.addAll(list);
                        }

                        // Example with a total of 45 and pages of 20: after two pages videos holds
                        // 40 and true is passed; the third page brings it to 45 and false is
                        // passed.
                        if (videos.size() >= basicResponse.getTotalElements())
                        {
                            swipeRefreshHelper.onRefreshComplete(false);
                        }
                        else
                        {
                            swipeRefreshHelper.onRefreshComplete(true);
                        }

                        //videos和推荐videos都为空时才显示无数据
                        if (videos.isEmpty()&&recommendVideos.isEmpty())
                        {
                            tvNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("暂无内容~");
                        }
                        else {
                            tvNoData.setVisibility(View.GONE);
                        }
                    }

                    // The header is redrawn on every response, including a null one, so its
                    // visibility follows the current state of both lists.
                    upUiHeadView();
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            });
            request.setAcceptVersion("1.0.a");
            // The page sent is the value before this response increments it, so the first request
            // after a refresh asks for page 0.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(20));
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag + "loadVideoData/"+classifyId);
            // Set only after the request is queued; each callback clears it once the reply has
            // been applied.
            loading = true;

        }
    }

    public void upUiHeadView(){
        // Called after each main-list response and from onLazyLoad; it rebuilds the header from
        // the current contents of both lists.
        headView.setVisibility(View.VISIBLE);



        if(recommendVideos.isEmpty()){
            //没有推荐的
            hotLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
            hotLayout.setVisibility(View.VISIBLE);
            // A new adapter over recommendVideos is set on each call, so the grid shows the list
            // as it stands at that moment.
            DiscoverClassifyVideoItemAdapter hotVideoAadapter = new DiscoverClassifyVideoItemAdapter(getActivity(),recommendVideos,hotListener);
            hotRecyclerView.setAdapter(hotVideoAadapter);

        }

        //最新视频
        if(videos.isEmpty()){
           // With no videos the title is hidden but the line is shown, even when the recommended
           // branch above hid it.
           videoTitleView.setVisibility(View.GONE);
            lineView.setVisibility(View.VISIBLE);
        }else {
            videoTitleView.setVisibility(View.VISIBLE);
        }



    }

    //请求推荐的数据 然后再去请求最新的视频数据
    void loadRecommendVideoList(){
        if(!loading){
            loading = true;
            // loading is set before the request is built, so a second call during this one returns
            // at once.
            final String requestURL = String.format(APPConstant.hotRandomVideosUrl,classifyId);
            BasicListRequest request = new BasicListRequest(Request.Method.GET,
                    requestURL, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                    // Even when this request fails the main list is still refreshed; the flag must
                    // be cleared first, or loadVideoData would do nothing.
                    loading = false;
                    loadVideoData(true);
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int statusCode, BasicResponse<Video> basicResponse) {
                    if (basicResponse != null)
                    {
                        if (recommendVideos != null)
                        {
                            // Clearing before adding makes a refresh replace the recommended set
                            // rather than grow it; a null response keeps the old set.
                            recommendVideos.clear();
                        }

                        List<Video> list = basicResponse.getContent();
                        if (list != null && !list.isEmpty())
                        {
                            recommendVideos.addAll(list);
                        }
                    }
                // loading must be cleared before the call below, since loadVideoData sends nothing
                // while it is set.
                loading = false;
                    //推荐的video加载完后再顺序加载videos数据
                loadVideoData(true);
                }
            });
            request.addParam("page", String.valueOf(0));
            // The recommended grid asks for a single page of four videos and is never paged
            // further.
            request.addParam("size", String.valueOf(4));
            request.setAcceptVersion("1.0.a");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag + "loadRecommendVideoList"+classifyId);
            LogUtil.d(tag,"loadRecommendVideoList");
        }
    }

    /**
     * Handles clicks on main-list items: an item click opens the video's detail by id, a tag click
     * opens the screen of its first tag, and a null video, id or tag list is ignored.
     */
    private DiscoverClassifyVideoItemAdapter.Listener itemListener = new DiscoverClassifyVideoItemAdapter.Listener(){

        @Override
        public void onItemClick(Video video) {
            if(video!=null&&video.getId()!=null)
                SpecialSelectDetailAct.callMe(getActivity(),video.getId());
        }

        @Override
        public void onTagsClick(Video video) {
            if(video!=null && video.getVideoTags()!=null){
                    if(video.getVideoTags().size()>0){
                        // Only the first tag is used; its id is turned into a string by
                        // concatenation with an empty string.
                        DiscoverTagsActivity.callMe(getActivity(),video.getVideoTags().get(0).getId()+"",
                                video.getVideoTags().get(0).getName());
                    }
            }
        }
    };

    /**
     * Same handling as itemListener, given to the header grid's adapter that upUiHeadView builds.
     */
    public DiscoverClassifyVideoItemAdapter.Listener hotListener = new DiscoverClassifyVideoItemAdapter.Listener(){

        @Override
        public void onItemClick(Video video) {
            if(video!=null&&video.getId()!=null)
                SpecialSelectDetailAct.callMe(getActivity(),video.getId());
        }

        @Override
        public void onTagsClick(Video video) {
            if(video!=null && video.getVideoTags()!=null){
                if(video.getVideoTags().size()>0){
                    DiscoverTagsActivity.callMe(getActivity(),video.getVideoTags().get(0).getId()+"",
                            video.getVideoTags().get(0).getName());
                }
            }
        }
    };




    /**
     * Splits a fixed spacing between two columns by giving each cell a left or right offset chosen
     * by the parity of its layout position.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        private boolean firstColumnLeft = false;

        public SpaceItemDecoration(int spacing, boolean firstColumnLeft) {
            this.spacing = spacing;
            this.firstColumnLeft = firstColumnLeft;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Position 0 is handled on its own: with firstColumnLeft it gets right spacing like
            // the other even cells, and without it gets no side offset as the header.
            if (parent.getChildLayoutPosition(view) == 0) {
                if (firstColumnLeft) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            } else {
                // Example with firstColumnLeft false: position 2 gets left spacing and position 3
                // right spacing; with true, position 2 gets right spacing and position 3 left.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    if (firstColumnLeft) {
                        outRect.left = 0;
                        outRect.right = spacing;
                    } else {
                        outRect.left = spacing;
                        outRect.right = 0;
                    }
                } else {
                    // A position of -1, which RecyclerView reports when a view has none, gives -1
                    // here in Java, so neither branch runs and the offsets stay unchanged.
                    if (parent.getChildLayoutPosition(view) % 2 == 1) {
                        if (firstColumnLeft) {
                            outRect.left = spacing;
                            outRect.right = 0;
                        } else {
                            outRect.left = 0;
                            outRect.right = spacing;
                        }
                    }
                }

            }
        }

    }
}
