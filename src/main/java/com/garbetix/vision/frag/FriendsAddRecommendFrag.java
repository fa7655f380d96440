/*
 * Shows a pull-to-refresh, paged list of recommended users, each row offering follow or unfollow.
 * loadData fetches pages into the shared users list, which UserAdapter renders through a
 * LoadMoreAdapter wrapper that must be notified after every change. Row taps go through
 * ItemHolder: the follow buttons store the row's user in targetUser and send a request whose
 * success flips that user's flag via updateFollowState. A head tap opens a profile and remembers
 * the row in clickedPosition so a later ChangeFollowEvent can update it. onViewCreated builds the
 * views and adapters, so it must run before any load.
 */
package com.garbetix.vision.frag;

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
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendsAddRecommendFrag extends BaseFragment {


    @Override
    public int getLayoutId() {
        return R.layout.frag_friends_add_recommend;
    }

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;

    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper refreshHelper;

    /**
     * 存放已加载的用户数据
     */
    List<User> users = new ArrayList<>();
    private final String tag = "FriendsAddRecommendFrag";
    private String currentUserId;

    /**
     * Loads only when nothing is held yet, so showing the fragment again keeps the loaded list
     * instead of refetching.
     */
    @Override
    public void onLazyLoad() {
        if (this.users.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // EventBus throws on a second register of the same subscriber, so the check matters when
        // the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ((BaseActivity) getActivity()).showLoadingGif(true);

        // Kept to hide the follow buttons on the signed-in user's own row; empty when no id is
        // stored.
        currentUserId = UserPreference.getId(getContext());

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        UserAdapter adapter = new UserAdapter();
        // The list adapter is wrapped, so every change notification below goes to loadMoreAdapter,
        // not to the inner UserAdapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        // Pull-down reloads from the first page; reaching the end requests the next page.
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * Zero-based index of the next page to request; it rises only when a page arrives with users.
     */
    int page;

    /**
     * Set on each refresh and sent unchanged with every later page until the next refresh.
     */
    private String requestTime = "";
    private int pageSize = 20;

    /**
     * refresh true restarts at page 0 with a new time; false requests the page after the last
     * non-empty one.
     */
    void loadData(final boolean refresh) {

        if (refresh) {
            page = 0;
            requestTime = String.valueOf(System.currentTimeMillis());
        }

        String url = APPConstant.recommendedUsersUrl;

        BasicListRequest<User> request = new BasicListRequest<>(Request.Method.GET, url, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).handleVolleyError(error);
                // page is left unchanged on failure, so the next load-more asks for the same page
                // again.
                refreshHelper.onRefreshFailed();
                ((BaseActivity) getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<User>() {
            @Override
            public void onResponse(int requestCode, BasicResponse<User> response) {
                ((BaseActivity) getActivity()).showLoadingGif(false);
                // Clearing happens only once the response arrives, so the old rows stay visible
                // while a refresh is pending. The remembered head-tap row is reset because its
                // index no longer points to the same user.
                if (refresh) {
                    users.clear();
                    clickedPosition = -1;
                }
                if (response != null) {
                    List<User> content = response.getContent();
                    // An empty or missing content list leaves page alone, so the same page would
                    // be asked for again.
                    if (content != null && !content.isEmpty()) {
                        page++;
                        users.addAll(content);
                    }
                    // Passes whether more remain: with a total of 45 and pages of 20, after the
                    // first and second pages users holds 20 and 40, which is below 45, so true.
                    // After the third page it holds 45, so false.
                    if (users.size() >= response.getTotalElements()) {
                        refreshHelper.onRefreshComplete(false);
                    } else {
                        refreshHelper.onRefreshComplete(true);
                    }
                    // The empty text is updated only when the response is non-null.
                    showEmptyView(users.isEmpty());
                }

                // Runs even for a null response, so a refresh that cleared users still redraws as
                // empty.
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        // page and requestTime are read here when the request is built, not when it is sent.
        request.addParam("time", requestTime);
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(pageSize));
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));


        ((BaseActivity) getActivity()).addToRequestQueue(request, tag + "loadData");
        LogUtil.d(tag, "loadData");
    }

    /**
     * Shows the fixed placeholder text when the list is empty and hides the view otherwise.
     */
    void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            noDataView.setText("暂无内容");
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the shared users list directly, so its count and rows always follow that list's
     * current contents.
     */
    class UserAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_friends_add_attention, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            User user = users.get(position);
            AsyncImage.loadHead(getContext(), user.getImageHref(), holder.headImage);
            holder.nameText.setText(user.getName());
            // The intro line is hidden when the recommendation text is null or empty.
            if (!TextUtils.isEmpty(user.getRecommended())) {
                holder.introText.setVisibility(View.VISIBLE);
                holder.introText.setText(user.getRecommended());
            } else {
                holder.introText.setVisibility(View.GONE);
            }
            // Role 1 shows the mark; onHeadClick uses the same role test to pick which profile
            // screen opens.
            if (user.getRole() == 1) {
                holder.mediaCenterMark.setVisibility(View.VISIBLE);
            } else {
                holder.mediaCenterMark.setVisibility(View.GONE);
            }

            // For the signed-in user's own row both buttons are INVISIBLE, keeping their space,
            // instead of GONE. Every other row shows exactly one of the two buttons.
            if (!TextUtils.isEmpty(currentUserId) && currentUserId.equals(user.getId())) {
                holder.followButton.setVisibility(View.INVISIBLE);
                holder.followedButton.setVisibility(View.INVISIBLE);
            } else {
                if (user.isFollowed()) {
                    holder.followedButton.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.GONE);
                } else {
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.followedButton.setVisibility(View.GONE);
                }
            }
            // Holders are recycled, so the click handlers need the user and position stored here
            // on every bind.
            holder.bindData(user, position);

        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    //    用来处理关注和取关操作的目标 user
    private User targetUser;

    /**
     * Holds one row's views plus the user and position from its last bind; its click handlers act
     * on those.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.media_center_mark)
        ImageView mediaCenterMark;
        @Bind(R.id.iv_head)
        ImageView headImage;
        @Bind(R.id.tv_user_name)
        TextView nameText;
        @Bind(R.id.tv_user_intro)
        TextView introText;
        @Bind(R.id.btn_follow)
        Button followButton;
        @Bind(R.id.btn_followed)
        Button followedButton;

        private User user;
        private int position;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(User user, int position) {
            this.user = user;
            this.position = position;
        }

        @OnClick(R.id.iv_head)
        void onHeadClick() {
            if (user.getRole() == 1) {
                MediaCenterAct.callMe(getActivity(), user.getId());
            } else {
                UserHomeAct.callMe(getActivity(), user.getId());
            }
            // Remembered so that a ChangeFollowEvent arriving after the profile screen can update
            // this row.
            clickedPosition = position;
        }

        @OnClick(R.id.btn_follow)
        void onFollowClick() {
            // targetUser is one shared field: a second tap before the first response replaces it,
            // and the first success then updates the newer user.
            targetUser = user;
            followUser();
        }

        @OnClick(R.id.btn_followed)
        void onUnfollowClick() {
            targetUser = user;
            unfollowUser();
        }
    }

    /**
     * 关注 user
     */
    void followUser() {
        // Does nothing when no logged-in user is found: no request is sent and no dialog is shown.
        if (UserPreference.hasUserWithLogin(getActivity())) {
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int requestCode, Object response) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    // The local flag flips only after the server accepts; on error the row keeps
                    // its old button.
                    updateFollowState(true);
                    // Posts a plain String event for other subscribers to learn that a follow
                    // state changed.
                    EventBus.getDefault().post("action_follow_changed");
                }
            });
            // The server identifies whom to follow by the target user's id, sent as a parameter.
            request.addParam("targetId", targetUser.getId());
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity) getActivity()).addToRequestQueue(request, tag + "followUser");
            ((BaseActivity) getActivity()).showDialog();
            LogUtil.d(tag, "followUser");
        }
    }

    /**
     * 取关 user
     */
    void unfollowUser() {
        // Mirrors followUser with DELETE on the same URL; without a logged-in user nothing is
        // sent.
        if (UserPreference.hasUserWithLogin(getActivity())) {
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    ((BaseActivity) getActivity()).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int requestCode, Object response) {
                    ((BaseActivity) getActivity()).dismissDialog();
                    // Shows the follow button again only after the server confirms the unfollow.
                    updateFollowState(false);
                    EventBus.getDefault().post("action_follow_changed");
                }
            });
            request.addParam("targetId", targetUser.getId());
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            ((BaseActivity) getActivity()).addToRequestQueue(request, tag + "deleteFollow");
            ((BaseActivity) getActivity()).showDialog();
            LogUtil.d(tag, "deleteFollow");
        }
    }

    /**
     * 关注或取关完成后更新数据
     */
    void updateFollowState(boolean followed) {
        // Looks the user up again instead of trusting a stored position. If a refresh has replaced
        // the list and no equal element remains, indexOf gives -1 and nothing changes.
        int index = users.indexOf(targetUser);
        if (index != -1) {
            users.get(index).setFollowed(followed);
            loadMoreAdapter.notifyItemChanged(index);
        }
    }

    /**
     * -1 means no row is remembered; it is set by onHeadClick and reset to -1 on every refresh.
     */
    private int clickedPosition = -1;

    /**
     * Changes nothing when no row is remembered. Otherwise it copies the event's follow flag onto
     * that row's user, redrawing the row only when the flag actually differs.
     */
    public void onEvent(ChangeFollowEvent event) {
        if (event != null && clickedPosition >= 0) {
            User updateUser = users.get(clickedPosition);
            boolean isFollow = event.isFollow();
            if (isFollow != updateUser.isFollowed()) {
                updateUser.setFollowed(isFollow);
                loadMoreAdapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment unregisters when it is destroyed, not when its view goes, so
        // onViewCreated's isRegistered check keeps it from registering twice.
        EventBus.getDefault().unregister(this);
    }
}
