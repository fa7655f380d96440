/*
 * Shows the videos of one theme as a vertical list under a header that carries the theme's
 * picture, title and summary. Before the first load the fragment receives either a whole
 * VideoThemeBean or just a theme id through setUpData. onLazyLoad then starts the first request,
 * pull-to-refresh restarts from page 0, and load-more fetches the next page of 10. Pages are
 * appended to the videos list, which the inner MyDataAdapter reads directly, and every change is
 * announced through loadMoreAdapter, the wrapper attached to the RecyclerView. Tapping a row
 * either toggles its favour state over the network or records pendingPosition, so that a later
 * "action_video_changed" event from EventBus can copy fresh counts back into that row.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoThemeBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class ThemeFragment extends BaseFragment{

    @Bind(R.id.tv_no_data)TextView noDataText;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Wraps myDataAdapter and is the adapter actually set on the RecyclerView, so data changes are
     * announced by calling notifyDataSetChanged on this object.
     */
    public LoadMoreAdapter loadMoreAdapter;

    int screenWidth;//屏幕宽度
    int screenHeight;//屏幕高度
    /**
     * Height of a landscape video box, derived from the screen width in onViewCreated at a 16:9
     * ratio.
     */
    int coverHeight;//视频封面高度
    private View headView;//列表顶部 header view

    SwipeRefreshHelper refreshHelper;
    private final String logTag = "MediaCenterFrag";

    public MyDataAdapter myDataAdapter = null;
    /**
     * The same list object is handed to MyDataAdapter, so clearing or appending here changes what
     * the adapter shows without any copy.
     */
    ArrayList<Video>videos = new ArrayList<>();
    /**
     * Zero-based index of the next page to request. It is reset to 0 by a first load and raised by
     * one only when a response brings a non-empty page.
     */
    int page = 0;
    /**
     * True while a list request is in flight. loadData does nothing while it is set, so a refresh
     * or load-more during a running request does not queue a second one.
     */
    boolean loading = false;
    /**
     * An empty id, with no themeBean, makes loadData show the no-data text instead of requesting
     * anything.
     */
    private String themeId = "";//专辑id

    VideoThemeBean themeBean = null;//专辑实体
    private boolean needsLoad = true;
    /**
     * Index into videos, not an adapter position, of the row whose detail screen was opened last;
     * -1 means no row is waiting for an update.
     */
    int pendingPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.frag_media_center;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so onEventMainThread receives Video
        // events even while the view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views have to be bound here, before refreshLayout and recyclerView are used further
        // down.
        ButterKnife.bind(this, view);
        ((BaseActivity)getActivity()).showLoadingGif(true);//显示loading

        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();

        // Display.getSize needs API 13, so older devices fall back to the deprecated getWidth and
        // getHeight.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        }
        // Integer arithmetic rounds down: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 9720 / 16
        // = 607.
        coverHeight = screenWidth * 9 / 16;

        // themeBean is still null here when only an id was given. The header then stays invisible
        // until loadThemeInfo delivers the bean through setThemeData.
        myDataAdapter = new MyDataAdapter(getActivity(), videos, themeBean);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_theme_layout, null);
        headView.setVisibility(View.INVISIBLE);//先隐藏，等数据加载了之后再显示
        // The header makes the adapter count one extra row at position 0, which shifts every video
        // to adapter position index + 1; onBindViewHolder relies on that shift.
        myDataAdapter.addHeadView(headView);

        // The RecyclerView only ever sees this wrapper, never myDataAdapter directly.
        loadMoreAdapter = new LoadMoreAdapter(myDataAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        // Players are released before reloading, so no row keeps playing while the list is cleared
        // and rebound. loadData(true) restarts from page 0 unless a request is already running.
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                JCVideoPlayer.releaseAllVideos();//释放VideoPlayer
                loadData(true);
            }
        });
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Passing false leaves page untouched, so the page after the last one loaded is
                // requested.
                loadData(false);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Loads only when nothing is held yet, so becoming visible again does not reload a list
        // that already has videos.
        if (videos.isEmpty()) {
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releasing every player on pause and on destroy stops playback once the fragment leaves
        // the foreground.
        JCVideoPlayer.releaseAllVideos();//释放VideoPlayer
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();//释放VideoPlayer
    }

    /**
     * The EventBus library calls this on the main thread for each posted Video. Only those named
     * "action_video_changed" are used; they carry the favour state, favour count and comment count
     * of the row recorded in pendingPosition.
     */
    public void onEventMainThread(Video video) {
        if (video == null || video.getName() == null) {
            return;
        }
        switch (video.getName()) {
            case "action_video_changed":
                // When no row was opened from this list, pendingPosition is -1 and the event is
                // dropped.
                if (pendingPosition != -1) {
                    videos.get(pendingPosition).setFavored(video.isFavored());
                    videos.get(pendingPosition).setFavorCount(video.getFavorCount());
                    videos.get(pendingPosition).setCommentCount(video.getCommentCount());

                    loadMoreAdapter.notifyDataSetChanged();

                    // Cleared, so that a later event cannot overwrite the same row again.
                    pendingPosition = -1;
                }
                break;
            default:
                break;
        }
    }

    // 需要加载视频专辑列表
    public void setUpData(VideoThemeBean themeBean) {
        // Must be called before the first load. With a bean present, loadData builds its URL from
        // the bean's id and never requests theme info.
        this.themeBean = themeBean;
    }

    // 需要加载视频专辑列表
    public void setUpData(String themeId) {
        // Used only while themeBean is null. loadThemeInfo later fills themeBean from this id.
        this.themeId = themeId;
    }

    /**
     * first is true for the initial load and for refresh, which restart from page 0, and false for
     * load-more, which continues from the current page.
     */
    void loadData(boolean first) {
        String url;
        // A bean takes precedence over a plain id whenever both are set.
        if (themeBean == null) {
            if (themeId.equals("")) {
                ((BaseActivity)getActivity()).showLoadingGif(false);//隐藏loading
                refreshLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                return;
            }
            // Header info is fetched alongside the list. Until it arrives, the list URL is built
            // from themeId, because there is no bean yet.
            loadThemeInfo();
            url = String.format(APPConstant.THEME_VIDEOS_URL, themeId);
        } else {
            url = String.format(APPConstant.THEME_VIDEOS_URL, themeBean.getId());
        }
        // page is reset only when no request is running, so a refresh that arrives mid-load cannot
        // change which page the pending response counts as.
        if (first && !loading) {
            page = 0;
        }
        if (!loading) {
            BasicListRequest listRequest = new BasicListRequest(Request.Method.GET, url, Video.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity)getActivity()).showLoadingGif(false);//隐藏loading
                            // Clearing the flag lets the next refresh or load-more try again after
                            // a failure.
                            loading = false;
                            refreshHelper.onRefreshFailed();
                            handleError(error);
                        }
                    },
                    new BasicListRequest.ListResponseListener<Video>() {
                        @Override
                        public void onResponse(int requestId, BasicResponse<Video> response) {
                            ((BaseActivity)getActivity()).showLoadingGif(false);//隐藏loading
                            // page is still 0 only for a first-page load, so old rows are dropped
                            // before appending. Example: 25 rows loaded, then refresh: page
                            // becomes 0, the response clears the list, adds 10 rows and page
                            // becomes 1.
                            if (page == 0) {
                                videos.clear();
                            }
                            if (response != null) {
                                List<Video> list = response.getContent();
                                if (list != null && !list.isEmpty()) {
                                    // Raising page only on a non-empty result keeps the next
                                    // request pointed at the same page, so no page is skipped.
                                    page++;
                                    videos.addAll(list);
                                }
                                // Compares the rows held with the server's total to decide whether
                                // more pages remain. With a total of 23, pages of 10, 10 and 3
                                // bring size to 23, so false is passed; after the first two pages
                                // 20 < 23, so true is passed.
                                if (videos.size() >= response.getTotalElements()) {
                                    refreshHelper.onRefreshComplete(false);
                                } else {
                                    refreshHelper.onRefreshComplete(true);
                                }
                            }
                            // Runs even when response is null, so the cleared list from a
                            // first-page load is still redrawn.
                            loadMoreAdapter.notifyDataSetChanged();
                            loading = false;
                        }
                    });
            // Page index and a fixed page size of 10 go as query parameters.
            listRequest.addParam("page", String.valueOf(page));
            listRequest.addParam("size", String.valueOf(10));
            listRequest.setAcceptVersion("1.0");
            listRequest.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(listRequest, logTag + "loadData");
            // Set after the request is queued; the response and error listeners both clear it
            // again.
            loading = true;
        }
    }

    void loadThemeInfo() {
        // The theme id is appended to the info URL as a path segment.
        BasicRequest basicRequest = new BasicRequest(Request.Method.GET, APPConstant.THEME_INFO_URL + "/" + themeId,
                VideoThemeBean.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity)getActivity()).showLoadingGif(false);//隐藏loading
                ((BaseActivity)getActivity()).handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int requestId, Object response) {
                ((BaseActivity)getActivity()).showLoadingGif(false);//隐藏loading
                if (response != null) {
                    // Once themeBean is stored, later loadData calls take the bean branch and stop
                    // re-requesting theme info.
                    themeBean = (VideoThemeBean)response;
                    myDataAdapter.setThemeData(themeBean);
                    loadMoreAdapter.notifyDataSetChanged(); // the list shows the wrapper, which does not pass on myDataAdapter's changes
                }
            }
        });
        basicRequest.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        basicRequest.setAcceptVersion("1.0");
        addRequest(basicRequest, logTag + "loadThemeInfo");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released here; the EventBus registration and the data lists outlive
        // the view.
        ButterKnife.unbind(this);
    }

    /**
     * 数据适配器
     */
    public class MyDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * item 类型
         */
        private static final int TYPE_HEAD = 0;//头部
        private static final int TYPE_ITEM = 1;//视频item
        private static final int TYPE_FOOT = 2;//底部
        private static final int TYPE_NONE = 3;//无

        Context context;
        List<Video> videos;
        /**
         * Each count is 0 or 1 and is added straight into getItemCount and the position checks.
         */
        private int headCount;
        private boolean hasHead;
        private int footCount;
        private boolean hasFoot;
        private int footLayoutId;
        private View headView;
        private VideoThemeBean themeBean;

        public MyDataAdapter(Context context, List<Video> videos, VideoThemeBean themeBean) {
            this.context = context;
            this.videos = videos;
            this.themeBean = themeBean;
        }

        /**
         * Notifies only this inner adapter, so callers also notify the wrapper, as loadThemeInfo
         * does.
         */
        public void setThemeData(VideoThemeBean themeBean) {
            this.themeBean = themeBean;
            notifyDataSetChanged();
        }

        public void addHeadView(View headView) {
            this.headView = headView;
            headCount = 1;
            hasHead = true;
        }

        /**
         * Once set, the footer takes the last adapter position and is inflated from the given
         * layout id.
         */
        public void addFootView(int layoutId) {
            footLayoutId = layoutId;
            footCount = 1;
            hasFoot =true;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case TYPE_HEAD://头部
                    view = headView;
                    // The header reuses the single view inflated by the fragment, not a fresh
                    // inflation. Full-span params let it cover the whole row.
                    StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setFullSpan(true);
                    view.setLayoutParams(params);
                    break;
                case TYPE_ITEM:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_list_layout, parent, false);
                    break;
                case TYPE_FOOT:
                    view = LayoutInflater.from(parent.getContext()).inflate(footLayoutId, parent, false);
                    break;
            }

            // Every type other than the header, the footer included, gets an ItemViewHolder.
            return viewType == TYPE_HEAD ? new HeadViewHolder(view) : new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Row count is videos plus header plus footer: 10 videos with a header and no footer
            // give 11 rows.
            return videos != null ? videos.size() + headCount +footCount : 0;
        }

        @Override
        public int getItemViewType(int pos) {
            // Position 0 is the header when one exists, the last position is the footer when one
            // exists, and everything in between is a video.
            if (headCount == 1 && pos == 0) {
                return TYPE_HEAD;
            } else if (footCount == 1 && pos == getItemCount() -1) {
                return TYPE_FOOT;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_HEAD:// 头部view
                    final HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                    StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) headViewHolder.themeLayout.getLayoutParams();
                    if (params != null) {
                        params.setFullSpan(true);
                    }
                    if (themeBean != null) {
                        // Shows the header view that the fragment hid at creation, but only once
                        // theme data exists. Until then, binding this row changes nothing.
                        ThemeFragment.this.headView.setVisibility(View.VISIBLE);
                        AsyncImage.loadPhoto(getActivity(), themeBean.getImageHref2(), headViewHolder.themePic);
                        // The text block is hidden only when the name and the summary are both
                        // null; a single null field just leaves that view's text unchanged.
                        if (themeBean.getName() == null && themeBean.getThemeSummary() == null) {
                            headViewHolder.themeLayout.setVisibility(View.GONE);
                        } else {
                            headViewHolder.themeLayout.setVisibility(View.VISIBLE);
                            if (themeBean.getName() != null) {
                                headViewHolder.themeTitleText.setText(themeBean.getName());
                            }
                            if (themeBean.getThemeSummary() != null) {
                                headViewHolder.themeContentText.setText(themeBean.getThemeSummary());
                            }
                        }
                    }
                    break;
                case TYPE_ITEM:// 视频item
                    final ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
                    // Converts the adapter position to a list index past the header row: adapter
                    // position 3 reads videos[2].
                    final Video video = videos.get(pos - 1);

                    // Listeners are set again on every bind, so each one captures the video and
                    // position currently shown by this recycled holder.
                    itemViewHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (video.getPoi() != null) {
                                POIVideoAct.callMe((Activity)context, video.getPoi());
                            } else {
                                AppUtils.showToast(context, R.string.no_address_desc);
                            }
                        }
                    });
                    itemViewHolder.attentionText.setOnClickListener(new View.OnClickListener() {//关注
                        @Override
                        public void onClick(View view) {
                            // A user who is not logged in is sent to login. Otherwise the click
                            // toggles the state, based on the video's current isFavored flag.
                            if (!UserPreference.hasUserWithLogin(context)) {
                                LoginAct.callMe(context);
                            } else if (video.isFavored()) {
                                unfavorVideo(video.getId(), itemViewHolder.attentionText, pos - 1);
                            } else {
                                favorVideo(video.getId(), itemViewHolder.attentionText, pos - 1);
                            }
                        }
                    });
                    itemViewHolder.shareText.setOnClickListener(new View.OnClickListener() {//分享
                        @Override
                        public void onClick(View view) {
                            if (video != null) {
                                ShareDialogAct.callMe((Activity) context, video);
                            }
                        }
                    });
                    itemViewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {//专题列表
                        @Override
                        public void onClick(View view) {
                            // Stores the list index before opening the detail screen, so the
                            // "action_video_changed" event it later posts updates this row.
                            pendingPosition = pos - 1;
                            SpecialSelectDetailAct.callMe(getActivity(), video, SpecialSelectDetailAct.Type.VideoList);
                        }
                    });
                    itemViewHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (video.getUser() != null) {
                                // Role 1 opens the media center and role 0 the user home; any
                                // other role does nothing.
                                if (video.getUser().getRole() == 1) {//系统用户
                                    MediaCenterAct.callMe(getActivity(), video.getUser().getId() + "");
                                } else if (video.getUser().getRole() == 0) {//普通用户
                                    UserHomeAct.callMe(getActivity(), video.getUser().getId() + "");
                                }
                            }
                        }
                    });

                    // POI(地址，兴趣点)
                    if (video.getPoi() != null && video.getPoi().getPoiName() != null) {
                        itemViewHolder.addressText.setText(video.getPoi().getPoiName());
                    } else {
                        // Rows without a POI or POI name show a fixed placeholder string, so a
                        // recycled holder never keeps an old address.
                        itemViewHolder.addressText.setText(context.getResources().getString(R.string.no_address));
                    }
                    itemViewHolder.seeCountText.setText(AppUtils.valueTransformNumber(video.getViewedCount()));//播放次数
                    itemViewHolder.attentionText.setText(AppUtils.valueTransformNumber(video.getFavorCount()));//关注人数
                    itemViewHolder.durationText.setText(AppUtils.timeString(video.getVideoDuration()));//视频时间长度

                    if (!TextUtils.isEmpty(video.getName())) {//主题
                        itemViewHolder.summaryText.setVisibility(View.VISIBLE);
                        itemViewHolder.summaryText.setText(video.getName());
                    } else {
                        // Hidden rather than emptied, so a row without a name takes no space for
                        // it.
                        itemViewHolder.summaryText.setVisibility(View.GONE);
                    }

                    // 用户信息
                    if (video.getUser() != null) {
                        AsyncImage.loadHead(getActivity(), video.getUser().getImageHref(), itemViewHolder.userHeadIcon);//用户头像
                        if (video.getUser().getRole() == 1) {//系统用户
                            itemViewHolder.userMarkIcon.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.userMarkIcon.setVisibility(View.GONE);
                        }
                        if (video.getUser().getName() != null) {//用户昵称
                            itemViewHolder.userNameText.setText(video.getUser().getName());
                        }
                    }

                    // Sets both states, so a recycled holder never keeps the icon of the previous
                    // video.
                    if (video.isFavored()) {//是否被关注了
                        itemViewHolder.attentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);//已关注
                    } else {
                        itemViewHolder.attentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);//未关注
                    }

                    itemViewHolder.videoPlayer.setUp(video.getVideoHref(), 1,"");//第一个参数是视频的URL地址
                    AsyncImage.loadPhoto(getActivity(), video.getImageHref(), itemViewHolder.videoPlayer.am);//加载封面
                    // Address and duration are hidden when playback starts and shown again on
                    // completion; pause leaves them hidden.
                    itemViewHolder.videoPlayer.setJcVideoState(new JCVideoPlayer.JCVideoState() {//控制显示控件的
                        @Override
                        public void start() {//开始播放
                            itemViewHolder.addressLayout.setVisibility(View.GONE);
                            itemViewHolder.durationText.setVisibility(View.GONE);
                        }

                        @Override
                        public void pause() {//暂停播放

                        }

                        @Override
                        public void complete(boolean complete) {//播放完成
                            itemViewHolder.addressLayout.setVisibility(View.VISIBLE);
                            itemViewHolder.durationText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFullScreenClick() {

                        }
                    });
                    // Portrait videos get a square box as tall as the screen width, landscape ones
                    // a 16:9 box. On a 1080-wide screen that is 1080 versus 607 pixels tall.
                    if (video.getHeight() > video.getWidth()) {//竖屏视频
                        itemViewHolder.videoPlayer.setVideoSizeIsPortrait(true);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,ThemeFragment.this.screenWidth);//宽*高

                        itemViewHolder.videoPlayer.setLayoutParams(layoutParams);
                        // The same params object is applied to the player and to its am view, so
                        // both take the chosen height.
                        itemViewHolder.videoPlayer.am.setLayoutParams(layoutParams);
                    } else {//横屏视频
                        itemViewHolder.videoPlayer.setVideoSizeIsPortrait(false);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, ThemeFragment.this.coverHeight);//宽*高

                        itemViewHolder.videoPlayer.setLayoutParams(layoutParams);
                        itemViewHolder.videoPlayer.am.setLayoutParams(layoutParams);
                    }
                    break;
                // Footer rows need no binding.
                case TYPE_FOOT:
                    break;
            }
        }

        /**
         * Item视频 视图类
         */
        class ItemViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.lin_item_theme_bottom)LinearLayout bottomLayout;//专题
            @Bind(R.id.tv_duration) TextView durationText;//时间
            @Bind(R.id.tv_summary) TextView summaryText;//主题
            @Bind(R.id.video_play_view) JCVideoPlayerStandard videoPlayer;//视频播放视图
            @Bind(R.id.lin_address_layout) LinearLayout addressLayout;    //地址
            @Bind(R.id.tv_video_address) TextView addressText;
            @Bind(R.id.lay_video) FrameLayout videoLayout;
            @Bind(R.id.tv_see_count) TextView seeCountText;             //浏览人数
            @Bind(R.id.tv_share) TextView shareText;                    //分享
            @Bind(R.id.tv_attention_number) TextView attentionText;     //关注
            @Bind(R.id.lay_item) FrameLayout itemLayout;                //视频内布局
            // 用户信息
            @Bind(R.id.lin_user_info) LinearLayout userInfoLayout;
            @Bind(R.id.img_theme_user_head_icon) ImageView userHeadIcon;
            @Bind(R.id.img_theme_user_mark) ImageView userMarkIcon;
            @Bind(R.id.tv_theme_user_name) TextView userNameText;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                getAdapterPosition();
            }
        }

        /**
         * Header 视图类
         */
        class HeadViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.lin_theme_layout) LinearLayout themeLayout;
            @Bind(R.id.img_theme_pic) ImageView themePic;
            @Bind(R.id.tv_theme_title) TextView themeTitleText;
            @Bind(R.id.tv_theme_content) TextView themeContentText;
            VideoThemeBean themeBean;

            HeadViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            //返回
            @OnClick(R.id.imgbtn_theme_back)void onBack() {
                // Back button in the header closes the hosting activity.
                getActivity().finish();
            }
        }

         //关注视频
        void favorVideo(String videoId, final TextView tv, final int pos) {
            // Sends a GET to the favour URL with the video id. On success it updates the item in
            // videos and writes the new count and icon straight into the passed TextView, without
            // rebinding the row. pos is a list index, not an adapter position.
            BasicRequest basicRequest = new BasicRequest(Request.Method.GET, APPConstant.FAVOR_VIDEO_URL,
                    null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int requestId, Object response) {
                    videos.get(pos).setFavored(true);
                    // The count is raised locally by one rather than read back from the server, so
                    // 41 becomes 42.
                    videos.get(pos).setFavorCount(videos.get(pos).getFavorCount() + 1);
                    tv.setText("" + videos.get(pos).getFavorCount());
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);//切换视图为已关注状态
                }
            });
            basicRequest.addParam("travelVideoId", videoId);
            basicRequest.setAuthorization(UserPreference.getTypeAndToken(context));
            // Favour calls ask for API version 2.0, while the list and theme-info requests use
            // 1.0.
            basicRequest.setAcceptVersion("2.0");
            addRequest(basicRequest, logTag + "favor");
            LogUtil.d(logTag, "favor");
        }

        // 取消关注
        void unfavorVideo(String videoId, final TextView tv, final int pos) {
            // Same as favorVideo but sends a DELETE to the unfavour URL, and on success clears the
            // flag and lowers the local count.
            BasicRequest basicRequest = new BasicRequest(Request.Method.DELETE, APPConstant.UNFAVOR_VIDEO_URL,
                    null,new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int requestId, Object response) {
                    videos.get(pos).setFavored(false);
                    // The count drops by one locally, so 42 becomes 41; there is no lower bound
                    // here.
                    videos.get(pos).setFavorCount(videos.get(pos).getFavorCount() - 1);
                    tv.setText("" + videos.get(pos).getFavorCount());
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);//切换视图为未关注状态
                }
            });
            basicRequest.addParam("travelVideoId", videoId);
            basicRequest.setAuthorization(UserPreference.getTypeAndToken(context));
            basicRequest.setAcceptVersion("2.0");
            addRequest(basicRequest, logTag + "unFavor");
            LogUtil.d(logTag, "unFavor");
        }

    }
}
