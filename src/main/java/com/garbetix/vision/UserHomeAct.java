/*
 * Shows a user's profile: a header with name, introduction, counts and follow and chat controls,
 * above a paged list of that user's journey videos. onCreate reads the user id from the intent
 * extra "id" and builds the header and adapters, but requests nothing. Each onResume reloads the
 * profile, and a successful profile response binds the header and then asks for page 0 of the
 * videos. The listener classes write results back through the package-visible fields page,
 * loading, products, currentUser, loadMoreAdapter and refreshHelper, so requests, responses and
 * load-more all share that state. Follow and unfollow send POST or DELETE to the follows endpoint
 * and, on success, swap the buttons and adjust the fan count.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.hyphenate.easeui.domain.EaseUser;
import com.garbetix.vision.adapter.UserJourneyAdapter;
import com.garbetix.vision.easeim.ChatActivity;
import com.garbetix.vision.easeim.EaseIMHelper;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.TravelVideos;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.UserProduct;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UserHomeAct extends BaseActivity implements View.OnClickListener {
    /**
     * Same as callMe with an Activity; the id ends up in the "id" extra that onCreate reads.
     */
    public static void start(Activity activity, String userId) {
        callMe(activity, userId);
    }

    /**
     * Starts this screen for the given user id, stored under the "id" extra. Starting from an
     * Activity needs no extra intent flags.
     */
    public static void callMe(Activity activity, String data) {
        Intent intent = new Intent(activity, UserHomeAct.class);
        intent.putExtra("id", data);
        activity.startActivity(intent);
    }

    public static void callMe(Context context, String data) {
        Intent intent = new Intent(context, UserHomeAct.class);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", data);
        context.startActivity(intent);
    }

    /**
     * Views bound by ButterKnife in onCreate; they stay null until ButterKnife.bind runs.
     */
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.btn_follow)
    Button followButton;

    @Bind(R.id.btn_followed)
    Button followedButton;

    /**
     * Holds the follow and followed buttons. bindUser hides it when the profile id equals the
     * stored user's id.
     */
    @Bind(R.id.lin_bottom_follow_and_chat)
    LinearLayout bottomFollowAndChatLayout;

    /**
     * Profile id taken from the intent. It is used for the profile URL and as the targetId for
     * follow and unfollow.
     */
    private String userId;
    /**
     * Header views come from a separately inflated layout that is added as the list's head view.
     * They are therefore looked up through headView in initHeadView rather than bound by
     * ButterKnife.
     */
    private View headView;
    private ImageButton settingButton;
    private ImageButton backButton;

    private ImageView headImage;
    private TextView nameText;
    private TextView introText;
    private TextView followCountText;
    private TextView fansCountText;
    private TextView playCountText;
    private TextView journeyCountText;
    private LinearLayout collectLayout;
    private LinearLayout draftsLayout;
    private LinearLayout messageLayout;
    private TextView messageText;
    private LinearLayout journeyCountLayout;
    private LinearLayout journeyDivisionLine;
    private LinearLayout noLoginLayout;
    private ImageView loginNowImage;
    private LinearLayout noDataLayout;
    private LinearLayout journeyTopLayout;

    private TextView noDataHintText;

    /**
     * Last profile passed to bindUser. It is null until the first successful profile response, and
     * click handlers and load-more check for null before using it.
     */
    User currentUser;
    /**
     * Wraps journeyAdapter; VideosResponseListener notifies it after each page arrives.
     */
    LoadMoreAdapter loadMoreAdapter;
    /**
     * Drives load-more, and receives completion or failure calls from both video listeners.
     */
    SwipeRefreshHelper refreshHelper;

    private final String tag = "UserHomeAct";

    /**
     * Shared backing list of journey rows. The adapter reads it, and VideosResponseListener clears
     * it on page 0 and appends each converted page.
     */
    ArrayList<UserProduct> products = new ArrayList<>();
    private UserJourneyAdapter journeyAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is only requested on API 19 and later.
        if(AppUtils.isAfterAPI19()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.fragment_user_jouney);
        ButterKnife.bind(this);
        // The loading indicator stays up until a profile or video request fails or a video page
        // arrives.
        showLoadingGif(true);
        userId = getIntent().getStringExtra("id");

        // No request is made here; the first profile load happens in onResume, which follows
        // onCreate.
        initHeadView();
    }

    @OnClick(R.id.btn_chat)
    void onClickChat() {
        // Chat opens only after a profile has been bound and only if it carries a non-empty
        // Easemob user name.
        if (currentUser != null && !currentUser.getEasemobUsername().isEmpty()) {
            ChatActivity.callMe(this, currentUser.getEasemobUsername(), currentUser.getEasemobType());
        }
    }

    /**
     * followUser and unfollowUser return silently when no logged-in user is stored.
     */
    @OnClick(R.id.btn_follow)
    void onClickFollow() {
        followUser();
    }

    @OnClick(R.id.btn_followed)
    void onUnfollowClick() {
        unfollowUser();
    }

    private void initHeadView(){
        // The header is inflated once and reused as the adapter's head view for the whole life of
        // the screen.
        headView = LayoutInflater.from(this).inflate(R.layout.headview_mine_layout, null);
        settingButton = (ImageButton) headView.findViewById(R.id.imgbtn_mine_setting);
        headImage = (ImageView) headView.findViewById(R.id.iv_head);
        nameText = (TextView) headView.findViewById(R.id.tv_name);
        introText = (TextView) headView.findViewById(R.id.tv_user_intro);
        followCountText = (TextView) headView.findViewById(R.id.tv_follow_count);
        fansCountText = (TextView) headView.findViewById(R.id.tv_fans_count);
        playCountText = (TextView) headView.findViewById(R.id.tv_play_count);
        journeyCountText = (TextView) headView.findViewById(R.id.tv_journey_count);
        collectLayout = (LinearLayout) headView.findViewById(R.id.lin_mine_collect);
        draftsLayout = (LinearLayout) headView.findViewById(R.id.lin_mine_drafts);
        messageLayout = (LinearLayout) headView.findViewById(R.id.lin_mine_message);
        messageText = (TextView) headView.findViewById(R.id.img_mine_message);
        journeyCountLayout = (LinearLayout) headView.findViewById(R.id.lin_journey_count);
        journeyDivisionLine = (LinearLayout) headView.findViewById(R.id.lin_journey_division_line);
        noLoginLayout = (LinearLayout) headView.findViewById(R.id.lin_no_login);
        loginNowImage = (ImageView) headView.findViewById(R.id.btn_login_now);
        noDataLayout = (LinearLayout) headView.findViewById(R.id.lin_no_data);
        backButton = (ImageButton) headView.findViewById(R.id.btn_back);
        journeyTopLayout = (LinearLayout) headView.findViewById(R.id.lin_journey_top_layout);
        noDataHintText = (TextView) headView.findViewById(R.id.tv_no_data_hint);
        // The back button, the fans area and the follow area all route to onClick.
        backButton.setOnClickListener(this);
        headView.findViewById(R.id.lay_fans).setOnClickListener(this);
        headView.findViewById(R.id.lay_follow).setOnClickListener(this);

        // Items of the shared header layout that this screen does not use are hidden.
        // showEmptyState later turns journeyCountLayout and journeyDivisionLine back on or off.
        collectLayout.setVisibility(View.GONE);
        draftsLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        journeyCountLayout.setVisibility(View.GONE);
        journeyDivisionLine.setVisibility(View.GONE);

        // Name, icon and introduction start empty until bindUser fills them.
        nameText.setText("");
        nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        introText.setText("");

        // journeyListener is set by a field initializer, which runs at construction before
        // onCreate, so it is already non-null here.
        journeyAdapter = new UserJourneyAdapter(this, products, journeyListener, UserJourneyAdapter.UserType.NoAdmin);
        journeyAdapter.addHeadView(headView);
        // The recycler holds the wrapper rather than journeyAdapter, so change notifications go to
        // loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(journeyAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh is switched off. Further pages come only through load-more on
        // refreshHelper.
        swipeRefreshLayout.setEnabled(false);

        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        // The load-more listener calls loadVideos(false, ...) with the bound profile's id.
        refreshHelper.setLoadMoreListener(new UserHomeLoadMoreListener(this));
    }

    /**
     * Opens the detail screen when an item is tapped; name and menu taps do nothing.
     */
    private UserJourneyAdapter.Listener journeyListener = new UserHomeJourneyListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before closing, posts one of two string events on EventBus, chosen by the profile's
            // current follow state. Nothing is posted if no profile was bound yet.
            case R.id.btn_back:
                if (currentUser != null) {
                    if (currentUser.isFollowed()) {
                        EventBus.getDefault().post("action_media_user_attention1");
                    } else {
                        EventBus.getDefault().post("action_media_user_attention0");
                    }
                }
                finish();
                break;

            case R.id.lay_follow:
                // The following and fans lists need a stored user; without one, the login screen
                // opens instead. Both lists take the bound profile's id, not userId.
                if (UserPreference.hasUser(this)) {
                    if (currentUser != null) {
                        UserFollowAct.callMe(this,currentUser.getId());
                    }
                } else {
                    LoginAct.callMe(this);
                }
                break;
            case R.id.lay_fans:
                if (UserPreference.hasUser(this)) {
                    if (currentUser != null) {
                        UserFansAct.callMe(this,currentUser.getId());
                    }
                }else {
                    LoginAct.callMe(this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press counts; auto-repeats are ignored. Unlike the
        // header back button, this path skips the follow-state event when the profile is the
        // stored user's own.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 ) {
            // UserPreference.getId is the receiver of equals, so a null userId compares unequal
            // instead of throwing.
            if (!UserPreference.getId(this).equals(userId) && currentUser != null) {
                if (currentUser.isFollowed()) {
                    EventBus.getDefault().post("action_media_user_attention1");
                } else {
                    EventBus.getDefault().post("action_media_user_attention0");
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *
     * 这里请求个人首页。
     */
    void loadUserInfo() {
        // The URL is APPConstant.usersUrl, then "/", then the user id from the intent.
        String url = APPConstant.usersUrl + "/" + userId;

        // The body is parsed into User. The error listener reports the failure and hides the
        // loading indicator. The response listener binds the header and starts the first video
        // page.
        BasicRequest request = new BasicRequest<>(Request.Method.GET, url, User.class,
                new UserInfoErrorListener(this), new UserInfoResponseListener(this));

        // Authorization is added only when a user is stored; without one, the profile is requested
        // with no token.
        if (UserPreference.hasUser(getApplicationContext())) {
            request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        }

        // The tag groups this request in the queue under the screen's tag plus the method name.
        addToRequestQueue(request, tag+"loadUserInfo");
    }

    /**
     * A null response leaves the screen unchanged and keeps any profile bound earlier.
     */
    void bindUser(User user) {
        if (user != null) {
            currentUser = user;
        }
        else {
            return;
        }

        // Registers the user with EaseIMHelper as a contact that carries the avatar and nickname.
        if (!currentUser.getEasemobUsername().isEmpty()) {
            EaseUser easeUser = new EaseUser(user.getEasemobUsername());
            easeUser.setAvatar(user.getImageHref());
            easeUser.setNickname(user.getName());
            EaseIMHelper.getInstance().saveContact(easeUser);
        }

        // On the stored user's own profile, the bottom bar and both buttons are hidden. On any
        // other profile, exactly one of follow or followed is visible, matching isFollowed.
        if (user.getId().equals(UserPreference.getId(this))) {
            bottomFollowAndChatLayout.setVisibility(View.GONE);
            followedButton.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.INVISIBLE);
        }
        else {
            bottomFollowAndChatLayout.setVisibility(View.VISIBLE);
            if (user.isFollowed()) {
                followedButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.INVISIBLE);
            }
            else {
                followedButton.setVisibility(View.INVISIBLE);
                followButton.setVisibility(View.VISIBLE);
            }
        }

        nameText.setText(user.getName() != null ? user.getName() : "");

        // Sex 0 shows the woman icon and 1 the man icon, drawn to the right of the name; any other
        // value clears the icon.
        if (user.getSex() == 0) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_woman_small_2x, 0);
        } else if (user.getSex() == 1) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mine_man_small_2x, 0);
        } else {
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A null or empty introduction is replaced by a fixed placeholder text in light gray
        // instead of dark text.
        if (!TextUtils.isEmpty(user.getIntroduction())) {
            introText.setText(user.getIntroduction());
            introText.setTextColor(getResources().getColor(R.color.text_dark));
        } else {
            introText.setText("该用户太低调，还没有签名！");
            introText.setTextColor(getResources().getColor(R.color.text_light_gray));
        }

        AsyncImage.loadHead(this, user.getImageHref(), headImage);

        followCountText.setText(String.valueOf(user.getFollowingCount()));
        fansCountText.setText(String.valueOf(user.getFollowerCount()));
        // Counts above 9999 are shown in units of ten thousand with one decimal and a W suffix.
        // For example, 12345 / 10000.00 = 1.2345 is formatted as "1.2W", while 9999 stays "9999".
        if (user.getTotalViewedCount() > 9999) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String format = decimalFormat.format(user.getTotalViewedCount() / 10000.00);
            playCountText.setText(format+"W");
        } else {
            playCountText.setText(String.valueOf(user.getTotalViewedCount()));
        }
        journeyCountText.setText("" + user.getVideoCount());
    }

    /**
     * page is the zero-based index of the next page to request and advances only when a response
     * brings items. loading blocks overlapping video requests until one of the video listeners
     * clears it.
     */
    int page = 0;
    boolean loading = false;

    void loadVideos(boolean isRefresh, String userId) {
        // With no id, nothing is requested and the refresh is ended immediately.
        if (TextUtils.isEmpty(userId)) {
            refreshHelper.onRefreshComplete(true);
            return;
        }

        // A request already in flight turns this call into a no-op, so a load-more that arrives
        // during a refresh is dropped, not queued.
        if (loading) {
            return;
        }

        // A refresh restarts at page 0, which also makes the response listener clear products
        // before adding the new rows.
        if (isRefresh) {
            page = 0;
        }
        // Unlike loadUserInfo, no "/" is inserted between usersBaseUrl and the id.
        String url = APPConstant.usersBaseUrl + userId + "/timelines";

        BasicListRequest request = new BasicListRequest<>(Request.Method.GET, url, TravelVideos.class,
                new VideosErrorListener(this), new VideosResponseListener(this));
        // Pages hold 20 items. Because pages are zero-based, the third request asks for page=2.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(20));
        request.setAcceptVersion("1.0");
        // With caching enabled, Volley may answer from its cache.
        request.setShouldCache(true);
        addToRequestQueue(request, tag+"loadVideoData/");
        // Set after queuing; both video listeners clear it.
        loading = true;

        LogUtil.d(tag, "loadVideoData/");
    }

    /**
     * Maps each timeline entry to one list row holding its time formatted by timeToDateStr10, its
     * city and its videos. Input order is kept, and an empty input gives an empty list.
     */
    List<UserProduct> convertVideos(List<TravelVideos> items) {

        List<UserProduct> products = new ArrayList<>();

        for (TravelVideos data: items) {
            UserProduct product = new UserProduct();
            product.setTime(DateUtil.timeToDateStr10(data.getTime()));
            product.setCity(data.getCity());
            product.setVideos(data.getTravelVideos());
            products.add(product);
        }

        return products;
    }

    /**
     * true shows the no-data hint and hides the journey header parts; false restores them and
     * hides the hint.
     */
    void showEmptyState(boolean showEmptyState) {
        if (showEmptyState) {
            noDataHintText.setText("该用户还没发布自己的旅程视频");
            noDataLayout.setVisibility(View.VISIBLE);
            journeyCountLayout.setVisibility(View.GONE);
            journeyDivisionLine.setVisibility(View.GONE);
            journeyTopLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            journeyCountLayout.setVisibility(View.VISIBLE);
            journeyDivisionLine.setVisibility(View.VISIBLE);
            journeyTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page end and pause pair with the page start and resume calls in onResume.
        MobclickAgent.onPageEnd("UserHomeAct");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserHomeAct");
        MobclickAgent.onResume(this);

        // The profile reloads on every resume, and each successful load also restarts the videos
        // at page 0.
        loadUserInfo();
    }

    void followUser() {
        // Without a logged-in user the tap does nothing, and no login screen is opened here.
        if (!UserPreference.hasUserWithLogin(this)) {
            return;
        }

        String url = APPConstant.followsUrl;
        // No response class is given; the response listener ignores the body and only flips the
        // follow state.
        BasicRequest request = new BasicRequest(Request.Method.POST, url, null,
                new FollowErrorListener(this),
                new FollowResponseListener(this));
        // targetId is the intent's userId, the same id the profile was loaded for.
        request.addParam("targetId", userId);
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        addToRequestQueue(request, tag+"followUser");

        LogUtil.d(tag, "followUser");
    }

    void unfollowUser() {
        if (!UserPreference.hasUserWithLogin(this)) {
            return;
        }

        String url = APPConstant.followsUrl;
        // Same endpoint and parameters as followUser, using DELETE instead of POST.
        BasicRequest request = new BasicRequest(Request.Method.DELETE, url, null,
                new UnfollowErrorListener(this),
                new UnfollowResponseListener(this));
        request.addParam("targetId", userId);
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        addToRequestQueue(request, tag+"deleteFollow");

        LogUtil.d(tag, "deleteFollow");
    }

    /**
     * Updates the follow state locally without reloading. It sets the stored flag, swaps the two
     * buttons and moves the fan count by one; for example, 10 fans shows 11 after a follow and 9
     * after an unfollow.
     */
    void updateFollowState(boolean follow) {
        currentUser.setFollowed(follow);

        if (follow) {
            followedButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
            int followerCount = currentUser.getFollowerCount();
            currentUser.setFollowerCount(followerCount + 1);
            fansCountText.setText(String.valueOf(followerCount + 1));
        } else {
            followButton.setVisibility(View.VISIBLE);
            followedButton.setVisibility(View.GONE);
            int followerCount = currentUser.getFollowerCount();
            currentUser.setFollowerCount(followerCount - 1);
            fansCountText.setText(String.valueOf(followerCount - 1));
        }
    }
}
