/*
 * Lists the users returned by the favors endpoint for one video as a paged, scrollable list with
 * follow controls. callMe packs the video and list type into the intent. onCreate binds views,
 * builds the list and fires the first page request, and each scroll to the end requests the next
 * page and appends it to users, which the inner adapter reads directly. Follow and unfollow taps
 * send requests and, on success, flip the stored user's flag and redraw that row. Tapping an
 * avatar remembers the row, so that a ChangeFollowEvent posted later can sync its follow state.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavorUserListActivity extends BaseActivity {

    /**
     * Used as the log tag and as the prefix of each request's queue tag, e.g.
     * "FavorUserListActivityloadData".
     */
    public static final String TAG = "FavorUserListActivity";
    /**
     * Per instance, so each screen reads the type that its own initViews stored from its
     * intent.
     */
    private SpecialSelectDetailAct.Type videoListType = SpecialSelectDetailAct.Type.VideoList;

    /**
     * The extra keys "count", "type" and "data" must match the ones initViews reads back.
     */
    public static void callMe(Activity activity, int count, SpecialSelectDetailAct.Type type ,Video video){
        Intent intent = new Intent(activity,FavorUserListActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("type",type);
        intent.putExtra("data", video);
        activity.startActivity(intent);
    }

    @Bind(R.id.tv_title)
    TextView titleView;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private Video video;
    /**
     * Shared with the inner adapter, which reads it on every bind and count. loadData may replace
     * this reference with a response's list, so code must keep reading the field rather than a
     * saved copy.
     */
    List<User> users = new ArrayList<User>();
    /**
     * Wraps the user adapter. Row changes are notified through this wrapper because it is the
     * adapter set on the recycler view.
     */
    LoadMoreAdapter adapter = null;
    RecyclerViewHelper recyclerViewHelper = null;
    /**
     * Zero-based page index sent with each request. Only the load-more listener advances it, and
     * nothing resets it.
     */
    int page = 0;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initViews uses them. The adapter,
        // helper and video must exist before the first request, whose callbacks touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_user_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        loadData();
    }

    /**
     * Row whose avatar was last tapped while logged in. It stays -1 until then, which makes
     * onEvent ignore events.
     */
    int selectedPosition = -1;
    /**
     * EventBus delivers ChangeFollowEvent here by the onEvent method name. It syncs the remembered
     * row's flag with the event and redraws only that row, and only when the flag differs, so a
     * repeated event does nothing.
     */
    public void onEvent(ChangeFollowEvent event){
        if(event != null && selectedPosition >= 0){
            User user = users.get(selectedPosition);
            if(event.isFollow() != user.isFollowed()){
                user.setFollowed(event.isFollow());
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    private void initViews() {
        // The type is null if the caller left out the extra; loadData then takes the
        // non-choiceness branch.
        videoListType = (SpecialSelectDetailAct.Type) getIntent().getSerializableExtra("type");
        video = getIntent().getParcelableExtra("data");
        int count = getIntent().getIntExtra("count", -1);
        if(count > 0){
        }
        final FavorUserListAdapter userAdapter = new FavorUserListAdapter(this);
        adapter = new LoadMoreAdapter(userAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewHelper = new RecyclerViewHelper(recyclerView);
        recyclerViewHelper.setLoadMoreEnable(true);
        // Reaching the end of the list advances page before loading. With 20 per page, the second
        // call asks for page 1, and its users are appended after the first 20.
        recyclerViewHelper.setLoadMoreListener(new ILoadMoreListener(){
            @Override
            public void onLoadMore() {
                page ++;
                loadData();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh only hides the spinner at once; it neither reloads nor resets page or
        // users.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    final void loadData() {
        showLoadingGif(true);
        String id = "";
        // Choiceness lists identify the video by its travel video id, and others by its plain id.
        // Either value goes out as the travelVideoId parameter.
        if (videoListType == SpecialSelectDetailAct.Type.ChoicenessVideoList ) {
            id = video.getTravelVideoId();
        } else {
            id = video.getId();
        }
        BasicListRequest request =
                new BasicListRequest(Request.Method.GET, APPConstant.favorsUrl,
                        User.class,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // On failure only the error handler runs and the loading indicator
                                // is hidden; users and the displayed rows stay as they were.
                                handleVolleyError(error);
                                showLoadingGif(false);
                            }
                        },
                        new BasicListRequest.ListResponseListener<User>() {
                            @Override
                            public void onResponse(int nRequestCode, BasicResponse<User> data) {
                                showLoadingGif(false);
                                // A non-empty page passes true to the helper and is shown; an
                                // empty page passes false and leaves users unchanged. While users
                                // is still empty, the response list replaces it; otherwise pages
                                // are appended, e.g. 20 then 20 more gives 40 rows.
                                if(data.getContent().size() > 0){
                                    recyclerViewHelper.onRefreshComplete(true);
                                    if(users.size() > 0){
                                        users.addAll(data.getContent());
                                    }else{
                                        users = data.getContent();
                                    }
                                    adapter.notifyDataSetChanged();

                                }else{
                                    recyclerViewHelper.onRefreshComplete(false);
                                }

                            }
                        });
        // Query parameters are the page index, the page size and the chosen video id. The request
        // also carries the stored authorization type and token.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(pageSize));
        request.addParam("travelVideoId", id);
        request.setAuthorization(UserPreference.getTypeAndToken(this));

        addToRequestQueue(request, TAG + "loadData");
        LogUtil.d(TAG, "loadData");
    }

    /**
     * Posts a follow of userId to the follows endpoint. position is the adapter position captured
     * when the row was bound. Only on success is that user's flag set and the row redrawn, so a
     * failed request leaves the button as it was.
     */
    final void followUser(final String userId, final int position) {
        BasicRequest request =
                new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissDialog();
                                handleVolleyError(error);
                            }
                        },
                        new BasicRequest.ResponseListener() {
                            @Override
                            public void onResponse(int nRequestCode, Object data) {
                                dismissDialog();

                                User user = users.get(position);
                                user.setFollowed(true);
                                adapter.notifyItemChanged(position);
                            }
                        });
        request.addParam("targetId", userId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        this.addToRequestQueue(request, TAG + "followUser");
        // The dialog opens after queuing, and both callbacks close it.
        this.showDialog();
        LogUtil.d(TAG, "followUser");
    }

    /**
     * Works like followUser but sends DELETE to the same endpoint with the same targetId
     * parameter. Success clears the flag at position and redraws that row.
     */
    final void deleteFollow(final String userId, final int position) {
        BasicRequest request =
                new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissDialog();
                                handleVolleyError(error);
                            }
                        },
                        new BasicRequest.ResponseListener() {
                            @Override
                            public void onResponse(int nRequestCode, Object data) {
                                dismissDialog();

                                User user = users.get(position);
                                user.setFollowed(false);
                                adapter.notifyItemChanged(position);
                            }
                        });
        request.addParam("targetId", userId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));

        this.addToRequestQueue(request, TAG + "deleteFollow");
        this.showDialog();
        LogUtil.d(TAG, "deleteFollow");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // ChangeFollowEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner, non-static adapter over the activity's users list. It holds no list of its own, so
     * its count and rows follow whatever users currently refers to.
     */
    public class FavorUserListAdapter extends RecyclerView.Adapter{
        private Context context = null;
        public FavorUserListAdapter(Context context){
            this.context = context;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_favor_user_list, viewGroup, false);
            FavorUserListViewHolder favorsVideoViewHolder = new FavorUserListViewHolder(view);
            return favorsVideoViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FavorUserListViewHolder viewHolder = (FavorUserListViewHolder) holder;
            // The position is passed along so that click handlers can later update the same
            // element of users.
            viewHolder.bindUser(FavorUserListActivity.this.users.get(position), position);
        }

        @Override
        public int getItemCount() {
            return FavorUserListActivity.this.users.size();
        }

        public class FavorUserListViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_head)
            ImageView ivHead;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.btn_follow)
            Button btnFollow;
            @Bind(R.id.btn_followed)
            Button btnFollowed;
            @Bind(R.id.media_center_mark)
            ImageView mediaCenterMark;
            @Bind(R.id.btn_subscription)
            ImageButton btnSubscription;

            public FavorUserListViewHolder(View itemView) {
                super(itemView);
                // Looks up the row's views once per holder; recycled holders reuse them for other
                // users.
                ButterKnife.bind(this, itemView);
            }

            /**
             * Runs on every bind, including for recycled holders, so it resets the text, image,
             * button visibility and all click listeners for the new user. The id stored in
             * UserPreference is read fresh each time to spot the row whose id matches it.
             */
            private void bindUser(final User user, final int position) {
                final String id = UserPreference.getId(FavorUserListActivity.this);
                tvName.setText(user.getName());
                AsyncImage.loadHead(FavorUserListActivity.this, user.getImageHref(), ivHead);
                ivHead.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Only when a login is present does a tap open MediaCenterAct for role 1
                        // users or UserHomeAct for others. It also remembers the row so that a
                        // ChangeFollowEvent can update it later; otherwise LoginAct opens.
                        if (UserPreference.hasUserWithLogin(FavorUserListActivity.this)) {
                            if(user.getRole() == 1){
                                MediaCenterAct.callMe(FavorUserListActivity.this, user.getId());
                            }else{
                                UserHomeAct.callMe(getApplicationContext(), user.getId());
                            }
                            selectedPosition = position;
                        } else {
                            LoginAct.callMe(FavorUserListActivity.this);
                        }
                    }
                });

                // On the matching-id row, all three buttons are hidden, but INVISIBLE keeps their
                // space. Role 1 users get the subscription button, selected with the on image when
                // followed and the off image otherwise. Other users get the followed button when
                // followed and the follow button when not.
                if(!TextUtils.isEmpty(id) && id.equals(user.getId())){
                    btnFollowed.setVisibility(View.INVISIBLE);
                    btnFollow.setVisibility(View.INVISIBLE);
                    btnSubscription.setVisibility(View.INVISIBLE);
                }else if(user.isFollowed()){
                    if(user.getRole() == 1){
                        btnSubscription.setVisibility(View.VISIBLE);
                        btnSubscription.setSelected(true);
                        btnFollowed.setVisibility(View.GONE);
                        btnFollow.setVisibility(View.GONE);
                        btnSubscription.setImageResource(R.drawable.btn_subscription_on);
                    }else{
                        btnSubscription.setVisibility(View.INVISIBLE);
                        btnFollowed.setVisibility(View.VISIBLE);
                        btnFollow.setVisibility(View.GONE);
                    }
                }else{
                    if(user.getRole() == 1){
                        btnSubscription.setVisibility(View.VISIBLE);
                        btnSubscription.setSelected(false);
                        btnFollowed.setVisibility(View.GONE);
                        btnFollow.setVisibility(View.GONE);
                        btnSubscription.setImageResource(R.drawable.btn_subscription_off);
                    }else{
                        btnSubscription.setVisibility(View.INVISIBLE);
                        btnFollow.setVisibility(View.VISIBLE);
                        btnFollowed.setVisibility(View.GONE);
                    }
                }
                // The mark shows only for role 1 users and is GONE otherwise, so it takes no
                // space.
                if(user.getRole() == 1){
                    mediaCenterMark.setVisibility(View.VISIBLE);
                }else{
                    mediaCenterMark.setVisibility(View.GONE);
                }


                btnFollow.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        followUser(user.getId(), position);
                    }
                });
                btnFollowed.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        deleteFollow(user.getId(), position);
                    }
                });
                // The subscription button toggles by reading the user's flag at click time, so
                // after a successful follow the next click unfollows.
                btnSubscription.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(user.isFollowed()){
                            deleteFollow(user.getId(), position);
                        }else{
                            followUser(user.getId(), position);
                        }
                    }
                });
            }
        }
    }
}
