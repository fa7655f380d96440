/*
 * Shows one party: a web page of its details, a grid of guide videos, a grid of videos on the
 * party's subject and, when the party allows it, a paged list of comments with reply and like
 * actions. onCreate takes the Party from the intent or, when only an id was passed, fetches it
 * with loadPartyDetail; both paths end in loadContent, which sets up the lists and web view and
 * starts the three list requests. Each loader keeps a loading flag so a second call is dropped
 * while its request is in flight. The video response reads comment state (commentsEnabled,
 * commentsEnded, comments.size()) to decide how many videos to show, so the order responses arrive
 * in matters.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.NewCommenItemHolder;
import com.garbetix.vision.adapter.NewCommentAdapter;
import com.garbetix.vision.adapter.UserVideoAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.CommentBar;
import com.garbetix.vision.widget.FullyGridLayoutManager;
import com.garbetix.vision.widget.FullyLinearLayoutManager;
import com.garbetix.vision.widget.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh listener for the swipe layout and its own click listener for the more
 * button and the give-comment layout; onCreate registers both.
 */
public class PartyDetailAct extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageButton btn_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.btn_join_party)
    View btn_join_party;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.party_web_item_recycleview)
    RecyclerView mHeadRecycleview;
    @Bind(R.id.party_detail_bottom_recycleview)
    RecyclerView mBottomRecycleview;
    @Bind(R.id.party_detail_bottom_img_more)
    ImageView img_more;
    @Bind(R.id.party_detail_bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.party_detail_activity_swipe_layout)
    SwipeRefreshLayout mSwipeRefreshlayout;
    @Bind(R.id.party_detail_bottom_giveComment)
    RelativeLayout layComment;
    @Bind(R.id.party_detail_comment_bar)
    CommentBar mCommentBar;
    @Bind(R.id.party_detail_scrollView)
    MyScrollView mScrollView;
    @Bind(R.id.party_detail_join_video)
    ImageView img_joinVideo;
    @Bind(R.id.party_detail_img_addcomment)
    ImageView img_addComment;
    UserVideoAdapter guideVideoAdapter;
    NewCommentAdapter commentAdapter;
    UserVideoAdapter videoAdapter;
    /**
     * Page index sent with the video request; reset sets it to 0, and the response clears videos
     * when it is 0, so a page 0 response replaces the list instead of appending to it.
     */
    int videoPage;
    private final String tag = "PartyDetailAct";
    ArrayList<Video> videos = new ArrayList<>();
    private ArrayList<Video> pendingVideos = new ArrayList<>();
    ArrayList<Video> guideVideos = new ArrayList<>();
    ArrayList<Comment> comments = new ArrayList<>();
    /**
     * commentsEnabled turns true once a comment response arrives for a party that allows comments;
     * commentsEnded records whether the latest comment page came back empty, and is only updated
     * while videos are shown. loadVideos reads both to decide whether to cap the video grid at
     * four.
     */
    boolean commentsEnded = false, commentsEnabled = false;
    /**
     * Like toggle state of the comment being tapped, kept between 1 and 3 by onReplyComment and
     * stored per comment id in likeStates.
     */
    int likeState = 1;
    /**
     * Keeps likeState per comment id, so tapping one comment, then another, then the first again
     * resumes the first comment's toggle instead of the last one tapped.
     */
    private final Map<String, Integer> likeStates = new HashMap<>();
    /**
     * Set when a like in this screen raised the shown count above the server's favorCount. It is
     * shared by all comments, so unlikeComment reads the comment's own favored state instead.
     */
    boolean likeChanged = false;
    /**
     * Each flag is set once its request is queued and cleared in both the success and the error
     * callback; while set, the matching loader returns at once, so a refresh during a load is
     * dropped rather than doubled.
     */
    boolean loadingGuideVideos = false, loadingVideos = false, loadingComments = false;
    Party party;
    /**
     * Id of the comment the next sent text replies to; set by a tap on a comment's content, also
     * overwritten by a like tap, and cleared in onSend when the bar's reply prefix is empty or no
     * longer in the text.
     */
    String replyCommentId;
    /**
     * detailUrl comes from the party's self link and decides whether loadContent goes on;
     * userAgent is read once in onCreate and later given to the web view.
     */
    private String detailUrl, userAgent, savedState;

    /**
     * Starts the screen with a full Party under "data", which onCreate reads back as a Parcelable
     * and shows without a detail request.
     */
    public static void callMe(Activity activity, Party party) {
        Intent intent = new Intent(activity, PartyDetailAct.class);
        intent.putExtra("data", party);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen with only an id under the same "data" key; loadPartyDetail later reads it
     * back with getStringExtra.
     */
    public static void callMe(Activity activity, String id) {
        Intent intent = new Intent(activity, PartyDetailAct.class);
        intent.putExtra("data", id);
        activity.startActivity(intent);
    }

    // 取消订阅
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default bus would keep a
        // reference to this finished activity and go on delivering onEventMainThread to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the anonymous listeners below a short way to pass this activity to the other screens'
     * callMe methods.
     */
    final Activity getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_party_detail);
        // Must run before anything below touches a bound field such as img_more or
        // mSwipeRefreshlayout, which are null until then.
        ButterKnife.bind(this);
        // 注册EventBus
        EventBus.getDefault().register(this);
        // The loading animation stays up until a list response or error hides it; on the id path
        // the detail error callback hides it too.
        showLoadingGif(true);
        userAgent = AppUtils.getUserAgent(getApplicationContext());
        // A String id under "data" makes getParcelableExtra return null, which sends the id path
        // to loadPartyDetail.
        party = getIntent().getParcelableExtra("data");
        if (party == null) {
            loadPartyDetail();
        } else {
            loadContent();
        }

        // Only img_more and layComment route to onClick here; btn_back, btn_join_party and
        // btn_share get their handlers from the view binder.
        img_more.setOnClickListener(this);

        // 添加下拉刷新监听器
        mSwipeRefreshlayout.setOnRefreshListener(this);
        mSwipeRefreshlayout.setColorSchemeResources(R.color.colorAccent);

        layComment.setOnClickListener(this);
        mScrollView.changeSoftInPutState(mCommentBar);

    }

    /**
     * Runs once the party is known. bindPartyInfo may finish the activity and leave detailUrl
     * empty, in which case nothing else is set up; otherwise the adapters are created before any
     * load, because the response callbacks call notifyDataSetChanged on them.
     */
    final void loadContent() {
        bindPartyInfo();
        if (TextUtils.isEmpty(detailUrl)) {
            return;
        }
        setupGuideList();
        setupVideoList();
        setupCommentList();
        // The three requests run at the same time, so when the video response lands before the
        // comment response, commentsEnabled is still false and loadVideos takes its
        // no-comments-yet branch.
        loadGuideVideos(true);
        loadVideos(true);
        loadComments(true);
        setupCommentBar();
    }

    /**
     * A party with no links, or with an empty self link, shows a toast and finishes. The join
     * button is only made visible for a party that has not ended; otherwise it keeps the
     * visibility the layout gives it.
     */
    private void bindPartyInfo() {
        if (party.getLinks() != null) {
            detailUrl = party.getLinks().getSelf();
        }
        if (TextUtils.isEmpty(detailUrl)) {
            AppUtils.showToast(getApplicationContext(), R.string.wrong_url);
            finish();
        } else {
            tv_title.setText(party.getTitle());
            if (!party.isEnd()) {
                btn_join_party.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends text typed in the bar only for a logged in user; the reply prefix that onContentClick
     * put in the bar decides whether it goes out as a reply.
     */
    private void setupCommentBar() {
        mCommentBar.setListener(new CommentBar.Listener() {
            @Override
            public void onSend(String reply, String text) {
                if (UserPreference.hasUserWithLogin(PartyDetailAct.this)) {
                    // For example, with reply "@name" and text "@name hi", the prefix is stripped
                    // to " hi" and replyCommentId is kept; if the user deleted the prefix,
                    // replyCommentId is cleared and the comment is sent as a top level one.
                    if (TextUtils.isEmpty(reply)) {
                        replyCommentId = null;
                    } else if (text.contains(reply)) {
                        text = text.replace(reply, "");
                    } else {
                        replyCommentId = null;
                    }
                    sendComment(party.getId(), replyCommentId, text);
                }
            }

            @Override
            public void onLike(ImageView view) {

            }
        }, null);
    }

    /**
     * Hides the bar straight away, before any response, and posts the text, the party id as
     * notice.id and comment.id only for a reply. On success the returned comment is inserted at
     * index 0 so it shows first; an error is only passed to handleVolleyError.
     */
    void sendComment(String noticeId, String toCommentId, final String text) {
        mCommentBar.setVisibility(View.GONE);
        BasicRequest request = new BasicRequest(BasicRequest.Method.POST, APPConstant.noticeCommentsUrl, Comment.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<Comment>() {
            @Override
            public void onResponse(int statusCode, Comment response) {
                if (response != null) {
                    comments.add(0, response);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
        request.addParam("text", text);
        if (!TextUtils.isEmpty(toCommentId))
            request.addParam("comment.id", toCommentId);
        request.addParam("notice.id", noticeId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, "PartyDetailActsendComment");
        LogUtil.d(tag, "sendComment");
    }

    private void setupVideoList() {
        // The adapter holds the same ArrayList instance that the loaders fill, so loadVideos
        // changes videos in place and only needs to notify it; reassigning videos would detach the
        // grid.
        videoAdapter = new UserVideoAdapter(this, videos, videoListener);
        mRecyclerView.setAdapter(videoAdapter);
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 2));
    }

    private void setupCommentList() {
        commentAdapter = new NewCommentAdapter(this, comments, commentListener);
        mBottomRecycleview.setAdapter(commentAdapter);
        mBottomRecycleview.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    /**
     * setupWebView is only called from here, so the detail page loads once per loadContent; the
     * guide grid is two columns like the video grid.
     */
    private void setupGuideList() {
        setupWebView();
        guideVideoAdapter = new UserVideoAdapter(this, guideVideos, guideVideoListener);
        mHeadRecycleview.setAdapter(guideVideoAdapter);
        mHeadRecycleview.setLayoutManager(new FullyGridLayoutManager(this, 2));
    }

    private void setupWebView() {
        // JavaScript and DOM storage are turned on for the detail page, and the app's own user
        // agent is sent with it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setUserAgentString(userAgent);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Every link tapped inside the page stays in this web view: a URL that passes
        // AppUtils.isUrlValid is loaded here, any other is dropped, and returning true stops the
        // web view from handling it by itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AppUtils.isUrlValid(url)) {
                    view.loadUrl(url);
                }
                return true;
            }


        });
        String accessToken = UserPreference.getAccessToken(getApplicationContext());
        String url = detailUrl;
        // The access token is only appended when the page's host matches the host parsed from
        // APPConstant.noticeDetailPrefixUrl, so other hosts never receive it.
        if (!TextUtils.isEmpty(accessToken) && isApiHost(detailUrl)) {
            // The query is built by plain concatenation with "?", so detailUrl is expected to
            // carry no query string of its own.
            url = detailUrl + "?access_token=" + accessToken;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Hosts are compared without regard to case; a URL with no host, such as a relative one,
     * yields null and returns false, so no token is added.
     */
    private static boolean isApiHost(String url) {
        String host = Uri.parse(url).getHost();
        String apiHost = Uri.parse(APPConstant.noticeDetailPrefixUrl).getHost();
        return host != null && host.equalsIgnoreCase(apiHost);
    }

    /**
     * The intent's id is used both in the path and as an id parameter. On success the fetched
     * party fills the null field and loadContent goes on as if it had been passed in; on error the
     * animation is hidden and the screen stays empty.
     */
    void loadPartyDetail() {
        String url = APPConstant.noticeDetailPrefixUrl + getIntent().getStringExtra("data") + "/detail";
        BasicRequest request = new BasicRequest(BasicRequest.Method.GET, url, Party.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<Party>() {
            @Override
            public void onResponse(int statusCode, Party response) {
                if (response != null) {
                    party = response;
                    loadContent();
                }
            }
        });
        request.addParam("id", getIntent().getStringExtra("data"));
        request.setAcceptVersion("1.0");
        addToRequestQueue(request, "PartyDetailActloadDetailParty");
    }

    /**
     * Fetches the party's guide videos in one request with no paging; reset clears guideVideos
     * before the request goes out and the response appends whatever arrives.
     */
    void loadGuideVideos(final boolean reset) {
        if (loadingGuideVideos) {
            return;
        }
        if (reset) {
            guideVideos.clear();
        }
        BasicListRequest request = new BasicListRequest(BasicListRequest.Method.GET,
                APPConstant.noticeDetailPrefixUrl+party.getId()+"/guideVideo", Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                        loadingGuideVideos = false;
                        showLoadingGif(false);
                        mSwipeRefreshlayout.setRefreshing(false);
                    }
                }, new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<Video> response) {
                // Only a non-null response makes the swipe layout, and so the content, visible;
                // the flag below is cleared even for a null response so later loads are not
                // blocked.
                if (response != null) {
                    mSwipeRefreshlayout.setVisibility(View.VISIBLE);
                    showLoadingGif(false);
                    List<Video> list = response.getContent();
                    if (list != null && !list.isEmpty()) {
                        guideVideos.addAll(list);
                        guideVideoAdapter.notifyDataSetChanged();
                    }
                    mSwipeRefreshlayout.setRefreshing(false);
                }
                loadingGuideVideos = false;
            }
        });
        request.setAcceptVersion("1.0.U");
        request.setShouldCache(true);
        addToRequestQueue(request, "PartyDetailActloadGuideVideo");
        LogUtil.d(tag, "loadGuideVideo");
        // The flag is set after the request is queued; Volley delivers the callbacks later on the
        // main thread, so they still find it set and clear it.
        loadingGuideVideos = true;
    }

    // UserVideoAdapter Item Listener
    private UserVideoHolder.Listener guideVideoListener = new UserVideoHolder.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }
        }

        @Override
        public void onNameClick(String itemName) {
            PartyVideoAct.callMe(getActivity(), itemName);
        }

        @Override
        public void onMenuClick(Video video) {

        }

        @Override
        public void onAddressClick(PoiAddress address) {
            if (address != null) {
                POIVideoAct.callMe(getActivity(), address);
            } else {
                AppUtils.showToast(getApplicationContext(), R.string.no_address_desc);
            }
        }

        @Override
        public void onHeadClick(User user) {
            if (user != null) {
                UserHomeAct.callMe(getActivity(), user.getId());
            }
        }
    };

    // UserVideoAdapter Item Listener
    private UserVideoHolder.Listener videoListener = new UserVideoHolder.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }
        }

        @Override
        public void onNameClick(String itemName) {
            PartyVideoAct.callMe(getActivity(),itemName);
        }

        @Override
        public void onMenuClick(Video video) {

        }

        @Override
        public void onAddressClick(PoiAddress address) {
            if (address != null) {
                POIVideoAct.callMe(getActivity(), address);
            } else {
                AppUtils.showToast(getApplicationContext(), R.string.no_address_desc);
            }
        }

        @Override
        public void onHeadClick(User user) {
            if (user != null) {
                UserHomeAct.callMe(getActivity(), user.getId());
            }
        }
    };

    // 视频详情的最新数据请求
    void loadVideos(boolean reset) {
        if (loadingVideos) {
            return;
        }
        if (reset) {
            videos.clear();
            videoPage = 0;
        }
        BasicListRequest request = new BasicListRequest(BasicListRequest.Method.GET,
                APPConstant.travelVideosUrl, Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
                loadingVideos = false;
                showLoadingGif(false);
                mSwipeRefreshlayout.setRefreshing(false);
            }
        }, new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<Video> response) {
                if (response != null) {
                    mSwipeRefreshlayout.setVisibility(View.VISIBLE);
                    showLoadingGif(false);
                    // A page 0 response replaces the list, which also drops anything added between
                    // the reset and now.
                    if (videoPage == 0) {
                        videos.clear();
                    }
                    List<Video> list = response.getContent();
                    if (list != null && !list.isEmpty()) {
                        // A party without comments shows the whole page. With comments, the grid
                        // is cut to the first four and the more button is shown when a comment
                        // load has succeeded and at least one comment exists, or when no comment
                        // load has succeeded and comments have not ended; all other cases show the
                        // full page. For example, 20 videos with 3 comments already loaded show 4
                        // videos plus the more button.
                        if(!party.isCanComment()){
                            videos.addAll(list);
                            videoAdapter.notifyDataSetChanged();
                            mSwipeRefreshlayout.setRefreshing(false);
                        }else{
                            if(commentsEnabled){
                                if(comments.size() > 0){
                                    if(list.size() > 4){
                                        videos.addAll(list.subList(0, 4));
                                        videoAdapter.notifyDataSetChanged();
                                        img_more.setVisibility(View.VISIBLE);
                                        mSwipeRefreshlayout.setRefreshing(false);
                                    }else{
                                        videos.addAll(list);
                                        videoAdapter.notifyDataSetChanged();
                                        mSwipeRefreshlayout.setRefreshing(false);
                                    }
                                }else{
                                    if(list.size() == 0){
                                        img_joinVideo.setVisibility(View.GONE);
                                    }
                                    videos.addAll(list);
                                    videoAdapter.notifyDataSetChanged();
                                    mSwipeRefreshlayout.setRefreshing(false);
                                }
                            } else {
                                if(commentsEnded){
                                    videos.addAll(list);
                                    videoAdapter.notifyDataSetChanged();
                                    mSwipeRefreshlayout.setRefreshing(false);
                                }else{
                                    if(list.size() > 4){
                                        videos.addAll(list.subList(0, 4));
                                        videoAdapter.notifyDataSetChanged();
                                        img_more.setVisibility(View.VISIBLE);
                                        mSwipeRefreshlayout.setRefreshing(false);
                                    }else{
                                        if(list.size() == 0){
                                            img_joinVideo.setVisibility(View.GONE);
                                        }
                                        videos.addAll(list);
                                        videoAdapter.notifyDataSetChanged();
                                        mSwipeRefreshlayout.setRefreshing(false);
                                    }
                                }
                            }
                        }

                    }else{
                        // An empty or missing page hides the join video image.
                        img_joinVideo.setVisibility(View.GONE);
                    }
                    mSwipeRefreshlayout.setRefreshing(false);
                }
                loadingVideos = false;
            }
        });
        request.addParam("page", String.valueOf(videoPage));
        request.addParam("size", String.valueOf(20));
        request.addParam("subject", party.getSubject());
        request.addParam("sort", String.valueOf("createdDate,DESC"));
        request.setAcceptVersion("2.0.a");
        request.setShouldCache(true);

        addToRequestQueue(request, "PartyDetailActloadVideoData");
        LogUtil.d(tag, "loadVideoData");
        loadingVideos = true;
    }

    /**
     * Next comment page to request; reset sets it to 0 and each non-empty response advances it by
     * one, so a later call without reset fetches the following page.
     */
    int commentPage;

    // 聚会详情的评论数据请求
    void loadComments(boolean reset) {
        if (loadingComments) {
            return;
        }
        if (reset) {
            comments.clear();
            commentPage = 0;
        }
        BasicListRequest request = new BasicListRequest(BasicListRequest.Method.GET,
                APPConstant.noticeCommentsUrl, Comment.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
                loadingComments = false;
                showLoadingGif(false);
                mSwipeRefreshlayout.setRefreshing(false);
            }
        }, new BasicListRequest.ListResponseListener<Comment>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<Comment> response) {
                if (response != null) {
                    mSwipeRefreshlayout.setVisibility(View.VISIBLE);
                    showLoadingGif(false);
                    if (party.isCanComment()) {
                        commentsEnabled = true;
                        bottomLayout.setVisibility(View.VISIBLE);
                        img_addComment.setVisibility(View.VISIBLE);
                        layComment.setVisibility(View.VISIBLE);
                        // On page 0 the list is replaced, which also drops a comment that
                        // sendComment put at the top before this response arrived.
                        if (commentPage == 0) {
                            comments.clear();
                        }
                        List<Comment> list = response.getContent();
                        if (list != null && !list.isEmpty()) {
                            commentPage++;
                            comments.addAll(list);
                            commentAdapter.notifyDataSetChanged();
                            mSwipeRefreshlayout.setRefreshing(false);
                            // The video adapter is only notified here and its list is not cut
                            // again, so the four-video cap changes only at the next loadVideos
                            // response.
                            if (videos.size() > 0) {
                                commentsEnded = false;
                                videoAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (videos.size() > 0) {
                                commentsEnded = true;
                                videoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    mSwipeRefreshlayout.setRefreshing(false);
                }
                loadingComments = false;
            }
        });
        request.addParam("page", String.valueOf(commentPage));
        request.addParam("size", String.valueOf(20));
        request.addParam("notice.id", party.getId());
        request.setAcceptVersion("1.0.U");
        request.setShouldCache(true);

        addToRequestQueue(request, "PartyDetailActloadComments");
        LogUtil.d(tag, "loadComments");
        loadingComments = true;
    }

    private NewCommenItemHolder.CommentListener commentListener = new NewCommenItemHolder.CommentListener() {

        @Override
        public void onContentClick(Comment comment) {
            if (UserPreference.hasUserWithLogin(PartyDetailAct.this)) {
                if (UserPreference.getId(PartyDetailAct.this).equals(comment.getUser().getId())) {
                    AppUtils.showToast(PartyDetailAct.this, R.string.comment_self_tips);
                } else {
                    replyCommentId = comment.getId();
                    String prefix = comment.getUser().getName();
                    mCommentBar.onReply("@" + prefix);
                    mCommentBar.setVisibility(View.VISIBLE);
                    mCommentBar.openComment();
                }
            }
        }

        @Override
        public void onHeadClick(User user) {
            if (UserPreference.hasUserWithLogin(PartyDetailAct.this)) {
                UserHomeAct.callMe(getActivity(), user.getId());
            } else {
                LoginAct.callMe(PartyDetailAct.this);
            }
        }

        @Override
        public void onItemClick(Comment comment) {

        }

        @Override
        public void onReplyComment(Comment comment, ImageView img, TextView tv) {
            // Toggles the like on a comment. For a comment not favored on load, state 1 likes and
            // moves to 2, and state 2 unlikes and moves back to 1. For one already favored, state
            // 1 unlikes and moves to 2, state 2 likes and moves to 3, and state 3 unlikes and
            // moves to 2; for example, three taps on a favored comment send unlike, like, unlike.
            if (UserPreference.hasUserWithLogin(PartyDetailAct.this)) {
                replyCommentId = comment.getId();
                likeState = likeStates.containsKey(replyCommentId) ? likeStates.get(replyCommentId) : 1;
                if (UserPreference.getId(PartyDetailAct.this).equals(comment.getUser().getId())) {
                    AppUtils.showToast(PartyDetailAct.this, R.string.favor_self_tips);
                } else if (comment.isFavored()) {
                    if (likeState == 2) {
                        likeComment(comment, replyCommentId, img, tv);
                        likeState++;
                    } else if (likeState == 3) {
                        unlikeComment(comment, replyCommentId, img, tv);
                        likeState--;
                    } else {
                        unlikeComment(comment, replyCommentId, img, tv);
                        likeState++;
                    }
                } else if (likeState == 1) {
                    likeComment(comment, replyCommentId, img, tv);
                    likeState++;
                } else if (likeState == 2) {
                    unlikeComment(comment, replyCommentId, img, tv);
                    likeState--;
                }
                // Saved even for one's own comment, where the state was read but not changed.
                likeStates.put(replyCommentId, likeState);
            } else {
                LoginAct.callMe(PartyDetailAct.this);
            }
        }

        @Override
        public void onRepliedComment(Comment repliedComment) {

        }
    };

    /**
     * Posts noticeCommentId with the user's token, and the icon and count change only after the
     * server answers. A comment not favored on load shows favorCount + 1, for example 5 becomes 6;
     * a favored one already counts this user, so its favorCount is shown as is.
     */
    final void likeComment(final Comment comment, String commentId, final ImageView img, final TextView tv) {
        BasicRequest request = new BasicRequest(BasicRequest.Method.POST, APPConstant.favorNoticeCommentsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int statusCode, Object response) {
                AppUtils.showToast(PartyDetailAct.this, R.string.favor_success);
                img.setImageResource(R.drawable.nav_menu_zan_2x);
                if (comment.isFavored()) {
                    tv.setText("" + comment.getFavorCount());
                } else {
                    tv.setText("" + (comment.getFavorCount() + 1));
                    likeChanged = true;
                }
                // Tells other bus subscribers that a like changed; this activity's own
                // onEventMainThread receives it too but only acts on action_edit_video.
                EventBus.getDefault().post("action_collect_changed");
            }
        });
        request.addParam("noticeCommentId", commentId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, "PartyDetailActonLikeClick");
        LogUtil.d(tag, "onLikeClick");
    }

    final void unlikeComment(final Comment comment, String commentId, final ImageView img, final TextView tv) {
        // Sends the same noticeCommentId and token as likeComment, with DELETE, and also changes
        // the view only after the server answers.
        BasicRequest request = new BasicRequest(BasicRequest.Method.DELETE, APPConstant.favorNoticeCommentsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int statusCode, Object response) {
                AppUtils.showToast(PartyDetailAct.this, R.string.unfavor_success);
                img.setImageResource(R.drawable.nav_menu_pre_zan_2x);
                // For a comment not favored on load, favorCount is the pre-like number, so it is
                // shown as is. For example 5 liked shows 6, then unliked shows 5. Otherwise 5
                // unliked shows 4.
                if (!comment.isFavored()) {
                    tv.setText("" + comment.getFavorCount());
                } else {
                    tv.setText("" + (comment.getFavorCount() - 1));
                }
                // Reset for whichever comment was unliked, since the flag is shared rather than
                // kept per id.
                likeChanged = false;
                EventBus.getDefault().post("action_collect_changed");
            }
        });
        request.addParam("noticeCommentId", commentId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, "PartyDetailActunLikeClick");
        LogUtil.d(tag, "unLikeClick");
    }

    @OnClick(R.id.btn_share)
    void showMenu() {
        // party is null until the detail request returns when only an id was passed, so taps
        // before then do nothing.
        if (party != null) {
            ShareDialogAct.callMe(this, party);

        }
    }

    @OnClick(R.id.btn_join_party)
    void joinParty() {
        // Passes the party id and subject joined by ";" as one string, together with the source
        // tag fromTypeParty.
        if (party != null)
            RecordVideoAct.callMe(PartyDetailAct.this, party.getId() + ";" + party.getSubject(),"fromTypeParty");
    }

    // 接收EventBus传过来的事件
    public void onEventMainThread(String action) {
        if ("action_edit_video".equals(action)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause, so each visit to the
        // screen is measured between the two.
        MobclickAgent.onPageStart("PartyDetailAct"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PartyDetailAct");
        MobclickAgent.onPause(this);
    }

    /**
     * Reloads the three lists from page 0, comments only when the party allows them. A loader
     * already in flight ignores the call, and its pending callback then stops the refresh spinner.
     */
    @Override
    public void onRefresh() {
        loadGuideVideos(true);
        loadVideos(true);
        if (party != null && party.isCanComment()) {
            loadComments(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more button and the give-comment layout are registered with this listener; the
        // give-comment case opens the bar for a logged in user and sends others to login.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.party_detail_bottom_img_more:
                FindMorePartyDetailAct.callMe(this, party.getSubject());
                break;
            case R.id.party_detail_bottom_giveComment:
                if (UserPreference.hasUserWithLogin(this)) {
                    mCommentBar.setVisibility(View.VISIBLE);
                    mCommentBar.openComment();
                } else {
                    LoginAct.callMe(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open comment bar is closed first, so back dismisses it instead of leaving the screen.
        if (mCommentBar.getVisibility() == View.VISIBLE) {
            mCommentBar.closeComment();
            mCommentBar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    @OnClick(R.id.btn_back)
    public void onBack() {
        // The toolbar back button walks back through the web view's history before it finishes the
        // screen.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes to web history first; only when there is none does it reach
        // the default handling, which ends in onBackPressed and its comment bar check.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
