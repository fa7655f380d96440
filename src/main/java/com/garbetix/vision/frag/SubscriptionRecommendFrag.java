/*
 * Shows a paged list of recommended users, each with a horizontal strip of their videos, and lets
 * the viewer follow or unfollow them. loadData fetches pages into the shared users list, which
 * UserAdapter renders through LoadMoreAdapter; pull-to-refresh restarts at page 0, and reaching
 * the end asks for the next page. A follow button stores its row's user in currentUser before the
 * follow or unfollow request reads it. Opening a user or a video records selectedIndex, so a
 * ChangeFollowEvent received later over EventBus updates that row.
 */
package com.garbetix.vision.frag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.TravelVideo;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LinearItemDecoration;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionRecommendFrag extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_no_data)
    TextView noDataText;
    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper swipeRefreshHelper;
    /**
     * Set by a row's follow button before followUser or unfollowUser runs; both read its ID, and
     * updateFollowState finds it in users by equality.
     */
    private User currentUser;//关注操作的目标用户
    /**
     * Logged-in viewer's ID, read once when the view is created; rows for this ID hide their
     * follow button.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.frag_subscription_recycleview_layout;
    }

    /**
     * Zero-based index of the next page to request. A refresh resets it to 0, and it rises by one
     * only when a response brings at least one user.
     */
    int page;
    private final String TAG = "SubscriptionRecommendFrag";
    /**
     * Backing list for UserAdapter; a refresh response clears it before appending, and a load-more
     * response appends.
     */
    List<User> users = new ArrayList<>();
    private int pageSize = 20;

    @Override
    public void onLazyLoad() {
        //加载数据
        if (users.isEmpty()) {
            ((BaseActivity) this.getActivity()).showLoadingGif(true);
            // Loads only while no users are held, so showing the fragment again after data arrived
            // does not fetch twice; both response callbacks hide the loading indicator.
            loadData(true);
        }
    }

    /**
     * Index into users of the row the viewer last opened; -1 until a row is tapped and again after
     * a refresh, so follow events arriving then are ignored.
     */
    private int selectedIndex = -1;

    @SuppressWarnings("UnusedDeclaration")
    public void onEvent(ChangeFollowEvent event) {
        // Ignored until a row has been opened. A refresh resets the index to -1 because clearing
        // users would make it point at another user; load-more only appends, so earlier indexes
        // keep their users.
        if (event != null && selectedIndex >= 0) {
            User user = users.get(selectedIndex);
            // Redraws only when the event's state differs from the row's, e.g. a follow made on
            // the opened page turns that row's button on.
            if (event.isFollow() != user.isFollowed()) {
                user.setFollowed(event.isFollow());
                loadMoreAdapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered from onCreate to onDestroy, so onEvent can still run while an opened
        // user or video page is in front.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        userId = UserPreference.getId(this.getContext());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        UserAdapter adapter = new UserAdapter();
        // The list shows the LoadMoreAdapter wrapper; notifications elsewhere go to the wrapper
        // using indexes into users.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * Requests one page of recommended users; refresh starts over at page 0 and replaces the list,
     * while false appends the next page. page is read when the request is built, and it advances
     * only once a non-empty response is handled.
     */
    void loadData(final boolean refresh) {
        if (refresh) {
            page = 0;
        }
        String url = APPConstant.recommendMediaUsersWithVideosUrl;
        // On failure users and page stay as they were, so the next load-more asks for the same
        // page again.
        BasicListRequest<User> request = new BasicListRequest<>(Request.Method.GET, url, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) (getActivity())).handleVolleyError(error);
                //刷新失败的回调
                swipeRefreshHelper.onRefreshFailed();
                ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<User>() {
            @Override
            public void onResponse(int code, BasicResponse<User> response) {
                ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).showLoadingGif(false);
                // The list is cleared here in the response rather than before sending, so the old
                // rows stay visible until new data arrives.
                if (refresh) {
                    users.clear();
                    selectedIndex = -1;
                }
                // A null response leaves users as it is (empty after a refresh) and skips the
                // refresh-complete call, but the adapter is still notified below.
                if (response != null) {
                    List<User> content = response.getContent();
                    if (content != null && !content.isEmpty()) {
                        // An empty page does not advance page, so the next load-more repeats the
                        // same request.
                        page++;
                        users.addAll(content);
                    }
                    //刷新成功的回调
                    if (users.size() >= response.getTotalElements()) {
                        //所有数据都已加载完成
                        swipeRefreshHelper.onRefreshComplete(false);
                    } else {
                        // Example with totalElements 45 and pageSize 20: after pages 0 and 1,
                        // users holds 20 and then 40, both below 45, so this branch passes true;
                        // page 2 adds 5, users reaches 45, and the branch above passes false.
                        swipeRefreshHelper.onRefreshComplete(true);
                    }
                    showEmptyView(users.isEmpty());
                }
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(pageSize));
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        ((BaseActivity) this.getActivity()).addToRequestQueue(request, TAG + "loadData");
        LogUtil.d(TAG, "loadData");
    }

    /**
     * Returns the index of the first user whose video list contains the video, compared by
     * TravelVideo equality, or -1 if no user has it; e.g. a video in the third user's list gives
     * 2.
     */
    private int indexOfVideoOwner(TravelVideo video) {
        for (int i = 0; i < users.size(); i++) {
            List<TravelVideo> list = users.get(i).getTvList();
            if (list != null && list.contains(video)) {
                return i;
            }
        }
        return -1;
    }

    void showEmptyView(boolean show) {
        if (show) {
            noDataText.setText("暂无内容");
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * 按钮点击事件，关注好友：
     */
    void followUser() {
        // Does nothing when no user is logged in. Otherwise it posts a follow for currentUser and
        // shows a dialog that either callback dismisses.
        if (UserPreference.hasUserWithLogin(this.getActivity())) {
            BasicRequest followUserRequest = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).dismissDialog();
                    ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                public void onResponse(int code, Object obj) {
                    ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).dismissDialog();
                    // The row changes only after the server accepts, and a plain string event is
                    // then posted on the default bus.
                    updateFollowState(true);
                    EventBus.getDefault().post("action_follow_changed");
                }
            });
            followUserRequest.addParam("targetId", currentUser.getId());
            followUserRequest.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity) this.getActivity()).addToRequestQueue(followUserRequest, TAG + "followUser");
            ((BaseActivity) this.getActivity()).showDialog();
            LogUtil.d(TAG, "followUser");
        }
    }

    /**
     * 取消关注用户：
     */
    void unfollowUser() {
        // Same flow as followUser, but it sends DELETE to the same URL with the same targetId and
        // marks the row unfollowed on success.
        if (UserPreference.hasUserWithLogin(this.getActivity())) {
            BasicRequest followUserRequest = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).dismissDialog();
                    ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                public void onResponse(int code, Object obj) {
                    ((BaseActivity) SubscriptionRecommendFrag.this.getActivity()).dismissDialog();
                    updateFollowState(false);
                    EventBus.getDefault().post("action_follow_changed");
                }
            });
            followUserRequest.addParam("targetId", currentUser.getId());
            followUserRequest.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity) this.getActivity()).addToRequestQueue(followUserRequest, TAG + "deleteFollow");
            ((BaseActivity) this.getActivity()).showDialog();
            LogUtil.d(TAG, "deleteFollow");
        }
    }

    /**
     * currentUser is read when the response arrives, so it is whichever user was tapped last. It
     * is looked up by equality rather than by a stored index; if a refresh dropped that user,
     * indexOf gives -1 and nothing changes.
     */
    void updateFollowState(boolean follow) {
        int position = users.indexOf(currentUser);
        if (position != -1) {
            currentUser.setFollowed(follow);
            loadMoreAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Reads users directly, so its count and positions are those of the list.
     */
    class UserAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(SubscriptionRecommendFrag.this.getActivity()).inflate(R.layout.item_subscription_recommend_user, parent, false);
            return new ItemHolder(v);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            User user = users.get(position);
            //显示头像
            AsyncImage.loadHead(SubscriptionRecommendFrag.this.getActivity(), user.getImageHref(), holder.headView);
            //显示用户名称
            holder.nameView.setText(user.getName());
            //显示用户简介
            if (!TextUtils.isEmpty(user.getIntroduction())) {
                holder.introView.setVisibility(View.VISIBLE);
                holder.introView.setText(user.getIntroduction());
            } else {
                holder.introView.setVisibility(View.GONE);
            }
            //媒体中心标志
            if (user.getRole() == 1) {
                // Role 1 shows the media-center mark; onHeadClick uses the same test to pick the
                // page to open.
                holder.mediaCenterMark.setVisibility(View.VISIBLE);
            } else {
                holder.mediaCenterMark.setVisibility(View.GONE);
            }
            //显示是否关注
            holder.followButton.setClickable(true);//初始化关注按钮点击状态
            // Holders are recycled, so each branch resets clickability, visibility, selected state
            // and image for this user. INVISIBLE rather than GONE keeps the button's space on the
            // viewer's own row.
            if (!TextUtils.isEmpty(userId) && userId.equals(user.getId())) {//用户本人不显示关注
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {//其他用户
                if (user.isFollowed()) {
                    holder.followButton.setSelected(true);
                    holder.followButton.setImageResource(R.drawable.btn_subscription_on);
                } else {
                    holder.followButton.setSelected(false);
                    holder.followButton.setImageResource(R.drawable.btn_subscription_off);
                }
                holder.followButton.setVisibility(View.VISIBLE);
            }
            //显示视频列表
            if (user.getTvList() == null || user.getTvList().isEmpty()) {
                holder.videoList.setVisibility(View.GONE);
            } else {
                holder.videoList.setVisibility(View.VISIBLE);
                // Each bind gets a new VideoAdapter over this user's own tvList, so a recycled
                // holder never shows the previous user's videos.
                VideoAdapter adapter = new VideoAdapter(SubscriptionRecommendFrag.this.getActivity(), user.getTvList());
                holder.videoList.setAdapter(adapter);
            }
            holder.bindData(user, position);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * One user row. bindData sets its user and position on every bind, and the click handlers act
     * on them.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.media_center_mark)
        ImageView mediaCenterMark;

        @Bind(R.id.iv_head)
        ImageView headView;

        @Bind(R.id.tv_user_name)
        TextView nameView;

        @Bind(R.id.tv_user_intro)
        TextView introView;

        @Bind(R.id.btn_subscription)
        ImageButton followButton;

        @Bind(R.id.recycleview_user)
        RecyclerView videoList;

        private User user;
        private int position;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //用于用户视频列表
            videoList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Gap between videos is 3dp converted to pixels and truncated, e.g. 3 × density 1.5 =
            // 4.5 gives 4 px. It is added once in the constructor, so rebinding does not stack
            // decorations.
            int step = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            videoList.addItemDecoration(new LinearItemDecoration(step, 0));
        }

        public void bindData(User user, int position) {
            this.user = user;
            this.position = position;
        }

        /**
         * 用户头像点击事件
         */
        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.iv_head)
        void onHeadClick() {
            if (user.getRole() == 1) {//媒体中心
                MediaCenterAct.callMe(SubscriptionRecommendFrag.this.getActivity(), user.getId());
            } else {//普通用户
                UserHomeAct.callMe(SubscriptionRecommendFrag.this.getActivity(), user.getId());
            }
            // Recorded so that a ChangeFollowEvent sent while that page is open updates this row.
            selectedIndex = position;
        }

        /**
         * 关注/取消关注按钮点击事件
         */
        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.btn_subscription)
        void onFollowClick() {
            // Stored first because followUser, unfollowUser and updateFollowState read
            // currentUser, not this holder.
            currentUser = user;
            if (user.isFollowed()) {
                unfollowUser();
            } else {
                followUser();
            }
        }
    }

    public class VideoAdapter extends RecyclerView.Adapter<VideoItemHolder> {

        private Context context;
        private List<TravelVideo> videos;

        public VideoAdapter(Context context, List<TravelVideo> videos) {
            this.context = context;
            this.videos = videos;
        }

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate your layout and pass it to view holder
            View v = LayoutInflater.from(context).inflate(R.layout.item_subscription_recommend_video, parent, false);
            return new VideoItemHolder(v);
        }

        @Override
        public void onBindViewHolder(final VideoItemHolder holder, int position) {
            TravelVideo video = videos.get(position);
            AsyncImage.loadPhoto(context, video.getImageHref(), holder.picView);
            // A null name shows as empty text; the second line shows the duration as formatted by
            // AppUtils.timeString.
            holder.nameView.setText(video.getName() != null ? video.getName() : "");
            holder.describeView.setText(AppUtils.timeString(video.getVideoDuration()));
            holder.bindData(video, position);
        }

        @Override
        public int getItemCount() {
            return videos != null ? videos.size() : 0;
        }
    }

    /**
     * One video tile; bindData keeps the video so a click can find the row that owns it.
     */
    public class VideoItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_pic)
        public ImageView picView;

        @Bind(R.id.tx_name)
        public TextView nameView;

        @Bind(R.id.tx_describe)
        TextView describeView;

        TravelVideo video;
        int position;

        public VideoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(TravelVideo video, int position) {
            this.video = video;
            this.position = position;
        }

        @SuppressWarnings("UnusedDeclaration")
        @OnClick(R.id.lin_item_layout)
        void onItemClicked() {
            // Before the detail page opens, the owning row's index goes into selectedIndex so a
            // follow change made there lands on that row. If no row holds the video, it is -1 and
            // onEvent ignores the event.
            if (video != null) {
                selectedIndex = indexOfVideoOwner(video);
                SpecialSelectDetailAct.callMe(SubscriptionRecommendFrag.this.getActivity(), "" + video.getId());
            }
        }
    }
}
