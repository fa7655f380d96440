/*
 * Shows a two-column staggered grid of videos fetched page by page from the server, where the
 * current VideoType decides the URL, query parameters, accept version and authorization. The host
 * calls setters to pick that type and its user, folder, party, place or keyword. onViewCreated
 * builds the adapter chain, restores saved state and wires pull-to-refresh and load-more to
 * loadVideoData. Each response fills the shared videos list that the adapter reads, while
 * pageIndex, loading and loadSeq keep paging and overlapping requests in order. Item menus share a
 * video, delete the user's own upload or remove a favourite, and deletions are announced over
 * EventBus.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.dialog.OptionListDialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.adapter.IUser;
import com.garbetix.vision.adapter.UserVideoAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserVideoFrag extends BaseFragment
        implements IQuickReturn, ISearch, IUser {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;
    /**
     * Wraps adapter, so every change to videos is announced through this wrapper rather than
     * through adapter itself.
     */
    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper swipeRefreshHelper;

    /**
     * The same list instance is handed to UserVideoAdapter, so code mutates it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    ArrayList<Video> videos = new ArrayList<>();
    private UserVideoAdapter adapter = null;
    /**
     * Zero-based page to ask for next. A refresh resets it to 0, and it only advances when a
     * response carries at least one video.
     */
    int pageIndex = 0;

    /**
     * The type decides which request loadVideoData builds. Setters and restored state overwrite
     * it, and the default applies only if neither ran.
     */
    VideoType videoType = VideoType.Hot;
    private String keyword = "";
    private String tags;
    private String userId;
    private String folderId;
    private String partyId;
    private PoiAddress poiAddress;
    private OptionListDialog userMenuDialog;
    private OptionListDialog collectMenuDialog;
    /**
     * Set by onMenuClick and read later by shareVideo, deleteVideo and deleteCollect, so it always
     * refers to the last item whose menu was opened.
     */
    Video selectedVideo;
    private AppMessageDialog deleteDialog;
    /**
     * Kept so onViewCreated can apply it to a layout created after setSwipeEnable was called.
     * Search mode forces it to false there.
     */
    private boolean swipeEnabled = true;
    /**
     * Starts true so the first onLazyLoad loads. A successful response clears it, and onEvent sets
     * it again when the logged-in user's videos change.
     */
    boolean needsRefresh = true;
    /**
     * Guards loadVideoData against a second request while one is in flight. Both response
     * listeners, onDestroyView and setSearch clear it.
     */
    boolean loading = false;
    /**
     * Each request captures the incremented value, and both listeners drop a response whose
     * captured value is no longer current. For example, request 1 is in flight, then setSearch
     * clears loading and starts request 2: request 1's response sees 1 != 2 and is ignored.
     */
    private int loadSeq = 0;

    private final String tag = "UserVideoFrag";

    public UserVideoFrag() {

    }

    /**
     * Bundle keys are prefixed with tag so they do not collide with keys saved by the base class.
     */
    private final String pageIndexKey = tag + "pageIndex";
    private final String listKey = tag + "list";
    private final String videoTypeKey = tag + "mVideoType";
    private final String tagsKey = tag + "tags";
    private final String userIdKey = tag + "userId";
    private final String folderIdKey = tag + "folderId";
    private final String poiAddressKey = tag + "poiAddress";
    private final String keywordKey = tag + "keyWord";
    private final String partyIdKey = tag + "partyId";

    /**
     * Saves the list, its page position and every selector the setters can change, so
     * onViewCreated can rebuild the same query without refetching.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(pageIndexKey, pageIndex);
        outState.putParcelableArrayList(listKey, videos);
        outState.putSerializable(videoTypeKey, videoType);
        outState.putString(tagsKey, tags);
        outState.putString(userIdKey, userId);
        outState.putString(folderIdKey, folderId);
        outState.putParcelable(poiAddressKey, poiAddress);
        outState.putString(keywordKey, keyword);
        outState.putString(partyIdKey, partyId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_user_video;
    }

    /**
     * Loads only when nothing is shown yet or the list was marked stale. In Search mode the host
     * is cast to SearchActivity, and nothing is requested while the keyword is empty or its
     * pageSearched[0] flag is set. A User list with no userId also stops the refresh indicator
     * without a request.
     */
    @Override
    public void onLazyLoad() {
        if (videos.isEmpty() || needsRefresh) {
            if (VideoType.Search.equals(videoType)
                    && (TextUtils.isEmpty(keyword) ||
                    ((SearchActivity)getActivity()).pageSearched[0])) {
                swipeRefreshHelper.onRefreshComplete(false);
            } else if (VideoType.User.equals(videoType)
                    && TextUtils.isEmpty(userId)) {
                swipeRefreshHelper.onRefreshComplete(true);
            }
            else {
                loadVideoData(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * EventBus delivers posted Strings here. Only a User list showing the logged-in user's own
     * videos reacts, and it only marks itself stale, so the reload waits for the next onLazyLoad.
     */
    public void onEvent(String message) {
        if (!TextUtils.isEmpty(message) && VideoType.User.equals(videoType)) {
            String userId = UserPreference.getId(getContext());
            if (!TextUtils.isEmpty(this.userId) && this.userId.equals(userId)) {
                switch (message) {
                    case "action_video_changed":
                        needsRefresh = true;
                        break;
                }
            }
        }
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Calls adapter without a null check, so it must run after onViewCreated has built the
     * adapter. Nearby turns on the adapter's near mode and every other type turns it off.
     */
    public void setVideoType(VideoType type) {
        if (videoType == null || !videoType.equals(type)) {
            videoType = type;
            if (VideoType.Nearby.equals(type)) {
                adapter.setNear(true);
            } else {
                adapter.setNear(false);
            }
        }
    }

    public void setParty(String id) {
        videoType = VideoType.Party;
        partyId = id;
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnabled = enable;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Also switches the list to User mode. If the view does not exist yet, refreshAdminState does
     * nothing, and onViewCreated applies the admin state later.
     */
    @Override
    public void setUserId(String userId) {
        videoType = VideoType.User;
        this.userId = userId;
        refreshAdminState();
    }

    /**
     * Touches the adapter and views directly, so it needs a created view. It empties the list and
     * hides the empty message instead of showing it.
     */
    @Override
    public void clearUser() {
        userId = null;
        videos.clear();
        adapter.setAdmin(false);
        loadMoreAdapter.notifyDataSetChanged();
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Turns admin mode on only for User, Collect and Folder lists whose userId equals the
     * logged-in id. It never turns admin off, which is left to clearUser.
     */
    private void refreshAdminState() {
        if (adapter != null) {
            switch (videoType) {
                case User:
                case Collect:
                case Folder:
                    String mine = UserPreference.getId(getContext());
                    if (!TextUtils.isEmpty(mine) && mine.equals(userId)) {
                        adapter.setAdmin(true);
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public void setFolderId(String folderId, String userId) {
        videoType = VideoType.Folder;
        this.folderId = folderId;
        this.userId = userId;
        refreshAdminState();
    }

    public void setCollect(String userId) {
        videoType = VideoType.Collect;
        this.userId = userId;
        refreshAdminState();
    }

    public void setLocation(PoiAddress address) {
        videoType = VideoType.Location;
        poiAddress = address;
        if (adapter != null) {
            adapter.setNear(true);
        }
    }

    /**
     * Changes only the mode. No request is made until a keyword arrives through setSearch(String).
     */
    public void setSearch() {
        videoType = VideoType.Search;
    }

    /**
     * Starts a fresh search at once: it clears the shown list, then forces loading off so
     * loadVideoData does not skip the call while an older request is still pending. The older
     * response is then discarded by the loadSeq check.
     */
    @Override
    public void setSearch(String word) {
        if (getActivity() == null) return;
        ((BaseActivity)getActivity()).showLoadingGif(true);

        videoType = VideoType.Search;
        keyword = word;
        videos.clear();
        if (loadMoreAdapter != null) {
            loadMoreAdapter.notifyDataSetChanged();
        }

        loading = false;
        loadVideoData(true);
    }

    public void refreshData() {
        loadVideoData(true);
    }

    /**
     * The order matters: the adapter and its wrapper must exist before the refresh helper's
     * listeners can call loadVideoData, and saved state is applied after them so restored values
     * override whatever the setters set before the view existed.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        //初始化adapter
        adapter = new UserVideoAdapter(getContext(), videos, itemListener);
        // Applies near mode for a type chosen before the view existed, since the setters skip the
        // adapter while it is null.
        if (VideoType.Location.equals(videoType)
                || VideoType.Nearby.equals(videoType)) {
            adapter.setNear(true);
        }
        // Search lists never offer pull-to-refresh, whatever setSwipeEnable said.
        if (VideoType.Search.equals(videoType)) {
            swipeEnabled = false;
        }
        adapter.setVideoType(videoType);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        //绑定数据源
        recyclerView.setAdapter(loadMoreAdapter);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the layout manager does not move items between the two columns
        // on its own to close gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), false));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(swipeEnabled);

        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        // Once the helper is created, pull-to-refresh requests page 0 and load-more requests the
        // next page.
        swipeRefreshHelper.setLoadMoreEnable(true);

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

        // The restored type replaces any type set before recreation, so the adapter's type and
        // near mode are set again from it.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt(pageIndexKey, 0);
            videoType = (VideoType) savedInstanceState.getSerializable(videoTypeKey);
            tags = savedInstanceState.getString(tagsKey);
            userId = savedInstanceState.getString(userIdKey);
            folderId = savedInstanceState.getString(folderIdKey);
            poiAddress = savedInstanceState.getParcelable(poiAddressKey);
            keyword = savedInstanceState.getString(keywordKey);
            partyId = savedInstanceState.getString(partyIdKey);
            adapter.setVideoType(videoType);

            if (VideoType.Nearby.equals(videoType)
                    || VideoType.Location.equals(videoType)) {
                adapter.setNear(true);
            } else {
                adapter.setNear(false);
            }

            // An empty or missing saved list adds nothing, leaving videos empty so onLazyLoad will
            // request data.
            List<Video> list = savedInstanceState.getParcelableArrayList(listKey);
            if (list != null && !list.isEmpty()) {
                videos.addAll(list);
                loadMoreAdapter.notifyDataSetChanged();
            }
        }

        // Runs last so admin mode uses the restored type and userId.
        refreshAdminState();
    }

    /**
     * Clears loading so a later view can issue requests even if the old view's request never
     * answered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        loading = false;
    }

    /**
     * Builds and queues one GET for the current type. refresh=true asks for page 0, and the
     * response listener then replaces the list. refresh=false asks for pageIndex and appends to
     * it. With a page size of 20 and 45 videos in total: page 0 brings 20 items (20 < 45, so more
     * pages remain), page 1 brings 40, and page 2 brings 45, when 45 >= 45 and load-more stops.
     */
    void loadVideoData(boolean refresh) {
        if (VideoType.Search.equals(videoType)
                && TextUtils.isEmpty(keyword)) {
            swipeRefreshHelper.onRefreshComplete(true);
            return;
        }
        if (VideoType.User.equals(videoType)
                && TextUtils.isEmpty(userId)) {
            swipeRefreshHelper.onRefreshComplete(true);
            return;
        }
        // The mode checks run first, so an impossible query stops the refresh indicator even while
        // another request is pending.
        if (loading) return;

        // pageIndex 0 is also the signal the response listener uses to clear the old list before
        // adding the new page.
        if (refresh) {
            pageIndex = 0;
        }
        final int seq = ++loadSeq;

        String url;
        if (VideoType.Collect.equals(videoType)) {
            url = APPConstant.favoritesVideoUrl;
        } else if (VideoType.Search.equals(videoType)) {
            url = APPConstant.travelVideosSearchUrl;
        } else {
            url = APPConstant.travelVideosUrl;
        }
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url,
                Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Responses for a superseded request are dropped without touching the
                        // indicator or the loading flag.
                        if (seq != loadSeq) return;
                        swipeRefreshHelper.onRefreshFailed();
                        ((BaseActivity)getActivity()).handleVolleyError(error);
                        ((BaseActivity)getActivity()).showLoadingGif(false);
                        loading = false;
                    }
                },
                new BasicListRequest.ListResponseListener<Video>() {
                    @Override
                    public void onResponse(int statusCode, BasicResponse<Video> response) {
                        if (seq != loadSeq) return;
                        ((BaseActivity)getActivity()).showLoadingGif(false);
                        // Clearing here rather than when the request is sent keeps the old items
                        // visible until the new first page arrives.
                        if (pageIndex == 0) {
                            videos.clear();
                        }
                        if (response != null) {
                            List<Video> list = response.getContent();
                            // An empty page leaves pageIndex unchanged, so the next load-more asks
                            // for the same page again.
                            if (list != null && !list.isEmpty()) {
                                pageIndex++;
                                videos.addAll(list);
                            }

                            // The flag given to the helper says whether more pages remain: false
                            // once the local count reaches the server's total, true otherwise.
                            if (videos.size() >= response.getTotalElements()) {
                                swipeRefreshHelper.onRefreshComplete(false);
                            } else {
                                swipeRefreshHelper.onRefreshComplete(true);
                            }

                            updateEmptyView(videos.isEmpty());
                        }

                        loadMoreAdapter.notifyDataSetChanged();
                        needsRefresh = false;
                        loading = false;
                    }
                });
        // Page and size go into every request, and the type-specific parameters below are added on
        // top.
        request.addParam("page", String.valueOf(pageIndex));
        request.addParam("size", String.valueOf(20));

        if (!TextUtils.isEmpty(tags)) {
            request.addParam("tags", tags);
        }

        if (VideoType.Latest.equals(videoType)) {
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        }

        else if (VideoType.Follow.equals(videoType)) {
            request.addParam("followed", String.valueOf(true));
            request.addParam("sort", String.valueOf("createdDate,DESC"));
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        }

        else if (VideoType.Nearby.equals(videoType)) {
            Location location = LocationPreference.getLocation(getContext());
            // A latitude or longitude of exactly zero counts as no location. The toast is shown,
            // and the request is still sent without the nearby sort or coordinates.
            if (location == null || location.getLat() == 0 || location.getLng() == 0) {
                AppUtils.showToast(getContext(), R.string.locate_failed);
            } else {
                request.addParam("sort", "nearby");
                request.addParam("lat", String.valueOf(location.getLat()));
                request.addParam("lng", String.valueOf(location.getLng()));
            }
        }

        else if (VideoType.Location.equals(videoType)) {
            // Without a place, the Location request carries no coordinates.
            if (poiAddress != null) {
                request.addParam("sort", "nearby");
                request.addParam("lat", String.valueOf(poiAddress.getLat()));
                request.addParam("lng", String.valueOf(poiAddress.getLng()));
            }
        }

        else if (VideoType.User.equals(videoType)) {
            request.addParam("user.id", userId);
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        }

        else if (VideoType.Folder.equals(videoType)) {
            request.addParam("board.id", folderId);
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        }

        else if (VideoType.Search.equals(videoType)) {
            request.addParam("keyword", keyword);
        }

        else if (VideoType.Party.equals(videoType)) {
            request.addParam("subject", partyId);
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        }

        // Favourites need the user's token. Follow already set it above, and every other type goes
        // out without it.
        if (VideoType.Collect.equals(videoType)) {
            request.setAcceptVersion("2.1");
            request.setAuthorization(UserPreference.getTypeAndToken(
                    getContext()));
        } else {
            request.setAcceptVersion("1.0.U");
        }

        // Marks the request as cacheable by Volley's cache.
        request.setShouldCache(true);
        // The request tag includes the type, so requests for different types are tagged apart.
        addRequest(request, tag + "loadVideoData/" + videoType);
        // Set only after the request is queued. Every early return above leaves the flag
        // unchanged.
        loading = true;
        LogUtil.d(tag, "loadVideoData/" + videoType);
    }

    /**
     * show is true only when the loaded list is empty. User and Folder lists pick between the
     * own-videos and other-user texts by comparing userId with the logged-in id. Types with no
     * message of their own keep the view hidden.
     */
    void updateEmptyView(boolean show) {
        if (show) {
            if (VideoType.User.equals(videoType)
                    || VideoType.Folder.equals(videoType)) {
                String selfId = UserPreference.getId(getContext());
                if (!TextUtils.isEmpty(selfId) && selfId.equals(userId)) {
                    noDataView.setText(R.string.no_my_video);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setText(R.string.no_user_video);
                    noDataView.setVisibility(View.VISIBLE);
                }
            } else if (VideoType.Search.equals(videoType)) {
                noDataView.setText(R.string.search_list_hint);
                noDataView.setVisibility(View.VISIBLE);
            } else if (VideoType.Collect.equals(videoType)) {
                noDataView.setText(R.string.no_collect_video);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    //RecyclerView滚动监听事件
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            //滚动到顶部时刷新列表
            if (!recyclerView.canScrollVertically(-1)) {
                // Runs on every scroll callback while the list is at its top, redrawing all items
                // through the wrapper.
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Callbacks from each grid item. A null video or user is ignored, and a null place shows a
     * toast instead of opening a screen.
     */
    private UserVideoHolder.Listener itemListener = new UserVideoHolder.Listener(){
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }
        }

        @Override
        public void onHeadClick(User user) {
            if (user != null) {
                // A user whose role is 1 opens MediaCenterAct, and any other role opens
                // UserHomeAct.
                if (user.getRole() == 1) {
                    MediaCenterAct.callMe(getActivity(), user.getId());
                } else {
                    UserHomeAct.callMe(getActivity(), user.getId());
                }
            }
        }

        @Override
        public void onMenuClick(Video video) {
            // The video is remembered first because the menu actions run later, from the dialog's
            // click listener.
            selectedVideo = video;
            if (VideoType.Collect.equals(videoType)) {
                showCollectMenu();
            } else {
                showUserMenu();
            }
        }

        @Override
        public void onAddressClick(PoiAddress poi) {
            if (poi != null) {
                POIVideoAct.callMe(getActivity(), poi);
            } else {
                AppUtils.showToast(getContext(), R.string.no_address_desc);
            }
        }

        @Override
        public void onNameClick(String subjectId) {
            PartyVideoAct.callMe(getActivity(), subjectId);
        }
    };

    /**
     * Each menu dialog is built once and reused. The switch indexes must follow the item order of
     * its array resource: index 0 shares and index 1 deletes.
     */
    void showUserMenu() {
        if (userMenuDialog == null) {
            userMenuDialog = new OptionListDialog(R.array.user_video_menu,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    shareVideo();
                                    break;
                                case 1:
                                    showDeleteVideoDialog();
                                    break;
                            }
                        }
                    });
        }
        showDialog2(userMenuDialog);
    }

    void showCollectMenu() {
        if (collectMenuDialog == null) {
            collectMenuDialog = new OptionListDialog(R.array.collect_menu,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    shareVideo();
                                    break;
                                case 1:
                                    deleteCollect();
                                    break;
                            }
                        }
                    });
        }
        showDialog2(collectMenuDialog);
    }

    /**
     * Deletion goes through a confirmation dialog, and only its positive button calls deleteVideo.
     */
    void showDeleteVideoDialog() {
        if (deleteDialog == null) {
            deleteDialog = new AppMessageDialog.Builder()
                    .setTitle(R.string.delete_video_tips)
                    .setPositive(R.string.positive)
                    .setCancel(R.string.wrong_action)
                    .setListener(new AppMessageDialog.Listener() {
                        @Override
                        public void onPositiveClick() {
                            deleteVideo();
                        }
                    })
                    .build();
        }
        showDialog2(deleteDialog);
    }

    /**
     * Opens the share screen for the video whose menu was last opened. Nothing happens if none
     * was.
     */
    void shareVideo() {
        if (selectedVideo != null) {
            ShareDialogAct.callMe(getActivity(), selectedVideo);
        }
    }

    /**
     * Sends an authorized DELETE for the selected video and shows a progress dialog that both
     * listeners dismiss.
     */
    void deleteVideo() {
        if (selectedVideo != null) {
            String videoId = selectedVideo.getId();
            // The video id becomes the last path segment of the videos URL.
            String url = APPConstant.travelVideosUrl + "/" + videoId;
            BasicRequest request = new BasicRequest(Request.Method.DELETE, url,
                    null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity) getActivity()).dismissDialog();
                            ((BaseActivity) getActivity()).handleVolleyError(error);
                        }
                    }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object response) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    AppUtils.showToast(getContext(), R.string.delete_success);
                    // On success the item is removed locally instead of reloading, and the wrapper
                    // is refreshed only if the list actually held that video.
                    if (videos.remove(selectedVideo)) {
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                    // Other instances showing the logged-in user's own videos receive this in
                    // onEvent and mark themselves stale.
                    EventBus.getDefault().post("action_video_changed");
                }
            });
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity) getActivity()).addToRequestQueue(request, tag + "deleteVideo");
            ((BaseActivity) getActivity()).showDialog();
            LogUtil.d(tag, "deleteVideo");
        }
    }

    /**
     * Removes the selected video from favourites with an authorized DELETE on the favourites URL,
     * sending the video id as a parameter rather than in the path.
     */
    void deleteCollect() {
        if (selectedVideo != null) {
            String videoId = selectedVideo.getId();
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl,
                    null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object response) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    AppUtils.showToast(getContext(), R.string.collect_delete_success);
                    if (videos.remove(selectedVideo)) {
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                    // This fragment's own onEvent only handles the video-changed message, so this
                    // post does not mark any UserVideoFrag stale.
                    EventBus.getDefault().post("action_collect_changed");
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity) getActivity()).addToRequestQueue(request, tag + "deleteCollect");
            ((BaseActivity) getActivity()).showDialog();
            LogUtil.d(tag, "deleteCollect");
        }
    }
}
