/*
 * Shows search results as one list with two sections. The first holds at most one official video
 * and the second up to four community videos, each section under a title row with a "more" link.
 * setSearch stores the keyword, empties both lists and, when canLoad allows, starts one request
 * per section. Each request's listeners append results, redraw the shared adapter and clear that
 * section's loading flag. SearchAdapter maps each list position to one of the four row kinds and
 * hands community rows to its parent adapter with the position shifted.
 */
package com.garbetix.vision.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.adapter.OfficialVideoAdapter;
import com.garbetix.vision.adapter.OfficialVideoItemHolder;
import com.garbetix.vision.adapter.UserVideoAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.adapter.VideoTitleHolder;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoFrag extends BaseFragment implements ISearch {
    /**
     * Used as the log tag and as the prefix of both request tags.
     */
    private final String tag = "SearchVideoFrag";
    @Bind(R.id.tv_no_data)
    TextView noDataView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Full result lists as the responses deliver them. Only the first officialVideoLimit or
     * userVideoLimit entries become rows; a longer list only makes its section's "more" link
     * visible.
     */
    List<Video> officialVideos = new ArrayList<>();
    ArrayList<Video> userVideos = new ArrayList<>();
    /**
     * Null until onViewCreated runs, which is why setSearch checks it before notifying.
     */
    SearchAdapter adapter = null;
    private final int officialVideoLimit = 1;
    private final int userVideoLimit = 4;

    /**
     * Current search text. Both loaders return without a request while it is null or empty, and
     * the "more" listeners pass it on to the result screen.
     */
    String keyword;
    /**
     * Each flag is true from queuing a request until one of its listeners runs. updateEmptyView
     * does nothing until both are false.
     */
    boolean officialLoading = false;
    boolean userLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.frag_search_video;
    }

    /**
     * Starts only the searches whose list is still empty, so a later call after results have
     * arrived does not fetch again. A list is also still empty while its request is pending, so a
     * call at that point queues a second request.
     */
    @Override
    public void onLazyLoad() {
        if(officialVideos.isEmpty())
            loadOfficialVideos(true);
        if(userVideos.isEmpty())
            loadUserVideos(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fields must be bound before recyclerView is given its layout manager and adapter
        // below.
        ButterKnife.bind(this, view);
        // The adapter is built on the community list and the community row listener; the official
        // rows come from SearchAdapter's own overrides.
        adapter = new SearchAdapter(getContext(), userVideos, userVideoListener);
        // Two columns: title and official rows are stretched across both columns in
        // onBindViewHolder, while each community video takes one column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items keep their column rather than being moved to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), false);
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 设置搜索关键字，进行搜索
     *
     * @param keyword 关键字
     */
    @Override
    public void setSearch(String keyword) {
        this.keyword = keyword;
        // Old results disappear at once, and the list stays empty until new responses arrive.
        // adapter can still be null if the view has not been created yet.
        officialVideos.clear();
        userVideos.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When canLoad is false, nothing is fetched here; because both lists are now empty, the
        // next onLazyLoad fetches both sections.
        if(canLoad()) {
            onLazyLoad();
        }
    }

    // Once neither search is running, shows the empty hint if both result lists are empty.
    void updateEmptyView() {
        if (officialLoading || userLoading) {
            return;
        }
        if (officialVideos.isEmpty() && userVideos.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Queues one GET for the first page of up to 20 official results. SearchVideoFrag$5 reports
     * errors and SearchVideoFrag$6 appends the results.
     */
    void loadOfficialVideos(boolean clear) {
        // With no keyword, no request is made and officialLoading keeps its previous value.
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        if(clear) {
            officialVideos.clear();
        }
        String url = APPConstant.spotsFulltextSearchUrl;
        BasicListRequest<Video> request = new BasicListRequest<Video>(Request.Method.GET, url, Video.class, new SearchVideoFrag$5(this), new SearchVideoFrag$6(this));
        // The page is always 0 and the size 20; no later page is requested from this code, even
        // though only one official row is shown.
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(20));
        request.addParam("keyword", keyword);
        request.setAcceptVersion("1.0.P");
        addRequest(request, tag + "loadOfficialVideo");
        LogUtil.d(tag, "loadOfficialVideo");
        // Set after queuing; updateEmptyView does nothing until both flags are false again.
        officialLoading = true;
    }

    /**
     * Works like loadOfficialVideos but queries the community search URL. It also shows the
     * loading dialog, which SearchVideoFrag$7 and SearchVideoFrag$8 close.
     */
    void loadUserVideos(boolean clear) {
        if(TextUtils.isEmpty(keyword)) {
            return;
        }
        if(clear) {
            userVideos.clear();
        }
        String url = APPConstant.travelVideoFulltextSearchUrl;
        BasicListRequest<Video> request = new BasicListRequest<Video>(Request.Method.GET, url, Video.class, new SearchVideoFrag$7(this), new SearchVideoFrag$8(this));
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(20));
        request.addParam("keyword", keyword);
        request.setAcceptVersion("1.0.U");
        addRequest(request, tag + "loadUserVideo");
        showLoading();
        LogUtil.d(tag, "loadUserVideo");
        // Set after queuing, like officialLoading, so the no-data hint waits until a community
        // listener clears the flag.
        userLoading = true;
    }

    /**
     * Each listener is created once per fragment and handed to rows on every bind; it reads the
     * fragment's current activity and keyword when it runs.
     */
    private UserVideoHolder.Listener userVideoListener = new SearchVideoFrag$1(this);

    private OfficialVideoAdapter.Listener officialVideoListener = new SearchVideoFrag$2(this);

    /**
     * The two title listeners differ only in the SearchType they pass along with the keyword.
     */
    private VideoTitleHolder.VideoTitleListener officialTitleListener = new SearchVideoFrag$3(this);

    private VideoTitleHolder.VideoTitleListener userTitleListener = new SearchVideoFrag$4(this);

    /**
     * Puts the official section ahead of the community rows the parent adapter draws, using three
     * view types of its own. These values must not equal any type UserVideoAdapter returns, or
     * onCreateViewHolder would pick the wrong holder.
     */
    class SearchAdapter extends UserVideoAdapter {
        private final int officialTitleType = 10;
        private final int officialItemType = 11;
        private final int userTitleType = 12;

        public SearchAdapter(Context context, List<Video> videos, UserVideoHolder.Listener listener) {
            super(context, videos, listener);
        }

        // Rows: official title, official videos, community title, then community videos.
        @Override
        public int getItemViewType(int position) {
            // Example with 3 official and 6 community videos: position 0 is the official title,
            // and position 1 gives officialTitlePos 0, which is below the count of 1, so it is an
            // official row. Position 2 gives userTitlePos 0, the community title. Positions 3 to 6
            // go to the parent.
            final int officialPos = position;
            final int officialTitlePos = position - getOfficialVideoTitleCount();
            final int userTitlePos = position - getOfficialVideoTitleCount() - getOfficialVideoCount();
            int viewType;
            if (getOfficialVideoTitleCount() > 0 && officialPos == 0) {
                viewType = officialTitleType;
            } else if (getOfficialVideoCount() > 0 && officialTitlePos < getOfficialVideoCount()) {
                viewType = officialItemType;
            } else if (getUserVideoCount() > 0 && userTitlePos == 0) {
                viewType = userTitleType;
            } else {
                viewType = super.getItemViewType(position);
            }
            return viewType;
        }

        @Override
        public int getItemCount() {
            // For 3 official and 6 community videos: 4 + (1 + 1) + 1 = 7 rows. With no official
            // results and 2 community videos: 2 + 0 + 1 = 3.
            return getUserVideoCount() + (getOfficialVideoTitleCount() + getOfficialVideoCount()) + getUserVideoTitleCount();
        }

        public int getOfficialVideoCount() {
            // Capped at officialVideoLimit, so 3 results give a count of 1.
            return officialVideos.size() <= officialVideoLimit ? officialVideos.size() : officialVideoLimit;
        }

        public int getOfficialVideoTitleCount() {
            return getOfficialVideoCount() > 0 ? 1 : 0;
        }

        public int getUserVideoCount() {
            return userVideos.size() <= userVideoLimit ? userVideos.size() : userVideoLimit;
        }

        public int getUserVideoTitleCount() {
            return userVideos.size() > 0 ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Both title types inflate the same layout and holder; they differ only in what
            // onBindViewHolder writes into them.
            if (viewType == officialTitleType) {
                View view = inflater.inflate(R.layout.search_video_title, parent, false);
                holder = new VideoTitleHolder(view);
            } else if (viewType == officialItemType) {
                View view = inflater.inflate(R.layout.official_video_item, parent, false);
                holder = new OfficialVideoItemHolder(view);
            } else if (viewType == userTitleType) {
                View view = inflater.inflate(R.layout.search_video_title, parent, false);
                holder = new VideoTitleHolder(view);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = null;
            int viewType = getItemViewType(position);
            if (viewType == officialTitleType) {
                VideoTitleHolder h = (VideoTitleHolder) holder;
                // Title and official rows take both columns; the null check skips setting the span
                // if the row has no layout params yet.
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) h.rootView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                h.titleView.setText(R.string.official_video);
                // The "more" link appears only when results exceed the shown limit. INVISIBLE
                // keeps the link's space, so the title row keeps the same layout either way.
                if (officialVideos.size() > officialVideoLimit) {
                    h.moreView.setVisibility(View.VISIBLE);
                } else {
                    h.moreView.setVisibility(View.INVISIBLE);
                }
                h.setListener(officialTitleListener);
            } else if (viewType == officialItemType) {
                // Removes the title row, so position 1 becomes index 0, the only official video
                // shown.
                final int pos = position - getOfficialVideoTitleCount();
                final Video video = officialVideos.get(pos);
                OfficialVideoItemHolder h = (OfficialVideoItemHolder) holder;
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) h.rootView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                h.setupUI(getContext(), video, officialVideoListener);
            } else if (viewType == userTitleType) {
                VideoTitleHolder h = (VideoTitleHolder) holder;
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) h.rootView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                h.titleView.setText(R.string.community_video);
                if (userVideos.size() > userVideoLimit) {
                    h.moreView.setVisibility(View.VISIBLE);
                } else {
                    h.moreView.setVisibility(View.INVISIBLE);
                }
                h.setListener(userTitleListener);
            } else {
                // Removes every row above the community videos: with both titles and one official
                // row, position 3 maps to community index 0.
                super.onBindViewHolder(holder, position - getOfficialVideoTitleCount() - getOfficialVideoCount() - getUserVideoTitleCount());
            }
        }
    }
}
