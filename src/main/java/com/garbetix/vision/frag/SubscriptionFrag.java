/*
 * Shows the subscription feed: a head view, a list of recommended media users and a paged list of
 * ConcernModel posts, all fed to one SubscriptionAdapter wrapped in a LoadMoreAdapter. A full load
 * first fetches the users in loadSubscriptionList and then, whether that succeeds or fails,
 * fetches page 0 of posts through loadConcernList(true). Pull-to-refresh repeats this, and
 * reaching the end of the list fetches the next page of posts. The shared loading flag allows at
 * most one of these list requests to be in flight at once. Listeners handed to the adapter open
 * other screens, toggle favors and follows, and open the CommentBar, whose send goes through
 * sendComment. Each confirmed change is written into concerns or users before loadMoreAdapter is
 * notified.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.SubscriptionManageAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.ConcernCommentAdapter;
import com.garbetix.vision.adapter.ConcernIconListAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.SubscriptionAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.ConcernModel;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.CommentBar;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：关注列表
 */
public class SubscriptionFrag extends BaseFragment implements IQuickReturn {
    /**
     * Prefix for request tags and log messages; each request below appends its own suffix.
     */
    private final String tag = "SubscriptionFrag";

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.concern_fragment_concern_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.concern_fragment_comment_bar)
    CommentBar commentBar;
    StaggeredGridLayoutManager layoutManager;

    SwipeRefreshHelper refreshHelper;

    LoadMoreAdapter loadMoreAdapter;
    private View headView;

    private SubscriptionAdapter adapter;

    /**
     * Set when the user leaves for the subscription manager, so onLazyLoad reloads on return even
     * when both lists are already filled.
     */
    boolean needReload = false;
    /**
     * Index of the next post page to request; reset to 0 on a refresh and raised by one after each
     * response that carries content.
     */
    int page = 0;
    /**
     * Shared by loadSubscriptionList and loadConcernList: while it is true both return without
     * requesting, so a refresh or load-more that arrives mid-request is dropped.
     */
    boolean loading = false;

    /**
     * Recommended media users shown by the adapter; the follow callbacks and onEvent index into it
     * by position.
     */
    ArrayList<User> users = new ArrayList<>();
    /**
     * Posts shown by the adapter, plus one marker model with id -1 added on each refresh; the
     * favor and comment callbacks index into it by position.
     */
    List<ConcernModel> concerns = new ArrayList<>();

    public SubscriptionFrag() {
        super();
    }

    /**
     * -1 means nothing is pending; it is reset whenever users is reloaded or cleared, because an
     * old index could then point at a different user.
     */
    int pendingFollowPosition = -1;//进入媒体中心的用户的位置，用于回来后更新关注状态


    /**
     * 点击关注列表中具体item上的事件
     */
    SubscriptionAdapter.ItemClickListener itemClickListener = new SubscriptionAdapter.ItemClickListener() {
        @Override
        public void onUserIconClick(User targetUser) {
            if (targetUser == null) return;
            // Role 1 opens the media center; any other role opens the plain user home page.
            if (targetUser.getRole() == 1) {
                MediaCenterAct.callMe(getActivity(), targetUser.getId());
            } else {
                UserHomeAct.callMe(getActivity(), targetUser.getId());
            }
        }

        @Override
        public void onShareClick(ConcernModel data) {
            // Only name, image, summary and links are copied into a new Video for the share
            // dialog.
            Video video = new Video();
            video.setName(data.getName());
            video.setImageHref(data.getImageHref());
            video.setSummary(data.getSummary());
            video.setLinks(data.getLinks());
            ShareDialogAct.callMe(getActivity(), video);
        }

        @Override
        public void onCommentClick(String videoId, int arg2) {
            if (UserPreference.hasUserWithLogin(getActivity())) {
                // A null comment id makes showCommentBar clear the input and the reply target, so
                // this starts a fresh comment on the post.
                showCommentBar(videoId, null, arg2);
            } else {
                LoginAct.callMe(getActivity());
            }
        }

        @Override
        public void onFavorClick(int videoId, View view, int arg2) {
            // Without a login the tap does nothing.
            if (UserPreference.hasUserWithLogin(getActivity())) {
                // Clicks stay disabled until favorVideo or unfavorVideo gets a response or an
                // error, and both handlers re-enable the view, so a second tap cannot queue a
                // second request. The selected state flips at once, before the server answers.
                view.setClickable(false);
                if (view.isSelected()) {
                    // The selected state picks the request: a selected view means the post is
                    // currently favored, so the favor is removed.
                    unfavorVideo(String.valueOf(videoId), (ImageView) view, arg2);
                    view.setSelected(false);
                } else {
                    favorVideo(String.valueOf(videoId), (ImageView) view, arg2);
                    view.setSelected(true);
                }
            }
        }

        @Override
        public void onitemClick(String topicId) {
            //跳转到每日精选话题二级页
            SpecialSelectDetailAct.callMe(getActivity(), topicId);
        }

        @Override
        public void onMediaUserClick(User user, int position) {
            if (user != null) {
                // 进入媒体中心
                pendingFollowPosition = position;
                MediaCenterAct.callMe(getActivity(), user.getId());
            }
        }

        @Override
        public void onMediaSubscriptionClick(User user, int position) {
            if (user != null) {
                // The local followed flag picks the request; the flag itself changes only after
                // the server answers, inside followUser or unfollowUser.
                if (user.isFollowed()) {
                    unfollowUser(user.getId(), position);
                } else {
                    followUser(user.getId(), position);
                }
            }
        }
    };

    /**
     * 对评论的点击事件
     */
    ConcernCommentAdapter.OnCommentClickListener commentClickListener = new ConcernCommentAdapter.OnCommentClickListener() {
        @Override
        public void onUserNameClick(String userId) {
            UserHomeAct.callMe(getActivity(), userId);
        }

        @Override
        public void onCommentContentClick(String videoId, String commentId, String nickName, int currVideoPosition, String commentUserId) {
            // A null nickName means a comment on the post rather than a reply to a person, so no
            // "@" prefix is added, but the comment id is still passed on.
            if (nickName != null) {
                // Replying to one's own comment is refused with a toast, and the bar is not
                // opened.
                if (commentUserId.equals(UserPreference.getId(getContext()))) {
                    AppUtils.showToast(getContext(), R.string.comment_self_tips);
                    return;
                } else {
                    commentBar.onReply("@" + nickName);
                }
            }
            showCommentBar(videoId, commentId, currVideoPosition);
        }
    };


    ConcernIconListAdapter.IconClickListerner iconClickListener = new ConcernIconListAdapter.IconClickListerner() {
        @Override
        public void iconClick(String topicId, int position) {
            SpecialSelectDetailAct.callMe(getActivity(), topicId);
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscription;
    }

    @Override
    public void onLazyLoad() {
        // Loads when either list is still empty or a reload was requested; otherwise the data from
        // the last visit is kept. For example, with 5 users and 0 posts a load still runs.
        if (concerns.isEmpty() || users.isEmpty() || needReload) {
            needReload = false;
            ((BaseActivity) getActivity()).showLoadingGif(true);
            loadSubscriptionList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void quickReturn() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playing videos are stopped both here and in onPause, so none keeps playing once the
        // fragment is gone.
        JCVideoPlayer.releaseAllVideos();
        // Pairs with the guarded register in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Each event is a string whose last character is a flag and whose rest names the action. For
     * "action_media_user_attention1" the prefix matches and the final "1" marks the user at
     * pendingFollowPosition as followed; any other last character marks that user unfollowed.
     * Strings of length 0 or 1 are ignored.
     */
    public void onEvent(String event) {
        if (event != null && event.length() > 1) {
            switch (event.substring(0, event.length() - 1)) {
                case "action_media_user_attention":
                    if (pendingFollowPosition != -1) {
                        if (event.substring(event.length() - 1).equals("1")) {
                            users.get(pendingFollowPosition).setFollowed(true);
                            loadMoreAdapter.notifyDataSetChanged();
                        } else {
                            users.get(pendingFollowPosition).setFollowed(false);
                            loadMoreAdapter.notifyDataSetChanged();
                        }
                        // Reset so a later event without a new media-center visit changes nothing.
                        pendingFollowPosition = -1;
                    }
            }
        }
    }

    @OnClick(R.id.imgbtn_add)
    void onAddClick() {
        needReload = true;//设定标记，表明再次进入此界面时要重新加载。
        SubscriptionManageAct.callMe(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the @Bind fields before any of them is used below.
        ButterKnife.bind(this, view);
        // The check keeps the fragment from being registered twice when its view is rebuilt,
        // because unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent and handed to the adapter below as its head view.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_subscription_layout, null);
        headView.findViewById(R.id.imgbtn_subscription_login).setOnClickListener(new View.OnClickListener() {//跳转至登录或刷新关注列表

            @Override
            public void onClick(View view) {
                // Without a stored user, the recommended users and any pending follow position are
                // dropped before login opens. With a stored user, only the post list is refreshed,
                // not the users.
                if (!UserPreference.hasUser(getActivity())) {
                    users.clear();
                    pendingFollowPosition = -1;
                    LoginAct.callMe(getActivity());
                } else {
                    loadConcernList(true);
                }
            }
        });
        headView.findViewById(R.id.imgbtn_subscription_add).setOnClickListener(new View.OnClickListener() {//跳转至关注管理界面

            @Override
            public void onClick(View view) {
                needReload = true;//设定标记，表明再次进入此界面时要重新加载。
                SubscriptionManageAct.callMe(getActivity());
            }
        });
        // The head view starts hidden.
        headView.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter is given the concerns and users lists that the callbacks here change; each
        // change is followed by a notify on loadMoreAdapter, which wraps this adapter.
        adapter = new SubscriptionAdapter(concerns, getContext(), commentClickListener, itemClickListener, iconClickListener, users);
        adapter.addHeadView(headView);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        // loadMoreAdapter is the adapter on the RecyclerView, so every notify in this class goes
        // through it.
        mRecyclerView.setAdapter(loadMoreAdapter);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRefreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(mRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        // Pull-to-refresh reloads users and then posts, and stops any playing video.
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSubscriptionList();
                JCVideoPlayer.releaseAllVideos();
            }
        });
        // Reaching the end asks for the next post page; the flag passed to onRefreshComplete in
        // loadConcernList decides whether this can fire again.
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadConcernList(false);
            }
        });
        commentBar.setBackClickListener(new CommentBar.BackClickListener() {

            @Override
            public void onBackClick() {
                dismissCommentBar();
            }
        });
        commentBar.setListener(commentBarListener, null);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll while the comment bar is open closes it.
                if (commentBar.commentOpen) {
                    dismissCommentBar();
                    commentBar.closeComment();
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onDestroyView() {//在视图结束时，将loading的状态设为false
        super.onDestroyView();
        // A request still running when the view was torn down would otherwise leave loading true
        // and block every load after the view is rebuilt.
        loading = false;
    }

    /**
     * 当关注Fragment和其他fragment切换时，实现自动关闭视频
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden stops videos; becoming visible does not restart them.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
    }


    /**
     * 加载关注列表的动态
     *
     * @param refresh 是否刷新，刷新时重置页码并清空已有的动态
     */
    final void loadConcernList(final boolean refresh) {
        // The page resets only when no load is in progress and this call actually loads.
        if (refresh && !loading) {
            page = 0;
        }
        if (!loading) {
            String url = APPConstant.travelVideosByAllMediaUrl;//获取关注列表的接口地址
            BasicListRequest request = new BasicListRequest(Request.Method.GET, url, ConcernModel.class,
                new Response.ErrorListener() {//请求失败时结束加载
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        // Passing true keeps load-more enabled so the same page can be requested
                        // again; page was not raised.
                        refreshHelper.onRefreshComplete(true);
                        loading = false;
                    }

                },
                new BasicListRequest.ListResponseListener<ConcernModel>() {//当加载成功时，选择添加加载的动态内容，刷新列表和更新状态
                    @Override
                    public void onResponse(int statusCode, BasicResponse<ConcernModel> response) {
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        if (refresh) { // 刷新时清空之前的数据
                            concerns.clear();
                        }
                        // A null response or null content leaves page unchanged, and
                        // onRefreshComplete is not called for it.
                        if (response != null && response.getContent() != null) {
                            page++;
                            concerns.addAll(response.getContent());
                            // The marker is left out of the count. With 45 posts in total and
                            // pages of 20, the count is 20 after page 0 and 40 after page 1, both
                            // below 45, so load-more stays on; after page 2 it is 45 and load-more
                            // stops.
                            if (countLoadedConcerns() >= response.getTotalElements()) {
                                // 所有任务已加载完则传入false以便于使SwipeRefreshHelper.LoadMoreListener不触发
                                refreshHelper.onRefreshComplete(false);
                            } else {
                                // 任务还没有加载完则传入true以便于使SwipeRefreshHelper.LoadMoreListener触发
                                refreshHelper.onRefreshComplete(true);
                            }
                        }
                        // On a refresh, for a stored user with at least one post, a marker with id
                        // -1 is inserted: at index 2 when there are three or more posts, otherwise
                        // at the end. For example [A, B, C] becomes [A, B, marker, C], and [A]
                        // becomes [A, marker].
                        if (refresh && UserPreference.hasUser(getActivity()) && !concerns.isEmpty()) {
                            ConcernModel justmark = new ConcernModel();
                            justmark.setId(-1);
                            if (concerns.size() > 2) {
                                concerns.add(2, justmark);
                            } else {
                                concerns.add(justmark);
                            }
                        }
                        // Runs even when the response had no content, so a list cleared by a
                        // refresh is shown as empty.
                        loadMoreAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                });
            request.setAcceptVersion("1.0.a");
            // The current page is sent as is, so the first request asks for page 0 with 20 items.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(20));
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag + "/loadConcernListData");
            loading = true;
        }
    }


    /** Counts loaded concerns, leaving out the marker model with id -1. */
    private int countLoadedConcerns() {
        int count = 0;
        for (ConcernModel model : concerns) {
            if (model.getId() != -1) {
                count++;
            }
        }
        return count;
    }

    /**加载头部的关注列表*/
    void loadSubscriptionList() {
        if (!loading) {
            // Set before the request is built so that a second call, or a loadConcernList call, is
            // ignored until a callback clears it.
            loading = true;
            BasicListRequest request = new BasicListRequest(Request.Method.GET,
                    APPConstant.recommendMediaUsersUrl, User.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity) getActivity()).handleVolleyError(error);
                            // Cleared before loadConcernList(true), which would return without
                            // loading while the flag is still true.
                            loading = false;
                            //即使推荐的列表获取失败，也可以加载动态内容
                            loadConcernList(true);
                        }

                    },
                    new BasicListRequest.ListResponseListener<User>() {
                        @Override
                        public void onResponse(int statusCode, BasicResponse<User> response) {
                            // A null response keeps the previous users; a response with null or
                            // empty content leaves the list empty.
                            if (response != null) {
                                users.clear();
                                // Positions from the old list could point at a different user once
                                // the list is replaced.
                                pendingFollowPosition = -1;
                                List<User> list = response.getContent();
                                if (list != null && !list.isEmpty()) {
                                    users.addAll(list);
                                }
                            }
                            loading = false;
                            loadConcernList(true);
                        }
                    });
            request.addParam("page", String.valueOf(0));
            // All users come from one page of up to 100; no further pages are requested.
            request.addParam("size", String.valueOf(100));
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag + "loadSubscriptionList");
            LogUtil.d(tag, "loadSubscriptionList");
        }
    }


    /**为某条动态点赞*/
    void favorVideo(String videoId, final ImageView view, final int pos) {

        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favorsDoFavorUrl, User.class,
                new Response.ErrorListener() {//请求出错，恢复状态
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                        view.setClickable(true);
                    }

                },
                new BasicRequest.ResponseListener<User>() {//点赞成功，手机端提前添加数据并刷新单条页面，不用刷新列表
                    @Override
                    public void onResponse(int statusCode, User response) {
                        // On success the post is updated in place: the count rises by one and the
                        // returned user is put first in its favor list, so the list is not
                        // reloaded.
                        view.setImageResource(R.drawable.diazan_line_favored);
                        ConcernModel model = concerns.get(pos);
                        ConcernUser concernUser = new ConcernUser();
                        concernUser.setUser(response);
                        model.setFavorCount(model.getFavorCount() + 1);
                        model.setFavored(true);
                        model.getFavorList().add(0, concernUser);
                        concerns.set(pos, model);
                        // pos + 1 turns the list index into the adapter position, the same offset
                        // sendComment uses, and "favor" is passed as the change payload.
                        loadMoreAdapter.notifyItemChanged(pos+1, "favor");
                        view.setClickable(true);
                    }
                });
        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        request.setAcceptVersion("2.0");
        addRequest(request, tag + "favor");
        LogUtil.d(tag, "favor");
    }


    /**取消对某条动态的点赞，仅刷新该条数据*/
    void unfavorVideo(String videoId, final ImageView view, final int pos) {
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favorsUrl, User.class,
                new Response.ErrorListener() {//请求出错，恢复可点击状态
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                        view.setClickable(true);
                    }

                },
                new BasicRequest.ResponseListener<User>() {
                    @Override
                    public void onResponse(int statusCode, User response) {
                        view.setImageResource(R.drawable.dianzan_line_unfavored);
                        ConcernModel model = concerns.get(pos);
                        model.setFavored(false);
                        // The count is lowered only while it is above zero, so it never goes
                        // negative.
                        if (model.getFavorCount() > 0) {
                            model.setFavorCount(model.getFavorCount() - 1);
                        }
                        Iterator<ConcernUser> iterator = model.getFavorList().iterator();
                        // Every favor entry whose user id equals the returned user's id is
                        // removed, not only the first one.
                        while (iterator.hasNext()) {
                            if (iterator.next().getUser().getId().equals(response.getId())) {
                                iterator.remove();
                            }
                        }
                        concerns.set(pos, model);
                        loadMoreAdapter.notifyItemChanged(pos+1, "favor");
                        view.setClickable(true);
                    }
                });
        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        request.setAcceptVersion("2.0");
        addRequest(request, tag + "unFavor");
        LogUtil.d(tag, "unFavor");
    }

    /**发表评论，成功后在手机端更新该条动态的显示*/
    void sendComment(String videoId, String commentText, String commnetId, final int currVideoPosition) {
        // A position of -1 means no post is targeted, and nothing is sent.
        if (currVideoPosition != -1) {
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.commentsUrl,
                    Comment.class, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                    dismissCommentBar();
                }

            }, new BasicRequest.ResponseListener<Comment>() {

                @Override
                public void onResponse(int statusCode, Comment response) {

                    if (response != null) {
                        dismissCommentBar();
                        ConcernModel model = concerns.get(currVideoPosition);
                        // The new comment goes first in the post's comment list, and the count
                        // rises by one.
                        model.getCommentList().add(0, response);
                        model.setCommentCount(model.getCommentCount() + 1);
                        concerns.set(currVideoPosition, model);
                        loadMoreAdapter.notifyItemChanged(currVideoPosition + 1, "comment");
                    }
                }
            });
            request.addParam("text", commentText);
            request.addParam("travelVideo.id", videoId);
            // comment.id is sent only for a reply, when a non-empty comment id is known.
            if (commnetId != null && !TextUtils.isEmpty(commnetId)) {
                request.addParam("comment.id", commnetId);
            }
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            request.setAcceptVersion("2.0");
            addRequest(request, tag + "/sendComment");
            // The bar closes as soon as the request is queued; the response and error handlers
            // close it again.
            dismissCommentBar();
        }
    }

    public void showCommentBar(String videoId, String commnetId, int currVideoPosition) {
        commentBar.setVideoId(videoId);
        commentBar.setCurrVideoPosition(currVideoPosition);
        // With a comment id, the current input, such as an "@name" prefix, is kept. Without one,
        // the input is cleared and the comment id is set to null, so a new comment is not sent as
        // a reply.
        if (commnetId != null) {
            commentBar.setCommentId(commnetId);
        } else {
            commentBar.inputEdit.setText("");
            commentBar.setCommentId(null);
        }
        commentBar.setVisibility(View.VISIBLE);
        commentBar.openComment();
    }

    public void dismissCommentBar() {
        commentBar.setVisibility(View.GONE);
        AppUtils.closeInputKeyBoard(getActivity());
    }

    /**
     * Returns false when the back key was used to close an open comment bar, meaning the key was
     * handled here, and true otherwise.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean goon = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && commentBar.commentOpen) {
            commentBar.closeComment();
            dismissCommentBar();
            goon = false;
        }
        return goon;
    }


    CommentBar.Listener commentBarListener = new CommentBar.Listener() {
        @Override
        public void onSend(String tag, String text) {
            if (UserPreference.hasUserWithLogin(getActivity())) {
                // The tag is removed before the emptiness check, so a bare tag with nothing typed
                // after it counts as empty and only shows the toast.
                if (!TextUtils.isEmpty(tag) && text.contains(tag)) {
                    text = text.replace(tag, "");
                }
                if (TextUtils.isEmpty(text)) {
                    AppUtils.showToast(getContext(), "请输入评论内容");
                } else {
                    sendComment(commentBar.getVideoId(), text, commentBar.getCommentId(),
                            commentBar.getCurrVideoPosition());
                }
            } else {
                // Without a login the bar closes and nothing is sent.
                dismissCommentBar();
            }
        }

        @Override
        public void onLike(ImageView current) {
            if (UserPreference.hasUserWithLogin(getActivity())) {
            } else {
            }
        }
    };

    /**
     * 关注某个用户
     */
    void followUser(String userId, final int position) {
        // Without a login, the login screen opens and no request is sent.
        if (!UserPreference.hasUserWithLogin(getActivity())) {
            LoginAct.callMe(getActivity());
        } else {
            BasicRequest<Object> request = new BasicRequest<>(Request.Method.POST, APPConstant.followsUrl,
                    null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener<Object>() {

                @Override
                public void onResponse(int statusCode, Object response) {
                    // The flag changes only after the server confirms the follow; position indexes
                    // users as the list stood at the time of the click.
                    User user = users.get(position);
                    user.setFollowed(true);
                    loadMoreAdapter.notifyDataSetChanged();
                }

            });
            request.addParam("targetId", userId);
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag + "followUser");
            LogUtil.d(tag, "followUser");

        }
    }

    /**
     * 取消关注某个用户
     */
    void unfollowUser(String userId, final int position) {
        if (!UserPreference.hasUserWithLogin(getActivity())) {
            LoginAct.callMe(getActivity());
        } else {
            BasicRequest<Object> request = new BasicRequest<>(Request.Method.DELETE, APPConstant.followsUrl,
                    null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener<Object>() {

                @Override
                public void onResponse(int statusCode, Object response) {
                    // As in followUser, the flag is cleared only after the server confirms, and
                    // then the whole list is redrawn.
                    User user = users.get(position);
                    user.setFollowed(false);
                    loadMoreAdapter.notifyDataSetChanged();
                }

            });
            request.addParam("targetId", userId);
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag + "deleteFollow");
            LogUtil.d(tag, "deleteFollow");
        }
    }
}
