/*
 * Shows a paged, pull-to-refresh list of travel videos, one row per date-and-city group. A
 * VideoType chosen by the setters (user, folder, favorites, search, party, place, or feed sorts
 * such as Latest and Nearby) decides the URL, query parameters and headers of a Volley GET.
 * onViewCreated builds the adapter chain over the shared videos list and wires a swipe to
 * loadVideoData(true) and load-more to loadVideoData(false); onLazyLoad starts the first fetch
 * while the list is empty or dataStale is set. pageIndex, loading and dataStale are shared by the
 * loaders and their callbacks. Row menus lead to share, delete-video or remove-favorite actions,
 * whose DELETE callbacks prune the list and post an EventBus action string.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.dialog.OptionListDialog;

import android.content.DialogInterface;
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
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.adapter.IUser;
import com.garbetix.vision.adapter.UserJourneyAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.TravelVideos;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.UserProduct;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserJourneyFrag extends BaseFragment implements IQuickReturn, ISearch, IUser {

    /**
     * The generated binder fills these in onViewCreated, so they are null before the view exists;
     * quickReturn and setRefreshEnabled check for that.
     */
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_no_data)
    TextView noDataText;

    /**
     * Wraps journeyAdapter and is the adapter set on the RecyclerView, so every change to videos
     * is announced through this one.
     */
    LoadMoreAdapter loadMoreAdapter;
    /**
     * Drives the spinner and the load-more footer. The list response passes false to loadComplete
     * once every element is loaded, and true otherwise.
     */
    SwipeRefreshHelper refreshHelper;

    /**
     * Each filter below matters only for the VideoType that uses it; the setters leave the others
     * as they were.
     */
    private String tags;  // 标签
    private String partySubject;              // 精彩扎堆视频，专有。
    private String userId;                	// 用户视频专有
    private String folderId;            	// 视频文件夹专有.
    private PoiAddress poiAddress;            // POI视频专有
    private String keyWord;              	  // 搜索视频专有.

    /**
     * Both menu dialogs are built on first use and reused after that; the tapped row reaches their
     * actions only through selectedVideo.
     */
    private OptionListDialog userVideoMenuDialog;
    private OptionListDialog collectMenuDialog;
    /**
     * Set by onVideoMenuClick before a menu opens; share, delete and remove-favorite act on it and
     * do nothing while it is null.
     */
    Video selectedVideo;
    private AppMessageDialog deleteDialog;

    /**
     * Also prefixes the saved-state keys and the tags given to queued requests.
     */
    private final String TAG = "UserJourneyFrag";

    /**
     * The same instance is handed to the adapter and saved as a parcelable list, so it is only
     * cleared and refilled in place, never replaced.
     */
    ArrayList<UserProduct> videos = new ArrayList<>();
    private UserJourneyAdapter journeyAdapter = null;

    /**
     * Zero-based page to request next. A refresh resets it to 0, and only a response carrying a
     * non-empty page advances it.
     */
    int pageIndex = 0;

    /**
     * Hot gets no sort or filter parameter and goes to the timelines URL, as every mode other than
     * Collect and Search does.
     */
    VideoType videoType = VideoType.Hot;

    /**
     * Kept so that a value set before the view exists still reaches the layout when onViewCreated
     * configures it.
     */
    private boolean refreshEnabled = true;
    /**
     * This starts true so the first onLazyLoad always fetches. Only a successful response clears
     * it.
     */
    boolean dataStale = true;
    /**
     * True from the moment a list request is queued until one of its callbacks runs; loadVideoData
     * returns early while it is set.
     */
    boolean loading = false;
    /**
     * Last queued list request, held so setSearch can cancel it.
     */
    private BasicListRequest listRequest;

    // keys in outState.
    private final String pageIndexKey = TAG + "pageIndex";
    private final String listKey = TAG + "list";
    private final String videoTypeKey = TAG + "mVideoType";
    private final String tagsKey = TAG + "tags";
    private final String userIdKey = TAG + "userId";
    private final String folderIdKey = TAG + "folderId";
    private final String poiAddressKey = TAG + "poiAddress";
    private final String keyWordKey = TAG + "keyWord";
    private final String partySubjectKey = TAG + "partySubject";

    /**
     * Saves the loaded rows along with the page index and every filter, so a recreated view can
     * show the same rows and keep paging; onViewCreated reads them back.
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
        outState.putString(keyWordKey, keyWord);
        outState.putString(partySubjectKey, partySubject);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_jouney;
    }

    /**
     * Search without a keyword and User without a userId end the spinner without sending anything,
     * the same checks loadVideoData makes.
     */
    @Override
    public void onLazyLoad() {
        if (videos.isEmpty() || dataStale) {
            if (VideoType.Search.equals(videoType) && TextUtils.isEmpty(keyWord)) {
                refreshHelper.loadComplete(true);
            } else if (VideoType.User.equals(videoType) && TextUtils.isEmpty(userId)) {
                refreshHelper.loadComplete(true);
            } else {
                // The GIF call is posted through the layout so it runs later on the UI thread; the
                // request itself is queued right away.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity)getActivity()).showLoadingGif(true);
                    }
                });
                loadVideoData(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The registration lasts from onCreate to onDestroy, longer than the view, so onEvent can
        // mark the data stale while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        // Jumps to the first row without animation; before the view exists nothing happens.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    // 当前用户视频改变的时候，需要刷新.
    public void onEvent(String action) {
        // Only action_video_changed is acted on, and only while showing the signed-in user's own
        // videos. It just sets dataStale, so the reload waits for the next onLazyLoad. deleteVideo
        // posts this same string.
        if (!TextUtils.isEmpty(action) && VideoType.User.equals(videoType)) {
            String currentUserId = UserPreference.getUserId(getContext());
            if (!TextUtils.isEmpty(userId) && userId.equals(currentUserId)) {
                switch (action) {
                    case "action_video_changed":
                        dataStale = true;
                        break;
                }
            }
        }
    }

    public void showPartyVideos(String partySubject){
        // Only switches mode and stores the subject; nothing is fetched until loadVideoData runs.
        videoType = VideoType.Party;
        this.partySubject = partySubject;
    }

    // 个人动态.
    @Override
    public void setUserId(String userId){
        // The adapter's admin mode is fixed when onViewCreated creates it, so a later call only
        // redraws the rows already there.
        videoType = VideoType.User;
        this.userId = userId;
        refreshIfCurrentUser();
    }

    @Override
    public void clearUser() {
        // Nothing is requested here; in User mode both onLazyLoad and loadVideoData stop early
        // while userId is null.
        this.userId = null;
        videos.clear();
        loadMoreAdapter.notifyDataSetChanged();
        noDataText.setVisibility(View.GONE);
    }

    /**
     * Redraws the existing rows for User, Collect or Folder, but only when userId is the signed-in
     * user. It fetches nothing and returns at once before onViewCreated has built the adapter.
     */
    private void refreshIfCurrentUser() {
        if(journeyAdapter == null)
            return;
        switch (videoType) {
            case User:
            case Collect:
            case Folder:
                String currentUserId = UserPreference.getUserId(getContext());
                if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(userId)) {
                    loadMoreAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    // 文件夹中的视频。
    public void showFolderVideos(String folderId, String userId){
        // Folder mode needs both ids: folderId becomes the board.id filter, while userId builds
        // the timelines URL and decides the empty-state text.
        videoType = VideoType.Folder;
        this.folderId = folderId;
        this.userId = userId;
        refreshIfCurrentUser();
    }

    // 收藏的视频。
    public void showCollectVideos(String userId){
        // A favorites request ignores userId and uses the signed-in authorization instead; userId
        // only decides admin mode and the redraw check.
        videoType = VideoType.Collect;
        this.userId = userId;
        refreshIfCurrentUser();
    }

    // POI视频
    public void showPoiVideos(PoiAddress address){
        // Location mode sorts by distance from this address's coordinates.
        videoType = VideoType.Location;
        this.poiAddress = address;

        if (journeyAdapter != null) {

        }
    }

    /*
     * Load travel videos by keyword.
      */
    @Override
    public void setSearch(String keyword) {
        // Old results are dropped at once. Without a view, nothing is fetched here; onLazyLoad
        // picks up keyWord later because the list is empty.
        videoType = VideoType.Search;
        this.keyWord = keyword;
        videos.clear();
        if (isViewCreated()) {
            loadMoreAdapter.notifyDataSetChanged();
            // A request already in flight would make loadVideoData return early, so it is
            // cancelled and the flag cleared first.
            if (loading && listRequest != null) {
                listRequest.cancel();
                loading = false;
            }
            // The spinner is turned on here because this load does not start from a swipe.
            swipeRefreshLayout.setRefreshing(true);
            loadVideoData(true);
        }

    }

    public void reloadVideos() {
        // Reloads from page 0, but is ignored while another list request is running.
        loadVideoData(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The adapter holds this same videos list, so changes to videos appear after
        // notifyDataSetChanged on loadMoreAdapter. The signed-in user's own list has the item menu.
        String currentUserId = UserPreference.getUserId(getContext());
        // Admin mode uses userId as it stands here, before the saved state below is read.
        journeyAdapter = new UserJourneyAdapter(getContext(), videos, videoListener, !TextUtils.isEmpty(currentUserId)
                && currentUserId.equals(userId) ? UserJourneyAdapter.UserType.Admin : UserJourneyAdapter.UserType.NoAdmin);
        loadMoreAdapter = new LoadMoreAdapter(journeyAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(refreshEnabled);
        // The helper takes the layout's refresh callback: a swipe reloads page 0, and reaching the
        // end asks for the next page.
        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnabled(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoData(true);
            }
        });
        refreshHelper.setOnLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });

        // Restores the filters and rows saved in onSaveInstanceState; the restored rows stay on
        // screen until a page-0 response replaces them.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt(pageIndexKey, 0);
            videoType = (VideoType) savedInstanceState.getSerializable(videoTypeKey);
            tags = savedInstanceState.getString(tagsKey);
            userId = savedInstanceState.getString(userIdKey);
            folderId = savedInstanceState.getString(folderIdKey);
            poiAddress = savedInstanceState.getParcelable(poiAddressKey);
            keyWord = savedInstanceState.getString(keyWordKey);
            partySubject = savedInstanceState.getString(partySubjectKey);

            List<UserProduct> products = savedInstanceState.getParcelableArrayList(listKey);
            if(products != null && !products.isEmpty()) {
                videos.addAll(products);
                loadMoreAdapter.notifyDataSetChanged();
            }
        }

        // Redraws once more now that userId may have been restored.
        refreshIfCurrentUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag so the next view can start a load even if the last request's callback
        // never ran.
        loading = false;
    }

    /**
     * Builds and queues one GET for the current VideoType. refresh=true restarts at page 0 and
     * false asks for pageIndex. The response callback clears the rows when pageIndex is still 0,
     * appends the converted page and tells the helper whether more remain.
     */
    void loadVideoData(final boolean refresh) {
        if(VideoType.Search.equals(videoType) && TextUtils.isEmpty(keyWord)) {
            refreshHelper.loadComplete(true);  // 搜索数据为空的时候 停止刷新
            return;
        } else if (VideoType.User.equals(videoType) && TextUtils.isEmpty(userId)) {
            refreshHelper.loadComplete(true);
            return;
        }

        // Only one list request runs at a time. The flag is cleared in the response or error
        // callback, in onDestroyView, or when setSearch cancels the request.
        if (loading) {
            return;
        }

        // Only a refresh resets the page, so a load-more asks for the page after the last
        // non-empty one.
        if (refresh) {
            pageIndex = 0;
        }

        String urlStr;
        // Collect and Search have their own endpoints; every other mode uses the timelines path
        // under userId.
        if (VideoType.Collect.equals(videoType)) {// 特殊处理. 本人收藏列表的接口.
			urlStr = APPConstant.favoritesUrl;
        } else if (VideoType.Search.equals(videoType)) {
            urlStr = APPConstant.travelVideosSearchUrl;
        } else {
            urlStr = APPConstant.usersBaseUrl + userId + "/timelines";
        }

        BasicListRequest request = new BasicListRequest(Request.Method.GET, urlStr, TravelVideos.class,
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // pageIndex is left unchanged on failure, so a retry asks for the same page.
                    refreshHelper.stopRefresh();  // 停止刷新.
                    ((BaseActivity)getActivity()).handleVolleyError(error);
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    loading = false;
                }
            },
            new BasicListRequest.ListResponseListener<TravelVideos>() {
                @Override
                public void onResponse(int responseCode, BasicResponse<TravelVideos> response) {
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    // pageIndex still being 0 when the response arrives marks a refresh, so the
                    // old rows are dropped even if the new page is empty.
                    if(pageIndex == 0){             // 刷新
                        videos.clear();
                    }

                    if (response != null) {
                        List<TravelVideos> content = response.getContent();
                        if (content != null && !content.isEmpty()) {
                            // An empty page leaves the counter where it was, so the next load-more
                            // asks for the same page number again.
                            pageIndex ++;

                            videos.addAll(toUserProducts(response.getContent()));
                        }

                        //判断是否还有更多数据！！！！
                        if (videos.size() >= response.getTotalElements()){
                            // One row is added per content item, so the row count is set against
                            // the total the response reports: 20 rows against a total of 20 passes
                            // false and ends load-more, while 20 against 45 passes true so the
                            // footer can ask for page 1.
                            refreshHelper.loadComplete(false);
                        } else {
                            refreshHelper.loadComplete(true);
                        }

                        // Sits inside the null check, so a null response leaves the empty-state
                        // text as it was but still redraws and clears dataStale.
                        updateEmptyView(videos.isEmpty());
                    }

                    loadMoreAdapter.notifyDataSetChanged();
                    // Only a successful response clears dataStale; from then on onLazyLoad skips
                    // fetching while the list has rows.
                    dataStale = false;
                    loading = false;
                }
            }
        );

        // Page is zero-based and the size is fixed at 20 per request; tags is added in any mode
        // whenever it is set.
        request.addParam("page", String.valueOf(pageIndex));
        request.addParam("size", String.valueOf(20));
        if (!TextUtils.isEmpty(tags)) {
            request.addParam("tags", tags);
        }
        if (VideoType.Latest.equals(videoType)) {
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        } else if (VideoType.Follow.equals(videoType)) {
            request.addParam("followed", String.valueOf(true));
            request.addParam("sort", String.valueOf("createdDate,DESC"));
            request.setAuthorization(UserPreference.getAuthorization(getContext()));       // 需要登录。
        } else if (VideoType.Nearby.equals(videoType)) {
            Location location = LocationPreference.getLocation(getContext());
            // A latitude or longitude of exactly 0 counts as no location: after the toast the
            // request still goes out, with no sort or position parameters.
            if(location != null && location.getLat() != 0 && location.getLng() != 0) {
                request.addParam("sort", "nearby");
                request.addParam("lat", String.valueOf(location.getLat()));
                request.addParam("lng", String.valueOf(location.getLng()));
            } else {
                AppUtils.showToast(getContext(), R.string.locate_failed);
            }
        } else if (VideoType.Location.equals(videoType)) {
            // A null address sends the request without any position parameters.
            if(poiAddress != null) {
                request.addParam("sort", "nearby");
                request.addParam("lat", String.valueOf(poiAddress.getLat()));
                request.addParam("lng", String.valueOf(poiAddress.getLng()));
            }
        } else if (VideoType.User.equals(videoType)) {
            request.addParam("user.id", userId);
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        } else if (VideoType.Folder.equals(videoType)) {
            request.addParam("board.id", folderId);
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        } else if (VideoType.Search.equals(videoType)) {
            request.addParam("keyword", keyWord);
        } else if (VideoType.Party.equals(videoType)) {
            request.addParam("subject", partySubject);
            request.addParam("sort", String.valueOf("createdDate,DESC"));
        }

        // Collect sends Accept version 1.0 with the signed-in authorization. All other modes ask
        // for 1.0.U, and among them only Follow also sends authorization.
        if (VideoType.Collect.equals(videoType)) {                              // 收藏的视频
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getAuthorization(getContext()));
        } else {
            request.setAcceptVersion("1.0.U");
        }

        request.setShouldCache(true);

        // loading is set only after the request is queued; both callbacks clear it.
        listRequest = request;
        addToRequestQueue(request, TAG + "loadVideoData/" + videoType);
        loading = true;

        LogUtil.d(TAG, "loadVideoData/" + videoType);
    }

    /**
     * Makes one row per server group, keeping its city and video list and formatting its time for
     * display; empty input gives an empty list.
     */
    private List<UserProduct> toUserProducts(List<TravelVideos> travelVideos) {
        List<UserProduct> products = new ArrayList<>();
        for (TravelVideos travelVideo : travelVideos) {
            UserProduct product = new UserProduct();
            product.setTime(DateUtil.formatDate(travelVideo.getTime()));
            product.setCity(travelVideo.getCity());
            product.setVideos(travelVideo.getTravelVideos());
            products.add(product);
        }

        return products;
    }

    /**
     * Only User, Folder, Search and Collect show a message for an empty list; other modes hide the
     * text. User and Folder choose the own-videos text when userId is the signed-in user.
     */
    void updateEmptyView(boolean isEmpty) {
        if (isEmpty) {
            if (VideoType.User.equals(videoType) || VideoType.Folder.equals(videoType)) {
                String currentUserId = UserPreference.getUserId(getContext());
                if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(userId)) {
                    noDataText.setText(R.string.no_my_video);
                    noDataText.setVisibility(View.VISIBLE);
                } else {
                    noDataText.setText(R.string.no_user_video);
                    noDataText.setVisibility(View.VISIBLE);
                }
            } else if (VideoType.Search.equals(videoType)) {
                noDataText.setText(R.string.no_search_video);
                noDataText.setVisibility(View.VISIBLE);
            } else if (VideoType.Collect.equals(videoType)) {
                noDataText.setText(R.string.no_collect_video);
                noDataText.setVisibility(View.VISIBLE);
            } else {
                noDataText.setVisibility(View.GONE);
            }
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Row callbacks from the adapter: taps open the detail, user, place or party screens, and the
     * menu button records the video before opening a menu.
     */
    private UserVideoHolder.Listener videoListener = new UserVideoHolder.Listener() {

        @Override
        public void onVideoClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.start(getActivity(), video);
            }
        }

        @Override
        public void onUserClick(User user) {
            if (user != null) {
                UserHomeAct.start(getActivity(), user.getId());
            }
        }

        @Override
        public void onPoiClick(PoiAddress poiAddress) {
            if (poiAddress != null) {
                POIVideoAct.start(getActivity(), poiAddress);
            } else {
                AppUtils.showToast(getContext(), R.string.no_address_desc);
            }
        }

        @Override
        public void onVideoMenuClick(Video video) {
            selectedVideo = video;
            // Favorites get the share/remove menu, every other mode the share/delete menu.
            if (VideoType.Collect.equals(videoType)) {
                showCollectMenu();
            } else {
                showUserVideoMenu();
            }
        }

        @Override
        public void onPartyClick(String subject) {
            PartyVideoAct.start(getActivity(), subject);
        }
    };

    /**
     * Position 0 shares selectedVideo, position 1 asks to confirm the delete, and any other
     * position does nothing.
     */
    void showUserVideoMenu() {
        if (userVideoMenuDialog == null) {
            userVideoMenuDialog = new OptionListDialog(R.array.user_video_menu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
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

        showDialogFragment(userVideoMenuDialog);
    }

    /**
     * Position 0 shares, and position 1 removes the favorite at once, with no confirmation step.
     */
    void showCollectMenu() {
        if (collectMenuDialog == null) {
            collectMenuDialog = new OptionListDialog(R.array.collect_menu, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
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

        showDialogFragment(collectMenuDialog);
    }

    /**
     * Confirmation before deleteVideo; the dialog is built once and shown again on later deletes.
     */
    void showDeleteVideoDialog() {
        if (deleteDialog == null) {
            deleteDialog = new AppMessageDialog.Builder().setMessage(R.string.delete_video_tips).setPositiveText(R.string.positive).setNegativeText(R.string.wrong_action)
                    .setListener(new AppMessageDialog.Listener() {
                        @Override
                        public void onConfirm() {
                            deleteVideo();
                        }
                    }).build();
        }

        showDialogFragment(deleteDialog);
    }

    void shareVideo(){
        if (selectedVideo != null) {
            ShareDialogAct.start(getActivity(), selectedVideo);
        }
    }

    /** Takes selectedVideo out of the UserProduct that holds it, and that product out of videos once empty. */
    private boolean removeSelectedVideo() {
        // The method returns right after videos.remove, so the loop never goes on over the changed
        // list, which would throw ConcurrentModificationException.
        for (UserProduct product : videos) {
            if (product.getVideos() != null && product.getVideos().remove(selectedVideo)) {
                if (product.getVideos().isEmpty()) videos.remove(product);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a DELETE for selectedVideo's id with the signed-in authorization, showing a progress
     * dialog that either callback dismisses. On success the row is pruned locally instead of
     * reloaded, and action_video_changed reaches every registered instance, including this one, so
     * any that shows the signed-in user's videos marks itself stale.
     */
    void deleteVideo() {
        if (selectedVideo != null) {
            String videoId = selectedVideo.getId();
            String urlStr = APPConstant.travelVideosUrl + "/" + videoId;
            BasicRequest request = new BasicRequest(Request.Method.DELETE, urlStr, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity)getActivity()).dismissDialog();
                            ((BaseActivity)getActivity()).handleVolleyError(error);
                        }
                    },
                    new BasicRequest.ResponseListener() {
                        @Override
                        public void onResponse(int responseCode, Object response) {
                            ((BaseActivity)getActivity()).dismissDialog();
                            AppUtils.showToast(getContext(), R.string.delete_success);
                            // Redraws only when the video was found in the list.
                            if(removeSelectedVideo()){
                                loadMoreAdapter.notifyDataSetChanged();
                            }
                            EventBus.getDefault().post("action_video_changed");       // 通知..
                        }
                    });

            request.setAuthorization(UserPreference.getAuthorization(getContext()));
            ((BaseActivity)getActivity()).addToRequestQueue(request, TAG + "deleteVideo");
            ((BaseActivity)getActivity()).showDialog();

            LogUtil.d(TAG, "deleteVideo");
        }

    }

    /**
     * The favorites endpoint gets the id as the travelVideoId parameter instead of in the path. On
     * success the row is pruned and action_collect_changed is posted, which onEvent here does not
     * act on.
     */
    void deleteCollect() {
        if (selectedVideo != null) {
            String videoId = selectedVideo.getId();
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity)getActivity()).dismissDialog();
                            ((BaseActivity)getActivity()).handleVolleyError(error);
                        }
                    },
                    new BasicRequest.ResponseListener() {
                        @Override
                        public void onResponse(int responseCode, Object response) {
                            ((BaseActivity)getActivity()).dismissDialog();
                            AppUtils.showToast(getContext(), R.string.collect_delete_success);
                            if(removeSelectedVideo()){
                                loadMoreAdapter.notifyDataSetChanged();
                            }
                            EventBus.getDefault().post("action_collect_changed");
                        }
                    });

            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getAuthorization(getContext()));
            ((BaseActivity)getActivity()).addToRequestQueue(request, TAG + "deleteCollect");
            ((BaseActivity)getActivity()).showDialog();

            LogUtil.d(TAG, "deleteCollect");
        }
    }

}
