/*
 * Shows a community screen: a two-column staggered grid of hot videos under a header that holds a
 * banner pager, a strip of topics and two entry frames that can carry badges. loadVideoData drives
 * the loading. Swipe-to-refresh, load-more and the first lazy load all call it, and a refresh also
 * starts the banner request (loadParty, then showBanner) and the topic request. The shared fields
 * page, videos and videosLoading coordinate paging across those callbacks. The badges follow flags
 * kept in GuidePreference. EventBus messages set those flags, the two frame clicks clear them, and
 * onResume and setUserVisibleHint read them back. onViewCreated must run before any load, because
 * every response listener writes to views it sets up.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.ChoicenessListActivity;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.R;
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.ThemeListActivity;
import com.garbetix.vision.TopicDetailActivity;
import com.garbetix.vision.TopicListAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.CommunityTagAdapter;
import com.garbetix.vision.adapter.DiscoverHotUserVideoAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.model.Message;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LinearItemDecoration;
import com.garbetix.vision.util.LocationPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.widget.CycleViewPager;
import com.garbetix.vision.widget.DividerItemDecoration;
import com.garbetix.vision.widget.ViewFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles header clicks by view id. As IQuickReturn, it lets a host jump the grid back to the top.
 */
public class CommunityFrag extends BaseFragment implements View.OnClickListener, IQuickReturn{

    /**
     * CommunityFrag$$ViewBinder fills this when ButterKnife.bind runs in onViewCreated; before
     * that it is null.
     */
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Found through the fragment manager by id rather than inside headView; showBanner is the only
     * code here that feeds it data.
     */
    CycleViewPager bannerPager;
    StaggeredGridLayoutManager layoutManager;
    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private DiscoverHotUserVideoAdapter videoAdapter;
    View headView;
    private FrameLayout recommendFrame;
    private FrameLayout dissertationFrame;
    RecyclerView topicRecycler;
    LinearLayout topicLayout;
    private LinearLayout moreTopicLayout;
    LinearLayout hotLayout;
    private ImageView recommendImage;
    private ImageView dissertationImage;
    private final String logTag = "CommunityFrag";

    /**
     * Rebuilt from scratch on every showBanner call, so it is always padded to match the current
     * parties.
     */
    List<ImageView> bannerImages = new ArrayList<>();
    /**
     * Shared with the banner click callback, which maps pager positions back into this list.
     */
    List<Party> parties = new ArrayList<>();
    /**
     * The same list instance is handed to DiscoverHotUserVideoAdapter, so changing it and then
     * notifying loadMoreAdapter is enough to update the grid.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * Index of the next page to request. It goes up only when a response carries items, and a
     * refresh sets it back to 0.
     */
    int page = 0;

    /**
     * showBanner does nothing while this is true.
     */
    private boolean bannerLocked = false;
    /**
     * While true, onLazyLoad reloads even when videos already has items.
     */
    private boolean forceReload = false;
    /**
     * Stops overlapping video requests. It is set once a request is queued and cleared by both
     * listeners, by a refresh and by onDestroyView.
     */
    boolean videosLoading = false;
    /**
     * Cleared and refilled on each topic response; each new CommunityTagAdapter reads from it.
     */
    ArrayList<Video> topicVideos = new ArrayList<>();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_community;
    }

    /**
     * Loads only on the first visit, or when forceReload is set. It uses refresh=true, so page
     * resets and the banner and topics load too. The host activity must be a BaseActivity for the
     * cast to work.
     */
    @Override
    public void onLazyLoad() {
        if (videos.isEmpty() || forceReload) {
            ((BaseActivity)getActivity()).showLoadingGif(true);
            loadVideoData(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events can arrive while the
        // view does not exist. That is why onEventMainThread checks the images for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        // recyclerView is null until onViewCreated binds it.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * EventBus delivers to this method on the main thread. Type 13 saves the theme flag and shows
     * the dissertation badge. Type 14 saves the choiceness flag and shows the recommend badge. The
     * flag is saved even when there is no view yet, so onResume picks it up later. Any other type
     * is ignored.
     */
    public void onEventMainThread(Message message){
        if(message.getType() == 13){
            GuidePreference.saveGuide(getActivity(), "isThemeVideoUpdate", true);
            if (dissertationImage != null) {
                dissertationImage.setVisibility(View.VISIBLE);
            }
        }else if (message.getType() == 14){
            GuidePreference.saveGuide(getActivity(), "isChoicenessVideoUpdate", true);
            if (recommendImage != null) {
                recommendImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Inflated with no parent and given to the video adapter as its header. It stays GONE
        // until the topic request finishes, whether it succeeds or fails.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_community_layout,null);
        bannerPager = (CycleViewPager)getFragmentManager().findFragmentById(R.id.viewpager_content);
        recommendFrame = (FrameLayout) headView.findViewById(R.id.frame_community_recommend);
        dissertationFrame = (FrameLayout) headView.findViewById(R.id.frame_community_dissertation);

        topicRecycler = (RecyclerView)headView.findViewById(R.id.recycleView_topic);
        topicLayout = (LinearLayout) headView.findViewById(R.id.lin_community_topic);
        moreTopicLayout = (LinearLayout) headView.findViewById(R.id.lin_community_more_topic);
        hotLayout = (LinearLayout) headView.findViewById(R.id.lin_community_hot);
        dissertationImage =(ImageView) headView.findViewById(R.id.img_community_dissertation);
        recommendImage =(ImageView) headView.findViewById(R.id.img_community_recommend);


        dissertationFrame.setOnClickListener(this);
        recommendFrame.setOnClickListener(this);
        moreTopicLayout.setOnClickListener(this);
        headView.setVisibility(View.GONE);
        topicRecycler=(RecyclerView) headView.findViewById(R.id.recycleView_topic);
        topicRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Turns 3 dp into whole pixels for the spacing between topic items. For example, at a
        // display density of 2.0 this gives 6 px.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        topicRecycler.addItemDecoration(new LinearItemDecoration(value, 0));

        videoAdapter = new DiscoverHotUserVideoAdapter(getActivity(), videos, videoListener);
        // The header has to be added before the wrapping below, so the grid's first item is the
        // header, followed by the videos and then the load-more row.
        videoAdapter.addHeadView(headView);
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        // Change notifications go to this wrapper (see onResponse), not to videoAdapter.
        recyclerView.setAdapter(loadMoreAdapter);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered layout from moving items around to fill gaps
        // between the two columns.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Field initializers run when the fragment is constructed, so scrollListener is already
        // set by the time this runs.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), true));

        swipeRefreshLayout
                .setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);
        // A pull calls loadVideoData(true) and starts again from page 0. Load-more calls
        // loadVideoData(false) and asks for the current page.
        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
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

    @Override
    public void onClick(View v) {
        // The recommend and dissertation frames clear their update flag before opening their list,
        // so onResume hides the badge when the user comes back.
        switch (v.getId()) {
            case R.id.btn_search:
                SearchActivity.callMe(getActivity());
                break;
            case R.id.frame_community_recommend:
                GuidePreference.saveGuide(getActivity(),"isChoicenessVideoUpdate",false);
                ChoicenessListActivity.callMe(getActivity());
                break;
            case R.id.frame_community_dissertation:
                GuidePreference.saveGuide(getActivity(),"isThemeVideoUpdate",false);
                ThemeListActivity.callMe(getActivity());
                break;
            case R.id.lin_community_more_topic:
                TopicListAct.callMe(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the in-flight flag, so a load started after the view is recreated is not blocked
        // by a request that belonged to the old view.
        videosLoading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Uses the same badge sync as onResume, run when the fragment is shown. An unset flag
        // reads as false, which makes the badge INVISIBLE.
        if (isVisibleToUser && (recommendImage != null || dissertationImage != null)) {
            if(GuidePreference.getGuide(getActivity(), "isThemeVideoUpdate", false)){
                dissertationImage.setVisibility(View.VISIBLE);
            }else{
                dissertationImage.setVisibility(View.INVISIBLE);
            }
            if(GuidePreference.getGuide(getActivity(), "isChoicenessVideoUpdate", false)){
                recommendImage.setVisibility(View.VISIBLE);
            }else{
                recommendImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recommendImage != null || dissertationImage != null) {
            if (GuidePreference.getGuide(getActivity(), "isThemeVideoUpdate", false)) {
                dissertationImage.setVisibility(View.VISIBLE);
            } else {
                dissertationImage.setVisibility(View.INVISIBLE);
            }
            if (GuidePreference.getGuide(getActivity(), "isChoicenessVideoUpdate", false)) {
                recommendImage.setVisibility(View.VISIBLE);
            } else {
                recommendImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A refresh also reloads banner and topics, and resets page before the request is built, so it
     * asks for page 0. A refresh cancels any video request still pending and always sends a new
     * one. Otherwise, if a request is already in flight, none is sent.
     */
    void loadVideoData(boolean refresh) {
        if(refresh) {
            loadParty(refresh);
            loadTopicList();
            page=0;
            // This tag matches the one given to addRequest below, so only video requests are
            // cancelled. Banner and topic requests use their own tags.
            MyApplication.getInstance().cancelAllRequest("CommunityFragloadVideoData/");
            // Cleared right after cancelling, so the check below always lets a refresh send its
            // request.
            videosLoading = false;
        }

        if(!videosLoading) {
            int requestMethod = Request.Method.GET;
            String methods = APPConstant.hotVideosUrl;
            BasicListRequest listRequest = new BasicListRequest(requestMethod, methods, Video.class,
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Hides the hot section and reports the failure to the refresh helper.
                            // It also clears the flag so a later pull or load-more can try again;
                            // page is unchanged, so the retry asks for the same page.
                            hotLayout.setVisibility(View.GONE);
                            refreshHelper.onRefreshFailed();
                            ((BaseActivity)getActivity()).handleVolleyError(volleyError);
                            ((BaseActivity)getActivity()).showLoadingGif(false);
                            videosLoading = false;
                        }
                    }
                    , new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int i, BasicResponse<Video> basicResponse) {
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (basicResponse != null) {
                        // page is read when the response arrives, not when the request was built.
                        // For example, on a first load page is 0, so the list is cleared, 20 items
                        // are added and page becomes 1.
                        if (page == 0) {
                            videos.clear();
                        }
                        List<Video> videoList = basicResponse.getContent();
                        if (videoList != null && !videoList.isEmpty()) {
                            // An empty page leaves page unchanged, so the next load-more asks for
                            // the same page again.
                            page++;
                            videos.addAll(videoList);
                        }

                        // Passes true while fewer videos are held than the server's totalElements,
                        // and false once all are held. For example, with totalElements 45: after
                        // pages 0 and 1 there are 40 videos, so it passes true; after page 2 there
                        // are 45, so it passes false.
                        if (videos.size() >= basicResponse.getTotalElements()) {
                            refreshHelper.onRefreshComplete(false);
                        } else {
                            refreshHelper.onRefreshComplete(true);
                        }

                        if(videos.isEmpty()) {
                            hotLayout.setVisibility(View.GONE);
                        } else {
                            hotLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs even when basicResponse is null, so the grid redraws and the flag
                    // clears in every case.
                    loadMoreAdapter.notifyDataSetChanged();
                    videosLoading = false;
                }
            }
            );

            listRequest.setAcceptVersion("1.0");
            // The page value is taken when the request is built, so a refresh sends 0. Each page
            // asks for 20 items.
            listRequest.addParam("page", String.valueOf(page));
            listRequest.addParam("size", String.valueOf(20));
            listRequest.setShouldCache(true);
            listRequest.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(listRequest, "CommunityFragloadVideoData/");
            // Set only after the request is queued. Both listeners clear it.
            videosLoading = true;
        }

    }

    /**
     * Requests the first 6 topic entries with the statusm=index parameter. A non-empty reply
     * replaces topicVideos and installs a new CommunityTagAdapter. An empty reply or an error
     * hides the topic strip. The header becomes visible after an error or any reply, so this
     * request is what reveals the header and the banner inside it. A null reply changes nothing
     * else.
     */
    void loadTopicList() {
        BasicListRequest request = new BasicListRequest(Request.Method.GET, APPConstant.topicVideoTypesUrl, Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                headView.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);
                ((BaseActivity)getActivity()).handleVolleyError(error);
                ((BaseActivity)getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int requestId, BasicResponse<Video> response) {
                ((BaseActivity)getActivity()).showLoadingGif(false);
                if(response != null){
                    topicVideos.clear();
                    List<Video> videoList = response.getContent();
                    if(videoList != null && !videoList.isEmpty()) {
                        topicVideos.addAll(videoList);
                        CommunityTagAdapter topicAdapter = new CommunityTagAdapter(getActivity(), topicVideos, topicListener);
                        topicRecycler.setAdapter(topicAdapter);
                        topicLayout.setVisibility(View.VISIBLE);
                    } else {
                        topicLayout.setVisibility(View.GONE);
                    }
                }
                headView.setVisibility(View.VISIBLE);
            }
        });
        request.addParam("page",String.valueOf(0));
        request.addParam("size",String.valueOf(6));
        request.addParam("statusm","index");
        request.setAcceptVersion("1.0.a");
        // This tag is different from the video tag, so the cancel in loadVideoData does not touch
        // this request.
        addRequest(request,"CommunityFragloadTopicList");
        LogUtil.d(logTag, "loadTopicList");
    }

    /**
     * Turns seconds into minutes'seconds'' with at least two digits for each part. For example,
     * 125 becomes "02'05''" and 6000 becomes "100'00''". Zero or negative input gives an empty
     * string.
     */
    private String formatDuration(int duration){
        String result = "";
        if(duration > 0) {

            int minutes = duration/60;
            int seconds = duration%60;

            if (minutes < 10) {
                result += "0" + minutes;
            } else {
                result += "" + minutes;
            }
            result += "'";
            if (seconds < 10) {
                result = result + "0" + seconds;
            } else {
                result = result + seconds;
            }
            result += "''";
        }

        return result;
    }

    /**
     * Set up when the fragment is constructed, so it already exists when onViewCreated passes it
     * to the adapter.
     */
    private DiscoverHotUserVideoAdapter.Listener videoListener = new DiscoverHotUserVideoAdapter.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video.getId());
            }
        }

        @Override
        public void onHeadClick(Video video) {
            if(video != null && video.getUser() != null) {
                // A user with role 1 opens MediaCenterAct; any other role opens UserHomeAct. A
                // video with no user does nothing.
                if(video.getUser().getRole() == 1) {
                    MediaCenterAct.callMe(getActivity(), video.getUser().getId());
                } else {
                    UserHomeAct.callMe(getActivity(), video.getUser().getId());
                }
            }
        }

        @Override
        public void onAddressClick(Video video) {
            // Only the first tag is used. Its id is turned into a String by appending "".
            if(video != null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                DiscoverTagsActivity.callMe(getActivity(), video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
            }
        }

        @Override
        public void onNameClick(String shareImage) {
        }
    };

    CommunityTagAdapter.Listener topicListener = new CommunityTagAdapter.Listener() {
        @Override
        public void onItemClick(Video video) {
            if(video != null) {
                // Passes the topic's id and image link to the detail screen; a null video is
                // ignored.
                TopicDetailActivity.callMe(getActivity(), video.getId(), video.getImageHref());
            }
        }
    };

    /**
     * Asks for up to 10 banner entries, and lets the response be cached for up to 60*60*1000 =
     * 3,600,000 ms, one hour. Province and city are sent only when a location is stored and the
     * value is not empty. Authorization is sent only when it is not empty. The call from
     * loadVideoData passes true, so each reply replaces the list instead of adding to it.
     */
    void loadParty(final boolean refresh) {
        BasicListRequest listRequest = new BasicListRequest(Request.Method.GET, APPConstant.noticesUrl, Party.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleError(volleyError);
                ((BaseActivity)getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<Party>() {
            @Override
            public void onResponse(int i, BasicResponse<Party> basicResponse) {
                // If the reply or its content is null, nothing changes, and the loading gif is not
                // hidden on this path.
                if (basicResponse != null && basicResponse.getContent() != null) {
                    ((BaseActivity)getActivity()).showLoadingGif(false);

                    if (refresh) {
                        parties.clear();
                    }
                    List<Party> partyList = basicResponse.getContent();
                    parties.addAll(partyList);
                    showBanner();
                }
            }
        });
        listRequest.addParam("page", String.valueOf(0));
        listRequest.addParam("size", String.valueOf(10));
        listRequest.setShouldCache(true);
        listRequest.setCacheLimit(60 * 60 * 1000L);

        Location location = LocationPreference.getLocation(getContext());
        if (location != null) {
            if (!TextUtils.isEmpty(location.getProvince())) {
                listRequest.addParam("_province", location.getProvince());
            }
            if (!TextUtils.isEmpty(location.getCity())) {
                listRequest.addParam("_city", location.getCity());
            }
        }

        String authorization = UserPreference.getTypeAndToken(getContext());
        if (!TextUtils.isEmpty(authorization)) {
            listRequest.setAuthorization(authorization);
        }
        addRequest(listRequest, "CommunityFragloadParty");
        LogUtil.d(logTag, "loadParty");
    }

    /**
     * With one party, the list has a single image. With n > 1, it has n + 2 images: last, all n in
     * order, then first. For example, parties A, B, C give C, A, B, C, A. setData still receives n
     * as the real count. An empty party list leaves the pager as it was.
     */
    void showBanner() {
        if (!bannerLocked) {
            if (!parties.isEmpty()) {
                bannerImages.clear();
                if (parties.size() == 1) {
                    for (int i = 0; i < parties.size(); i++) {
                        bannerImages.add(ViewFactory.getImageView(getActivity(), parties.get(i).getBannerImageHref()));
                    }
                } else {
                    // extra copies of the last and first banner around the list let the pager wrap around
                    bannerImages.add(ViewFactory.getImageView(getActivity(), parties.get(parties.size() - 1).getBannerImageHref()));
                    for (int i = 0; i < parties.size(); i++) {
                        bannerImages.add(ViewFactory.getImageView(getActivity(), parties.get(i).getBannerImageHref()));
                    }
                    bannerImages.add(ViewFactory.getImageView(getActivity(), parties.get(0).getBannerImageHref()));
                }

                bannerPager.setCycle(true);
                bannerPager.setData(bannerImages, parties.size(), new CycleViewPager.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(int position, View imageView) {
                        // With more than one party, position p opens parties[p - 1], so positions
                        // 1 to n map to the real entries. For example, with 3 parties, position 1
                        // opens A and position 3 opens C; positions above n are ignored.
                        if (parties.size() == 1) {
                            MainActivity.onPartyClick(getActivity(), parties.get(0));
                        } else if (parties.size() > 1 && position <= parties.size()) {
                            MainActivity.onPartyClick(getActivity(), parties.get(position - 1));
                        }
                    }
                });

                bannerPager.setWheel(true);
                bannerPager.setTime(5000);
                bannerPager.setIndicatorCenter();
            }
        }
    }

    /**
     * Whenever a scroll event leaves the grid unable to scroll further up, meaning it is at the
     * top, the whole wrapped adapter is notified again.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            if (!recyclerView.canScrollVertically(-1)) {
                // top of list
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    };
}
