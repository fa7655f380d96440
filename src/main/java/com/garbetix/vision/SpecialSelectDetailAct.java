/*
 * Shows the detail screen for one video. The screen holds a player, an author card, tags, likes,
 * comments, related videos and a two-column grid of hot videos, all inside one RecyclerView whose
 * position 0 is a separately inflated header. onCreate reads the launch mode and video id from the
 * intent, binds the header and requests the detail. The detail callback fills the header in
 * showVideoDetail, which then starts the comment, hot-video and related-video requests. Like,
 * collect, follow and comment actions send Volley requests whose callbacks update both the shared
 * Video object and the header widgets. Follow and edit state travel to and from other screens
 * through EventBus posts and activity results.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.CommentAdapterForVideoDetail;
import com.garbetix.vision.adapter.CommentItemHolderForVideoDetail;
import com.garbetix.vision.adapter.ConcernIconListAdapter;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.ThemeVideoListBean;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.AutoNextLineLinearlayout;
import com.garbetix.vision.widget.CommentBarForVideoDetail;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch serves every header button that initViews wires to this activity, and the
 * Type value given at launch picks endpoints and back-press behaviour.
 */
public class SpecialSelectDetailAct extends BaseActivity implements View.OnClickListener {

    /**
     * Prefixes each request's queue tag and is the page name reported to MobclickAgent in onResume
     * and onPause.
     */
    public static final String TAG = "SpecialSelectDetailAct";
    /**
     * Request code matched in onActivityResult, where that result is expected to carry a "list" of
     * comments and a "commentCount" extra.
     */
    private static final int REQUEST_COMMENTS = 0;
    /**
     * Decides which detail URL and Accept version loadVideoDetail uses. It also decides whether
     * pull-up load-more may fetch more hot videos (ChoicenessVideoList) and whether leaving the
     * screen broadcasts the edited video (VideoList).
     */
    public enum Type{ChoicenessVideoList/*精选 */, VideoList/*精彩*/};
    /**
     * Per instance, read in onCreate from the "type" extra that the typed callMe overloads put, so
     * each screen keeps its own endpoint. Without the extra, as from the Video-only and id-only
     * overloads, it stays VideoList.
     */
    Type listType = Type.VideoList; //0: 精选 ,1:精彩, 默认为精彩
    private String appStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.garbetix.vision";

    @Bind(R.id.top_layout)
    RelativeLayout topLayout;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.bottomScrollview)
    RecyclerView bottomScrollView;
    @Bind(R.id.specialselect_comment_bar)
    CommentBarForVideoDetail commentBar;
    @Bind(R.id.tv_no_data)
    TextView noDataText;
    @Bind(R.id.tv_title)
    TextView titleText;
    @Bind(R.id.iv_top_right)
    ImageButton topRightButton;
    @Bind(R.id.activity_special_select_detail)
    LinearLayout rootLayout;
    /**
     * Header widget fields stay null until bindHeadViews runs, so nothing may touch them before
     * initViews has called it.
     */
    private TextView addressText;
    ImageView favorImage;
    TextView commentCountText;
    private TextView introduceText;
    private LinearLayout mediaCenterLayout;
    private ImageView mediaCenterIcon;
    private ImageView mediaCenterMark;
    private TextView mediaCenterNameText;
    private TextView mediaCenterVideoCountText;
    private TextView mediaCenterIntroText;
    private Button followButton;
    private Button followedButton;
    JCVideoPlayerStandard videoPlayer;
    private AutoNextLineLinearlayout tagLayout;
    private ImageButton subscriptionButton;

    private RecyclerView commentList;
    private TextView noCommentText;
    private TextView commentMoreText;
    /**
     * Number of comments the header shows before the "more" link appears. loadComments asks for
     * twice this many (6), and sendComment trims the local list back to that size.
     */
    int commentPageSize = 3;//评论3条可以点更多展开

    private RecyclerView aboutList;
    private TextView noAboutText;
    LinearLayout aboutLayout;

    private RecyclerView concernIconList;
    private TextView concernCountText;
    /**
     * Starts at 6 and is recomputed from the screen width in bindConcernIcons. It limits how many
     * liker avatars are shown and when the count text appears.
     */
    private int concernIconMax = 6;
    private ConcernIconListAdapter concernIconAdapter;


    /**
     * Pixel sizes from getHeightOrWidth. screenWidth also serves as the player height for portrait
     * videos.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Height of a 16:9 frame at full screen width. It is used for landscape players and for the
     * initial list scroll.
     */
    private int videoHeight;
    /**
     * Resolved in initViews from the "data" or "id" extra and appended to the detail URL by
     * loadVideoDetail.
     */
    private String videoId;
    CommentAdapterForVideoDetail commentAdapter;
    /**
     * Given to commentAdapter when it is built. loadComments later points this field at the
     * server's list and hands that list to the adapter, while sendComment and onActivityResult
     * edit whichever list it currently holds.
     */
    List<Comment> comments = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    DiscoverClassifyVideoItemAdapter aboutAdapter;
    /**
     * Replaced by the response list in loadAboutVideos.
     */
    List<Video> aboutVideos = new ArrayList<>();

    private DiscoverClassifyVideoItemAdapter videoAdapter;
    SwipeRefreshHelper swipeRefreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    /**
     * Reset to 0 whenever a first page of hot videos is requested.
     */
    int pageIndex = 0;
    /**
     * Checked by the load-more listener and set back to true after each successful hot-video
     * response.
     */
    private boolean loadingEnabled = true;

    /**
     * Null until loadVideoDetail succeeds. Most click and callback code dereferences it, so those
     * paths assume the detail has loaded.
     */
    Video video;
    /**
     * Mirror of video.isCollected(). onFavorVideo reads it to choose between collecting and
     * cancelling, and both collect requests rewrite it in their callbacks.
     */
    boolean collected;
    String pendingText;
    /**
     * Local comment total, seeded from the detail, incremented on each sent comment and replaced
     * by the comments screen's result. It drives the badge text and the "more" link.
     */
    int commentCount;
    /**
     * Comment last tapped in the list. Delete and report both act on it, and reportComment does
     * nothing while it is null.
     */
    private Comment selectedComment;
    private String pendingIdA;
    private String pendingIdB;
    private String pendingTargetId;
    private UMShareAPI shareApi;
    OptionListDialog listDialog;

    private CharSequence[] dialogItems = null;
    /**
     * Set to true as soon as the detail request is queued and again in both of its callbacks.
     */
    boolean detailRequested = false;
    /**
     * True while the next hot-video response should replace the grid instead of appending to it. A
     * pull-to-refresh sets it back to true.
     */
    boolean isFirstPage = true;
    /**
     * Holds the same list object as video.getFavorList(), so inserts and removals made by
     * favorVideo and unfavorVideo also change the video's own favor list.
     */
    List<ConcernUser> concernUsers;
    /**
     * One third of the screen height, computed in getHeightOrWidth.
     */
    int thirdScreenHeight = 0;
    private OptionListDialog optionDialog = null;

    /**
     * Puts the list type as a Serializable "type" extra and the video as a Parcelable "data"
     * extra. onCreate and initViews read them back under the same keys.
     */
    public static void callMe(Activity context, Video video, Type listType){
        Intent intent = new Intent(context, SpecialSelectDetailAct.class);
        intent.putExtra("type", listType);
        intent.putExtra("data", video);
        context.startActivity(intent);
    }

    /**
     * Same as the Video overload, but for a theme bean. initViews turns its numeric id into the
     * string videoId.
     */
    public static void callMe(Activity context, ThemeVideoListBean video, Type listType){
        Intent intent = new Intent(context, SpecialSelectDetailAct.class);
        intent.putExtra("type", listType);
        intent.putExtra("data", video);
        context.startActivity(intent);
    }

    /**
     * Launches with only an "id" extra. With no "data" parcel, initViews falls back to this id and
     * listType stays VideoList.
     */
    public static void callMe(Activity context, String videoId){
        Intent intent = new Intent(context, SpecialSelectDetailAct.class);
        intent.putExtra("id", videoId);
        context.startActivity(intent);
    }

    /**
     * Alias that opens the screen in VideoList mode through the Video-only overload.
     */
    public static void start(Activity context, Video video) {
        callMe(context, video);
    }

    /**
     * No "type" extra is added, so the opened screen uses the default VideoList endpoint and
     * broadcasts on back.
     */
    public static void callMe(Activity context, Video video) {
        Intent intent = new Intent(context, SpecialSelectDetailAct.class);
        intent.putExtra("data", video);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loadVideoDetail at the end of onCreate, because that method builds its
        // URL and Accept version from listType.
        if (getIntent().hasExtra("type")) listType = (Type) getIntent().getSerializableExtra("type");
        setContentView(R.layout.activity_special_select_detail);
        ButterKnife.bind(this);
        // Registration lets onEvent receive String posts from other screens. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // Order matters. Screen sizes feed the layout listener and player sizing, and initViews
        // sets videoId before loadVideoDetail appends it to the URL.
        getHeightOrWidth();
        initViews();
        loadVideoDetail();
        initShare();
    }

    /**
     * EventBus delivers String events to this onEvent method. Strings of length 0 or 1 and any
     * event that arrives before the detail has loaded are ignored.
     */
    public void onEvent(String type){
        if (type == null || type.length() <= 1 || video == null) {
            return;
        }
        // When the signed-in user owns the video, follow events are not applied, since
        // showVideoDetail hides every follow control for one's own video.
        if (TextUtils.equals(UserPreference.getId(this), video.getUid())) { //说明是自己
            if (type == "action_login") {
                loadVideoDetail();
            }
        } else {
            // The last character is a state flag. For "action_media_user_attention1", flag becomes
            // "action_media_user_attention" and the suffix "1" shows the followed state, while a
            // suffix of "0" shows the unfollowed state.
            String flag = type.substring(0,type.length()-1);
            switch (flag){
                case "action_media_user_attention":
                    if(type.substring(type.length()-1).equals("1")){//在别处关注了该视频的作者 / 取消关注了该ID
                        setFollowUi(true);
                    }else{
                        setFollowUi(false);
                    }
                    break;
            }
        }

    }

    /**
     * Reads the display size (Point on API 13 and up, deprecated getters below that) and derives
     * the player and third-screen heights. For example, 1080x1920 gives videoHeight 1080*9/16 =
     * 607 after integer division and thirdScreenHeight 640.
     */
    public void getHeightOrWidth() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            defaultDisplay.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenHeight = defaultDisplay.getHeight();
            screenWidth = defaultDisplay.getWidth();
        }
        //全屏播放的高度 9/16
        videoHeight = screenWidth * 9 / 16;
        //底部blankview高度为第三屏
        thirdScreenHeight = screenHeight / 3;
    }

    /**
     * Builds the header and the hot-video list, resolves videoId from the intent, and wires clicks
     * and refresh. bindHeadViews runs first because the click wiring below dereferences the header
     * fields it assigns.
     */
    private void initViews() {
        //先滚动出去
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Once the root has been laid out, the list is scrolled down by one video height.
                // The listener then removes itself so later layout passes do not scroll again.
                bottomScrollView.scrollBy(0, videoHeight);
                v.removeOnLayoutChangeListener(this);
            }
        });
        // Inflated with no parent because it is later given to the hot-video adapter as its head
        // view, so it scrolls together with the grid.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_special_select_detail_head, null);
        bindHeadViews(root);

        // Content and comment bar stay hidden behind the loading animation until a detail callback
        // calls setContentVisible and, on success, showVideoDetail.
        swipeRefreshLayout.setVisibility(View.GONE);
        commentBar.setVisibility(View.GONE);
        showLoadingGif(true);
        // The "data" extra may be a Video, a ThemeVideoListBean or absent. Each case sets videoId
        // and reports the same analytics event.
        Parcelable obj = getIntent().getParcelableExtra("data");

        if (obj != null) {
            if (obj instanceof Video) {
                Video video = (Video)obj;
                this.videoId = video.getId();
                //video功能点点击
                MainActivity.mobClick(this, "video_choiceness_detail", video.getName(), video.getId());
            } else if (obj instanceof ThemeVideoListBean) {
                ThemeVideoListBean video = (ThemeVideoListBean)obj;
                // The bean's id is numeric, so it is concatenated with an empty string to get the
                // String id used in URLs.
                this.videoId = "" + video.getId();
                //video功能点点击
                MainActivity.mobClick(this, "video_choiceness_detail", video.getName(), "" + video.getId());
            }
        } else {
            // Id-only launch. Without a name to report, the id is used for both analytics fields.
            videoId = getIntent().getStringExtra("id");
            MainActivity.mobClick(this, "video_choiceness_detail", "" + videoId, "" + videoId);
        }

        // Every one of these views is handled by this activity's onClick switch.
        subscriptionButton.setOnClickListener(this);
        mediaCenterLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followedButton.setOnClickListener(this);
        favorImage.setOnClickListener(this);
        addressText.setOnClickListener(this);
        topRightButton.setOnClickListener(this);

        // The header is attached as the adapter's head view, and the adapter is wrapped in
        // LoadMoreAdapter before being set on the list, so adapter position 0 is the header.
        videoAdapter = new DiscoverClassifyVideoItemAdapter(this, videos, videoItemListener);
        videoAdapter.addHeadView(root);
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);
        bottomScrollView.setAdapter(loadMoreAdapter);
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // spans to fill gaps.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        bottomScrollView.setLayoutManager(manager);
        // true selects the staggered spacing rules in MyItemDecoration, which leave the header at
        // position 0 without offsets.
        bottomScrollView.addItemDecoration(new MyItemDecoration(true));//设置双栏item间距


        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh gesture is disabled and the helper's load-more starts off. Both
        // listeners below still define what a refresh or load-more would do.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(false);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging so loadHotVideos replaces the grid.
                isFirstPage = true;
                pageIndex = 0;
                loadHotVideos();
            }
        });

        swipeRefreshHelper.setLoadMoreListener(new SwipeRefreshHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more fetches another hot-video page in ChoicenessVideoList mode, and then
                // only while loadingEnabled is true.
                if (listType == Type.ChoicenessVideoList && loadingEnabled) {
                    loadHotVideos();
                }
            }
        });
    }


    /**
     * Looks up every header view by id and creates the comment and related-video adapters. All
     * fields used by the click wiring in initViews are assigned here.
     */
    private void bindHeadViews(View root) {
        addressText = (TextView) root.findViewById(R.id.tv_address);
        favorImage = (ImageView) root.findViewById(R.id.img_specialselect_favor);
        commentCountText = (TextView) root.findViewById(R.id.tv_specialselect_commentCount);
        introduceText = (TextView) root.findViewById(R.id.tv_specialselect_introduce);
        mediaCenterLayout = (LinearLayout) root.findViewById(R.id.media_center);
        mediaCenterIcon = (ImageView) root.findViewById(R.id.media_center_icon);
        mediaCenterMark = (ImageView) root.findViewById(R.id.media_center_mark);
        mediaCenterNameText = (TextView) root.findViewById(R.id.media_center_name);
        mediaCenterVideoCountText = (TextView) root.findViewById(R.id.media_center_video_count);
        mediaCenterIntroText = (TextView) root.findViewById(R.id.media_center_intro);
        followButton = (Button) root.findViewById(R.id.btn_follow);
        followedButton = (Button) root.findViewById(R.id.btn_followed);
        videoPlayer = (JCVideoPlayerStandard) root.findViewById(R.id.jcvideo_player);
        tagLayout = (AutoNextLineLinearlayout) root.findViewById(R.id.tag_topic_layout);
        subscriptionButton = (ImageButton) root.findViewById(R.id.btn_subscription);
        addressLayout = (LinearLayout) root.findViewById(R.id.lin_address_layout);

        concernIconList = (RecyclerView) root.findViewById(R.id.item_concern_list_icons);
        concernCountText = (TextView) root.findViewById(R.id.item_concern_list_icons_count);
        // Only acts when the video has a non-empty favor list, and then forwards the click to a
        // new SpecialSelectDetailAct$5.
        concernCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video.getFavorList() != null && video.getFavorList().size() > 0) {
                    new SpecialSelectDetailAct$5(SpecialSelectDetailAct.this).onClick(v);
                }
            }
        });

        commentList = (RecyclerView) root.findViewById(R.id.rv_comment_list);
        noCommentText = (TextView) root.findViewById(R.id.tv_no_comment);
        commentMoreText = (TextView) root.findViewById(R.id.tv_comment_more);
        commentMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with no comments or with commentPageSize or fewer. For example,
                // a commentCount of 3 is ignored and 4 forwards the click to a new
                // SpecialSelectDetailAct$6.
                if(commentCount <= 0) return;
                if(commentCount > commentPageSize)
                    new SpecialSelectDetailAct$6(SpecialSelectDetailAct.this).onClick(v);
            }
        });

        // Assigned here although the field is declared further down the class. loadHotVideos
        // toggles it.
        noHotVideoText = (TextView) root.findViewById(R.id.tv_no_hot_video);

        aboutList = (RecyclerView) root.findViewById(R.id.rv_about_list);
        noAboutText = (TextView) root.findViewById(R.id.tv_no_about);
        aboutLayout = (LinearLayout) root.findViewById(R.id.ll_about);
        // The related-video grid reuses videoItemListener, so tapping one replaces this screen. It
        // has no header, hence the non-staggered decoration.
        aboutAdapter = new DiscoverClassifyVideoItemAdapter(this, aboutVideos, videoItemListener);
        aboutList.setLayoutManager(new GridLayoutManager(this, 2));
        aboutList.setAdapter(aboutAdapter);
        aboutList.addItemDecoration(new MyItemDecoration(false));//设置双栏item间距

        // The adapter receives commentPageSize alongside the list.
        commentAdapter = new CommentAdapterForVideoDetail(this, comments, commentListener, commentPageSize);
        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(commentAdapter);
    }

    /**
     * Tapping a video opens a new detail screen and finishes this one, so detail screens replace
     * each other instead of stacking. This callMe overload opens the new one in VideoList mode.
     */
    private DiscoverClassifyVideoItemAdapter.Listener videoItemListener = new DiscoverClassifyVideoItemAdapter.Listener() {
        @Override
        public void onItemClick(View v, Video item, int pos) {
            //video功能点点击
            MainActivity.mobClick(SpecialSelectDetailAct.this, "video_choiceness_detail", item.getName(), item.getId());
            SpecialSelectDetailAct.callMe(SpecialSelectDetailAct.this, item);
            finish();
        }

        // Root clicks, adds and deletes from the video adapters are not handled on this screen.
        @Override
        public void onRootClick(View v, Video item, int pos) {

        }

        @Override
        public void onAdd(int position) {

        }

        @Override
        public void onDelete(int position) {

        }
    };

    /** 用户行为监听*/
    private CommentItemHolderForVideoDetail.CommentListener commentListener = new CommentItemHolderForVideoDetail.CommentListener() {
        @Override
        public void onCommentClick(View commentView, int position) {
            // Unlike onContentClick, this path does not check login before selecting the comment
            // and showing the bar's dialog.
            selectedComment = comments.get(position);
            // allowDelete is checked against the signed-in user's id, and the result tells the
            // comment bar whether to offer delete.
            if (selectedComment.allowDelete(UserPreference.getId(SpecialSelectDetailAct.this))) {
                commentBar.requestFocusWithDelete(true);
            } else {
                commentBar.requestFocusWithDelete(false);
            }
            // Confirming deletes whatever selectedComment holds at that moment, which is the
            // comment tapped here unless another tap changed it first.
            commentBar.showDeleteDialog(new CommentBarForVideoDetail.DeleteCommentListener() {
                @Override
                public void onDialogYesClick() {
                    deleteComment(selectedComment);
                }
            });

        }

        @Override
        public void onContentClick(View commentView, int position) {
            // Signed-out users are sent to login and no comment is selected.
            if (!UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) {
                LoginAct.callMe(SpecialSelectDetailAct.this);
            } else {
                selectedComment = comments.get(position);

                //显示键盘
                if (selectedComment.allowDelete(UserPreference.getId(SpecialSelectDetailAct.this))) {//说明是自己
                    commentBar.requestFocusWithDelete(true);
                } else {
                    commentBar.requestFocusWithDelete(false);
                }
                commentBar.showDeleteDialog(new CommentBarForVideoDetail.DeleteCommentListener() {
                    @Override
                    public void onDialogYesClick() {
                        deleteComment(selectedComment);
                    }
                });
            }
        }

        @Override
        public void onContactListener(View commentView, int position) {
            // Ignored when signed out. Only comments whose info source is "1" open a profile,
            // using the comment's extra user id.
            if(!UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)) return;
            if("1".equals(comments.get(position).getCommentInfoSource())){
                UserHomeAct.callMe(SpecialSelectDetailAct.this, comments.get(position).getExtraUserId());
            }
        }

        @Override
        public void onShowMoreListener(View commentView, int position, Comment item) {
            // Position 2 is the third row, the last one visible with commentPageSize 3, so tapping
            // "show more" there behaves like tapping the "more" link.
            if(position == 2)
                commentMoreText.performClick();
        }

        @Override
        public void onAdd(int position) {}

        @Override
        public void onDelete(int position) {}
    };

    private CommentBarForVideoDetail.Listener commentBarListener = new CommentBarForVideoDetail.Listener() {

        @Override
        public void onSend(String complete, String commentId) {
            // The section is made visible before sending, even when sendComment then rejects empty
            // text.
            setCommentsVisible(true);
            // Comments are keyed by the travel video id from the loaded detail, not by videoId.
            sendComment(video.getTravelVideoId(), commentId, complete);
        }

        @Override
        public void onSendWarning() {
            AppUtils.showToast(SpecialSelectDetailAct.this, R.string.pls_input_send_content);
        }

        @Override
        public void onFavorVideo() {
            // Despite the method name, this toggles collection, not likes. The choice between
            // collect and cancel follows the collected field.
            if(!UserPreference.hasUserWithLogin(SpecialSelectDetailAct.this)){//未登录跳转登录界面
                LoginAct.callMe(SpecialSelectDetailAct.this);
            }else{//已经登陆
                if (!collected) {//视频没有被收藏
                    collectVideo(video.getTravelVideoId());//收藏当前视频
                } else {//视频已经是收藏的状态
                    cancelCollect(video.getTravelVideoId());//取消收藏
                }
            }
        }

        // A negative value means the keyboard is up. For example, -700 hides the top bar and badge
        // and gives the comment list 700 px of bottom padding, and any value of 0 or more restores
        // the bar and resets the padding to 0.
        @Override
        public void onKeyboardStateChanged(int visibilityHeightBarBottom) {
            if (visibilityHeightBarBottom < 0) {//键盘弹出，隐藏键盘上Bar
                topLayout.setVisibility(View.GONE);
                commentCountText.setVisibility(View.GONE);

            } else {//键盘收起
                topLayout.setVisibility(View.VISIBLE);
                // Reads the count from the detail object rather than from commentCount.
                if (video != null && video.getCommentCount() > 0) {//评论总数大于零时显示数字
                    commentCountText.setVisibility(View.VISIBLE);
                }
            }

            //底部padding自适应
            commentList.setPadding(commentList.getPaddingLeft(), commentList.getPaddingTop(), commentList.getPaddingRight(), visibilityHeightBarBottom < 0 ? -visibilityHeightBarBottom : 0);
        }

        @Override
        public void onReportComment() {
            // Opens the report dialog. The chosen text later reaches reportComment, which reports
            // selectedComment.
            showReportDialog();
        }

        @Override
        public void onDeleteWarning() {
            // Shows the same prompt as onSendWarning.
            AppUtils.showToast(SpecialSelectDetailAct.this, R.string.pls_input_send_content);
        }

    };

    /**
     * Sends DELETE to the comments URL with the comment id. On success the comments are reloaded
     * from the server. On failure the comment is appended to the end of the list if it is missing, and the section
     * visibility follows the list size.
     */
    void deleteComment(final Comment comment) {
        // The comment id goes into the URL path and the token is read through the application
        // context.
        final String id = comment.getId();
        final String token = UserPreference.getTypeAndToken(this.getApplicationContext());
        String url =  APPConstant.commentsUrl + "/" + id;
        BasicRequest request = new BasicRequest(Request.Method.DELETE, url , null, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // On success the comment list is reloaded from the server instead of being edited
                // locally, and selectedComment is cleared.
                dismissDialog();
                showToast("评论删除成功");
                selectedComment = null;
                loadComments(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // contains relies on Comment's equals, so the comment is appended at most once
                // even if it is still present.
                if (!comments.contains(comment)) comments.add(comment);//删除失败恢复删除的数据
                if(comments.size() > 0){
                    setCommentsVisible(true);
                }else{
                    setCommentsVisible(false);
                }
            }
        });
        request.setAuthorization(token);
        addToRequestQueue(request, TAG + "deleteComment");
        LogUtil.d(TAG, "deleteComment");
    }

    /**
     * Shows either the comment list or the "no comment" text. The "more" link appears only when
     * commentCount exceeds commentPageSize, so 3 hides it and 4 shows it.
     */
    private void setCommentsVisible(boolean visible) {
        if (visible) {
            this.commentList.setVisibility(View.VISIBLE);
            if(commentCount > commentPageSize) {
                commentMoreText.setVisibility(View.VISIBLE);
            }else{
                commentMoreText.setVisibility(View.GONE);
            }
            this.noCommentText.setVisibility(View.GONE);
        } else {
            this.commentList.setVisibility(View.GONE);
            this.commentMoreText.setVisibility(View.GONE);
            this.noCommentText.setVisibility(View.VISIBLE);
        }

    }


    //评论举报
    void reportComment(String text) {
        // Does nothing until a comment has been selected.
        if(selectedComment != null ) {
            final String commentId = selectedComment.getId();
            final String token = UserPreference.getTypeAndToken(this.getApplicationContext());
            // Reports go to spotCommentsUrl/<commentId>/report, a different base URL from the one
            // used to send and delete comments.
            String url = APPConstant.spotCommentsUrl + "/" + commentId + "/report";
            BasicRequest request = new BasicRequest(Request.Method.POST, url, null, new Response.Listener<Object>() {
                @Override
                public void onResponse(Object response) {
                    dismissDialog();
                    showToast("    信息已提交    ");

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                }
            });

            // The text chosen in the report dialog goes in "report" and the video's id in
            // "spot.id".
            request.addParam("report", text);
            request.addParam("spot.id", "" + video.getId());
            request.setAuthorization(token);
            addToRequestQueue(request, TAG + "reportComment");
            LogUtil.d(TAG, "reportComment");
        }
    }

    /**
     * text must be non-null because its length is read first. Empty text shows a toast and sends
     * nothing.
     */
    void sendComment(String videoId, String commentId, String text) {
        if (text.length() == 0) {
            AppUtils.showToast(this, "请输入评论内容");
            return;
        }
        TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-发送按钮");
        // The response is parsed into the saved Comment, which is placed at the top of the list so
        // it appears without a reload.
        BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.commentsUrl, Comment.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                showToast("保存评论成功");

                comments.add(0, (Comment) response);//解决不刷新的问题,手动添加到头部.
                // Keeps the list at commentPageSize*2. For example, 6 comments plus the new one is
                // 7, so the oldest tail entry is removed and 6 remain.
                if(comments.size() > commentPageSize * 2){
                    comments.remove(comments.size() - 1);
                }
                // The badge follows the local count rather than a fresh server count.
                commentCount++;
                final String countCommentsNum = String.valueOf(commentCount);
                commentCountText.setText(countCommentsNum);
                commentAdapter.notifyDataSetChanged();
                setCommentsVisible(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // A failed send clears pendingText.
                pendingText = "";
            }
        });

        request.addParam("text", text);
        request.addParam("travelVideo.id", videoId);
        if (commentId != null) request.addParam("comment.id", commentId); // Volley refuses null values

        request.setAuthorization(UserPreference.getTypeAndToken(this));
        // Comment requests send Accept version 2.0.
        request.setAcceptVersion("2.0");
        addToRequestQueue(request, TAG + "sendComment");
        LogUtil.d(TAG, "sendComment");
    }


    final void loadVideoDetail() {
        // For example, ChoicenessVideoList requests travelJxVideosUrl + "/" + videoId, and
        // VideoList requests travelVideosUrl + "/" + videoId.
        String url = (listType == Type.ChoicenessVideoList ? (APPConstant.travelJxVideosUrl + "/") : (APPConstant.travelVideosUrl + "/"))+ videoId;
        BasicRequest request = new BasicRequest(Request.Method.GET, url, Video.class,  new Response.Listener<Object>() {
            @Override
            public void onResponse(Object object) {
                dismissDialog();
                detailRequested = true;

                // The parsed detail becomes the shared video. Content is shown before
                // showVideoDetail fills the header and starts the follow-up requests.
                video = (Video) object;
                setContentVisible(true);
                showVideoDetail();
                showLoadingGif(false);//加载完毕 隐藏加载动画
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                detailRequested = true;

                // On failure the list stays hidden and the no-data text replaces it. No follow-up
                // requests start.
                setContentVisible(false);
                showLoadingGif(false);//加载完毕 隐藏加载动画
            }
        });

        // The Accept version also depends on the mode: 2.0 for ChoicenessVideoList and 2.0.a for
        // VideoList.
        if (listType == Type.ChoicenessVideoList)
            request.setAcceptVersion("2.0");
        else
            request.setAcceptVersion("2.0.a");

        request.setAuthorization(UserPreference.getTypeAndToken(this));
        // Marked cacheable, so a cached detail may answer the request.
        request.setShouldCache(true);
        addToRequestQueue(request, TAG + "loadDetailVideoInfo/");
        detailRequested = true;

    }

    TextView noHotVideoText;
    /**
     * Switches between the content list and the no-data text. The two are never shown together.
     */
    private void setContentVisible(boolean visible) {
        if (visible) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    LinearLayout addressLayout;

    /**
     * Fills every header widget from video, which must be non-null, and queues the comment,
     * hot-video and, when applicable, related-video requests. It also sets the comment bar
     * listener and shows the bar, which stayed hidden until now.
     */
    final void showVideoDetail() {
        bindConcernIcons();
        loadComments(true);
        loadHotVideos();
        // The related section is shown when the video has type tags or its user has role 1.
        // Otherwise it is hidden and no request is sent.
        if(video.getVideoTypes().size() > 0 || video.getUser().getRole() == 1) {
            loadAboutVideos();
            aboutLayout.setVisibility(View.VISIBLE);
        }else{
            aboutLayout.setVisibility(View.GONE);
        }
        if (video.getVtype() == null || !video.getVtype().equals("0.0")) {
        } else {
        }
        // A video taller than wide gets a square player (height = screenWidth, e.g. 1080). Any
        // other video gets the 16:9 height, e.g. 607.
        if ( video.getHeight() > video.getWidth() ) {
            videoPlayer.setVideoSizeIsPortrait(true);//true显示竖屏 ，false显示横屏
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth);//竖屏
            videoPlayer.setLayoutParams(params);
            videoPlayer.am.setLayoutParams(params);
        } else {
            videoPlayer.setVideoSizeIsPortrait(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, videoHeight);//横屏
            videoPlayer.setLayoutParams(params);
            videoPlayer.am.setLayoutParams(params);
        }

        // The player is set up only when a video URL exists, but the cover image is loaded either
        // way.
        if (video.getVideoHref() != null) {
            videoPlayer.setUp(video.getVideoHref(), 0 , "");
        }
        AsyncImage.loadPhoto(this, video.getImageHref(), videoPlayer.am);

        // Fullscreen hides the top bar, comment bar and badge. Leaving fullscreen restores the
        // bars, and the badge returns only when commentCount is above 0.
        videoPlayer.setJcVideoState(new JCVideoPlayer.JcVideoState() {
            @Override
            public void onGoFullscreen() {
                topLayout.setVisibility(View.GONE);//隐藏顶部view
                commentBar.setVisibility(View.GONE);
                commentCountText.setVisibility(View.GONE);
            }

            @Override
            public void onQuitFullscreen() {
                topLayout.setVisibility(View.VISIBLE);//显示顶部view
                commentBar.setVisibility(View.VISIBLE);
                if(commentCount > 0){
                    commentCountText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTinyWidget() {

            }

            @Override
            public void onClickBlank() {

            }

            @Override
            public void onClickStartIcon() {

            }

            @Override
            public void onAutoComplete() {

            }
        });

        // Any exception from auto-play or the Wi-Fi dialog is caught, so the rest of the header is
        // still filled.
        if (video != null){
            try {
                autoPlayOrWarnWifi();
            } catch (Exception e) {
            }
        }
        // Role 2 hides the author card. Role 1 shows the subscription button and the media intro.
        // Other roles use the follow/followed pair and the intro from video.getUser().
        if (video.getUrole() == 2) {
            mediaCenterLayout.setVisibility(View.GONE);
        } else {
            mediaCenterLayout.setVisibility(View.VISIBLE);
            if (video.getUimageHref() != null) {
                AsyncImage.loadHead(this, video.getUimageHref(), mediaCenterIcon);
            }
            if (video.getUrole() == 1) {//自媒体
                followedButton.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
                subscriptionButton.setVisibility(View.VISIBLE);

                mediaCenterMark.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(video.getUintroduction())) {
                    mediaCenterIntroText.setVisibility(View.GONE);
                } else {
                    mediaCenterIntroText.setVisibility(View.VISIBLE);
                    mediaCenterIntroText.setText(video.getUintroduction());
                }
            } else { //普通用户用user里面的简介信息
                subscriptionButton.setVisibility(View.GONE);

                String intro = video.getUser().getIntroduction();
                if (TextUtils.isEmpty(intro)) {
                    mediaCenterIntroText.setVisibility(View.GONE);
                } else {
                    mediaCenterIntroText.setText(intro);
                }

            }
            if (video.getUnickname() != null) {
                mediaCenterNameText.setText(video.getUnickname());
            }
            // The count is written only when positive, e.g. 5 becomes "5个视频". Otherwise the
            // layout's text is left as is.
            if (video.getUvideoCount() > 0) {
                mediaCenterVideoCountText.setText(video.getUvideoCount() + "个视频");
            }
            // Applies the server's follow state to whichever control the role uses.
            setFollowUi(video.isUfollowed());

            //自己的视频不显示关注按钮
            if (!TextUtils.isEmpty(UserPreference.getId(this)) && UserPreference.getId(this).equals(video.getUid())) {
                // Runs after setFollowUi, so for the signed-in user's own video all three controls
                // end up hidden regardless of follow state.
                followedButton.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
                subscriptionButton.setVisibility(View.GONE);
            }
        }
        // Each topic becomes a "#name#" tag view in light red that opens DiscoverTagsActivity with
        // the tag's id and name.
        if (video.getTopicTypeList() != null && video.getTopicTypeList().size() > 0) {
            for (final Tag tag : video.getTopicTypeList()) {
                TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.tagview_new, null, false);
                tagView.setTextColor(getResources().getColor(R.color.text_light_red));
                tagView.setText("#" + tag.getName() + "#");
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoverTagsActivity.callMe(SpecialSelectDetailAct.this, "" + tag.getId(), tag.getName());
                    }
                });
                tagLayout.addView(tagView);
            }
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            // With no topics, the tag row is hidden when the subject is null or empty.
            if (video.getSubject() == null || TextUtils.isEmpty(video.getSubject())) {
                tagLayout.setVisibility(View.GONE);
            } else {
            }
        }

        // The title falls back to a fixed label when the name is null.
        titleText.setText(video.getName() != null ? video.getName() : "视频详情");
        // Seeds the field that onFavorVideo uses to choose between collecting and cancelling.
        collected = video.isCollected();
        if (collected) {//视频是收藏

        } else {//视频未收藏

        }
        // The like icon and the bar's like count come from isFavored and favorCount.
        if (video.isFavored()) {
            favorImage.setImageResource(R.drawable.video_detail_zan_on);
            commentBar.changeLikeStatus(true, "" + video.getFavorCount());
        } else {
            favorImage.setImageResource(R.drawable.video_detail_zan_off);
            commentBar.changeLikeStatus(false, "" + video.getFavorCount());
        }
        // The bar gets its listener only after video is set, so its send, collect and keyboard
        // callbacks run against a loaded detail.
        commentBar.setListener(commentBarListener);
        commentBar.setVisibility(View.VISIBLE);

        // With a POI name and a region the result is "name • region", with the region in #a1a1a1
        // through Html.fromHtml. With only a name, the plain name is shown.
        if (video.getPoi() != null && video.getPoi().getPoiName() != null && !video.getPoi().getPoiName().equals("")) {
            if(video.getPoi().getRegion() != null && !video.getPoi().getRegion().equals("")){
                String string = video.getPoi().getPoiName() + " \u2022 "+"<font color='#a1a1a1'>"+video.getPoi().getRegion()+"</font>";

                addressText.setText(Html.fromHtml(string));
            }else {
                addressText.setText(video.getPoi().getPoiName());
            }
        } else {
            // Without a POI name the city is used if present, otherwise the no_address string.
            if(video.getPoi() != null && video.getPoi().getCity() != null) {
                addressText.setText(video.getPoi().getCity());
            }else{
                addressText.setText(getResources().getString(R.string.no_address));
            }
        }

        if (video.getIntro() != null && !video.getIntro().isEmpty()) {
            introduceText.setText(video.getIntro());
            introduceText.setVisibility(View.VISIBLE);
        } else {
            introduceText.setVisibility(View.GONE);
        }

        // The badge text is left blank for zero comments, and commentCount is seeded from the same
        // value.
        commentCountText.setText(video.getCommentCount() != 0 ? "" + video.getCommentCount() : "");
        commentCount = video.getCommentCount();
        if (commentCount > 0) {
            setCommentsVisible(true);
        } else {
            setCommentsVisible(false);
        }

    }

    /**
     * Fetches up to four related videos. Role-1 users get other videos by the same author, and
     * everyone else gets other videos sharing this one's type tags, most viewed first.
     */
    private void loadAboutVideos() {

        String url;
      if(video.getUser().getRole() == 1){
          url = APPConstant.otherMediaVideosUrl;
      }else{
          url = APPConstant.othersByTypeVideosUrl;
      }
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, Video.class, new Response.Listener<List>() {
            @Override
            public void onResponse(List response) {
                dismissDialog();
                // The response replaces the list reference. The adapter receives it only when
                // non-empty, so an empty response just shows the "no related" text.
                aboutVideos = response;
                if (aboutVideos.size() <= 0) {
                    noAboutText.setVisibility(View.VISIBLE);
                } else {
                    noAboutText.setVisibility(View.GONE);
                    aboutAdapter.setItems(aboutVideos);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
            }
        });
        if(video.getUser().getRole() == 1){
            request.addParam("currVideoUserId", video.getUid());//对于媒体id 和 userid 一样 就是uid
        }else{
            // This branch is reached only when role is not 1, and showVideoDetail calls this
            // method only with role 1 or at least one type. The type list is therefore non-empty
            // here and the trim below always has a trailing comma to drop.
            request.addParam("sort", "travelVideo.viewedCount,DESC");
            StringBuffer sb = new StringBuffer();
            // Joins type ids with commas and drops the last one. For example, ids 3 and 7 build
            // "3,7," and send "3,7".
            for(Tag tag: video.getVideoTypes()) {
                sb.append(tag.getId());
                sb.append(",");
            }
            request.addParam("typeIds", sb.substring(0, sb.length()-1).toString());
        }
        // Sent with both kinds of request, together with a fixed first page of four items.
        request.addParam("currVideoId", video.getId());
        request.setAcceptVersion("1.0");
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(4));
        request.setShouldCache(true);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "loadAboutVideoList");
        LogUtil.d(TAG, "loadAboutVideoList");
    }

    /**
     * Requests random hot videos for the grid. A first page replaces the grid contents and later
     * pages are appended.
     */
    private void loadHotVideos() {
        if (isFirstPage) {
            pageIndex = 0;
        }

        BasicListRequest request = new BasicListRequest(Request.Method.GET, APPConstant.randomHotVideosUrl, Video.class, new Response.Listener<java.util.List>() {
            @Override
            public void onResponse(java.util.List response) {
                dismissDialog();
                // On a first page the footer is removed and the items replaced. An empty response
                // shows the "no hot video" text and returns early, leaving isFirstPage true and
                // skipping the load-more reset below.
                if (isFirstPage) {
                    videoAdapter.removeFootView();
                    videoAdapter.setItems(response);

                    if (response.size() <= 0) {
                        noHotVideoText.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        noHotVideoText.setVisibility(View.GONE);

                    }

                    loadingEnabled = true;

                } else {

                    // Later pages are appended to the items already shown.
                    videoAdapter.addItems(response);
                    loadingEnabled = true;
                }

                // After a successful response, load-more is marked complete and switched off, and
                // the next response counts as a later page.
                videoAdapter.notifyDataSetChanged();
                swipeRefreshHelper.setLoadMoreComplete(false);
                swipeRefreshHelper.setLoadMoreEnable(false);
                isFirstPage = false;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // On failure only the load-more state is reset. The grid and paging flags are left
                // unchanged.
                swipeRefreshHelper.setLoadMoreComplete(false);
                swipeRefreshHelper.setLoadMoreEnable(false);
            }
        });
        request.setAcceptVersion("1.0");
        request.setShouldCache(true);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "loadHotVidieList");
        LogUtil.d(TAG, "loadHotVidieList");

    }

    /**
     * Shows liker avatars in a horizontal row, as many as fit the screen width. Nothing happens
     * when the favor list is null, which also leaves concernUsers null.
     */
    final void bindConcernIcons() {
        if (video.getFavorList() != null) {
            concernUsers = video.getFavorList();
            //根据屏幕宽度计算可以显示的头像个数
            int displayWidth = AppUtils.getDisplayMetricsSize(this).x;//宽度
            int paddingLeft = AppUtils.dp2Px(this, 12);
            int paddingRight = AppUtils.dp2Px(this, 5);
            // Slots = (width - 2*12dp) / (28dp + 5dp) - 2. At density 3 and 1080 px wide that is
            // (1080 - 72) / (84 + 15) = 10, minus 2, giving 8.
            concernIconMax = (displayWidth - paddingLeft * 2)/(AppUtils.dp2Px(this, 28) + paddingRight) - 2;
            concernIconList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            //如果头像数多于可以显示的头像最大数concernIconMax，只需显示concernIconMax数目个头像
            if(concernUsers.size() > concernIconMax ){
                // With more likers than slots, the adapter gets a new list holding only the first
                // concernIconMax users.
                concernIconAdapter = new ConcernIconListAdapter(new ArrayList<>(concernUsers.subList(0, concernIconMax)), this, new ConcernIconListAdapter.FriendListener() {
                    @Override
                    public boolean isFriend(String uid) {
                        return false; //关注没有好友模式，只有互相关注
                    }
                },String.valueOf(video.getId()));
            }else{
                concernIconAdapter = new ConcernIconListAdapter(concernUsers, this, new ConcernIconListAdapter.FriendListener() {
                    @Override
                    public boolean isFriend(String uid) {
                        return false;
                    }//关注没有好友模式，只有互相关注
                },String.valueOf(video.getId()));
            }

            concernIconList.setAdapter(concernIconAdapter);

            // The count text appears only when favorCount exceeds the slots. Counts above 9 show
            // "...", e.g. 12 shows "..." while 8 with 6 slots shows "8".
            if (video.getFavorCount() > concernIconMax) {
                concernCountText.setVisibility(View.VISIBLE);
                int size = video.getFavorCount();
                if (size > 9) {
                    concernCountText.setText("...");
                } else {
                    concernCountText.setText("" + size);
                }
            } else {
                concernCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * video must be loaded, since the role decides the control. Role 1 swaps the subscription icon
     * and selection, and other roles show exactly one of follow and followed.
     */
    public void setFollowUi(boolean isAttention) {
        if (isAttention) {
            if (video.getUrole() == 1) {//自媒体
                subscriptionButton.setSelected(true);
                subscriptionButton.setImageResource(R.drawable.btn_subscription_on);
            } else {
                followedButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
            }
        } else {
            if (video.getUrole() == 1) {
                subscriptionButton.setSelected(false);
                subscriptionButton.setImageResource(R.drawable.btn_subscription_off);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followedButton.setVisibility(View.GONE);
            }
        }
    }

    private void autoPlayOrWarnWifi() {
        if (!AppUtils.isWIFINetwork(this)) {//只有wifi网络下才会自动播放视频
            // Off Wi-Fi a dialog that cannot be dismissed asks first. Confirming starts playback,
            // and cancelling leaves the video unplayed.
            AppMessageDialog dialog = new AppMessageDialog.Builder().setTitle(R.string.network_not_wifi)
                    .setPositive(R.string.positive_watch)
                    .setCancel(R.string.cancel_watch)
                    .setListener(new AppMessageDialog.Listener() {
                        @Override
                        public void onPositive() {
                            videoPlayer.performAutoPlay();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).build();
            dialog.setCancelable(false);
            showDialog(dialog);
        } else {//wifi网络
            // On Wi-Fi, playback starts right away.
            videoPlayer.performAutoPlay();


        }
    }

/**********************************网络请求部分***********************************************************************************************************************************************************************************************************************************************************/

    private void loadComments(boolean showDialog) {
        // Fetches the first page of comments for the travel video. This request sets no
        // authorization header.
        BasicListRequest request = new BasicListRequest(Request.Method.GET, APPConstant.commentsUrl, Comment.class, new Response.Listener<java.util.List>() {
            @Override
            public void onResponse(java.util.List response) {

                // The response list replaces the field, and the adapter gets it when non-empty. An
                // empty result hides the list.
                comments = response;
                if (comments.size() <= 0) {
                    setCommentsVisible(false);
                } else {
                    setCommentsVisible(true);
                    commentAdapter.setItems(comments);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the current list is kept, and the section shows or hides by its size.
                if(comments.size() <= 0){
                    setCommentsVisible(false);
                }else{
                    setCommentsVisible(true);
                }
            }
        });
        request.addParam("page", "0");
        // Asks for commentPageSize*2 = 6 comments.
        request.addParam("size", "" + commentPageSize*2);
        request.addParam("travelVideo.id", video.getTravelVideoId());
        request.setAcceptVersion("2.0");
        request.setShouldCache(true);
        addToRequestQueue(request, TAG + "loadComments");
        LogUtil.d(TAG, "loadComments");

    }//loadComments


    /**
     * Returns to login when signed out. Otherwise it sends a GET with travelVideoId, and both
     * callbacks set video's flag and the collected field together: true on success, false on
     * failure.
     */
    void collectVideo(final String videoId) {
        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(this);
            return;
        }
        TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-收藏");
        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favoritesSaveUrl, null, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object jsonObject) {
                dismissDialog();
                video.setCollected(true);
                collected = true;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                video.setCollected(false);
                collected = false;
            }
        });

        request.addParam("travelVideoId", videoId);
        request.setAcceptVersion("2.0");
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "collect");
        LogUtil.d(TAG, "collect");
    }

    /**
     * Mirror of collectVideo using DELETE. A failure puts the collected state back to true.
     */
    void cancelCollect(final String videoId) {
        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(this);
            return;
        }

        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl, null, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object jsonObject) {
                dismissDialog();
                video.setCollected(false);
                collected = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                video.setCollected(true);
                collected = true;
            }
        });

        request.addParam("travelVideoId", videoId);
        request.setAcceptVersion("2.0");
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "/deleteCollect/" + videoId);
        LogUtil.d(TAG, "deleteCollect/" + videoId);
    }

    /**
     * Shows the loading dialog and asks the server to like. The returned User's isFavored is read
     * as the resulting like state.
     */
    void favorVideo(final String videoId) {
        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(this);
            return;
        }
        showDialog();
        TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-点赞");

        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favorsDoFavorUrl, User.class, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                dismissDialog();
                User favorUser = (User) response;
                if (favorUser.isFavored()) {
                    // Confirmed like: the count goes up by one, and the icon, bar count and flag
                    // switch to liked.
                    video.setFavorCount(video.getFavorCount() + 1);
                    favorImage.setImageResource(R.drawable.video_detail_zan_on);
                    commentBar.changeLikeStatus(true, "" + video.getFavorCount());
                    video.setFavored(true);
                    // Without a favor list (the detail had none), nothing more is updated.
                    if(concernUsers == null){return;}
                    // The returned user is wrapped and put first in the shared liker list. The
                    // count text then follows the list size, e.g. 10 shows "...".
                    ConcernUser liker = new ConcernUser();
                    liker.setUser(favorUser);
                    concernUsers.add(0, liker);

                    if (concernUsers.size() > concernIconMax) {
                        concernCountText.setVisibility(View.VISIBLE);
                        int size = concernUsers.size();
                        if (size > 9) {
                            concernCountText.setText("...");
                        } else {
                            concernCountText.setText("" + concernUsers.size());
                        }
                    } else {
                        concernCountText.setVisibility(View.GONE);
                    }
                } else {
                    //显示不喜欢图标
                    favorImage.setImageResource(R.drawable.video_detail_zan_off);
                    commentBar.changeLikeStatus(false, "" + video.getFavorCount());
                    video.setFavored(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the bar's like button is reset to not liked.
                commentBar.changeLikeButton(false);
                dismissDialog();

            }
        });


        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        request.setAcceptVersion("2.0");
        addToRequestQueue(request, TAG + "favor");
        LogUtil.d(TAG, "favor");

    }//favorVideo

    /**
     * Mirror of favorVideo using DELETE. A response with isFavored false lowers the count and
     * drops that user from the liker list.
     */
    void unfavorVideo(final String videoId) {
        if (!UserPreference.hasUserWithLogin(this)) {
            LoginAct.callMe(this);
            return;
        }

        showDialog();
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favorsUrl, User.class, new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                dismissDialog();
                User favorUser = (User) response;
                if (!favorUser.isFavored()) {
                    video.setFavorCount(video.getFavorCount() - 1);
                    favorImage.setImageResource(R.drawable.video_detail_zan_off);
                    commentBar.changeLikeStatus(false, "" + video.getFavorCount());
                    video.setFavored(false);
                    if(concernUsers == null){return;}
                    // Drops the first entry whose user has the returned user's id.
                    for (ConcernUser liker : concernUsers) {
                        if (liker.getUser() != null && favorUser.getId().equals(liker.getUser().getId())) {
                            // Breaking right after remove matters, because continuing a for-each
                            // after removing from a java.util list throws
                            // ConcurrentModificationException.
                            concernUsers.remove(liker);
                            break;
                        }
                    }

                    if (concernUsers.size() > concernIconMax) {
                        concernCountText.setVisibility(View.VISIBLE);
                        int size = concernUsers.size();
                        if (size > 9) {
                            concernCountText.setText("...");
                        } else {
                            concernCountText.setText("" + concernUsers.size());
                        }
                    } else {
                        concernCountText.setVisibility(View.GONE);
                    }

                } else {
                    //显示喜欢的图标
                    favorImage.setImageResource(R.drawable.video_detail_zan_on);
                    commentBar.changeLikeStatus(true, "" + video.getFavorCount());
                    video.setFavored(true);


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the bar's like button is reset to liked.
                commentBar.changeLikeButton(true);
                dismissDialog();
            }
        });

        request.addParam("travelVideoId", videoId);
        request.setAcceptVersion("2.0");
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "unFavor");
        LogUtil.d(TAG, "unFavor");
    }//unfavorVideo

    /**
     * 请求关注的接口
     */
    void followUser(final String userId) {
        // Returns silently when signed out and, unlike the like and collect paths, does not open
        // the login screen.
        if (!UserPreference.hasUserWithLogin(this.getApplicationContext())) {//若未登录返回
            return;
        }
        TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-关注");

        // The loading animation covers the request and both callbacks hide it.
        showLoadingGif(true);
        BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                showToast(getString(R.string.followed_toast_success));
                dismissDialog();
                showLoadingGif(false);

                // Success updates both the controls and video's follow flag, which the back press
                // later broadcasts.
                setFollowUi(true);
                video.setUfollowed(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dismissDialog();
                showLoadingGif(false);
                AppUtils.showToast(SpecialSelectDetailAct.this, "关注操作失败");
                // Failure shows a toast and the not-followed controls. video's flag is left as it
                // was.
                setFollowUi(false);
            }
        });

        request.addParam("targetId", userId);
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "followUser");
        LogUtil.d(TAG, "followUser");
    }//followUser

    /**
     * Mirror of followUser using DELETE with the same targetId. Failure restores the followed
     * controls.
     */
    void unfollowUser(final String userId) {
        if (!UserPreference.hasUserWithLogin(this.getApplicationContext())) {
            return;
        }

        showLoadingGif(true);
        BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                showToast(getString(R.string.unfollowed_toast_success));
                dismissDialog();
                showLoadingGif(false);
                setFollowUi(false);
                video.setUfollowed(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showLoadingGif(false);

                setFollowUi(true);

            }
        });

        request.addParam("targetId", userId);
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(request, TAG + "deleteFollow");
        LogUtil.d(TAG, "deleteFollow");
    }//unFollowUser
/**************************************周期方法处理****************************************************************************************************************************/
    @Override
    protected void onResume() {
        // Starts the MobclickAgent page session under TAG. onPause ends it.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        // Pausing also ends the page session and releases all JCVideoPlayer instances, so playback
        // stops when the screen leaves the foreground.
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        // umeng  end
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and also releases all players.
        EventBus.getDefault().unregister(this);

        JCVideoPlayer.releaseAllVideos();
    }


    /************************************点击事件处理**********************************************************************************************************************/
    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch below handles this screen's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // In VideoList mode the video is posted with its name overwritten to
                // "action_video_changed" and the local comment count. A follow string ending in 1
                // or 0 follows, in the same format onEvent parses.
                if (video != null && listType == Type.VideoList) {
                    video.setName("action_video_changed");
                    video.setCommentCount(commentCount);//修改点击评论后的返回数据
                    EventBus.getDefault().post(video);
                    if (video.isUfollowed()) {//在当前页经过关注操作后的值
                        EventBus.getDefault().post("action_media_user_attention1");
                    } else {//在当前页经过取消关注操作后的值
                        EventBus.getDefault().post("action_media_user_attention0");
                    }
                }
                this.finish();
                break;
            case R.id.tv_address:
                //video功能点点击
                TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-LBS");
                // Without a POI, a toast explains that there is no address.
                if (video.getPoi() != null) {
                    POIVideoAct.callMe(this, video.getPoi());
                } else {
                    AppUtils.showToast(SpecialSelectDetailAct.this, R.string.no_address_desc);
                }
                break;

            case R.id.iv_top_right:
                // Opens the share screen. Its REQUEST_SHARE result updates the collected flag in
                // onActivityResult.
                ShareDialogAct.callMe(this, video, true);
                break;
            case R.id.media_center:
                if (video != null && video.getUid() != null) {
                    TCAgent.onEvent(SpecialSelectDetailAct.this, "视频详情页-自媒体-头像");
                    // Role 0 opens the user's home and role 1 the media center. Other roles do
                    // nothing.
                    if (video.getUrole() == 0) {//跳转用户中心
                        UserHomeAct.callMe(this, video.getUid());//跳转到用户的个人信息界面
                    } else if (video.getUrole() == 1) {//跳转到自媒体
                        MediaCenterAct.callMe(this, video.getUid());
                    }
                }
                break;
            case R.id.btn_follow:
                followUser(video.getUid());
                break;
            case R.id.btn_followed:
                unfollowUser(video.getUid());
                break;
            case R.id.btn_subscription:
                // The subscription button toggles follow state based on the video's current flag.
                if (video.isUfollowed()) {
                    unfollowUser(video.getUid());
                } else {
                    followUser(video.getUid());
                }
                break;
            // Not yet liked sends a like. Already liked sends an unlike only when the count is
            // above 0.
            case R.id.img_specialselect_favor:
                //喜欢 / 取消喜欢
                if (!video.isFavored()) {
                    favorVideo(video.getTravelVideoId());
                } else {
                    if (video.getFavorCount() > 0) {
                        unfavorVideo(video.getTravelVideoId());
                    }
                }
                break;
        }
    }


    /********获取事件返回键****************************************************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//解决全屏返回视频列表问题---全屏返回之后不做任何操作
        // Acts only on the first back event, not on repeats. When videoPlayer.ae is true,
        // performAutoShrink runs and the key is consumed. Otherwise this broadcasts like the back
        // button, finishes, and still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (videoPlayer.ae) {
                    videoPlayer.performAutoShrink();
                    return true;
                }
                if (video != null && listType == Type.VideoList) {
                    video.setName("action_video_changed");
                    video.setCommentCount(commentCount);
                    EventBus.getDefault().post(video);//将video 作为事件做数据传送
                    if (video.isUfollowed()) {//在当前页经过关注操作后的值
                        EventBus.getDefault().post("action_media_user_attention1");
                    } else {//在当前页经过取消关注操作后的值
                        EventBus.getDefault().post("action_media_user_attention0");
                    }
                }
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /***********************************以下为分享方法*********************************************************************************************************************/

    private void initShare() {

        // Kept so onActivityResult can forward results to UMShareAPI.
        shareApi = UMShareAPI.get(SpecialSelectDetailAct.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches UMShareAPI first, then only RESULT_OK results update this screen.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result REQUEST_SHARE carries the collect state in "isCollected", defaulting to false.
                // Only the Video object is updated.
                case ShareDialogAct.REQUEST_SHARE:
                    //当前页视频收藏
                    video.setCollected(data.getBooleanExtra("isCollected", false));
                    break;
                case REQUEST_COMMENTS:
                    // The current list is refilled in place from the returned "list" rather than
                    // replaced.
                    comments.clear();
                    comments.addAll(data.<Comment>getParcelableArrayListExtra("list"));
                    // A count of 0 or less, the default when the extra is missing, blanks the
                    // badge and hides the section. For example, 5 sets the badge to "5" if it
                    // changed and refreshes the adapter.
                    int commentCountNew = data.getIntExtra("commentCount", 0);//修改评论数
                    if(commentCountNew <= 0){ //评论数小于等于0
                        commentCount = commentCountNew;
                        commentCountText.setText("");
                        setCommentsVisible(false);
                    }else{
                        if(commentCount != commentCountNew){
                            commentCount = commentCountNew;
                            commentCountText.setText("" + commentCount);
                        }
                        commentAdapter.notifyDataSetChanged();
                        setCommentsVisible(true);
                    }
            }
        }
    }

    //Item间距
    private class MyItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap between the two columns: 6dp, e.g. 18 px at density 3, split as 9 px on each item's
         * inner side.
         */
        private int spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        private boolean isStaggered;

        public MyItemDecoration(boolean isStaggered) {
            super();
            this.isStaggered = isStaggered;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (isStaggered) {
                // The header at adapter position 0 gets no offsets. An item in span 0 (left
                // column) gets right padding, and any other span gets left padding.
                if (parent.getChildAdapterPosition(view) != 0) {//第一个不留边距
                    int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    if (position == 0) {//第一列

                        outRect.left = 0;
                        outRect.right = spacing / 2;
                    } else {
                        outRect.left = spacing / 2;
                        outRect.right = 0;
                    }
                }
            } else {//相关视频 没有头
                // Without a header, position+1 even means the right column. For example, position
                // 1 gives 2, so that item gets the left half-gap.
                int position = parent.getChildAdapterPosition(view);
                position++;
                if (position % 2 == 0) {
                    outRect.left = spacing / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                }
            }
        }
    }

}
