/*
 * Loads a spot's travel videos page by page, with its detail and honors, into lists that are
 * shared with the adapter. A refresh (pull-down, or the first lazy load while videos is empty)
 * sends three requests: detail, honors and video page 0. Load-more sends only the next video page.
 * The adapter gets the list instances once, in onViewCreated. Each response then changes those
 * lists in place and calls notifyDataSetChanged on the wrapping LoadMoreAdapter. Like and collect
 * need a logged-in user and a loaded spotDetail, and they change icons and counts only after the
 * server succeeds.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.CommentActivity;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.FindGoodPlaceDetailAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.HonorListBean;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;

/**
 * Shows one spot's videos in a two-column grid, plus the spot detail and honor lists that the
 * adapter draws. setSpotId must run before onViewCreated because the adapter receives spotId when
 * it is built.
 */
public class FindGoodPlaceDetailFrag extends BaseFragment implements IQuickReturn {
    @Bind(R.id.tv_attention_number)
    TextView attentionNumberView;
    @Bind(R.id.tv_comment_number)
    TextView commentNumberView;
    @Bind(R.id.tv_share)
    TextView shareView;
    @Bind(R.id.tv_think_go)
    TextView collectView;


    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Wraps adapter. Every data change notifies this wrapper, not the inner adapter.
     */
    public LoadMoreAdapter loadMoreAdapter;
    /**
     * Calls loadVideos for pull-to-refresh and load-more. onRefreshComplete(true/false) tells it
     * whether further pages remain.
     */
    SwipeRefreshHelper refreshHelper;
    private String userIdCache;
    /**
     * Set from outside through setSpotId and may be null. It is checked before the spot name is
     * written.
     */
    TextView titleView;

    /**
     * Filled by the adapter through getJcVideoPlayer.
     */
    JCVideoPlayerStandard videoPlayer;
    private final String pageName = "FindGoodPlaceDetailFrag";
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled rather than
     * reassigned.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * Index of the next video page to request. It is reset to 0 on refresh and advances only when
     * a page comes back non-empty.
     */
    int page = 0;
    /**
     * Bumped by each refresh, and every video request captures the value current when it was sent.
     * Example: a request sent under 3 whose reply arrives after a refresh raised the value to 4
     * returns without touching the list.
     */
    int videosGeneration = 0;

    public FindGoodPlaceDetailAdapter adapter = null;
    /**
     * Empty until setSpotId runs. It forms every spot URL.
     */
    private String spotId = "";

    /**
     * Each successful detail response replaces the previous entry here. onEvent reads only index
     * 0, the latest detail received.
     */
    ArrayList<GoodPlaceDetailBean> spotDetails = new ArrayList<>();
    /**
     * The latest detail response. It is null until the first one arrives, and every click handler
     * does nothing while it is null.
     */
    GoodPlaceDetailBean spotDetail = null;
    /**
     * Net local like/unlike changes since the last detail load. Each detail response resets it to
     * 0.
     */
    int favorCountOffset = 0;
    ArrayList<HonorListBean> honors = new ArrayList<>();

    /**
     * One flag per request type. Each is set after its request is queued and cleared in both of
     * that request's callbacks.
     */
    boolean loadingVideos = false;
    boolean loadingDetail = false;
    boolean loadingHonors = false;

    /**
     * Only stores the values. The title is written later, on each detail response.
     */
    public void setSpotId(String spotId, TextView titleView) {

        this.spotId = spotId;
        this.titleView = titleView;
    }

    /**
     * Adds nothing beyond what the superclass saves.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first, because recyclerView and refreshLayout are used just below.
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // spotId is read here, which is why setSpotId has to be called earlier. Declaring
        // adapterListener further down does not matter: instance field initializers have all run
        // by the time this method is called.
        adapter = new FindGoodPlaceDetailAdapter(getActivity(), videos, adapterListener, honors, spotDetails, spotId);
        adapter.addHeadView(R.layout.headerview_find_good_place_detail);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans to close gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);
        // A pull-down calls loadVideos(true), which reloads everything. Reaching the end calls
        // loadVideos(false), which fetches only the next page.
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
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_find_good_place_list;
    }

    @Override
    public void onLazyLoad() {
        // A fragment that already holds videos is not reloaded when it becomes visible again.
        if (videos.isEmpty()) {
            // The loading animation is shown from a Runnable posted to the refresh layout, and the
            // three refresh requests are sent right after.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    ((BaseActivity) getActivity()).showLoadingGif(true);
                }
            });
            loadVideos(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        // recyclerView is null until ButterKnife has bound the view.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics page end here pairs with the page start in onResume. All video players are
        // released whenever the fragment pauses.
        MobclickAgent.onPageEnd(pageName);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released again when the fragment is destroyed.
        JCVideoPlayer.releaseAllVideos();
    }

    // Events carry the action name followed by a one-character state flag
    public void onEvent(String event) {
        // Example: "action_media_user_attention1" splits into the name
        // "action_media_user_attention" and the flag "1", which marks the user as followed. Any
        // other flag unfollows. The fragment also receives its own "action_collect_changed" post
        // here; without the last character it matches no case and is ignored. Nothing happens
        // unless the first detail has a travel video with a user.
        if (event != null && event.length() > 1 && !spotDetails.isEmpty())
            if (spotDetails.get(0) != null && spotDetails.get(0).getTravelVideo() != null &&
                    spotDetails.get(0).getTravelVideo().getUser() != null) {
                switch (event.substring(0, event.length() - 1)) {
                    case "action_media_user_attention":
                        if (event.substring(event.length() - 1).equals("1")) {
                            spotDetails.get(0).getTravelVideo().getUser().setFollowed(true);
                        } else {
                            spotDetails.get(0).getTravelVideo().getUser().setFollowed(false);
                        }
                        loadMoreAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
    }


    void loadVideos(boolean refresh) {
        if (refresh) {
            // loadSpotDetail and loadHonors issue the spot-detail and honors requests, so a
            // refresh reloads the detail and honors as well as restarting at page 0.
            loadSpotDetail();
            loadHonors();
            page = 0;
            videosGeneration++;
            loadingVideos = false;
        }
        // While a page request is in flight, further load-more calls send no second request; a
        // refresh sends a new one and the earlier reply is ignored.
        if (!loadingVideos) {
            // Copied into a final local so both callbacks can compare it against the current
            // generation.
            final int generation = videosGeneration;
            String url = APPConstant.spotsUrl + "/" + spotId + "/travelVideos";

            BasicListRequest<Video> request = new BasicListRequest<Video>(
                    Request.Method.GET,
                    url,
                    Video.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A stale error returns early, so it cannot clear loadingVideos for
                            // the newer request.
                            if (generation != videosGeneration) {
                                return;
                            }
                            loadingVideos = false;
                            refreshHelper.onRefreshFailed();
                            ((BaseActivity) getActivity()).handleVolleyError(error);
                            ((BaseActivity) getActivity()).showLoadingGif(false);
                        }
                    },
                    new BasicListRequest.ListResponseListener<Video>() {
                        @Override
                        public void onResponse(int requestId, BasicResponse<Video> response) {
                            if (generation != videosGeneration) {
                                return;
                            }
                            // page only advances inside this callback, so 0 means this is the
                            // first page of the current generation. Clearing here, not at refresh
                            // time, keeps the old items on screen until the new ones arrive.
                            if (page == 0) {
                                videos.clear();
                            }
                            if (response != null) {
                                ((BaseActivity) getActivity()).showLoadingGif(false);
                                if (response.getContent() != null && !response.getContent().isEmpty()) {
                                    page++;
                                    videos.addAll(response.getContent());
                                    Video video = videos.get(0);
                                    // The first video is inserted a second time at index 0, where
                                    // the adapter's add card stands. With 20 videos on page 0, the
                                    // list holds 21 entries.
                                    videos.add(0, video);
                                } else {
                                    // An empty page appends a default-constructed Video and marks
                                    // that no more pages remain.
                                    Video video = new Video();
                                    videos.add(video);
                                    refreshHelper.onRefreshComplete(false);

                                }
                                // The count includes the duplicated entry. Example: with 40 total
                                // elements, page 0 with 20 videos gives 21 entries; 21 is less
                                // than 40, so load-more stays enabled.
                                if (videos.size() >= response.getTotalElements()) {
                                    refreshHelper.onRefreshComplete(false);
                                } else
                                    refreshHelper.onRefreshComplete(true);
                            }
                            // Runs for every reply of the current generation, even when response
                            // is null.
                            loadMoreAdapter.notifyDataSetChanged();
                            loadingVideos = false;
                        }
                    });
            // 20 items per page, with the page index that the success callback advances.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(20));
            request.setAcceptVersion("1.0.P");
            addRequest(request, "FindGoodPlaceDetailFragloadFindGoodPlaceData");
            loadingVideos = true;
            LogUtil.d(pageName, "loadFindGoodPlaceData");
        }
    }

    void loadSpotDetail() {
        // A refresh that arrives while a detail request is in flight sends no second detail
        // request.
        if (!loadingDetail) {
            String url = APPConstant.spotsUrl + "/"+spotId;
            BasicRequest<GoodPlaceDetailBean> request = new BasicRequest<GoodPlaceDetailBean>(
                    Request.Method.GET,
                    url,
                    GoodPlaceDetailBean.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingDetail = false;
                            handleError(error);
                            ((BaseActivity) getActivity()).handleVolleyError(error);
                            ((BaseActivity) getActivity()).showLoadingGif(false);
                        }
                    },
                    new BasicRequest.ResponseListener<GoodPlaceDetailBean>() {
                        @Override
                        public void onResponse(int requestId, GoodPlaceDetailBean data) {
                            if (data != null) {
                                ((BaseActivity) getActivity()).showLoadingGif(false);
                                // The offset is reset because favorCount now comes straight from
                                // the server.
                                spotDetail = data;
                                favorCountOffset = 0;
                                if (titleView != null)
                                    titleView.setText(spotDetail.getName());
                                attentionNumberView.setText(spotDetail.getFavorCount() + "");
                                commentNumberView.setText(spotDetail.getCommentCount() + "");

                                // The collect and like icons follow the server's flags, not any
                                // earlier local toggles.
                                if (spotDetail.isCollected()) {
                                    collectView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_collect_on, 0, 0);
                                } else {
                                    collectView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_collect_off, 0, 0);
                                }
                                if (spotDetail.isFavored()) {
                                    attentionNumberView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_attention_on, 0, 0);
                                } else {
                                    attentionNumberView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_attention_off, 0, 0);
                                }
                                // Clearing and then adding keeps the list the adapter holds as one
                                // instance with exactly one entry.
                                spotDetails.clear();
                                spotDetails.add(data);
                                loadMoreAdapter.notifyDataSetChanged();
                            }
                            // Cleared even when data is null, so the next refresh can send the
                            // request again.
                            loadingDetail = false;
                            LogUtil.e(pageName, String.valueOf(data));
                        }
                    });
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, "FindGoodPlaceDetailFragloadVideoDetailGoodPlace");
            loadingDetail = true;
            LogUtil.d(pageName, "loadVideoDetailGoodPlace");
        }
    }

    void loadHonors() {
        // Honors are always requested as page 0, size 20, and are never paged further.
        if (!loadingHonors) {
            String url = APPConstant.spotsUrl + "/" + spotId+"/honors";

            BasicListRequest<HonorListBean> request = new BasicListRequest<HonorListBean>(
                    Request.Method.GET,
                    url,
                    HonorListBean.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingHonors = false;
                            // A failed honors request also ends the refresh indicator.
                            refreshHelper.onRefreshFailed();
                            ((BaseActivity) getActivity()).handleVolleyError(error);
                            ((BaseActivity) getActivity()).showLoadingGif(false);
                        }
                    },
                    new BasicListRequest.ListResponseListener<HonorListBean>() {
                        @Override
                        public void onResponse(int requestId, BasicResponse<HonorListBean> response) {
                            if (response != null) {
                                ((BaseActivity) getActivity()).showLoadingGif(false);

                                // An empty or null reply keeps the previous honors rather than
                                // clearing them.
                                if (response.getContent() != null && !response.getContent().isEmpty()) {
                                    honors.clear();
                                    honors.addAll(response.getContent());
                                    loadMoreAdapter.notifyDataSetChanged();
                                }
                            }
                            loadingHonors = false;
                        }
                    });
            request.addParam("page", String.valueOf(0));
            request.addParam("size", String.valueOf(20));
            request.setAcceptVersion("1.0.P");
            addRequest(request, "FindGoodPlaceDetailFragloadHonorListData");
            loadingHonors = true;
            LogUtil.d(pageName, "loadHonorListData");
        }
    }

    @OnClick(R.id.tv_attention_number)
    public void onLike() {
        // A user who is not logged in is sent to the login screen and no request is made.
        if (!UserPreference.hasUserWithLogin(getActivity())) {
            LoginAct.callMe(getActivity());
        } else {
            TCAgent.onEvent(getActivity(), "必去-详情-点赞");
            MobclickAgent.onEvent(getActivity(), "video_sport_attention");
            if (spotDetail != null) {
                // The server flag decides the direction. The icon and count change only in the
                // success callback.
                if (spotDetail.isFavored()) {
                    postUnlike(spotDetail.getId() + "");
                } else {
                    postLike(spotDetail.getId() + "");
                }
            }
        }
    }

    @OnClick(R.id.tv_comment_number)
    public void onComment() {
        TCAgent.onEvent(getActivity(), "必去-详情-留言");
        MobclickAgent.onEvent(getActivity(), "video_sport_comment");
        if (spotDetail != null) {
            CommentActivity.callMe(getActivity(), spotDetail);
        }
    }

    @OnClick(R.id.tv_share)
    public void onShare() {
        // Nothing is logged or opened before the detail has loaded.
        if (spotDetail != null) {
            TCAgent.onEvent(getActivity(), "必去-详情-分享");
            ShareDialogAct.callMe(getActivity(), spotDetail);
        }
    }

    @OnClick(R.id.tv_think_go)
    void onCollect() {
        // Same login gate as onLike. The collected flag decides between the POST and the DELETE.
        if (!UserPreference.hasUserWithLogin(getActivity())) {
            LoginAct.callMe(getActivity());
        } else {
            TCAgent.onEvent(getActivity(), "必去-详情-收藏");
            MobclickAgent.onEvent(getActivity(), "video_sport_collect");
            if (spotDetail != null) {
                if (spotDetail.isCollected()) {
                    deleteCollect(spotDetail.getId() + "");
                } else
                    collect(spotDetail.getId() + "");
            }
        }
    }

    /**
     * POSTs spotId with the user token. On success it marks the spot collected, switches the icon
     * and posts "action_collect_changed" to other EventBus subscribers.
     */
    void collect(String id) {
        BasicRequest request = new BasicRequest(
                Request.Method.POST,
                APPConstant.favoriteSpotsUrl,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                },
                new BasicRequest.ResponseListener() {
                    @Override
                    public void onResponse(int requestId, Object data) {
                        spotDetail.setCollected(true);
                        collectView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_collect_on, 0, 0);
                        EventBus.getDefault().post("action_collect_changed");
                    }
                });
        request.addParam("spotId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, "FindGoodPlaceDetailFragcollect");
        LogUtil.d(pageName, "collect");
    }

    /**
     * The same call with DELETE. It is queued through the activity with a tag that includes the
     * id, and errors go straight to the activity's handler.
     */
    void deleteCollect(String id) {
        BasicRequest request = new BasicRequest(
                Request.Method.DELETE,
                APPConstant.favoriteSpotsUrl,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                    }
                },
                new BasicRequest.ResponseListener() {
                    @Override
                    public void onResponse(int requestId, Object data) {
                        spotDetail.setCollected(false);
                        collectView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_collect_off, 0, 0);
                        EventBus.getDefault().post("action_collect_changed");
                    }
                });
        request.addParam("spotId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        ((BaseActivity) getActivity()).addToRequestQueue(request, pageName + "/deleteCollect/" + id);
        LogUtil.d(pageName, "deleteCollect/" + id);
    }

    /**
     * Example: a favorCount of 10 with a zero offset shows 11 after a like. A following unlike
     * brings the offset back to 0 and shows 10.
     */
    void postLike(String id) {
        BasicRequest request = new BasicRequest(
                Request.Method.POST,
                APPConstant.favorSpotsUrl,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                },
                new BasicRequest.ResponseListener() {
                    @Override
                    public void onResponse(int requestId, Object data) {
                        spotDetail.setFavored(true);
                        attentionNumberView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_attention_on, 0, 0);
                        // The text is favorCount plus the local change since the detail loaded;
                        // favorCount itself is not changed.
                        favorCountOffset++;
                        attentionNumberView.setText((spotDetail.getFavorCount() + favorCountOffset) + "");
                    }
                });
        request.addParam("spotId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, "FindGoodPlaceDetailFragpostLike");
        LogUtil.d(pageName, "postLike");
    }

    /**
     * DELETE on the same URL as postLike. On success it reverses the icon and the offset.
     */
    void postUnlike(String id) {
        BasicRequest request = new BasicRequest(
                Request.Method.DELETE,
                APPConstant.favorSpotsUrl,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                },
                new BasicRequest.ResponseListener() {
                    @Override
                    public void onResponse(int requestId, Object data) {
                        spotDetail.setFavored(false);
                        attentionNumberView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_attention_off, 0, 0);
                        // Never shows a negative count.
                        favorCountOffset--;
                        // Example: a loaded favorCount of 0 with one unlike gives 0 + -1 = -1, so
                        // "0" is shown instead.
                        if (spotDetail.getFavorCount() + favorCountOffset >= 0)
                            attentionNumberView.setText((spotDetail.getFavorCount() + favorCountOffset) + "");
                        else
                            attentionNumberView.setText("0");
                    }
                });
        request.addParam("spotId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, "FindGoodPlaceDetailFragpostUnlike");
        LogUtil.d(pageName, "postUnlike");
    }

    /**
     * Routes taps from adapter items to other screens and receives the player the adapter creates.
     */
    private FindGoodPlaceDetailAdapter.Listener adapterListener = new FindGoodPlaceDetailAdapter.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }

        }

        @Override
        public void onHeadClick(User user) {
            if (user != null) {
                UserHomeAct.callMe(getActivity(), user.getId());
            }
        }

        @Override
        public void onAddressClick(PoiAddress address) {
            // A missing address shows a toast instead of opening the POI screen.
            if (address != null) {
                POIVideoAct.callMe(getActivity(), address);
            } else {
                AppUtils.showToast(getContext(), R.string.no_address_desc);
            }
        }

        @Override
        public void onMenuClick(Video video) {
        }

        @Override
        public void onNameClick(String name) {
            PartyVideoAct.callMe(getActivity(), name);
        }

        @Override
        public void getJcVideoPlayer(JCVideoPlayerStandard videoPlayer) {
            // Stores the player the adapter passes in, using the outer-class reference.
            FindGoodPlaceDetailFrag.this.videoPlayer = videoPlayer;
        }
    };
}
