/*
 * Shows the details of one party or topic passed in by intent: a web page for its own link, a grid
 * of related videos and a paged comment list, with pull to refresh. onCreate wires the lists and
 * starts the video and comment requests. Their Volley callbacks fill lists that the adapters
 * share, and they coordinate through the commentsLoaded and noMoreVideos flags, which decide
 * whether the video grid is capped at four with a "more" button. Comment sending, per-comment like
 * toggling and replying go through the comment bar and adapter listener. EventBus registration and
 * analytics calls are paired across lifecycle callbacks.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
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
 * Acts as the swipe-refresh listener and as the click listener for the "more" image and the
 * comment entry row, both registered in onCreate.
 */
public class TopicDetailAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Bind(R.id.tv_title) TextView titleView;


    @Bind(R.id.recycler_view) RecyclerView videoRecycler;

    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.party_web_item_recycleview)
    RecyclerView headRecycler;
    @Bind(R.id.party_detail_bottom_recycleview)
    RecyclerView bottomRecycler;
    @Bind(R.id.party_detail_bottom_img_more)
    ImageView moreImage;
    @Bind(R.id.party_detail_bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.party_detail_activity_swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.party_detail_bottom_giveComment)
    RelativeLayout commentEntry;
    @Bind(R.id.topic_detail_comment_bar)
    CommentBar commentBar;
    @Bind(R.id.party_detail_scrollView)
    MyScrollView scrollView;
    @Bind(R.id.topic_btn_join_party)
    ImageView joinVideoImage;
    @Bind(R.id.topic_detail_join_topic)
    ImageView joinTopicImage;


    /**
     * The parcelable read from the "data" extra in onCreate; its id, subject and flags drive every
     * request and visibility rule below.
     */
    Party party;
    /**
     * Base URL loaded into the web view; when empty, the screen closes right after opening.
     */
    private String selfUrl;
    UserVideoAdapter headAdapter;
    NewCommentAdapter commentAdapter;
    UserVideoAdapter videoAdapter;
    /**
     * Zero-based page indexes sent as the "page" parameter. A refresh resets them to zero, and a
     * response that arrives while the index is zero replaces the list instead of appending to it.
     */
    int videoPage, commentPage;

    /**
     * Read in onCreate before setupHeadList, so setupWebView can apply it to the web view's
     * settings.
     */
    private String userAgent;

    // 对哪条评论回复
    String replyToId;

    private final String TAG = "TopicDetailAct";

    /**
     * Each list is the same object handed to its adapter, so code mutates it in place and then
     * calls notifyDataSetChanged rather than creating a new list.
     */
    ArrayList<Video> videos = new ArrayList<Video>();
    ArrayList<Video> headVideos = new ArrayList<Video>();
    ArrayList<Comment> comments = new ArrayList<Comment>();
    /**
     * commentsLoaded becomes true after the first comment response for a commentable party.
     * noMoreVideos is set from whether the latest comment page was empty; both feed the
     * video-capping rule in loadVideos.
     */
    boolean noMoreVideos = false, commentsLoaded = false;
    /**
     * Working copy of the current comment's toggle state, reloaded from likeStates on each like
     * tap.
     */
    int likeState = 1;
    /**
     * Per comment id toggle state (1, 2 or 3) so repeated taps on the same comment alternate
     * correctly; entries live as long as the activity.
     */
    private final Map<String, Integer> likeStates = new HashMap<String, Integer>();
    /**
     * Set to true after liking a comment that was not already favoured, and cleared after any
     * unlike.
     */
    boolean favorChanged = false;

    /**
     * Handles taps in the header video grid: a video opens its detail screen, a subject opens the
     * subject's video list, a user opens that user's home, and an address opens its place screen
     * or shows a toast when null.
     */
    private UserVideoHolder.Listener headListener = new UserVideoHolder.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }
        }

        @Override
        public void onNameClick(String subject) {
            PartyVideoAct.callMe(getActivity(), subject);
        }

        @Override
        public void onHeadClick(User user) {
            if (user != null) {
                UserHomeAct.callMe(getActivity(), user.getId());
            }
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
        public void onMenuClick(Video video) {
        }
    };

    /**
     * Same behaviour as headListener, but for the lower video grid.
     */
    private UserVideoHolder.Listener videoListener = new UserVideoHolder.Listener() {
        @Override
        public void onItemClick(Video video) {
            if (video != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video);
            }
        }

        @Override
        public void onNameClick(String subject) {
            PartyVideoAct.callMe(getActivity(), subject);
        }

        @Override
        public void onHeadClick(User user) {
            if (user != null) {
                UserHomeAct.callMe(getActivity(), user.getId());
            }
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
        public void onMenuClick(Video video) {
        }
    };

    /**
     * Reacts to the comment adapter: like toggling, opening a commenter's home, and starting a
     * reply. Users who are not logged in are sent to login for the first two.
     */
    private NewCommenItemHolder.CommentListener commentListener = new NewCommenItemHolder.CommentListener() {
        @Override
        public void onItemClick(Comment comment) {
        }

        @Override
        public void onRepliedComment(Comment comment) {
        }

        // Toggles the like on a comment and never touches the comment bar. It also sets replyToId
        // as a side effect, and refuses to act on the user's own comment.
        @Override
        public void onReplyComment(Comment comment, ImageView likeImg, TextView txtFavorCount) {
            if (UserPreference.hasUserWithLogin(TopicDetailAct.this)) {
                replyToId = comment.getId();
                if (UserPreference.getId(TopicDetailAct.this).equals(comment.getUser().getId())) {
                    AppUtils.showToast(TopicDetailAct.this, R.string.favor_self_tips);
                } else {
                    // A comment tapped for the first time starts at state 1.
                    Integer savedState = likeStates.get(replyToId);
                    likeState = savedState != null ? savedState : 1;
                    // Traces: for a comment that arrived favoured, state 1 unlikes then goes to 2,
                    // 2 likes then goes to 3, and 3 unlikes then goes back to 2. For an unfavoured
                    // one, 1 likes then goes to 2, and 2 unlikes then goes back to 1.
                    if (comment.isFavored()) {
                        if (likeState == 2) {
                            likeComment(comment, replyToId, likeImg, txtFavorCount);
                            likeState = likeState + 1;
                        } else if (likeState == 3) {
                            unlikeComment(comment, replyToId, likeImg, txtFavorCount);
                            likeState = likeState - 1;
                        } else {
                            unlikeComment(comment, replyToId, likeImg, txtFavorCount);
                            likeState = likeState + 1;
                        }

                    } else {
                        if (likeState == 1) {
                            likeComment(comment, replyToId, likeImg, txtFavorCount);
                            likeState = likeState + 1;
                        } else if (likeState == 2) {
                            unlikeComment(comment, replyToId, likeImg, txtFavorCount);
                            likeState = likeState - 1;
                        }

                    }
                    // The new state is saved when the request is sent, before the server answers,
                    // so a failed request still advances the toggle.
                    likeStates.put(replyToId, likeState);
                }
            } else {
                LoginAct.callMe(TopicDetailAct.this);
            }
        }

        // The target user is assumed non-null here, unlike in the video listeners.
        @Override
        public void onHeadClick(User user) {
            if (UserPreference.hasUserWithLogin(TopicDetailAct.this)) {
                UserHomeAct.callMe(getActivity(), user.getId());
            } else {
                LoginAct.callMe(TopicDetailAct.this);
            }
        }

        // Starts a reply to someone else's comment: it records the target id and opens the bar
        // with an "@name" prefix. Taps from users who are not logged in are ignored.
        @Override
        public void onContentClick(Comment comment) {
            if (UserPreference.hasUserWithLogin(TopicDetailAct.this)) {

                if (UserPreference.getId(TopicDetailAct.this).equals(comment.getUser().getId())) {
                    AppUtils.showToast(TopicDetailAct.this, R.string.comment_self_tips);
                } else {

                    replyToId = comment.getId();
                    // This exact prefix is what onSend later checks for to decide whether the text
                    // is still a reply.
                    String placeHolder = "@" + comment.getUser().getName();
                    commentBar.onReply(placeHolder);
                    commentBar.setVisibility(View.VISIBLE);
                    commentBar.openComment();
                }

            }

        }
    };

    /**
     * The party must be Parcelable; onCreate reads it back from the same "data" key.
     */
    public static void callMe(Activity activity, Party party) {
        Intent intent = new Intent(activity, TopicDetailAct.class);
        intent.putExtra("data", party);
        activity.startActivity(intent);
    }

    Activity getActivity() {
        return this;
    }
    /**
     * Balances the EventBus registration made in onCreate, including when onCreate finished early
     * because the URL was empty.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The order matters: the views are bound before any are used, and userAgent and selfUrl are
     * set before setupHeadList loads the web view. The loading animation shown here is hidden by
     * the first request callback, whether it succeeds or fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive string events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        showLoadingGif(true);
        userAgent = AppUtils.getUserAgent(getApplicationContext());
        party = getIntent().getParcelableExtra("data");
        // The party may carry no links, in which case selfUrl stays null and the empty check below
        // closes the screen.
        if (party.getLinks() != null) {
            selfUrl = party.getLinks().getSelf();
        }

        if (TextUtils.isEmpty(selfUrl)) {
            AppUtils.showToast(getApplicationContext(), R.string.wrong_url);
            this.finish();
        } else {
            // An ended party hides the join-video button, so joinParty can't be reached.
            if (party.isEnd()) {
                joinVideoImage.setVisibility(View.GONE);
            }
            moreImage.setOnClickListener(this);
            swipeLayout.setOnRefreshListener(this);
            swipeLayout.setColorSchemeResources(R.color.colorAccent);
            setupHeadList();
            setupVideoList();
            setupCommentList();
            // Videos and comments are requested at the same time, so either response may arrive
            // first; loadVideos checks commentsLoaded to handle both orders.
            loadVideos(true);
            loadComments(true);
            setupCommentBar();

            this.commentEntry.setOnClickListener(this);

            scrollView.changeSoftInPutState(commentBar);
        }
    }

    private void setupCommentBar() {
        commentBar.setListener(new CommentBar.Listener() {
            @Override
            public void onSend(String placeholder, String text) {
                if (UserPreference.hasUserWithLogin(TopicDetailAct.this)) {
                    if (TextUtils.isEmpty(placeholder)) {
                        replyToId = null;
                    } else if (text.contains(placeholder)) {
                        text = text.replace(placeholder, "");
                    } else {
                        replyToId = null;
                    }

                    sendComment(party.getId(), replyToId, text);
                }
            }

            @Override
            public void onLike(ImageView ivLikeBtn) {
            }
        }, null);
    }

    /**
     * Posts a new comment for the notice, as a reply when replyId is non-empty. On success the
     * created comment is inserted at the top of the list.
     */
    void sendComment(String noticeId, String replyId, String content) {
        // The bar is hidden as soon as the send starts, before the server has answered.
        commentBar.setVisibility(View.GONE);
        @SuppressWarnings("unchecked")
        BasicRequest<Comment> request = new BasicRequest(Request.Method.POST, APPConstant.noticeCommentsListUrl, Comment.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<Comment>() {
            @Override
            public void onResponse(int status, Comment data) {
                // Prepending puts the new comment first, matching its place in a newest-first
                // list.
                if (data != null) {
                    comments.add(0, data);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
        request.addParam("text", content);
        if (!TextUtils.isEmpty(replyId))
            request.addParam("comment.id", replyId);
        request.addParam("notice.id", noticeId);
        // The request carries the user's token type and token, so the comment is created under the
        // logged-in user.
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "sendComment");
        LogUtil.d(TAG, "sendComment");
    }

    /**
     * Two-column grid; the Fully* layout managers appear to size the list to all its items so it
     * can sit inside the scroll view.
     */
    private void setupVideoList() {
        videoAdapter = new UserVideoAdapter(this, videos, videoListener);
        videoRecycler.setAdapter(videoAdapter);
        videoRecycler.setLayoutManager(new FullyGridLayoutManager(this, 2));
    }

    private void setupCommentList() {
        commentAdapter = new NewCommentAdapter(this, comments, commentListener);
        bottomRecycler.setAdapter(commentAdapter);
        bottomRecycler.setLayoutManager(new FullyLinearLayoutManager(this));
    }

    /**
     * Loads the web page first, then attaches the header grid to headVideos, which loadGuideVideo
     * fills.
     */
    private void setupHeadList() {
        setupWebView();
        headAdapter = new UserVideoAdapter(this, headVideos, headListener);
        headRecycler.setAdapter(headAdapter);
        headRecycler.setLayoutManager(new FullyGridLayoutManager(this, 2));
    }

    /**
     * Enables JavaScript, DOM storage, wide viewport and the app's user agent, then loads selfUrl
     * with the access token appended as a query parameter when one is stored.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true means the WebView never navigates on its own. Valid URLs are reloaded
            // in this same view, and links that fail AppUtils.isUrlValid are simply dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (AppUtils.isUrlValid(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });

        String url;
        String token = UserPreference.getAccessToken(getApplicationContext());
        if (!TextUtils.isEmpty(token)) {
            url = selfUrl + "?access_token=" + token;
        } else {
            url = selfUrl;
        }

        webView.loadUrl(url);

    }

    /**
     * Guards loadGuideVideo so that only one guide-video request is in flight at a time.
     */
    boolean loadingGuideVideo = false;

    /**
     * Fetches the party's guide videos into the header grid. It is ignored while a previous call
     * is still pending, and with refresh the old items are cleared before the request is sent.
     */
    void loadGuideVideo(boolean refresh) {

        if (!loadingGuideVideo) {
            if (refresh) {
                headVideos.clear();
            }

            BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, APPConstant.noticeDetailPrefixUrl + party.getId() + "/guideVideo", Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                    loadingGuideVideo = false;
                    showLoadingGif(false);
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int status, BasicResponse<Video> response) {
                    // A null response leaves the list and the refresh spinner as they were and
                    // only clears the busy flag.
                    if (response != null) {
                        swipeLayout.setVisibility(View.VISIBLE);
                        showLoadingGif(false);
                        List<Video> data = response.getContent();
                        if (data != null && !data.isEmpty()) {
                            headVideos.addAll(data);
                            headAdapter.notifyDataSetChanged();
                        }
                        swipeLayout.setRefreshing(false);
                    }
                    loadingGuideVideo = false;
                }
            });
            request.setAcceptVersion("1.0.U");
            request.setShouldCache(true);
            addToRequestQueue(request, TAG + "loadGuideVideo");
            LogUtil.d(TAG, "loadGuideVideo");

            loadingGuideVideo = true;
        }
    }

    /**
     * Guards loadVideos the same way, so a pull-to-refresh during the initial load is ignored.
     */
    boolean loadingVideos = false;

    /**
     * Requests up to 20 videos for the party's subject, newest first. The response is filtered
     * through the rules below, which depend on whether the party allows comments and on what the
     * comment load has found.
     */
    void loadVideos(boolean refresh) {
        if (!loadingVideos) {
            if (refresh) {
                videos.clear();
                videoPage = 0;
            }
            BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, APPConstant.travelVideosUrl, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                    loadingVideos = false;
                    showLoadingGif(false);
                    swipeLayout.setRefreshing(false);
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int status, BasicResponse<Video> response) {

                    if (response != null) {
                        showLoadingGif(false);
                        swipeLayout.setVisibility(View.VISIBLE);
                        // Clearing again here drops items that another response may have added
                        // between the request and this callback.
                        if (videoPage == 0) {
                            videos.clear();
                        }

                        List<Video> data = response.getContent();
                        if (data != null && !data.isEmpty()) {

                            // Without comments the full page is shown. Otherwise, whenever
                            // comments exist (or may still exist), more than four videos are cut
                            // to the first four and the "more" button is revealed; for example, 20
                            // results with comments present show 4.
                            if (!party.isCanComment()) {
                                videos.addAll(data);
                                videoAdapter.notifyDataSetChanged();
                                swipeLayout.setRefreshing(false);
                            } else if (commentsLoaded) {

                                // Branch for when the comment response already arrived: the cap
                                // applies only if at least one comment exists.
                                if (comments.size() > 0) {
                                    if (data.size() > 4) {
                                        videos.addAll(data.subList(0, 4));
                                        videoAdapter.notifyDataSetChanged();
                                        moreImage.setVisibility(View.VISIBLE);
                                        swipeLayout.setRefreshing(false);
                                    } else {
                                        videos.addAll(data);
                                        videoAdapter.notifyDataSetChanged();
                                        swipeLayout.setRefreshing(false);
                                    }
                                } else {
                                    if (data.size() == 0) {
                                        joinTopicImage.setVisibility(View.GONE);
                                    }
                                    videos.addAll(data);
                                    videoAdapter.notifyDataSetChanged();
                                    swipeLayout.setRefreshing(false);
                                }

                            } else {
                                // Branch for when comments are not loaded yet: the cap applies
                                // unless the last comment page came back empty.
                                if (noMoreVideos) {
                                    videos.addAll(data);
                                    videoAdapter.notifyDataSetChanged();
                                    swipeLayout.setRefreshing(false);
                                } else {
                                    if (data.size() > 4) {
                                        videos.addAll(data.subList(0, 4));
                                        videoAdapter.notifyDataSetChanged();
                                        moreImage.setVisibility(View.VISIBLE);
                                        swipeLayout.setRefreshing(false);
                                    } else {
                                        if (data.size() == 0) {
                                            joinTopicImage.setVisibility(View.GONE);
                                        }
                                        videos.addAll(data);
                                        videoAdapter.notifyDataSetChanged();
                                        swipeLayout.setRefreshing(false);
                                    }
                                }
                            }
                        } else {
                            joinTopicImage.setVisibility(View.GONE);
                        }
                        swipeLayout.setRefreshing(false);
                    }
                    // Cleared on every response, including a null one, so later refreshes are not
                    // blocked.
                    loadingVideos = false;
                }
            });
            // Only videoPage varies between calls; size, subject and sort order are fixed.
            request.addParam("page", String.valueOf(videoPage));
            request.addParam("size", String.valueOf(20));
            request.addParam("subject", party.getSubject());
            request.addParam("sort", String.valueOf("createdDate,DESC"));
            request.setAcceptVersion("2.0.d");
            request.setShouldCache(true);
            addToRequestQueue(request, TAG + "loadVideoData");
            LogUtil.d(TAG, "loadVideoData");

            loadingVideos = true;
        }
    }

    /**
     * Guards loadComments against overlapping requests.
     */
    boolean loadingComments = false;

    /**
     * Loads one page of 20 comments for the notice. It only acts on the response when the party
     * allows comments, and then it reveals the bottom comment area.
     */
    void loadComments(boolean refresh) {
        if (!loadingComments) {
            if (refresh) {
                comments.clear();
                commentPage = 0;
            }
            BasicListRequest<Comment> request = new BasicListRequest<>(Request.Method.GET, APPConstant.noticeCommentsUrl, Comment.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                    loadingComments = false;
                    showLoadingGif(false);
                    swipeLayout.setRefreshing(false);
                }
            }, new BasicListRequest.ListResponseListener<Comment>() {
                @Override
                public void onResponse(int status, BasicResponse<Comment> response) {
                    if (response != null) {
                        swipeLayout.setVisibility(View.VISIBLE);
                        showLoadingGif(false);
                        if (party.isCanComment()) {
                            // Marks comments as loaded before the list is filled, so a video
                            // response that arrives afterwards takes the commentsLoaded branch.
                            commentsLoaded = true;
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (commentPage == 0) {
                                comments.clear();
                            }
                            List<Comment> data = response.getContent();
                            if (data != null && !data.isEmpty()) {
                                // The page index advances only after a non-empty page, so an empty
                                // result would ask for the same page next time.
                                commentPage++;
                                for (Comment c : data) {
                                    // Duplicates are skipped using contains, which depends on
                                    // Comment's equals.
                                    if (!comments.contains(c)) {
                                        comments.add(c);
                                    }
                                }
                                commentAdapter.notifyDataSetChanged();
                                swipeLayout.setRefreshing(false);
                                // A non-empty comment page clears noMoreVideos and an empty one
                                // sets it. The video adapter is only notified when it already has
                                // items.
                                if (videos.size() > 0) {
                                    noMoreVideos = false;
                                    videoAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (videos.size() > 0) {
                                    noMoreVideos = true;
                                    videoAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                        swipeLayout.setRefreshing(false);

                    }
                    loadingComments = false;
                }
            });
            request.addParam("page", String.valueOf(commentPage));
            request.addParam("size", String.valueOf(20));
            request.addParam("notice.id", party.getId());
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            request.setAcceptVersion("1.0.U");
            request.setShouldCache(true);
            addToRequestQueue(request, TAG + "loadComments");
            LogUtil.d(TAG, "loadComments");

            loadingComments = true;
        }
    }

    /**
     * POSTs a favour for the comment, then updates the icon and the visible count. The Comment
     * object itself is not changed, so counts are always computed from the values it was loaded
     * with.
     */
    final void likeComment(final Comment comment, final String commentId, final ImageView likeImg, final TextView txtFavorCount) {
        BasicRequest<Object> request = new BasicRequest(Request.Method.POST, APPConstant.favorNoticeCommentsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int status, Object data) {
                AppUtils.showToast(TopicDetailAct.this, R.string.favor_success);
                likeImg.setImageResource(R.drawable.nav_menu_zan_2x);
                // Example: a comment loaded unfavoured with 5 favours shows 6 after liking. One
                // loaded favoured with 5 shows 5, because its loaded count already includes this
                // user.
                if(comment.isFavored()){
                    txtFavorCount.setText((comment.getFavorCount()) + "");
                } else {
                    txtFavorCount.setText((comment.getFavorCount() + 1) + "");
                    favorChanged = true;
                }

                // Tells other screens subscribed to EventBus that favourites changed; this
                // activity's own handler ignores this event.
                EventBus.getDefault().post("action_collect_changed");
            }
        });
        request.addParam("noticeCommentId", commentId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "onLikeClick");
        LogUtil.d(TAG, "onLikeClick");
    }

    /**
     * DELETEs the favour and restores the unliked icon, mirroring likeComment.
     */
    final void unlikeComment(final Comment comment, final String commentId, final ImageView likeImg, final TextView txtFavorCount) {
        BasicRequest<Object> request = new BasicRequest(Request.Method.DELETE, APPConstant.favorNoticeCommentsUrl, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int status, Object data) {
                AppUtils.showToast(TopicDetailAct.this, R.string.unfavor_success);
                likeImg.setImageResource(R.drawable.nav_menu_pre_zan_2x);
                // Example: a comment loaded favoured with 5 favours shows 4 after unliking, and
                // one loaded unfavoured with 5 shows 5 again.
                if (!comment.isFavored()) {
                    txtFavorCount.setText((comment.getFavorCount()) + "");
                } else {
                    txtFavorCount.setText((comment.getFavorCount() - 1) + "");
                }

                favorChanged = false;
                EventBus.getDefault().post("action_collect_changed");
            }
        });
        request.addParam("noticeCommentId", commentId);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "unLikeClick");
        LogUtil.d(TAG, "unLikeClick");
    }

    @OnClick(R.id.btn_share)
    void showMenu() {
        if (party != null) {
            // Opens the share dialog for this party when the share button is clicked; nothing
            // happens if no party was loaded.
            ShareDialogAct.callMe(this, party);
        }
    }

    /**
     * Opens video recording with the party id and type joined by ";" as a single string, tagged as
     * coming from a topic.
     */
    @OnClick(R.id.topic_btn_join_party)
    void joinParty() {
        if (party != null) {
            RecordVideoAct.callMe(this, party.getId() + ";" + party.getType(), "fromTypeTopic");
        }
    }

    /**
     * EventBus calls this on the main thread for every posted String. Only "action_edit_video"
     * closes the screen.
     */
    public void onEventMainThread(String event) {
        if ("action_edit_video".equals(event)) {
            this.finish();
        }
    }

    /**
     * onPageStart/onResume here pair with onPageEnd/onPause below, so the analytics page time
     * covers only the time the screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * A pull-to-refresh reloads videos from page 0, and also reloads comments only when the party
     * allows them.
     */
    @Override
    public void onRefresh() {
        loadVideos(true);
        if (party.isCanComment()) {
            loadComments(true);
        }
    }

    /**
     * The comment-entry row opens the comment bar for users who are logged in and sends others to
     * login. The "more" image opens a list of all videos for the subject.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;

            case R.id.party_detail_bottom_giveComment:
                if (UserPreference.hasUserWithLogin(this)) {

                    commentBar.setVisibility(View.VISIBLE);
                    commentBar.openComment();
                } else {
                    LoginAct.callMe(this);
                }
                break;
            case R.id.party_detail_bottom_img_more:
                FindMorePartyDetailAct.callMe(this, party.getSubject());
        }
    }

    /**
     * An open comment bar is closed first, so back dismisses the input before it leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if(commentBar.getVisibility()== View.VISIBLE){
            commentBar.closeComment();
            commentBar.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * When the web view has history, the back key steps the page back and the event is consumed;
     * otherwise the default Activity handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Bound to the toolbar back button by the view binder. It shares the rule of onKeyDown: go
     * back within the web page first, and finish only when there is no history.
     */
    @OnClick(R.id.btn_back)
    public void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
