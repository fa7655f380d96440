/*
 * Shows a paged list of videos in a swipe-to-refresh RecyclerView and fetches pages over Volley in
 * one of three modes: official list, tag filter or keyword search. onViewCreated wires the
 * adapters and the refresh and load-more callbacks, then restores saved state. onLazyLoad starts
 * the first fetch when the list is empty. loadVideoData builds each request and appends returned
 * pages to videos, advancing pageIndex. setTags only changes mode for a later load, while
 * setSearch reloads at once when canLoad allows.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.adapter.OfficialVideoAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class OfficialVideoListFrag extends BaseFragment implements IQuickReturn, ISearch {


    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;

    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper swipeRefreshHelper;

    private final String logTag = "OfficialVideoListFrag";
    /**
     * Passed to OfficialVideoAdapter in onViewCreated; each change here is followed by
     * notifyDataSetChanged on loadMoreAdapter.
     */
    ArrayList<Video> videos = new ArrayList<>();
    private RecyclerView.OnScrollListener onScrollListener = null;
    /**
     * Zero-based number of the next page to request; it advances only when a response brings a
     * non-empty page.
     */
    int pageIndex = 0;
    Type type = Type.Official;
    private String tags;
    private String keyWord;

    private final String listKey = "OfficialVideoListFrag_list";
    private final String pageIndexKey = "OfficialVideoListFrag_pageIndex";
    private final String typeKey = "OfficialVideoListFrag_type";
    private final String tagsKey = "OfficialVideoListFrag_tags";
    private final String keyWordKey = "OfficialVideoListFrag_keyWord";


    /**
     * Starts no load, so the tags take effect on the next first-page load from onLazyLoad or a
     * pull-to-refresh.
     */
    public void setTags(String tags) {
        type = Type.Tag;
        this.tags = tags;

    }

    @Override
    public void setSearch(String keyWord) {
        type = Type.Search;
        this.keyWord = keyWord;
        // Old results are dropped even when canLoad refuses; when it allows, loadVideoData(true)
        // clears again and resets pageIndex to 0.
        videos.clear();

        if (canLoad()) {
            swipeRefreshLayout.setRefreshing(true);
            loadVideoData(true);
        }
    }

    public enum Type {
        Official, Tag, Search
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList requires Video to be Parcelable; the enum mode is stored as a
        // Serializable and cast back on restore.
        outState.putParcelableArrayList(listKey, videos);
        outState.putInt(pageIndexKey, pageIndex);
        outState.putString(tagsKey, tags);
        outState.putSerializable(typeKey, type);
        outState.putString(keyWordKey, keyWord);

    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        OfficialVideoAdapter officialVideoAdapter = new OfficialVideoAdapter(getContext(), videos, itemListener);
        // The wrapper, not the video adapter, is set on the RecyclerView, so every notification in
        // this class goes to loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(officialVideoAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }

        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);

        // Pull-to-refresh restarts from page 0, while the load-more callback below fetches the
        // next page; both go through loadVideoData.
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoData(true);
            }
        });

        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });

        // Restored values overwrite anything set through setTags or setSearch. The list is
        // replaced only when saved data is non-empty; otherwise videos stays empty and onLazyLoad
        // fetches again.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt(pageIndexKey, 0);
            type = (Type) savedInstanceState.getSerializable(typeKey);
            tags = savedInstanceState.getString(tagsKey);
            keyWord = savedInstanceState.getString(keyWordKey);
            List<Video> data = savedInstanceState.getParcelableArrayList(listKey);
            if (data != null && !data.isEmpty()) {
                videos.clear();
                videos.addAll(data);
                loadMoreAdapter.notifyDataSetChanged();
            }

        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_official_video_list;
    }

    @Override
    public void onLazyLoad() {
        // Restored or earlier data suppresses the fetch. A search with no keyword ends the refresh
        // state instead of requesting.
        if (videos.isEmpty()) {

            if (Type.Search.equals(type) && TextUtils.isEmpty(keyWord)) {
                swipeRefreshHelper.onRefreshComplete(true);
            } else {
                // Posting through the layout defers showing the loading animation to the view's
                // message queue.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) getActivity()).showLoadingGif(true);
                    }
                });
                loadVideoData(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the external listener from the RecyclerView being torn down, mirroring the add
        // in onViewCreated.
        if (onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }


    @Override
    public void quickReturn() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    void loadVideoData(boolean isFirstPage) {
        // An empty keyword in search mode never reaches the network; it only hides the loading
        // animation.
        if (Type.Search.equals(type) && TextUtils.isEmpty(keyWord)) {
            ((BaseActivity) getActivity()).showLoadingGif(false);
            return;
        }
        // The list and pageIndex are reset before the request is built, so a first-page load
        // always sends page 0.
        if (isFirstPage) {
            videos.clear();
            loadMoreAdapter.notifyDataSetChanged();
            pageIndex = 0;
        }

        // Search uses the full-text search endpoint, while official and tag modes share the video
        // endpoint and differ only by the tags parameter.
        String url = Type.Search.equals(type) ? APPConstant.spotsFulltextSearchUrl : APPConstant.travelVideosUrl;


        BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, url, Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure videos and pageIndex stay unchanged, so the next load-more asks for
                // the same page again.
                swipeRefreshHelper.onRefreshFailed();

                ((BaseActivity) getActivity()).handleVolleyError(error);
                ((BaseActivity) getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<Video> basicResponse) {
                if (basicResponse != null) {
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    List<Video> data = basicResponse.getContent();

                    // A null or empty page leaves pageIndex unchanged.
                    if (data != null && !data.isEmpty()) {
                        pageIndex += 1;
                        videos.addAll(data);
                    }

                    // Example: with getTotalElements 45 and page size 20, loads return 20, 20 and
                    // 5 items; pageIndex goes 1, 2, 3, and only after the third does size 45 reach
                    // 45, so onRefreshComplete gets false.
                    if (videos.size() >= basicResponse.getTotalElements()) {
                        swipeRefreshHelper.onRefreshComplete(false);
                    } else {
                        swipeRefreshHelper.onRefreshComplete(true);
                    }

                    // The empty-result text appears only for searches; an empty official or tag
                    // list shows nothing.
                    if (videos.isEmpty() && Type.Search.equals(type)) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }

                }
                // Runs even when basicResponse is null, keeping the adapter in step with the clear
                // done for a first page.
                loadMoreAdapter.notifyDataSetChanged();
            }
        });


        // pageIndex is read after any first-page reset; size is fixed at 20 items per page.
        request.addParam("page", String.valueOf(pageIndex));
        request.addParam("size", String.valueOf(20));

        if (Type.Tag.equals(type)) {
            request.addParam("tags", tags);

        } else if (Type.Search.equals(type)) {
            request.addParam("keyword", keyWord);
        }

        if (!Type.Search.equals(type)) {
            //搜索页面的不缓存
            request.setShouldCache(true);
        }
        request.setAcceptVersion("1.0.P");

        // The second argument tags the request with logTag plus the method name.
        addRequest(request, logTag + "loadVideoData");
        LogUtil.d(logTag, "loadVideoData");

    }


    /**
     * Opens the detail screen with a GoodPlaceBean carrying only the video's id converted to an
     * Integer.
     */
    OfficialVideoAdapter.Listener itemListener = new OfficialVideoAdapter.Listener() {
        @Override
        public void onItemClick(Video video) {
            GoodPlaceBean bean = new GoodPlaceBean();
            bean.setId(Integer.valueOf(video.getId()));
            FindGoodPlaceDetailAct.callMe(getActivity(), bean);
        }
    };
}
