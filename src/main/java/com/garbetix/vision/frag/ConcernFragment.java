/*
 * Shows a feed of videos from followed users in a RecyclerView, with a head view listing followed
 * or recommended users, pull-to-refresh, load-more and a comment bar. ConcernUserAdapter is
 * wrapped by LoadMoreAdapter and gets concernModels and followUsers; the numbered listener classes
 * write Volley results into those lists and into pageIndex, loading and recommendUser, then
 * redraw. A full load starts from onLazyLoad or pull-to-refresh and runs the follow-user requests
 * before the feed request. EventBus events resync follow state after the user returns from a
 * profile.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.UserRecommendAct;
import com.garbetix.vision.adapter.ConcernCommentAdapter;
import com.garbetix.vision.adapter.ConcernIconListAdapter;
import com.garbetix.vision.adapter.ConcernUserAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.RecommendUserBean;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.CommentBar;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ConcernFragment extends BaseFragment implements IQuickReturn {

    /**
     * TAG prefixes every request tag passed to addRequest.
     */
    private static final String TAG = ConcernFragment.class.getName();
    @Bind(R.id.concern_fragment_concern_list)
    RecyclerView concernList;
    @Bind(R.id.concern_fragment_comment_bar)
    CommentBar commentBar;//评论框

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.concern_fragment_root_view)
    FrameLayout rootView;

    /**
     * Created in initViews; the feed success handler tells it whether the list is complete.
     */
    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private View headView;
    ConcernUserAdapter userAdapter;

    /**
     * Index of the next feed page to request; reset to 0 on refresh and advanced by one after each
     * page that arrives with content.
     */
    int pageIndex = 0;
    /**
     * True while a feed request is outstanding; loadConcernList returns early while it is set, and
     * only the feed success and failure handlers clear it.
     */
    boolean loading = false;
    /**
     * Both lists are given to ConcernUserAdapter in initViews and are only changed in place, never
     * reassigned, so the adapter and the handlers work on the same instances.
     */
    List<User> followUsers = new ArrayList<>();
    List<ConcernModel> concernModels = new ArrayList<>();
    /**
     * Starts as an empty bean so that the follow handlers and onEvent have an object before
     * loadRecommendUser replies.
     */
    RecommendUserBean recommendUser = new RecommendUserBean();
    //1代表点击关注头像 2代表点击推荐 3代表点击关注列表
    int clickSource = -1;
    /**
     * Index into followUsers of the item opened from the head view; -1 means none.
     */
    int clickedPosition = -1;//当前点击的关注位置

    /**
     * Built during field initialization, before the views exist; they touch views only when
     * invoked.
     */
    ConcernUserAdapter.HeadViewClickListener headViewListener = new ConcernFragment$5(this);
    ConcernUserAdapter.ItemClickListener itemClickListener = new ConcernFragment$6(this);
    ConcernCommentAdapter.OnCommentClickListener commentClickListener = new ConcernFragment$7(this);
    ConcernIconListAdapter.IconClickListerner iconClickListener = new ConcernFragment$8(this);
    CommentBar.Listener commentBarListener = new ConcernFragment$9(this);

    /**
     * EventBus handler for string events: the last character is a state flag and the rest names
     * the action. "action_media_user_attention1" splits into the action and "1", meaning followed,
     * and any other last character means not followed. The "action_follow_changed" string posted
     * by this class trims to "action_follow_change" and matches no case.
     */
    public void onEvent(String event) {
        if (event == null || event.length() <= 1)
            return;
        String subEvent = event.substring(0, event.length() - 1);
        switch (subEvent) {
            case "action_media_user_attention":
                String followState = event.substring(event.length() - 1);
                // Acts only after a head-view click has recorded its source, and each branch
                // updates the entry that source points to.
                if (clickSource != -1) {
                    if (clickSource == 1) {
                        if (null == followUsers || followUsers.isEmpty()) {
                            // These early breaks leave clickSource set, so a later event can still
                            // apply to it.
                            break;
                        }
                        if (followState.equals("1")) {
                            followUsers.get(0).setFollowed(true);
                        } else {
                            followUsers.get(0).setFollowed(false);
                        }
                    } else if (clickSource == 2) {
                        if (null == recommendUser) {
                            break;
                        }
                        if (followState.equals("1")) {
                            recommendUser.setFollowed(true);
                        } else {
                            recommendUser.setFollowed(false);
                        }
                        userAdapter.setRecommendUser(recommendUser);
                    } else if (clickSource == 3) {
                        if (null == followUsers || followUsers.isEmpty()) {
                            break;
                        }
                        // A stale index such as 3 in a list of 3 is skipped; the position is
                        // cleared after use.
                        if (clickedPosition != -1 && followUsers.size() > clickedPosition) {
                            if (followState.equals("1")) {
                                followUsers.get(clickedPosition).setFollowed(true);
                            } else {
                                followUsers.get(clickedPosition).setFollowed(false);
                            }
                            clickedPosition = -1;
                        }
                    }
                    // Reset so that each click is applied by at most one event.
                    clickSource = -1;
                    if (loadMoreAdapter != null) {
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }

    public void onEventMainThread(Video video) {
        if (video == null || video.getName() == null) {
            return;
        }
        switch (video.getName()) {
            case "action_video_changed":
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_concern;
    }

    @Override
    public void onLazyLoad() {
        // Loads only while both lists are empty, so returning to a tab that already has content
        // does not reload it.
        if (concernModels.isEmpty() && followUsers.isEmpty()) {
            ((BaseActivity) getActivity()).showLoadingGif(true);//显示进度
            // With refresh and cancelFollow both true, the whole chain runs, including the
            // follow-user lookups.
            loadConcernList(true, true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this, view);
        // The check avoids a second registration when the view is created again, since
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    @Override
    public void quickReturn() {
        // The list is null after onDestroyView unbinds the views.
        if (concernList != null) {
            concernList.scrollToPosition(0);
        }
    }

    private void initViews() {
        // Inflated without a parent and added to the adapter as its head view, which is why row
        // updates use the data index plus one.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_concern_user_layout, null);
        concernList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        userAdapter = new ConcernUserAdapter(concernModels, getContext(), commentClickListener, itemClickListener, iconClickListener, headViewListener, followUsers);
        userAdapter.addHeadView(headView);
        // The RecyclerView shows this wrapper, so the handlers notify loadMoreAdapter rather than
        // userAdapter.
        loadMoreAdapter = new LoadMoreAdapter(userAdapter);
        concernList.setAdapter(loadMoreAdapter);


        commentBar.setBackClickListener(new ConcernFragment$1(this));
        commentBar.setListener(commentBarListener, null);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new ConcernFragment$2(this));
        refreshHelper.setLoadMoreListener(new ConcernFragment$3(this));

        concernList.addOnScrollListener(new ConcernFragment$4(this));
    }


    /**
     * Asks for the first two followed users only to learn whether any exist; the success handler
     * picks the layout and then loads the feed with the given refresh flag.
     */
    void loadFollowUsers(boolean refresh) {
        String url = APPConstant.normalUserFollowsUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, User.class, new ConcernFragment$10(this),
                new ConcernFragment$11(this, refresh));
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(2));
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, TAG + "loadFollowsUser");
    }

    void loadRecommendFollowUsers() {
        // Without a stored user, the Attention layout is set at once; the request is still sent,
        // with authorization only when a user exists.
        if (!UserPreference.hasUser(getActivity())) {
            userAdapter.setType(ConcernUserAdapter.Type.Attention);
        }
        // Fetches up to three suggested users, which the success handler puts into followUsers;
        // errors are ignored.
        String url = APPConstant.generateTargetFollowUserUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, User.class, new ConcernFragment$12(this),
                new ConcernFragment$13(this));
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(3));
        request.addParam("pushNum", "3");
        request.setAcceptVersion("1.0");
        if (UserPreference.hasUser(getActivity())) {
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        }
        addRequest(request, TAG + "loadRecommendFollowsUser");
    }

    /**
     * Fetches the single recommended user shown when nothing is followed; the follow-users success
     * handler calls it.
     */
    void loadRecommendUser() {
        String url = APPConstant.recommendUserTravelVideoUrl;
        BasicRequest request = new BasicRequest(Request.Method.GET, url, RecommendUserBean.class, new ConcernFragment$14(this),
                new ConcernFragment$15(this));
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(2));
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, TAG + "recommendFollowsUserData");
    }

    /**
     * Requests one page of 20 feed items. With refresh and cancelFollow and a stored user, it only
     * starts the follow-user lookups and returns, and their success handler calls back with
     * cancelFollow false, which resets pageIndex and fetches page 0. Without a user, it starts the
     * recommended lookup and then fetches page 0 at once. Without refresh, it fetches the page at
     * pageIndex.
     */
    void loadConcernList(final boolean refresh, boolean cancelFollow) {
        if (loading) {
            return;
        }
        if (refresh) {
            if (cancelFollow) {
                loadRecommendFollowUsers();
                if (UserPreference.hasUser(getActivity())) {
                    loadFollowUsers(cancelFollow);
                    // This return comes before loading is set, so the guard does not block the
                    // callback from loadFollowUsers.
                    return;
                }
            }
            pageIndex = 0;
        }
        String url = APPConstant.travelVideoListUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, ConcernModel.class, new ConcernFragment$16(this),
                new ConcernFragment$17(this, refresh));
        request.setAcceptVersion("2.1.d");
        request.addParam("page", String.valueOf(pageIndex));
        request.addParam("size", String.valueOf(20));
        request.addParam("followed", "true");
        // Lets Volley's cache store this response.
        request.setShouldCache(true);
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, TAG + "/loadConcernListData");
        // Set after queuing; the feed handlers clear it.
        loading = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so handlers arriving afterwards find them null.
        ButterKnife.unbind(this);
    }

    /**
     * Runs only for a logged-in user; actionType and position tell the success handler which local
     * entry to mark followed (type 1 followUsers at 0, type 2 recommendUser, type 3 followUsers at
     * position).
     */
    void followUser(String userId, final int actionType, final int position) {
        if (UserPreference.hasUserWithLogin(getActivity())) {
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null,
                    new ConcernFragment$18(this), new ConcernFragment$19(this, actionType, position));

            request.addParam("targetId", userId);

            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, TAG + "followUser");
            LogUtil.d(TAG, "followUser");
        }
    }

    /**
     * Same as followUser but with DELETE; its success handler clears the followed flag.
     */
    void unfollowUser(String userId, final int actionType, final int position) {
        if (UserPreference.hasUserWithLogin(getActivity())) {
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null,
                    new ConcernFragment$20(this), new ConcernFragment$21(this, actionType, position));

            request.addParam("targetId", userId);
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, TAG + "deleteFollow");
            LogUtil.d(TAG, "deleteFollow");
        }

    }

    /**
     * Sends the favor as a GET carrying the video id; the icon stays disabled until the success or
     * failure handler re-enables it.
     */
    void favorTravelVideo(String tag, final ImageView icon, final int position) {
        BasicRequest request = new BasicRequest(Request.Method.GET,
                APPConstant.favorsDoFavorUrl, User.class,
                new ConcernFragment$22(this, icon),
                new ConcernFragment$23(this, icon, position));
        request.addParam("travelVideoId", tag);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        request.setAcceptVersion("2.0");
        addRequest(request, TAG + "favor");
        LogUtil.d(TAG, "favor");
    }

    /**
     * Removes the favor with a DELETE to a different url; its handlers mirror those of
     * favorTravelVideo.
     */
    void unFavorTravelVideo(String tag, final ImageView icon, final int position) {
        BasicRequest request = new BasicRequest(Request.Method.DELETE,
                APPConstant.favorsUrl, User.class,
                new ConcernFragment$24(this, icon),
                new ConcernFragment$25(this, icon, position));
        request.addParam("travelVideoId", tag);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        request.setAcceptVersion("2.0");
        addRequest(request, TAG + "unFavor");
        LogUtil.d(TAG, "unFavor");
    }

    void sendComment(final String videoId, String content, String commentId, final int position) {
        // A position of -1 sends nothing.
        if (position == -1) {
            return;
        }
        BasicRequest request = new BasicRequest(Request.Method.POST,
                APPConstant.commentsUrl, Comment.class,
                new ConcernFragment$26(this),
                new ConcernFragment$27(this, position));
        request.addParam("text", content);
        request.addParam("travelVideo.id", videoId);
        // comment.id is sent only for a reply, when a comment id is present.
        if (commentId != null && !TextUtils.isEmpty(commentId)) {
            request.addParam("comment.id", commentId);
        }
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        request.setAcceptVersion("2.0");
        addRequest(request, TAG + "/sendComment");
    }

    /**
     * Stores the target in the bar so that the send handler can read it back.
     */
    public void showCommentBar(String videoId, String commentId, int position) {
        //显示评论
        commentBar.setVideoId(videoId);
        commentBar.setCurrVideoPosition(position);
        // With a comment id, existing text such as an "@name" prefix is kept; without one, the
        // input is cleared for a fresh comment.
        if (commentId != null) {
            commentBar.setCommentId(commentId);
        } else {
            commentBar.inputEdit.setText("");
            commentBar.setCommentId(null);
        }
        commentBar.setVisibility(View.VISIBLE);
        commentBar.openComment();
    }

    /**
     * Only hides the view and the keyboard; callers that also need the bar's own close call follow
     * it with closeComment.
     */
    public void dismissCommentBar() {
        commentBar.setVisibility(View.GONE);
        AppUtils.closeInputKeyBoard(getActivity());
    }

    /**
     * Returns false when the back key was used to close an open comment bar, and true otherwise.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean exit = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && commentBar.commentOpen) {
            commentBar.closeComment();
            dismissCommentBar();
            exit = false;
        }
        return exit;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all players and ends EventBus delivery to this instance.
        JCVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Players are stopped whenever the fragment pauses.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is shown with the "isVersionCodeUpdate" flag set and a stored user, it
        // records the current version and clears the flag, so this runs once per flag set, then
        // opens the user recommendation screen.
        if (isVisibleToUser) {
            if (GuidePreference.getGuide(getActivity(), "isVersionCodeUpdate", false)
                    && UserPreference.hasUser(getActivity())) {
                int versionCode = AppUtils.getVersionNum(getActivity());
                GuidePreference.saveGuide(getActivity(), "versionCodeApp", versionCode);
                GuidePreference.saveGuide(getActivity(), "isVersionCodeUpdate", false);
                UserRecommendAct.callMe(getActivity());
            }
        } else {
            // A hidden tab stops all videos.
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
