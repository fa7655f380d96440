/*
 * Shows the signed-in user's profile header above a paged list of their travel videos grouped by
 * date and city, or a login prompt when no user is stored. On lazy load the cached user is bound
 * at once, then fetched from the server; a successful fetch rebinds the header and starts a
 * refresh of the timeline, and SwipeRefreshHelper drives the later load-more pages. EventBus
 * events only set the needsRefresh and canLoadVideos flags or record the uploading draft, and
 * those flags gate later calls to loadUserInfo and loadVideoData. Header clicks open profile,
 * follow, fans, collect, drafts, message or login screens, and each video's menu offers share or a
 * confirmed delete that updates the local list and count in place.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.dialog.OptionListDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.easeui.domain.EaseUser;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.UserCollectAct;
import com.garbetix.vision.EditUserInfoAct;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.MainActivity;
import com.garbetix.vision.MessageActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SettingAct;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserFansAct;
import com.garbetix.vision.UserFollowAct;
import com.garbetix.vision.VideoDraftAct;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.UserJourneyAdapter;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.easeim.EaseIMHelper;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.TravelVideos;
import com.garbetix.vision.model.UploadProgress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.UserProduct;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every header view, and as IQuickReturn so the host can scroll the
 * list back to the top.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, IQuickReturn {

    /**
     * Inflated in onViewCreated and added as the journey adapter's header, so the profile block
     * scrolls together with the video list.
     */
    private View headView;

    /**
     * Header widgets are looked up by hand with headView.findViewById because they live in the
     * separately inflated header, not in the fragment's root view that ButterKnife binds.
     */
    ImageButton settingButton;
    ImageView headImage;
    TextView nameText;
    TextView introText;
    TextView followCountText;
    TextView fansCountText;
    TextView playCountText;
    TextView journeyCountText;
    LinearLayout collectLayout;
    LinearLayout draftsLayout;

    LinearLayout journeyCountLayout;
    LinearLayout journeyDivider;
    LinearLayout noLoginLayout;
    ImageView loginNowButton;
    LinearLayout noDataLayout;

    /**
     * Bound in onViewCreated and unbound in onDestroyView, so these are only usable while the view
     * exists.
     */
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    private OptionListDialog menuDialog;
    private AppMessageDialog deleteDialog;

    /**
     * The user currently shown in the header; set by bindUserInfo and cleared by showLoggedOut.
     * While it is null, load-more requests are skipped.
     */
    User user;
    private final String pageName = "MineFragment";
    /**
     * Draft being uploaded, taken from UploadProgress or VideoDraft events or restored from the
     * database on a drafts click; it is passed to the drafts screen only while the uploading
     * preference is true.
     */
    private VideoDraft uploadingDraft = null;
    /**
     * Set as soon as a user request is queued; while needsRefresh is false, later loadUserInfo
     * calls return without a request.
     */
    boolean userInfoRequested = false;
    private boolean isLoadingUserInfo = false;
    /**
     * When true, loadUserInfo requests again even after an earlier request. This class sets it
     * only to true: from events, token refresh, request errors and every successful response.
     */
    boolean needsRefresh = false;
    /**
     * Gates refresh-mode timeline loads only. It is set true in onViewCreated and by the
     * "userJouneryVideoCount" event, and cleared by each successful timeline response; load-more
     * calls ignore it.
     */
    boolean canLoadVideos = false;
    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper swipeRefreshHelper;

    /**
     * Same list instance the journey adapter displays, so changes here appear after
     * loadMoreAdapter.notifyDataSetChanged().
     */
    ArrayList<UserProduct> products = new ArrayList<>();
    private UserJourneyAdapter journeyAdapter = null;
    /**
     * Prevents overlapping timeline requests; set after a request is queued and cleared in both
     * the error and the success callback.
     */
    boolean isLoadingVideos = false;
    /**
     * Zero-based page index for the next timeline request; reset to 0 in refresh mode and
     * incremented only when a page returns at least one item.
     */
    int videoPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_jouney;
    }

    @Override
    public void afterCreate(View view) {
        super.afterCreate(view);
    }

    @Override
    public void onLazyLoad() {
        // The cached user from preferences is shown immediately; loadUserInfo then replaces it
        // with the server copy.
        User user = UserPreference.getUser(getContext());
        if (user != null && UserPreference.hasUser(getActivity())) {
            bindUserInfo(user);
            loadUserInfo();
        } else {
            showLoggedOut();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so events still arrive while the view is
        // destroyed; the handlers here touch only flags and preferences, not views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void quickReturn() {
        // Null before ButterKnife binds the view and after onDestroyView unbinds it.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Mirrors upload state into preferences so a later drafts click can read it: Uploading also
     * records the draft, while Success and Failed clear the uploading flag and set the failure
     * flag to false or true.
     */
    public void onEventMainThread(UploadProgress progress) {
        switch (progress.mState) {
            case Uploading:
                uploadingDraft = progress.mVideoDraft;
                UserPreference.saveIsVideoUploading(getContext(), "isVideoUploading", true);
                break;
            case Success:
                UserPreference.saveIsVideoUploadFail(getContext(), "isVideoUploadFail", false);
                UserPreference.saveIsVideoUploading(getContext(), "isVideoUploading", false);
                break;
            case Failed:
                UserPreference.saveIsVideoUploadFail(getContext(), "isVideoUploadFail", true);
                UserPreference.saveIsVideoUploading(getContext(), "isVideoUploading", false);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(VideoDraft videoDraft) {
        if (videoDraft != null) {
            uploadingDraft = videoDraft;
        }
    }

    /**
     * Null or empty actions are ignored, as are unknown ones. Every listed action marks
     * needsRefresh, and "userJouneryVideoCount" also reopens the gate for refresh-mode timeline
     * loads.
     */
    public void onEvent(String action) {
        if (TextUtils.isEmpty(action)) return;
        switch (action) {
            case "action_login_exit":
                needsRefresh = true;
                break;
            case "userInfoUpdate":
                needsRefresh = true;
            case "action_follow_changed":
                needsRefresh = true;
                break;
            case "action_collect_changed":
                needsRefresh = true;
                break;
            case "action_video_changed":
                needsRefresh = true;
                break;
            case "action_video_draft_changed":
                needsRefresh = true;
                break;
            case "bindsuccess":
                needsRefresh = true;
                break;
            case "userFolderCountChange":
                needsRefresh = true;
                break;
            case "userJouneryVideoCount":
            {
                canLoadVideos = true;
                needsRefresh = true;
            }
            default:
                break;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before refreshLayout and recyclerView are used below.
        ButterKnife.bind(this, view);

        // Allows the first refresh-mode timeline load after the view is created.
        canLoadVideos = true;

        // Inflated with a null parent because the adapter, not a layout, attaches it as the list
        // header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_mine_layout,null);
        settingButton = (ImageButton)headView.findViewById(R.id.imgbtn_mine_setting);
        headImage = (ImageView)headView.findViewById(R.id.iv_head);
        nameText = (TextView)headView.findViewById(R.id.tv_name);
        introText = (TextView)headView.findViewById(R.id.tv_user_intro);
        followCountText = (TextView)headView.findViewById(R.id.tv_follow_count);
        fansCountText = (TextView)headView.findViewById(R.id.tv_fans_count);
        playCountText = (TextView)headView.findViewById(R.id.tv_play_count);
        journeyCountText = (TextView)headView.findViewById(R.id.tv_journey_count);
        collectLayout = (LinearLayout)headView.findViewById(R.id.lin_mine_collect);
        draftsLayout = (LinearLayout)headView.findViewById(R.id.lin_mine_drafts);

        journeyCountLayout = (LinearLayout)headView.findViewById(R.id.lin_journey_count);
        journeyDivider = (LinearLayout)headView.findViewById(R.id.lin_journey_division_line);
        noLoginLayout = (LinearLayout)headView.findViewById(R.id.lin_no_login);
        loginNowButton = (ImageView)headView.findViewById(R.id.btn_login_now);
        noDataLayout = (LinearLayout)headView.findViewById(R.id.lin_no_data);


        loginNowButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        introText.setOnClickListener(this);
        headView.findViewById(R.id.lay_fans).setOnClickListener(this);
        headView.findViewById(R.id.lay_follow).setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        draftsLayout.setOnClickListener(this);
        headView.findViewById(R.id.lin_mine_message).setOnClickListener(this);

        // The journey adapter wraps products and the header, and LoadMoreAdapter wraps it again,
        // so data-change notifications go through loadMoreAdapter.
        journeyAdapter = new UserJourneyAdapter(getContext(), products, journeyListener, UserJourneyAdapter.UserType.Admin);
        journeyAdapter.addHeadView(headView);
        loadMoreAdapter = new LoadMoreAdapter(journeyAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull-to-refresh gesture is turned off; refreshes come from loadUserInfo, and the
        // helper below is used for load-more.
        refreshLayout.setEnabled(false);

        swipeRefreshHelper = new SwipeRefreshHelper(refreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more passes isRefreshMode false, so it continues from videoPage and
                // bypasses the canLoadVideos gate; nothing is requested while logged out.
                if (user != null) {
                    loadVideoData(false, user.getId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each profile target records an analytics event, then opens its screen if a user is
        // stored and the login screen otherwise; settings and the login button open without that
        // check.
        switch (v.getId()) {
            case R.id.iv_head:
                TCAgent.onEvent(getActivity(), "个人-头像");
                if (UserPreference.hasUser(getActivity())) {
                    EditUserInfoAct.callMe(getActivity(), user);
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.tv_name:
                TCAgent.onEvent(getActivity(), "个人-昵称");
                if (UserPreference.hasUser(getActivity())) {
                    EditUserInfoAct.callMe(getActivity(), user);
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.lay_follow:
                TCAgent.onEvent(getActivity(), "个人-关注");
                if (UserPreference.hasUser(getActivity())) {
                    UserFollowAct.callMe(getActivity(), user.getId());
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.lay_fans:
                TCAgent.onEvent(getActivity(), "个人-粉丝");
                if (UserPreference.hasUser(getActivity())) {
                    UserFansAct.callMe(getActivity(), user.getId());
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.tv_user_intro:
                TCAgent.onEvent(getActivity(), "个人-用户简介");
                if (UserPreference.hasUser(getActivity())) {
                    EditUserInfoAct.callMe(getActivity(), user);
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.imgbtn_mine_setting:
                TCAgent.onEvent(getActivity(), "个人-设置");
                SettingAct.callMe(getActivity());
                break;
            case R.id.lin_mine_collect:
                TCAgent.onEvent(getActivity(), "个人-收藏");
                if (UserPreference.hasUser(getActivity())) {
                    UserCollectAct.callMe(getActivity(), user.getId());
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.lin_mine_drafts:
                TCAgent.onEvent(getActivity(), "个人-草稿箱");

                // The failure flag is passed to the drafts screen whether or not a draft is in
                // progress.
                boolean flag = UserPreference.getIsVideoUploadFail(getContext(), "isVideoUploadFail", false);

                // When no event supplied the uploading draft, it is restored through DBManager
                // using the current user id and the stored uploading-draft value, for example
                // after the fragment was recreated during an upload.
                if(uploadingDraft == null  && UserPreference.getUploadingVideoDraftId(getContext(), "videoDraftUploadingId", null) != null ){
                    uploadingDraft = DBManager.getInstance(getContext()).queryVideoDraftByVideoPath(UserPreference.getId(getContext()),
                            UserPreference.getUploadingVideoDraftId(getContext(),"videoDraftUploadingId", null)
                    );
                }

                // The draft is handed over only while the uploading preference is set; otherwise
                // the drafts screen gets null.
                if (UserPreference.getIsVideoUpload(getContext(), "isVideoUploading", false)) {
                    VideoDraftAct.callMe(getActivity(), uploadingDraft, flag);
                } else {
                    VideoDraftAct.callMe(getActivity(), null, flag);
                }

                break;
            case R.id.lin_mine_message:
                TCAgent.onEvent(getActivity(), "个人-消息");
                if (UserPreference.hasUser(getActivity())) {
                    MessageActivity.callMe(getActivity());
                } else {
                    LoginAct.callMe(getActivity());
                }
                break;
            case R.id.btn_login_now:

                LoginAct.callMe(getActivity());

                break;
            default:
                break;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing for this screen is paired with onPageStart in onResume.
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    /**
     * Fills the header from the given user and makes it the current user; null is ignored. The
     * journey count row and divider are shown only while products holds items.
     */
    void bindUserInfo(User user) {
        if (user == null) {
            return;
        }

        if (products.isEmpty()) {
            journeyCountLayout.setVisibility(View.GONE);
            journeyDivider.setVisibility(View.GONE);
        } else {
            journeyCountLayout.setVisibility(View.VISIBLE);
            journeyDivider.setVisibility(View.VISIBLE);
        }

        noLoginLayout.setVisibility(View.GONE);

        this.user = user;
        nameText.setText(user.getName() != null ? user.getName() : "");

        // Sex 0 shows the woman icon, 1 the man icon, and any other value clears the drawable.
        if (user.getSex() == 0) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_woman_small_2x, 0);
        } else if (user.getSex() == 1) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_man_small_2x, 0);
        } else {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        if (!TextUtils.isEmpty(user.getIntroduction())) {
            introText.setText(user.getIntroduction());
            introText.setTextColor(getResources().getColor(R.color.text_dark));
        } else {
            // An empty introduction is replaced by a placeholder prompt in light gray.
            introText.setText("签个名呗！");
            introText.setTextColor(getResources().getColor(R.color.text_light_gray));
        }

        AsyncImage.loadHead(getContext(), user.getImageHref(), headImage);
        followCountText.setText(String.valueOf(user.getFollowingCount()));
        fansCountText.setText(String.valueOf(user.getFollowerCount()));
        // Counts above 9999 are shown in units of ten thousand with one decimal and a "W" suffix:
        // 12345 becomes 1.2345 and then "1.2W", while 9999 stays "9999".
        if (user.getTotalViewedCount() > 9999) {
            DecimalFormat df = new DecimalFormat("0.0");
            playCountText.setText(df.format((double) user.getTotalViewedCount() / 10000.0) + "W");
        } else {
            playCountText.setText(String.valueOf(user.getTotalViewedCount()));
        }
        journeyCountText.setText("" + user.getVideoCount());

        // A non-null mobile number stores the bound-phone flag; a null number leaves any stored
        // value untouched.
        if (user.getMobile() != null) {
            UserPreference.saveBindCellPhoneFlag(getContext(), "bindcellphone", "bindcellphone");
        }

    }

    /**
     * Resets the screen to its logged-out state: it empties the list, drops the current user,
     * zeroes every count and shows the login prompt in place of the no-data view.
     */
    void showLoggedOut() {
        if (products != null) {
            products.clear();
        }
        user = null;

        nameText.setText(R.string.click_to_login);
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        introText.setText("登录查看我的旅行日记");
        AsyncImage.loadHead(getContext(), R.drawable.ease_default_avatar, headImage);
        followCountText.setText(String.valueOf(0));
        fansCountText.setText(String.valueOf(0));
        playCountText.setText(String.valueOf(0));
        journeyCountText.setText(String.valueOf(0));

        journeyCountLayout.setVisibility(View.GONE);
        journeyDivider.setVisibility(View.GONE);

        noLoginLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);

        // Passes false, the same value loadVideoData passes once every item is loaded.
        swipeRefreshHelper.onRefreshComplete(false);
        loadMoreAdapter.notifyDataSetChanged();

    }

    /**
     * Fetches the current user unless one was already requested and no refresh is pending. With an
     * expired token it refreshes the token first and retries from that callback.
     */
    void loadUserInfo() {
        if (userInfoRequested && !needsRefresh) {
            return;
        }

        if (!UserPreference.isTokenValid(getContext())) {
            ((BaseActivity) getActivity()).refreshToken(new BasicRequest.ResponseListener<OAuthToken>() {
                @Override
                public void onResponse(int action, OAuthToken response) {
                    loadUserInfo();
                }
            });
            // Setting needsRefresh makes sure the retry from the token callback is not skipped by
            // the early-return gate above.
            needsRefresh = true;
            return;
        }

        // On error the activity handles the failure, and needsRefresh lets the next call try
        // again.
        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.userSelfUrl, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).handleVolleyError(error);
                needsRefresh = true;
            }
        }, new BasicRequest.ResponseListener<User>() {
            @Override
            public void onResponse(int action, User response) {
                // A response that arrives after the user has logged out is dropped.
                if (!UserPreference.hasUser(getActivity())) {
                    return;
                }
                userInfoRequested = true;
                needsRefresh = true;

                // A null response changes no view. Otherwise the user is saved, registered as a
                // chat contact when it has a chat username, bound to the header, and the timeline
                // is refreshed, subject to canLoadVideos.
                if (response != null) {
                    UserPreference.saveUser(getContext(), response);

                    if (!TextUtils.isEmpty(response.getEasemobUsername())) {
                        EaseUser easeUser = new EaseUser(response.getEasemobUsername());
                        easeUser.setAvatar(response.getImageHref());
                        easeUser.setNickname(response.getName());
                        EaseIMHelper.getInstance().saveContact(easeUser);
                    }

                    bindUserInfo(response);
                    loadVideoData(true, response.getId());
                }
            }
        });
        // The user endpoint is requested with accept version 2.0 and the stored token type and
        // value.
        request.setAcceptVersion("2.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        ((BaseActivity) getActivity()).addToRequestQueue(request, pageName + "loadUserInfo");
        // Set when the request is queued, not on response, so repeat calls before the reply return
        // early unless needsRefresh is set.
        userInfoRequested = true;
    }

    /**
     * Refresh mode starts from page 0 and runs only while canLoadVideos is true. An empty userId
     * just completes the refresh, and a call made while a request is in flight does nothing.
     */
    void loadVideoData(boolean isRefreshMode, String userId) {
        if (isRefreshMode && !canLoadVideos) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            swipeRefreshHelper.onRefreshComplete(true);
        } else {
            if (!this.isLoadingVideos) {
                if (isRefreshMode) {
                    videoPage = 0;
                }
                String url = APPConstant.usersBaseUrl + userId + "/timelines";
                BasicListRequest request = new BasicListRequest(Request.Method.GET, url, TravelVideos.class, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshHelper.onRefreshFailed();
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        isLoadingVideos = false;
                    }
                }, new BasicListRequest.ListResponseListener<TravelVideos>() {
                    @Override
                    public void onResponse(int action, BasicResponse<TravelVideos> response) {
                        // Any successful response clears the gate, so a later refresh runs only
                        // after canLoadVideos is set true again.
                        canLoadVideos = false;
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        // videoPage is read when the response arrives, so a refresh's first page
                        // replaces the list instead of appending to it.
                        if (videoPage == 0) {
                            products.clear();
                        }
                        if (response != null) {
                            List<TravelVideos> list = response.getContent();
                            if (list != null && !list.isEmpty()) {
                                videoPage++;
                                products.addAll(toUserProducts(response.getContent()));
                            }
                            // More pages are offered while fewer entries than the server total are
                            // held: with a total of 45 and 20 per page, 20 and then 40 entries
                            // pass true, and the third page brings 45 and passes false.
                            if (products.size() >= response.getTotalElements()) {
                                swipeRefreshHelper.onRefreshComplete(false);
                            } else {
                                swipeRefreshHelper.onRefreshComplete(true);
                            }
                        }
                        // Runs even when the response is null, so the empty view matches the list
                        // after a refresh that cleared it.
                        updateEmptyState(products.isEmpty());
                        loadMoreAdapter.notifyDataSetChanged();
                        isLoadingVideos = false;
                    }
                });
                // The page index and a fixed page size of 20 go as query parameters; Volley may
                // serve a cached response.
                request.addParam("page", String.valueOf(videoPage));
                request.addParam("size", String.valueOf(20));
                request.setAcceptVersion("1.0");
                request.setShouldCache(true);
                addRequest(request, pageName + "loadVideoData/");
                isLoadingVideos = true;
                LogUtil.d(pageName, "loadVideoData/");
            }
        }
    }

    /**
     * Builds one UserProduct per TravelVideos, in the same order, carrying a date string formatted
     * by DateUtil, the city and the group's video list. The local list shadows the field.
     */
    private List<UserProduct> toUserProducts(List<TravelVideos> travels) {
        List<UserProduct> products = new ArrayList<>();
        for (TravelVideos travel : travels) {
            UserProduct product = new UserProduct();
            product.setTime(DateUtil.timeToDateStr10(travel.getTime()));
            product.setCity(travel.getCity());
            product.setVideos(travel.getTravelVideos());
            products.add(product);
        }
        return products;
    }

    /**
     * Shows the no-data view when the list is empty and the journey count row and divider
     * otherwise; the two states never show together.
     */
    void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            noDataLayout.setVisibility(View.VISIBLE);
            journeyCountLayout.setVisibility(View.GONE);
            journeyDivider.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            journeyCountLayout.setVisibility(View.VISIBLE);
            journeyDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Option index 0 shares the video and 1 asks to confirm a delete; other indexes do nothing.
     * position is the index of the video's group in products.
     */
    void showVideoMenu(final Video video, final int position) {
        menuDialog = new OptionListDialog(R.array.user_video_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        shareVideo(video);
                        break;
                    case 1:
                        showDeleteDialog(video, position);
                        break;
                    default:
                        break;
                }
            }
        });
        showDialog2(menuDialog);
    }

    /**
     * Only the positive button deletes; cancelling just closes the dialog.
     */
    void showDeleteDialog(final Video video, final int position) {
        deleteDialog = new AppMessageDialog.Builder().setTitle(R.string.delete_video_tips).setPositive(R.string.positive)
                .setCancel(R.string.wrong_action).setListener(new AppMessageDialog.Listener() {
                    @Override
                    public void onPositiveClick() {
                        deleteVideo(video, position);
                    }
                }).build();
        showDialog2(deleteDialog);
    }


    void shareVideo(Video video) {
        if (video != null) {
            ShareDialogAct.callMe(getActivity(), video);
        }
    }

    /**
     * Sends a DELETE for the video and shows the activity's progress dialog until either callback
     * dismisses it. On success the video is removed from the group at position and the count and
     * list are updated. Any exception there, such as a position no longer in products, is caught
     * and reported with a toast.
     */
    void deleteVideo(Video video, final int position) {
        if (video != null) {
            String url = APPConstant.travelVideosUrl + "/" + video.getId();
            final Video deleteVideo = video;
            BasicRequest request = new BasicRequest(Request.Method.DELETE, url, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity)getActivity()).dismissDialog();
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int action, Object response) {
                    try {
                        // remove(Object) matches by equals; the count and list change only if the
                        // video was found in that group.
                        if(products.get(position).getVideos().remove(deleteVideo)) {
                            if ( user != null ) {
                                user.setVideoCount(user.getVideoCount() - 1);
                                // The header is rebound only while the decremented count stays
                                // above zero.
                                if (user.getVideoCount() > 0) {
                                    bindUserInfo(user);
                                }
                            }
                            // A group left with no videos is dropped, so no empty date row
                            // remains.
                            if(products.get(position).getVideos().size() <= 0)
                                products.remove(position);

                            updateEmptyState(products.isEmpty());
                            loadMoreAdapter.notifyDataSetChanged();
                        }
                        ((BaseActivity)getActivity()).dismissDialog();
                        AppUtils.showToast(getContext(), R.string.delete_success);
                    }
                    catch (Exception e){
                        ((BaseActivity)getActivity()).dismissDialog();
                        AppUtils.showToast(getContext(), "2131165740,刷新数据失败");
                    }
                }
            });
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity)getActivity()).addToRequestQueue(request, pageName + "deleteVideo");
            ((BaseActivity) getActivity()).showDialog();
            LogUtil.d(pageName, "deleteVideo");
        }
    }

    /**
     * Item clicks open the video detail screen and menu clicks open the share/delete menu; null
     * videos and name clicks do nothing.
     */
    private UserJourneyAdapter.Listener journeyListener = new UserJourneyAdapter.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }
        }

        @Override
        public void onMenuClick(Video video, int position) {
            if (video != null) {
                showVideoMenu(video, position);
            }
        }

        @Override
        public void onNameClick(String userId) {

        }
    };

    /**
     * Forwards scroll callbacks to the host, which must be a MainActivity for the casts to work.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ((MainActivity) getActivity()).onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ((MainActivity)getActivity()).onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Reads the status bar height resource id from the internal dimen class by reflection and
     * resolves it to pixels; if any step throws, it returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            int height = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
            result = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
