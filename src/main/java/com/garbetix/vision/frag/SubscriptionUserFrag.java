/*
 * Shows a paged, pull-to-refresh list of users, drawn from all media users or from followed ones
 * depending on type, with a follow toggle on each row. loadData fetches one page into the shared
 * users list, which UserAdapter renders through the LoadMoreAdapter wrapper; swipe refresh reloads
 * from page 0 and load-more appends the next page. Row clicks go through ItemHolder: the avatar
 * opens the user's page and records clickedPosition so a later ChangeFollowEvent can update that
 * row, while the follow button stores selectedUser and sends a request whose success updates the
 * row and posts a change notice on the EventBus.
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

public class SubscriptionUserFrag extends BaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data) TextView noDataText;

    LoadMoreAdapter adapter;

    SwipeRefreshHelper refreshHelper;

    private final String logTag = "SubscriptionUserFrag";

    /**
     * Index of the next page to request; reset to 0 on a clearing load and advanced only when a
     * response brings at least one user, so an empty or failed page is asked for again on the next
     * load.
     */
    int page;
    List<User> users = new ArrayList<>();
    private int pageSize = 20;

    private String currentUserId;

    // Position of the last user whose page was opened; its follow state is synced from ChangeFollowEvent
    private int clickedPosition = -1;


    /**
     * Decides which list URL loadData uses; a change through setType takes effect only at the next
     * loadData call.
     */
    private Type type = Type.AllUser;

    public void setType(Type type) {
        this.type = type;
    }

    public enum Type{
        AllUser,
        SubscriptionUser
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_subscription_recycleview_layout;
    }

    /**
     * Starts the first load only while no users are held, so a repeat call after data arrived does
     * nothing; the loading animation shown here is hidden again by either callback in loadData.
     */
    @Override
    public void onLazyLoad() {
        if(users.isEmpty()){
            ((BaseActivity) getActivity()).showLoadingGif(true);
            loadData(true);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEvent can be delivered for the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before any use of refreshLayout, recyclerView or noDataText below,
        // which are null until then.
        ButterKnife.bind(this, view);

        currentUserId =  UserPreference.getId(getContext());

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        UserAdapter userAdapter = new UserAdapter();
        // The RecyclerView gets the wrapper, so every later change notification is sent to adapter
        // rather than to userAdapter.
        adapter = new LoadMoreAdapter(userAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0 and replaces the list; load-more below
                // keeps the current page index and appends.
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
     * EventBus calls this for each posted ChangeFollowEvent; it only touches the row last opened
     * from its avatar, copying the event's follow flag into that user and redrawing the row only
     * when the flag actually differs.
     */
    public void onEvent(ChangeFollowEvent event) {
        if (event != null ) {
            // clickedPosition is -1 before any avatar click and after a clearing reload, and both
            // cases skip the update.
            if(clickedPosition >= 0){
                User user = users.get(clickedPosition);
                if(event.isFollow() != user.isFollowed()){
                    user.setFollowed(event.isFollow());
                    adapter.notifyItemChanged(clickedPosition);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one list request for the current page; with clearExisting the page index is reset now,
     * but users is only emptied when the response arrives, so the old rows stay on screen
     * meanwhile.
     */
    void loadData(final boolean clearExisting){
        if(clearExisting){
            page = 0;
        }

        String url = "";
        if(type == Type.AllUser){
            url = APPConstant.allMediaUsersUrl;
        }
        else if(type == Type.SubscriptionUser){
            url = APPConstant.followedMediaUsersUrl;
        }

        // On failure the page index is left unchanged, the refresh helper is told the load failed
        // and the loading animation is hidden.
        BasicListRequest<User> request = new BasicListRequest<>(Request.Method.GET, url, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).handleVolleyError(error);
                refreshHelper.onRefreshFailed();
                ((BaseActivity) getActivity()).showLoadingGif(false);

            }
        }, new BasicListRequest.ListResponseListener<User>() {
            @Override
            public void onResponse(int code, BasicResponse<User> response) {
                ((BaseActivity) getActivity()).showLoadingGif(false);

                // Clearing here keeps the old list visible until new data exists, and
                // clickedPosition is reset because old positions no longer match the new rows.
                if(clearExisting){
                    users.clear();
                    clickedPosition = -1;
                }

                if(response != null){
                    List<User> usersInPage = response.getContent();
                    if(usersInPage != null && !usersInPage.isEmpty()){
                        page ++;
                        users.addAll(usersInPage);
                    }

                    // Example with 45 users in total and pageSize 20: the first page gives 20
                    // (page becomes 1, 20 < 45, so true), the second 40 (page 2, true), the third
                    // 45 (page 3, 45 >= 45, so false); the flag is true only while fewer users are
                    // held than getTotalElements reports.
                    if(users.size() >= response.getTotalElements()){
                        refreshHelper.onRefreshComplete(false);
                    }
                    else{
                        refreshHelper.onRefreshComplete(true);
                    }
                    // Not reached when response is null, so the empty-state text keeps its last
                    // visibility in that case, though the list is still redrawn below.
                    showEmptyState(users.isEmpty());
                }

                adapter.notifyDataSetChanged();
            }
        });

        // page counts from 0 and equals the number of non-empty pages received since the last
        // clearing load.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(pageSize));
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));

        ((BaseActivity) getActivity()).addToRequestQueue(request, logTag + "loadData");

        LogUtil.d(logTag, "loadData");
    }

    /**
     * Called after each non-null list response with whether users is empty.
     */
    void showEmptyState(boolean show){
        if(show){
            noDataText.setText("暂无内容");
            noDataText.setVisibility(View.VISIBLE);
        }
        else{
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads straight from the fragment's users list and currentUserId and holds no data of its
     * own, so any change to users must be followed by a notify call on adapter.
     */
    class UserAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_subscription_user, parent, false);
            return new ItemHolder(view);
        }

        /**
         * Each optional view is set in both branches because holders are recycled; dropping one
         * branch would carry a previous row's visibility or image into this one.
         */
        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            User user = users.get(position);

            AsyncImage.loadHead(getContext(), user.getImageHref(), holder.headView);
            holder.nameView.setText(user.getName());

            if(!TextUtils.isEmpty(user.getIntroduction())){
                holder.introView.setVisibility(View.VISIBLE);
                holder.introView.setText(user.getIntroduction());
            }
            else{
                holder.introView.setVisibility(View.GONE);
            }

            // Role 1 marks a media center account
            if( user.getRole() == 1){
                holder.mediaCenterMark.setVisibility(View.VISIBLE);
            }
            else{
                holder.mediaCenterMark.setVisibility(View.GONE);
            }

            holder.subscriptionButton.setClickable(true);

            // The signed-in user's own row hides the button with INVISIBLE, which keeps its space
            // in the layout; for every other user the selected state and the image both follow
            // isFollowed.
            if(!TextUtils.isEmpty(currentUserId) && currentUserId.equals(user.getId())){
                holder.subscriptionButton.setVisibility(View.INVISIBLE);
            }
            else{
                if(user.isFollowed()){
                    holder.subscriptionButton.setSelected(true);
                    holder.subscriptionButton.setImageResource(R.drawable.btn_subscription_on);
                }
                else{
                    holder.subscriptionButton.setSelected(false);
                    holder.subscriptionButton.setImageResource(R.drawable.btn_subscription_off);
                }
                holder.subscriptionButton.setVisibility(View.VISIBLE);
            }

            // Stores the user and this bind-time position for the click handlers.
            holder.bindData(user, position);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.media_center_mark) ImageView mediaCenterMark;
        @Bind(R.id.iv_head) ImageView headView;
        @Bind(R.id.tv_user_name) TextView nameView;
        @Bind(R.id.tv_user_intro) TextView introView;
        @Bind(R.id.btn_subscription) ImageButton subscriptionButton;
        private User user;
        private int position;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Must run on every bind, since the click handlers read user and position from the holder
         * and would otherwise act on the row it showed before.
         */
        public void bindData(User user, int position){
            this.user = user;
            this.position = position;
        }


        /**
         * Opens a media center page for role 1 and a personal home page otherwise, then records
         * this row so a later ChangeFollowEvent updates it.
         */
        @OnClick(R.id.iv_head)
        void onHeadClick(){
            if( user.getRole() == 1){
                MediaCenterAct.callMe(getActivity(), user.getId());
            }
            else{
                UserHomeAct.callMe(getActivity(), user.getId());
            }
            clickedPosition = position;
        }

        /**
         * Copies the row's user into the fragment-wide selectedUser first, because followUser,
         * unfollowUser and updateFollowState read it instead of taking a parameter; the current
         * follow flag picks which request is sent.
         */
        @OnClick(R.id.btn_subscription)
        void onFollowClick(){
            selectedUser = user;
            if(user.isFollowed()){
                unfollowUser();
            }
            else{
                followUser();
            }
        }
    }


    /**
     * Last user whose follow button was tapped; written by onFollowClick and read by the follow
     * requests and their success callbacks.
     */
    private User selectedUser;
    void followUser(){
        // Without a logged-in user nothing is sent and no dialog appears.
        if( !UserPreference.hasUserWithLogin(getActivity())) {
            return;
        }
        // A POST to the follows URL with targetId creates the follow; unfollowUser sends a DELETE
        // to the same URL with the same parameter.
        BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissDialog();
                ((BaseActivity) getActivity()).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object data) {
                ((BaseActivity) getActivity()).dismissDialog();
                // The local flag changes only after the server accepts the request; the string
                // posted next does not reach this class's onEvent, which takes ChangeFollowEvent.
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

    void unfollowUser() {
        if (!UserPreference.hasUserWithLogin(getActivity())){
            return;
        }
        // Same flow as followUser but with DELETE, and on success the row is switched to
        // unfollowed.
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).dismissDialog();
                ((BaseActivity) getActivity()).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object data) {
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
     * Looks up selectedUser in users and redraws only its row; when indexOf reports -1, the user's
     * flag is left unchanged as well.
     */
    void updateFollowState(boolean followed){
        int index = users.indexOf(selectedUser);
        if(index != -1){
            selectedUser.setFollowed(followed);
            adapter.notifyItemChanged(index);
        }
    }

}
