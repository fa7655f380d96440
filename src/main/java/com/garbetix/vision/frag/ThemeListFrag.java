/*
 * Shows a pull-to-refresh, load-more list of video themes fetched page by page from the theme list
 * endpoint. onViewCreated builds the adapter chain over the shared themes list, and it routes
 * refresh to loadThemeList(true) and load-more to loadThemeList(false). loadThemeList sends one
 * request at a time, guarded by loading. Its response handler fills themes, advances page and
 * tells the refresh helper whether more items remain. Each row holder keeps its theme and
 * position, so a tap on its image can log an analytics event and open that theme.
 */
package com.garbetix.vision.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.ThemeActivity;
import com.garbetix.vision.adapter.IndexTagAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.ThemeVideoListBean;
import com.garbetix.vision.model.VideoThemeBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ThemeListFrag extends BaseFragment {

    /**
     * Used as the log tag and as the prefix of the request tag passed to addRequest.
     */
    private final String tag = "CommunityFrag";
    @Bind(R.id.tv_no_data)
    TextView tv_no_data;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    SwipeRefreshHelper swipeRefreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private TubatuAdapter tubatuAdapter = null;
    /**
     * Zero-based index of the next page to request; it only advances after a response that brought
     * items.
     */
    int page = 0;
    private boolean needRefresh = false;
    /**
     * True while a request is in flight. loadThemeList does nothing while it is set, and both
     * response paths clear it.
     */
    boolean loading = false;
    /**
     * The same list instance is handed to TubatuAdapter, so changes made here show once
     * loadMoreAdapter is notified.
     */
    ArrayList<VideoThemeBean> themes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.frag_community;
    }

    @Override
    public void onLazyLoad() {
        // Loads the first page only if nothing has been loaded yet or a refresh was requested.
        if (themes.isEmpty() || needRefresh) {
            loadThemeList(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).showLoadingGif(true);
        // LoadMoreAdapter wraps TubatuAdapter, and the wrapper is the adapter that the list uses
        // and the response handler notifies.
        tubatuAdapter = new TubatuAdapter(getActivity(), themes);
        loadMoreAdapter = new LoadMoreAdapter(tubatuAdapter);
        mRecyclerView.setAdapter(loadMoreAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setEnabled(false);
        swipeRefreshHelper = new SwipeRefreshHelper(mRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadThemeList(true);
            }
        });
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadThemeList(false);
            }
        });
    }

    void loadThemeList(final boolean add) {
        // A refresh restarts at page 0 unless a request is already running, in which case the
        // whole call is ignored below.
        if (add && !loading) {
            page = 0;
        }
        if (!loading) {
            String url = APPConstant.THEME_LIST_URL;
            BasicListRequest request = new BasicListRequest(Request.Method.GET, url, VideoThemeBean.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    // On failure page is left unchanged, so the next load asks for the same page
                    // again.
                    swipeRefreshHelper.onRefreshComplete(true);
                    loading = false;
                }
            }, new BasicListRequest.ListResponseListener<VideoThemeBean>() {
                @Override
                public void onResponse(int totalCount, BasicResponse<VideoThemeBean> response) {
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    // page is read when the response arrives, so a refresh that reset it to 0
                    // replaces the old rows instead of appending to them.
                    if (page == 0) {
                        themes.clear();
                    }
                    if (response != null) {
                        List<VideoThemeBean> added = response.getContent();
                        if (added != null && !added.isEmpty()) {
                            // An empty batch leaves page unchanged, so the next load-more asks for
                            // the same page again.
                            page++;
                            themes.addAll(added);
                        }

                        // With 12 themes in total and 5 per page, responses bring the list to 5,
                        // then 10, then 12. Only the third makes 12 >= 12 and passes false.
                        if (themes.size() >= response.getTotalElements()) {
                            swipeRefreshHelper.onRefreshComplete(false);
                        } else {
                            swipeRefreshHelper.onRefreshComplete(true);
                        }

                        showEmptyState(themes.isEmpty());
                    }
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            });
            // Requests pages of 5 items, with page as the zero-based page number.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(5));
            request.setAcceptVersion("1.0");
            addRequest(request, tag + "loadThemeList");
            LogUtil.d(tag, "loadThemeList");
            // Set only after the request is queued; it stays true until one of the listeners runs.
            loading = true;
        }
    }

    void showEmptyState(boolean show) {
        if (show) {
            tv_no_data.setText("暂无内容~");
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
        }
    }

    public class TubatuAdapter extends RecyclerView.Adapter<IndexThemeHolder> {
        private Context context;
        private List<VideoThemeBean> items;

        public TubatuAdapter(Context context, List<VideoThemeBean> addIndex) {
            this.context = context;
            this.items = addIndex;
        }

        @Override
        public IndexThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.index_theme_item_layout, parent, false);
            return new IndexThemeHolder(view);
        }

        @Override
        public void onBindViewHolder(IndexThemeHolder holder, int position) {
            VideoThemeBean theme = items.get(position);
            AsyncImage.loadPhoto(context, theme.getImageHref1(), holder.img_index_theme_more);
            // Records the theme and position in the holder, where its click handler reads them.
            // The nested list is always hidden for these rows.
            holder.setupItem(theme, position);
            holder.recyclerview_theme_index.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return items != null ? items.size() : 0;
        }
    }


    public class IndexThemeHolder extends RecyclerView.ViewHolder {
        private IndexTagAdapter.Listener listener;
        private VideoThemeBean theme;
        private int position;
        @Bind(R.id.frame_theme_index_layout)
        FrameLayout frame_theme_index_layout;
        @Bind(R.id.img_index_theme_more)
        ImageView img_index_theme_more;
        @Bind(R.id.recyclerview_theme_index)
        RecyclerView recyclerview_theme_index;


        public IndexThemeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupItem(VideoThemeBean themeObj, int position) {
            this.theme = themeObj;
            this.position = position;
        }

        public void bindListener(IndexTagAdapter.Listener l) {
            this.listener = l;
        }

        /**
         * The analytics label numbers rows from 1, so position 0 is logged as theme 1.
         * ThemeActivity is opened even when no theme has been set.
         */
        @OnClick(R.id.img_index_theme_more)
        void onItemClick() {
            if (theme != null) {
                TCAgent.onEvent(getActivity(), "首页-专题" + (position + 1) + "-焦点");
            }
            ThemeActivity.callMe(getActivity(), theme);
        }
    }

    private IndexTagAdapter.Listener itemListener = new IndexTagAdapter.Listener() {
        @Override
        public void onItemClick(ThemeVideoListBean video, int videoPosition, int position) {
            SpecialSelectDetailAct.callMe(getActivity(), video, SpecialSelectDetailAct.Type.VideoList);
        }

        @Override
        public void onMoreClick(int position) {
            // position indexes themes directly and must be within its current size.
            ThemeActivity.callMe(getActivity(), themes.get(position));
        }
    };
}
