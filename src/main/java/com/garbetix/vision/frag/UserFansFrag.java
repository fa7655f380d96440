/*
 * Shows a paged list of users in one of three modes: the followers of userId, the users userId
 * follows, or the results of a keyword search. It also lets the viewer follow or unfollow each
 * listed user. The host sets type and userId; onViewCreated builds the list and wires
 * pull-to-refresh and load-more to loadData; onLazyLoad or setSearch start the first load.
 * loadData fills the shared users list that UserFansAdapter renders and tracks the next page in
 * page. A tap on a row's button stores that row's user in selectedUser and sends a follow or
 * unfollow request, after which updateFollowState flips the flag and redraws only that row.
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
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.ISearch;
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

public class UserFansFrag extends BaseFragment implements ISearch {

    /**
     * Selects the request URL, page size and empty-view message in loadData and updateEmptyView;
     * SearchUser also turns off pull-to-refresh.
     */
    public enum Type {
        Follow, Fans, SearchUser
    }

    /**
     * Used as the log tag and as the prefix of each request's queue tag.
     */
    private final String logTag = "UserFollowFrag";

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;

    /**
     * Wraps UserFansAdapter and is the adapter actually set on the list, so every change
     * notification goes to it.
     */
    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper refreshHelper;

    /**
     * Shared by the adapter, loadData and updateFollowState; row positions are indexes into this
     * list.
     */
    List<User> users = new ArrayList<>();

    private Type type;
    private String userId;

    /**
     * Number of non-empty pages received since the last reset, sent as the zero-based page index
     * of the next request.
     */
    int page;
    /**
     * Overwritten on each loadData call: 20 for followers and search, 10000 for the following
     * list.
     */
    private int pageSize = 20;

    /**
     * Read once in onViewCreated; the adapter compares each row's id with it to hide the follow
     * buttons on the viewer's own row.
     */
    private String loginUserId;

    /**
     * Starts empty, so a SearchUser fragment sends no request until setSearch supplies a keyword.
     */
    private String keyword = "";

    //用户操作刷新follow状态时使用（follow/unfollow）
    private User selectedUser;

    /**
     * Does nothing while detached from an activity. Clearing users and notifying before the
     * request makes old results vanish at once; loadData(true) then restarts from page 0 with the
     * new keyword.
     */
    @Override
    public void setSearch(String keyword) {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).showLoadingGif(true);
            this.keyword = keyword;
            users.clear();
            if (loadMoreAdapter != null)
                loadMoreAdapter.notifyDataSetChanged();
            loadData(true);
        }
    }

    @Override
    public int getLayoutId() {

        return R.layout.frag_user_fans;
    }

    public UserFansFrag() {
        super();
    }

    /**
     * Loads only while the list is still empty. For SearchUser the host must be a SearchActivity,
     * and the load is skipped when its pageSearched[1] is true; the short-circuit means the cast
     * is only reached for that type.
     */
    @Override
    public void onLazyLoad() {
        if (users.isEmpty() && (type != Type.SearchUser || !((SearchActivity)getActivity()).pageSearched[1])) {
            loadData(true);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        ButterKnife.bind(this, v);
        // A search list has no refresh gesture; it reloads only through setSearch.
        if (type == Type.SearchUser)
            refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        loginUserId = UserPreference.getId(getContext());

        UserFansAdapter userFansAdapter = new UserFansAdapter();
        loadMoreAdapter = new LoadMoreAdapter(userFansAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh reloads from page 0, while reaching the end of the list appends the next
        // page, both through loadData.
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onViewCreated so the fragment keeps no views past its
        // view's life.
        ButterKnife.unbind(this);
    }

    /**
     * setType and setUserId must run before the first loadData, which reads both to build the URL;
     * a null type takes the following-list branch.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    class UserFansAdapter extends RecyclerView.Adapter<FansHolder> {

        @Override
        public FansHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.user_fans_item, parent, false);
            return new FansHolder(view);
        }

        @Override
        public void onBindViewHolder(FansHolder holder, int position) {
            User u = users.get(position);
            AsyncImage.loadHead(getContext(), u.getImageHref(), holder.headView);
            holder.nameView.setText(u.getName());

            // Role 1 shows the media-center mark and, in openUserPage, opens MediaCenterAct
            // instead of UserHomeAct.
            if (u.getRole() == 1) {
                holder.mediaCenterMark.setVisibility(View.VISIBLE);
            } else {
                holder.mediaCenterMark.setVisibility(View.GONE);
            }

            //非本人显示关注按钮
            if (!TextUtils.isEmpty(loginUserId) && loginUserId.equals(u.getId())) {
                // Both buttons become INVISIBLE here, keeping their space, while other rows show
                // exactly one of them according to isFollowed; an empty loginUserId makes every
                // row count as another user's.
                holder.followButton.setVisibility(View.INVISIBLE);
                holder.followedButton.setVisibility(View.INVISIBLE);
            } else if (u.isFollowed()) {
                holder.followedButton.setVisibility(View.VISIBLE);
                holder.followButton.setVisibility(View.GONE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followedButton.setVisibility(View.GONE);
            }

            // Stores the row's user for the click handlers, so after recycling a tap acts on the
            // user now shown.
            holder.bindData(u);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    class FansHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.media_center_mark)
        ImageView mediaCenterMark;

        @Bind(R.id.iv_head)
        ImageView headView;

        @Bind(R.id.tv_name)
        TextView nameView;

        @Bind(R.id.btn_follow)
        Button followButton;
        @Bind(R.id.btn_followed)
        Button followedButton;

        private User u;

        public FansHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(User u) {
            this.u = u;
        }

        @OnClick(R.id.iv_head)
        void openUserPage() {
            if (u.getRole() == 1) {
                MediaCenterAct.callMe(getActivity(), u.getId());
            } else {
                UserHomeAct.callMe(getActivity(), u.getId());
            }
        }

        /**
         * selectedUser is shared by all rows and read when the response arrives, so it holds the
         * user of the most recent tap.
         */
        @OnClick(R.id.btn_follow)
        void onFollowClick() {
            selectedUser = u;
            followUser();
        }

        @OnClick(R.id.btn_followed)
        void onUnfollowClick() {
            selectedUser = u;

            deleteFollow();
        }
    }

    /**
     * reset true restarts at page 0 and replaces the list when the response arrives; false appends
     * the next page.
     */
    void loadData(final boolean reset) {
        // A search without a keyword sends nothing.
        if (Type.SearchUser.equals(type) && TextUtils.isEmpty(keyword)) {
            return;
        }
        if (reset)
            page = 0;

        // Reset on every call because the following-list branch raises it to 10000, which fetches
        // that whole list in one request.
        pageSize = 20;
        String url;

        if (Type.Fans.equals(type)) {
            url = String.format(APPConstant.userFollowersUrl, userId);
        } else if (Type.SearchUser.equals(type)) {
            url = APPConstant.usersSearchUrl;
        } else {
            url = String.format(APPConstant.userFollowingUsersUrl, userId);
            pageSize = 10000;
        }

        // On error the refresh spinner and loading animation stop, and the list is left as it was.
        BasicListRequest<User> request = new BasicListRequest(Request.Method.GET, url, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ((BaseActivity) getActivity()).handleVolleyError(error);
                refreshHelper.onRefreshFailed();
                ((BaseActivity)getActivity()).showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<User>() {
            @Override
            public void onResponse(int responseCode, BasicResponse<User> response) {
                ((BaseActivity)getActivity()).showLoadingGif(false);
                // The list is cleared only when a response arrives, so old rows stay visible while
                // a refresh is in flight.
                if (reset) {
                    users.clear();
                }

                if (response != null) {
                    List<User> followUsers = response.getContent();

                    // page advances only when rows arrive, so an empty page is requested again on
                    // the next load-more.
                    if (followUsers != null && !followUsers.isEmpty()) {
                        page++;
                        users.addAll(followUsers);
                    }

                    // Load-more stays on while fewer rows are held than the server total. For
                    // example, with totalElements 45 and size 20, pages 0 and 1 give 20 and 40
                    // rows and keep it on; page 2 brings 45 and turns it off.
                    if (users.size() >= response.getTotalElements()) {
                        refreshHelper.onRefreshComplete(false);
                    } else {
                        refreshHelper.onRefreshComplete(true);
                    }

                    updateEmptyView(users.isEmpty());

                }

                // Runs even for a null response, so a reset still shows the cleared list.
                loadMoreAdapter.notifyDataSetChanged();
            }
        });

        // page is read here, after any reset above, so a reset request always asks for page 0.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(pageSize));
        if (Type.SearchUser.equals(type)) {
            request.addParam("keyword", keyword);
        }
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        ((BaseActivity) getActivity()).addToRequestQueue(request, logTag + "loadData");

        LogUtil.d(logTag, "loadData");
    }

    /**
     * Chooses the message by whether the listed userId is the logged-in user and by type. For
     * example, another user's empty follower list shows no_user_fans, and the viewer's own empty
     * following list shows no_my_follow. A search shows the same hint in either case.
     */
    void updateEmptyView(boolean isEmpty) {

        if (isEmpty) {
            String thisUserId = UserPreference.getId(getContext());
            if (!TextUtils.isEmpty(thisUserId) && thisUserId.equals(userId)) {

                if (Type.Follow.equals(type)) {
                    noDataView.setText(R.string.no_my_follow);
                } else if (Type.SearchUser.equals(type)) {
                    noDataView.setText(R.string.search_list_hint);
                } else {
                    noDataView.setText(R.string.no_my_fans);

                }

            } else {
                if (Type.Follow.equals(type)) {
                    noDataView.setText(R.string.no_user_follow);
                } else if (Type.SearchUser.equals(type)) {
                    noDataView.setText(R.string.search_list_hint);
                } else {
                    noDataView.setText(R.string.no_user_fans);
                }
            }

            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    //关注用户
    void followUser() {
        // Posts the target id to followsUrl. On success the row is marked followed and the string
        // event action_follow_changed is posted on the default EventBus for subscribers elsewhere.
        // The progress dialog is shown after queueing and dismissed on either outcome.
        BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissDialog();
                ((BaseActivity) getActivity()).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int responseCode, Object response) {
                ((BaseActivity) getActivity()).dismissDialog();
                updateFollowState(true);

                EventBus.getDefault().post("action_follow_changed");
            }
        });

        request.addParam("targetId", selectedUser.getId());
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        ((BaseActivity) getActivity()).addToRequestQueue(request, logTag + "followUser");
        ((BaseActivity) getActivity()).showDialog();

        LogUtil.d(logTag, "followUser");
    }

    //取消关注
    void deleteFollow() {
        // Works like followUser but uses DELETE on the same URL with the same targetId parameter;
        // success marks the row unfollowed.
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissDialog();
                ((BaseActivity) getActivity()).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int responseCode, Object response) {
                ((BaseActivity) getActivity()).dismissDialog();
                updateFollowState(false);

                EventBus.getDefault().post("action_follow_changed");
            }
        });

        request.addParam("targetId", selectedUser.getId());
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        ((BaseActivity) getActivity()).addToRequestQueue(request, logTag + "deleteFollow");

        ((BaseActivity) getActivity()).showDialog();

        LogUtil.d(logTag, "deleteFollow");
    }

    /**
     * Changes only the row of selectedUser. Its position comes from indexOf on users, and when
     * users no longer contains it (-1) nothing is updated.
     */
    void updateFollowState(boolean followed) {
        int position = users.indexOf(selectedUser);
        if (position != -1) {
            selectedUser.setFollowed(followed);
            // Redrawing that one row lets onBindViewHolder swap the follow and followed buttons.
            loadMoreAdapter.notifyItemChanged(position);
        }
    }
}
