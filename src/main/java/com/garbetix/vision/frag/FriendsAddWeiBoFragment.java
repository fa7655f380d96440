/*
 * Lists the current user's Sina Weibo friends who also have accounts in the app, with a follow or
 * unfollow button per row. onLazyLoad, or a successful OAuth started from the no-data layout,
 * calls loadNextPage. Each page is a chain of three requests: loadPage fetches friends from the
 * Weibo API, postFriends uploads them to the app server, and loadRegisteredFriends fetches the
 * registered friends and replaces users. users, nextCursor and clickedPosition are shared by this
 * chain, the adapter, the follow requests and onEvent. OAuth activity results reach the share API
 * only through onFrgmentResult.
 */
package com.garbetix.vision.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.R;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.bean.GetWeiBoUser;
import com.garbetix.vision.bean.PostWeiBoUser;
import com.garbetix.vision.bean.WeiBoUser;
import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.PostWeiBoUserInfo;
import com.garbetix.vision.model.WeiBoUserInfo;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.WeiBoPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendsAddWeiBoFragment extends BaseFragment {


    /**
     * Built from CollectFrag's class name. It prefixes every request tag passed to addRequest and
     * is the log tag for the follow calls.
     */
    public static final String TAG = CollectFrag.class.getName();

    @Bind(R.id.ll_nodata)
    LinearLayout noDataLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.lin_no_comment_layout)
    LinearLayout noCommentLayout;

    /**
     * Cursor from the last Weibo response, where "0" means there is no further page. It is null
     * until the first response; loadNextPage reads it only once users is non-empty, and users is
     * filled only after that response has set it.
     */
    String nextCursor;
    private Oauth2AccessToken accessToken;
    private SsoHandler ssoHandler;
    /**
     * Rows shown by the adapter. Each loadRegisteredFriends response replaces the whole list
     * rather than appending to it. Its indexes are the positions used by the follow requests,
     * onEvent and clickedPosition.
     */
    List<GetWeiBoUser> users = new ArrayList<>();

    /**
     * Wraps FriendsWeiboAdapter and is the adapter the RecyclerView holds, so row change
     * notifications go through it.
     */
    LoadMoreAdapter loadMoreAdapter = null;
    SwipeRefreshHelper swipeRefreshHelper = null;

    /**
     * Created on the first OAuth attempt; while it is null, onFrgmentResult forwards nothing.
     */
    private UMShareAPI shareApi = null;
    /**
     * -1 until an avatar is tapped, and again after resume or when the list is replaced. onEvent
     * does nothing while it is negative.
     */
    int clickedPosition = -1;//记录点击的位置

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so ChangeFollowEvent reaches onEvent
        // for as long as the view exists.
        EventBus.getDefault().register(this);

        FriendsWeiboAdapter adapter = new FriendsWeiboAdapter();
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);

        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        // Load-more requests from the helper go to loadNextPage, which decides whether a further
        // Weibo page exists.
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新只结束刷新动画
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        // The list stays hidden until onLazyLoad or a completed OAuth finds a valid token.
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A ChangeFollowEvent posted while another screen is in front is delivered before this
        // reset, so the row tapped before leaving gets updated. Once back here, later events leave
        // the list alone.
        clickedPosition = -1;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Copies a follow change made elsewhere into the row last tapped. The range check guards
     * against a list that was replaced with a shorter one in the meantime. The row is redrawn only
     * when the stored state actually differs.
     */
    public void onEvent(ChangeFollowEvent event) {
        if (event != null && clickedPosition >= 0 && clickedPosition < users.size()) {
            GetWeiBoUser weiBoUser = users.get(clickedPosition);
            if (event.isFollow() != weiBoUser.isFollowed()) {
                weiBoUser.setFollowed(event.isFollow());
                loadMoreAdapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friends_add_weibo;
    }

    @Override
    public void onLazyLoad() {
        accessToken = WeiBoPreference.getAccessToken(getActivity());
        // Without a valid Weibo session, only the no-data layout with the authorize button is
        // shown. With a valid session, the first page is fetched only if nothing has been loaded
        // yet, so a repeated lazy load does not fetch again.
        if (!accessToken.isSessionValid()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (users.isEmpty()) {
                loadNextPage();
            }
        }

    }

    /**
     * Picks which Weibo page to fetch. An empty list means nothing has been loaded, so the first
     * page is requested with cursor "0". Otherwise a nextCursor of "0" means the last page was
     * reached and the helper is told loading finished with false; any other cursor is fetched.
     * Example: a first response with next_cursor "40" makes the next call request cursor 40, and a
     * later response with "0" stops paging.
     */
    final void loadNextPage() {
        if (users.size() > 0) {
            if (nextCursor.equals("0")) {
                swipeRefreshHelper.onRefreshComplete(false);
            } else {
                loadPage(nextCursor);
            }
        } else {
            loadPage("0");
        }
    }

    private void loadPage(String nextCursor) {
        showLoading();
        // The base URL can be overridden with the vision.weiboApiUrl system property and defaults
        // to the public Weibo API. With token t, uid u and cursor 40, the URL ends in
        // friends.json?access_token=t&uid=u&cursor=40. For cursor "0" the cursor parameter is left
        // off.
        String url = System.getProperty("vision.weiboApiUrl", "https://api.weibo.com/2/") + "friendships/friends.json" + "?access_token=" + accessToken.getToken() + "&uid=" + accessToken.getUid();

        if (!nextCursor.equals("0")) {
            url += "&cursor=" + nextCursor;

        }
        // The loading dialog opened above is closed here only on error. On success it stays up
        // until loadRegisteredFriends answers or a later request in the chain fails.
        BasicRequest<WeiBoUserInfo> request = new BasicRequest<>(Request.Method.GET, url,
                WeiBoUserInfo.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                handleError(volleyError);
            }
        }, new BasicRequest.ResponseListener<WeiBoUserInfo>() {
            @Override
            public void onResponse(int code, WeiBoUserInfo response) {
                postFriends(response);
                // The parameter shadows the field, hence the qualified name. postFriends only
                // queues its request, so the cursor is stored before the registered-friends
                // response can arrive.
                FriendsAddWeiBoFragment.this.nextCursor = response.getNext_cursor();

            }
        });
        addRequest(request, TAG + "loadData");
    }

    /**
     * Uploads one page of Weibo friends to the app server, each reduced to id string, nickname and
     * avatar URL. The page is sent as a fastjson-serialized weiboJson form parameter with the
     * app's authorization header. loadRegisteredFriends runs only after the server accepts the
     * upload. An empty page still posts an empty contact list.
     */
    private void postFriends(WeiBoUserInfo response) {

        String url = APPConstant.weiboContactsUrl + UserPreference.getUser(getActivity()).getId() + "/save";

        BasicRequest<String> request = new BasicRequest<>(Request.Method.POST, url, String.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                handleError(error);
            }
        }, new BasicRequest.ResponseListener<String>() {
            @Override
            public void onResponse(int code, String bodyString) {
                loadRegisteredFriends();
            }
        });

        //组装post里面的数据
        List<WeiBoUser> weiBoUsers = response.getUsers();
        PostWeiBoUserInfo postWeiBoUserInfo = new PostWeiBoUserInfo();
        List<PostWeiBoUser> mWeiBoUsers = new ArrayList<>();
        for (WeiBoUser weiBoUser : weiBoUsers) {
            PostWeiBoUser postWeiBoUser = new PostWeiBoUser();
            postWeiBoUser.setWeiboId(weiBoUser.getIdstr());
            postWeiBoUser.setNickname(weiBoUser.getName());
            postWeiBoUser.setHeadImage(weiBoUser.getProfile_image_url());
            mWeiBoUsers.add(postWeiBoUser);
        }
        postWeiBoUserInfo.setWeiboContact(mWeiBoUsers);
        String userJsonString = JSON.toJSONString(postWeiBoUserInfo);
        request.addParam("weiboJson", userJsonString);
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, TAG + "postWeiBoFriends");
    }


    /**
     * Fetches the friends the server reports as registered and makes them the new users list. It
     * closes the loading dialog opened by loadPage and tells the helper loading finished with
     * true. It then shows either the list or the empty-result layout, depending on whether any
     * user came back.
     */
    final void loadRegisteredFriends() {
        String url = APPConstant.weiboContactsPrefixUrl + UserPreference.getUser(getActivity()).getId() + "/getRegisteredFriends";
        BasicListRequest<GetWeiBoUser> request = new BasicListRequest<>(Request.Method.GET, url, GetWeiBoUser.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissDialog();
                        handleError(volleyError);
                    }
                }, new BasicListRequest.ListResponseListener<GetWeiBoUser>() {
            @Override
            public void onResponse(int code, BasicResponse<GetWeiBoUser> response) {
                users = response.getContent();
                // Positions now index a different list, so any stored tap position is dropped.
                clickedPosition = -1;
                noDataLayout.setVisibility(View.GONE);
                loadMoreAdapter.notifyDataSetChanged();
                swipeRefreshHelper.onRefreshComplete(true);
                dismissDialog();

                if (users.size() > 0) {
                    noCommentLayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noCommentLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }
        });

        request.setAuthorization(UserPreference.getTypeAndToken(getActivity().getApplicationContext()));
        addRequest(request, TAG + "loadData");
    }

    /**
     * Tap on the authorize button shown in the no-data layout.
     */
    @OnClick(R.id.iv_btn)
    void onAccredit() {
        startSinaOauth(SHARE_MEDIA.SINA);

    }

    /**
     * Runs Sina OAuth through UMShareAPI. A result without a uid counts as failure. Otherwise the
     * token is taken from access_key, falling back to access_token, saved with the uid, and read
     * back into accessToken so later requests use it. The view changes and the first-page load are
     * posted to the UI thread so they run there whichever thread delivered the callback.
     */
    void startSinaOauth(SHARE_MEDIA share_media) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(getActivity());
        }

        shareApi.doOauthVerify(getActivity(), share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> info) {
                dismissDialog();
                if (info == null || TextUtils.isEmpty(info.get("uid"))) {
                    dismissDialog();
                    AppUtils.showToast(getActivity(), R.string.oauth_failed);
                } else {
                    AppUtils.showToast(getActivity(), R.string.oauth_success);
                    String token = info.get("access_key");
                    if (TextUtils.isEmpty(token)) {
                        token = info.get("access_token");
                    }
                    WeiBoPreference.saveAccessToken(getActivity(), info.get("uid"), token);
                    accessToken = WeiBoPreference.getAccessToken(getActivity());

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if (users.isEmpty()) {
                                loadNextPage();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                dismissDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                dismissDialog();
            }
        });
    }

    /**
     * Follows the user at a row: POSTs targetId to the follows endpoint with the app's
     * authorization. On success it marks users[position] as followed and redraws only that row.
     * position is the one captured when the row was bound.
     */
    private void followUser(final String id, final int position) {
        BasicRequest<String> request = new BasicRequest<String>(Request.Method.POST,
                APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                handleError(volleyError);
            }
        }, new BasicRequest.ResponseListener<String>() {
            @Override
            public void onResponse(int code, String bodyString) {
                dismissDialog();
                users.get(position).setFollowed(true);
                loadMoreAdapter.notifyItemChanged(position);
            }
        });

        request.addParam("targetId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, TAG + "followUser");
        showLoading();
        LogUtil.d(TAG, "followUser");
    }

    /**
     * Same request as followUser but with DELETE; on success it clears the followed flag.
     */
    final void unfollowUser(String id, final int position) {
        BasicRequest<String> request = new BasicRequest<String>(Request.Method.DELETE,
                APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
                handleError(volleyError);
            }
        }, new BasicRequest.ResponseListener<String>() {
            @Override
            public void onResponse(int code, String bodyString) {
                dismissDialog();
                users.get(position).setFollowed(false);
                loadMoreAdapter.notifyItemChanged(position);
            }
        });
        request.addParam("targetId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, TAG + "deleteFollow");
        showLoading();
        LogUtil.d(TAG, "deleteFollow");
    }

    /**
     * Passes activity results on to the share API, which completes the OAuth started in
     * startSinaOauth. Nothing happens if OAuth was never started.
     */
    public void onFrgmentResult(int requestCode, int resultCode, Intent data) {
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, any leftover loading dialog is closed.
        if (!hidden) {
            dismissDialog();
        }
    }

    /**
     * 微博好友列表的适配器
     */
    public class FriendsWeiboAdapter extends RecyclerView.Adapter {
        /**
         * View type constants. onCreateViewHolder inflates a user row for typeUser and a plain,
         * unbound row for typeDivision.
         */
        private final int typeUser = 0;
        private final int typeDivision = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case typeUser:
                    View itemViewUser = LayoutInflater.from(getActivity()).inflate(R.layout.item_friends_add_weibo, parent, false);
                    viewHolder = new FriendsWeiboHolder(itemViewUser);
                    break;

                case typeDivision:
                    View itemViewDivision = LayoutInflater.from(getActivity()).inflate(R.layout.item_friends_add_division, parent, false);
                    viewHolder = new RecyclerView.ViewHolder(itemViewDivision) {
                    };
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only user rows carry data; any other type is left as inflated.
            switch (getItemViewType(position)) {
                case typeUser:
                    FriendsWeiboHolder weiboHolder = (FriendsWeiboHolder) holder;
                    weiboHolder.bindUser(users.get(position), position);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        public class FriendsWeiboHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_head)
            ImageView headImage;

            @Bind(R.id.tv_name)
            TextView nameText;

            @Bind(R.id.tv_tag)
            TextView tagText;

            @Bind(R.id.btn_follow)
            Button followButton;

            @Bind(R.id.btn_followed)
            Button followedButton;

            @Bind(R.id.media_center_mark)
            ImageView mediaCenterMark;


            public FriendsWeiboHolder(View itemView) {
                super(itemView);
                // Fills the view fields through the holder's binder before bindUser can touch
                // them.
                ButterKnife.bind(this, itemView);
            }

            /**
             * Called for every bind, including recycled holders. Each visibility choice sets every
             * view in both branches, and all three listeners are replaced with ones that capture
             * this user and position. Role 1 opens MediaCenterAct and shows the media-center mark;
             * any other role opens UserHomeAct.
             */
            private void bindUser(final GetWeiBoUser user, final int position) {
                AsyncImage.loadHead(getActivity(), user.getUserImageHref(), headImage);
                headImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user.getRole() == 1) {
                            MediaCenterAct.callMe(getActivity(), user.getUserId());
                        } else {
                            UserHomeAct.callMe(getActivity(), user.getUserId());
                        }

                        // Remembered so onEvent can apply a follow change made on the opened
                        // screen to this row.
                        clickedPosition = position;
                    }
                });
                nameText.setText(user.getUserNickname());
                tagText.setText("微博好友：" + user.getWeiboNickname());

                if (user.isFollowed()) {
                    followedButton.setVisibility(View.VISIBLE);
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                    followedButton.setVisibility(View.GONE);
                }

                if (user.getRole() == 1) {
                    mediaCenterMark.setVisibility(View.VISIBLE);
                } else {
                    mediaCenterMark.setVisibility(View.GONE);
                }

                followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followUser(user.getUserId(), position);
                    }
                });

                followedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unfollowUser(user.getUserId(), position);
                    }
                });
            }
        }
    }
}
