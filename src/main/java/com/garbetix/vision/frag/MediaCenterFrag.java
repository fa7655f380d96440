/*
 * Shows one user's profile header above a paged list of that user's videos, each playable inline,
 * with pull-to-refresh, load-more, heat or time ordering, per-video favoring and following of the
 * user. setUserId must run first. loadMediaData(true) resets the page, reloads the profile through
 * loadUserData and fetches page 0, while load-more asks for the next page, and a sequence counter
 * drops stale replies. Results land in the shared videos list, which MediaCenterAdapter reads
 * behind a LoadMoreAdapter. Favor and follow replies change list entries or the held user in
 * place, and an EventBus Video event copies counts back into the entry last opened.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.event.ChangeFollowEvent;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 自媒体中心
 */
public class MediaCenterFrag  extends BaseFragment {

    /**
     * Filled by MediaCenterFrag$$ViewBinder when onViewCreated calls ButterKnife.bind, and nulled
     * in onDestroyView, so they are usable only between those two points.
     */
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.tv_no_data) TextView noDataText;

    /**
     * Wraps adapter and is what the RecyclerView holds, so list changes are announced through
     * loadMoreAdapter.notifyDataSetChanged.
     */
    public LoadMoreAdapter loadMoreAdapter;
    int screenWidth;
    int screenHeight;
    int videoHeight;     // 视频高度
    // head view
    View headView;
    /**
     * Header views are looked up by id in onViewCreated. loadUserData fills the icon, name and
     * intro, and followUiUpdate restyles favorLayout, attentionLine and attentionText.
     */
    private LinearLayout favorLayout;
    private TextView attentionLine;
    ImageView headIcon;
    TextView headName;
    TextView headIntro;
    private TextView attentionText;
    Button heatButton;
    Button timeButton;

    SwipeRefreshHelper refreshHelper;
    /**
     * Profile from the latest successful loadUserData. It is null until then, and the follow
     * button does nothing while it is null.
     */
    User user;
    private final String tag = "MediaCenterFrag";

    /**
     * Lists the header at position 0, then one row per video, then an optional footer. A video's
     * index is adapter position minus one in every item case, which relies on addHeadView having
     * been called, as onViewCreated does.
     */
    public class MediaCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // 视图类型
        private static final int TYPE_HEAD = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOT = 2;
        private static final int TYPE_EXTRA = 3;

        private boolean hasHead;
        /**
         * headCount and footCount are 0 or 1 and go directly into getItemCount and
         * getItemViewType.
         */
        private int headCount;
        private View headView;

        private boolean hasFoot;
        private int footCount;
        private int footResId;
        Context context;
        List<Video> videos;

        /**
         * Keeps the caller's list reference rather than a copy, so additions to the fragment's
         * videos appear here once the adapter is notified.
         */
        public MediaCenterAdapter(Context context, List<Video> videos) {
            this.context = context;
            this.videos = videos;
        }

        /**
         * Registers the single header view. A second call replaces it, and headCount stays 1.
         */
        public void addHeadView(View headView) {
            this.headView = headView;
            headCount = 1;
            hasHead = true;
        }

        /**
         * Stores only a layout id; the footer is inflated from it in onCreateViewHolder.
         */
        public void addFootView(int resId) {
            this.footResId = resId;
            footCount = 1;
            hasFoot = true;
        }

        /**
         * The header case reuses the one headView instance and gives it full-width, full-span
         * StaggeredGridLayoutManager params. Item rows inflate item_media_center_list. Every
         * non-header type is wrapped in an ItemViewHolder, whose constructor binds the eleven row
         * fields.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case TYPE_HEAD:
                    view = headView;
                    StaggeredGridLayoutManager.LayoutParams params_head = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params_head.setFullSpan(true);
                    view.setLayoutParams(params_head);
                    break;
                case TYPE_ITEM:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_center_list, parent, false);
                    break;
                case TYPE_FOOT:
                    view = LayoutInflater.from(parent.getContext()).inflate(footResId, parent, false);
                    break;
            }

            return viewType == TYPE_HEAD ? new HeadViewHolder(view) : new ItemViewHolder(view);
        }

        /**
         * Counts videos plus header plus footer, or 0 when videos is null. Example: 3 videos with
         * a header and no footer give 4 positions, 0 for the header and 1 to 3 for videos 0 to 2.
         */
        @Override
        public int getItemCount() {
            return videos!=null ? videos.size() + headCount + footCount : 0;
        }

        /**
         * The header takes position 0 and the footer takes the last position. With 3 videos, a
         * header and a footer, positions run 0 head, 1 to 3 items, 4 foot.
         */
        @Override
        public int getItemViewType(int position) {
            if(headCount == 1 && position == 0) {
                return TYPE_HEAD;
            } else if(footCount == 1 && position == getItemCount() -1) {
                return TYPE_FOOT;
            } else {
                return TYPE_ITEM;
            }
        }

        /**
         * Rows are recycled, so each bind sets every listener and visibility again for this
         * position's video. The listeners capture this bind's video and position, and position - 1
         * is the video's index in videos. Footer rows take no binding here.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case TYPE_HEAD:
                    // Re-applies full span each time the header is bound. The null check skips
                    // this when the header layout has no params.
                    StaggeredGridLayoutManager.LayoutParams params_head = (StaggeredGridLayoutManager.LayoutParams) ((HeadViewHolder) holder).headLayout.getLayoutParams();
                    if (params_head != null)
                        params_head.setFullSpan(true);
                    break;
                case TYPE_ITEM:
                    final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                    final Video video = videos.get(position - 1);
                    // Tapping the tag row opens the discovery screen for the first tag only; with
                    // no tags the tap does nothing.
                    itemHolder.addressLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                                DiscoverTagsActivity.callMe(getActivity(), video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
                            }
                        }
                    });
                    // Favoring needs a login, otherwise the login screen opens. The video's
                    // current isFavored picks favor or unfavor. Both calls get this row's text
                    // view and list index, so the reply can update the row in place.
                    itemHolder.attentionNumberText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserPreference.hasUserWithLogin(getActivity())) {
                                LoginAct.callMe(getActivity());
                            } else {
                                if(video.isFavored()) {
                                    unfavorVideo(video.getId(),itemHolder.attentionNumberText,position-1);
                                } else {
                                    favorVideo(video.getId(),itemHolder.attentionNumberText,position-1);
                                }
                            }
                        }
                    });
                    itemHolder.shareText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ( video != null) {
                                TCAgent.onEvent(context, "自媒体-列表-分享");
                                // context is the fragment's activity, passed in onViewCreated, so
                                // the cast to Activity holds for this adapter.
                                ShareDialogAct.callMe((Activity) context, video);
                            }
                        }
                    });
                    itemHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records the list index before opening the detail screen, so a later
                            // action_video_changed event in onEventMainThread knows which entry to
                            // update.
                            favoredPosition = position-1;
                            SpecialSelectDetailAct.callMe(getActivity(), video, SpecialSelectDetailAct.Type.VideoList);
                        }
                    });
                    // The tag row shows only when the video has at least one tag, and it names the
                    // first tag. The same test decides whether complete below shows the row again.
                    if(video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                        itemHolder.addressLayout.setVisibility(View.VISIBLE);
                        itemHolder.addressText.setText(video.getVideoTags().get(0).getName());
                    } else {
                        itemHolder.addressLayout.setVisibility(View.GONE);
                    }
                    // seeCountText shows the comment count. Both counts are formatted by
                    // AppUtils.valueTransformNumber.
                    itemHolder.seeCountText.setText(AppUtils.valueTransformNumber(video.getCommentCount()));
                    itemHolder.attentionNumberText.setText(AppUtils.valueTransformNumber(video.getFavorCount()));
                    itemHolder.durationText.setText(AppUtils.timeString(video.getVideoDuration()));
                    // Forced visible on every bind, because the playback listener hides it on
                    // start and a recycled row may still be hidden.
                    itemHolder.durationText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(video.getName())) {
                        itemHolder.summaryText.setVisibility(View.VISIBLE);
                        itemHolder.summaryText.setText(video.getName());
                    } else {
                        itemHolder.summaryText.setVisibility(View.GONE);
                    }
                    // The icon matches isFavored. favorVideo and unfavorVideo swap it later
                    // without a rebind.
                    if(video.isFavored()) {
                        itemHolder.attentionNumberText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0,0,0);
                    } else {
                        itemHolder.attentionNumberText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0,0,0);
                    }
                    itemHolder.playView.setUp(video.getVideoHref(),1,"");

                    AsyncImage.loadPhoto(getActivity(),video.getImageHref(),itemHolder.playView.am);

                    // start hides the tag row and the duration while playing. complete shows them
                    // again, the tag row only if the video has tags. pause and onFullScreenClick
                    // change nothing.
                    itemHolder.playView.setJcVideoState(new JCVideoPlayer.JCVideoState() {
                        @Override
                        public void start() {
                            TCAgent.onEvent(context, "自媒体-列表-播放");
                            itemHolder.addressLayout.setVisibility(View.GONE);
                            itemHolder.durationText.setVisibility(View.GONE);
                        }

                        @Override
                        public void pause() {
                        }

                        @Override
                        public void complete(boolean finish) {
                            if (video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                                itemHolder.addressLayout.setVisibility(View.VISIBLE);
                            }
                            itemHolder.durationText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFullScreenClick() {
                        }
                    });

                    // Portrait means height strictly greater than width, and it gets a square box
                    // screenWidth tall; anything else gets a 16:9 box of videoHeight. On a
                    // 1080-pixel-wide screen, a 720x1280 video gets 1080, and a 1280x720 or square
                    // video gets 607.
                    if (video.getHeight() > video.getWidth()) {
                        itemHolder.playView.setVideoSizeIsPortrait(true);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
                        itemHolder.playView.setLayoutParams(params);
                        itemHolder.playView.am.setLayoutParams(params);
                    } else {
                        itemHolder.playView.setVideoSizeIsPortrait(false);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                        itemHolder.playView.setLayoutParams(params);
                        itemHolder.playView.am.setLayoutParams(params);
                    }
                    break;
            }
        }

        /**
         * ButterKnife.bind fills these fields in the constructor. A row layout lacking any of
         * these ids fails right there.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.lay_item) FrameLayout itemLayout;
            @Bind(R.id.tv_attention_number) TextView attentionNumberText;
            @Bind(R.id.tv_share) TextView shareText;
            @Bind(R.id.tv_see_count) TextView seeCountText;
            @Bind(R.id.lay_video) FrameLayout videoLayout;
            @Bind(R.id.video_play_view) JCVideoPlayerStandard playView;
            @Bind(R.id.tv_summary) TextView summaryText;
            @Bind(R.id.tv_video_address) TextView addressText;
            @Bind(R.id.lin_address_layout) LinearLayout addressLayout;
            @Bind(R.id.tv_duration) TextView durationText;
            @Bind(R.id.lin_item_media_bottom) LinearLayout bottomLayout;

            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * headLayout is looked up by id activity_media_center inside the header view passed in.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.activity_media_center) RelativeLayout headLayout;

            HeadViewHolder(View headView) {
                super(headView);
                ButterKnife.bind(this, headView);
            }
        }

        /**
         * 点赞
         */
        void favorVideo(String videoId, final TextView countView, final int i) {
            // Sends a GET to favorsDoFavorUrl with travelVideoId and the stored token. On success,
            // the entry at index i is marked favored, its count goes up by one and is written into
            // countView, and the icon turns on. A failure only reaches handleError and leaves the
            // entry unchanged.
            TCAgent.onEvent(context,"自媒体-列表-点赞");
            BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favorsDoFavorUrl, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleError(error);
                        }
                    },
                    new BasicRequest.ResponseListener() {
                        @Override
                        public void onResponse(int statusCode, Object data) {
                            videos.get(i).setFavored(true);
                            // Example: a count of 12 becomes 13, and countView reads "13"
                            // unformatted until the next bind runs it through
                            // valueTransformNumber.
                            videos.get(i).setFavorCount(videos.get(i).getFavorCount() + 1);

                            countView.setText(videos.get(i).getFavorCount()+"");
                            countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0,0,0);
                        }
                    });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            request.setAcceptVersion("2.0");
            addRequest(request,tag+"favor");
            LogUtil.d(tag,"favor");
        }

        /**
         * Works like favorVideo but sends a DELETE to favorsUrl. Success clears favored, lowers
         * the count by one and turns the icon off. No analytics event is sent here.
         */
        void unfavorVideo(String videoId, final TextView countView, final int i) {
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favorsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object data) {
                    videos.get(i).setFavored(false);
                    videos.get(i).setFavorCount(videos.get(i).getFavorCount() - 1);
                    countView.setText(videos.get(i).getFavorCount()+"");
                    countView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off,0,0,0);
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            request.setAcceptVersion("2.0");
            addRequest(request,tag+"unFavor");
             LogUtil.d(tag,"unFavor");
        }

        /**
         * Formats seconds as minutes, an apostrophe, seconds and two apostrophes, each padded to
         * two digits; 0 or less gives an empty string. Example: 125 becomes 02'05'', and 754
         * becomes 12'34''. Minutes are not capped, so 6000 gives 100'00''.
         */
        private String formatDuration(int seconds) {
            if (seconds <= 0) {
                return "";
            }

            int minute = seconds / 60;
            int second = seconds % 60;

            String formatDuration = minute < 10 ? "0" + minute : "" + minute;
            formatDuration += "'";
            formatDuration += second < 10 ? "0" + second : "" + second;
            formatDuration += "''";

            return formatDuration;
        }

    }

    public MediaCenterAdapter adapter = null;

    /**
     * The list shared with adapter. loadMediaData clears it when a page-0 reply arrives and
     * appends later pages.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * page is the next page to request, counted from 0 and advanced only when a reply carries
     * videos. loading marks a list request in flight. loadSeq numbers requests so that only the
     * newest reply is applied.
     */
    int page = 0;
    boolean loading = false;
    int loadSeq = 0;
    /**
     * Empty until setUserId. loadMediaData shows the no-data text instead of loading while it is
     * null or empty.
     */
    private String userId = "";

    /**
     * Sent as the flag parameter: "true" for heat order, "false" for time order.
     */
    boolean sortByHot = true;

    public MediaCenterFrag() {}

    @Override
    public int getLayoutId() {
        return R.layout.frag_media_center;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Registering lets onEventMainThread receive posted
        // Video events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        ((BaseActivity)getActivity()).showLoadingGif(true);
        WindowManager wm = getActivity().getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Display.getSize needs API 13; older systems fall back to getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        }else{
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        }
        // Integer 16:9 height. Example: a width of 1080 gives 9720 / 16 = 607.
        videoHeight = screenWidth * 9 / 16;

        adapter = new MediaCenterAdapter(getActivity(), videos);

        // Inflated without a parent, so root layout params from the XML are not applied;
        // onCreateViewHolder supplies the header's params instead.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_media_center, null);
        favorLayout = (LinearLayout) headView.findViewById(R.id.media_center_favor);
        attentionLine = (TextView) headView.findViewById(R.id.tv_attention_line);
        headIcon = (ImageView) headView.findViewById(R.id.media_center_img_icon);
        headName = (TextView) headView.findViewById(R.id.media_center_tv_name);
        headIntro = (TextView) headView.findViewById(R.id.media_center_tv_intro);
        heatButton = (Button) headView.findViewById(R.id.btn_heat);
        timeButton = (Button) headView.findViewById(R.id.btn_time);
        // Heat order is the default, matching sortByHot = true.
        heatButton.setBackgroundResource(R.drawable.btn_heat_on);
        attentionText = (TextView) headView.findViewById(R.id.tv_attention);
        // Kept hidden until loadUserData receives a non-null user and shows it.
        headView.setVisibility(View.GONE);
        // The header must be added before the adapter is used, since every item index is position
        // - 1.
        adapter.addHeadView(headView);

        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);

        // SwipeRefreshHelper drives both pull-to-refresh and load-more. loadMediaData reports back
        // to it through onRefreshComplete or onRefreshFailed.
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stops any inline playback before the rows are rebound with new data.
                JCVideoPlayer.releaseAllVideos();
                loadMediaData(true);
            }
        });
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMediaData(false);
            }
        });
        // Both sort buttons show the loading gif, release playback, set sortByHot, refresh from
        // page 0, and swap the two backgrounds so that only the chosen button looks on.
        heatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).showLoadingGif(true);
                TCAgent.onEvent(getActivity(), "自媒体-列表-热度排序");
                JCVideoPlayer.releaseAllVideos();
                sortByHot = true;
                loadMediaData(true);
                heatButton.setBackgroundResource(R.drawable.btn_heat_on);
                timeButton.setBackgroundResource(R.drawable.btn_time_off);
            }
        });
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)getActivity()).showLoadingGif(true);
                TCAgent.onEvent(getActivity(), "自媒体-列表-时间排序");
                JCVideoPlayer.releaseAllVideos();
                sortByHot = false;
                loadMediaData(true);
                heatButton.setBackgroundResource(R.drawable.btn_heat_off);
                timeButton.setBackgroundResource(R.drawable.btn_time_on);
            }
        });
        attentionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only after a profile has loaded. The user's isFollowed picks follow or
                // unfollow.
                if (user != null) {
                    if (user.isFollowed()) {
                        unfollowUser(user.getId());
                    } else {
                        followUser(user.getId());
                    }
                }
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Fetches only when no videos are held, so coming back to the fragment keeps its list.
        // Later reloads come from refresh, load-more or the sort buttons.
        if (videos.isEmpty()) {
            loadMediaData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the fragment pauses, so an inline video does not keep playing
        // after the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    int favoredPosition = -1;           // 被喜欢后的位置，用户判断点赞后回到当前页的更新

    /**
     * EventBus calls this on the main thread for each posted Video, by its onEventMainThread
     * naming rule. The Video's name carries the action. For action_video_changed, the entry at
     * favoredPosition takes the event's favored flag and counts, the list is redrawn, and
     * favoredPosition goes back to -1, so later events are ignored until another row is opened.
     */
    public void onEventMainThread(Video video) {
        if (video == null || video.getName() == null) {
            return;
        }
        switch (video.getName()) {
            case "action_video_changed":
                if (favoredPosition != -1) {
                    videos.get(favoredPosition).setFavored(video.isFavored());
                    videos.get(favoredPosition).setFavorCount(video.getFavorCount());
                    videos.get(favoredPosition).setCommentCount(video.getCommentCount());
                    videos.get(favoredPosition).setViewedCount(video.getViewedCount());
                    loadMoreAdapter.notifyDataSetChanged();
                    favoredPosition = -1;
                }
                break;
        }
    }

    /**
     * Must be called before the first load. The id is used by both the profile request and the
     * video list request.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Fetches the profile for userId and fills the header. A failed request
     * or a null user hides the list and shows the no-data text. It runs on every refresh.
     */
    void loadUserData() {
        String url = APPConstant.usersUrl + "/" + userId;
        BasicRequest request = new BasicRequest(Request.Method.GET, url, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error);
                refreshLayout.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }
        }, new BasicRequest.ResponseListener<User>() {
            @Override
            public void onResponse(int statusCode, User user) {
                if (user != null) {
                    // Kept for the follow button, and for the follower count that followUser and
                    // unfollowUser adjust.
                    MediaCenterFrag.this.user = user;
                    headView.setVisibility(View.VISIBLE);
                    AsyncImage.loadHead(getActivity(), MediaCenterFrag.this.user.getImageHref(), headIcon);
                    if (MediaCenterFrag.this.user.getName() != null) {
                        headName.setText(MediaCenterFrag.this.user.getName());
                    } else {
                        headName.setText("");
                    }
                    if (MediaCenterFrag.this.user.getIntroduction() != null) {
                        headIntro.setText(MediaCenterFrag.this.user.getIntroduction());
                    } else {
                        headIntro.setText("");
                    }
                    followUiUpdate(MediaCenterFrag.this.user.isFollowed());
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        });
        request.setAcceptVersion("1.0");
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, tag+"loadUserData");
    }

    void loadMediaData(final boolean refresh) {
        // Without a user id nothing is requested: the loading gif stops and the no-data text
        // replaces the list.
        if(userId == null || userId.equals("")) {
            ((BaseActivity)getActivity()).showLoadingGif(false);
            refreshLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            return;
        }
        // page resets to 0 here, but videos are cleared only when the page-0 reply arrives, so the
        // old list stays on screen in the meantime.
        if (refresh) {
            page = 0;
            loadUserData();
        }
        // A refresh supersedes any list request in flight. Otherwise a call made while loading is
        // true sends no new list request. A refresh call also resets page and reloads the profile.
        if (!loading || refresh) {
            // Example: a load-more holds seq 2 when a refresh takes seq 3. The seq-2 reply then
            // finds 2 != 3 and is dropped, and loading stays true until the seq-3 reply or error
            // clears it.
            final int seq = ++loadSeq;
            String url = APPConstant.travelVideosByUserUrl;
            BasicListRequest request = new BasicListRequest(Request.Method.GET, url, Video.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (seq != loadSeq) {
                                return;
                            }
                            ((BaseActivity)getActivity()).showLoadingGif(false);
                            loading = false;
                            refreshHelper.onRefreshFailed();
                            handleError(error);
                        }
                    },
                    new BasicListRequest.ListResponseListener<Video>() {
                        @Override
                        public void onResponse(int statusCode, BasicResponse<Video> response) {
                            if (seq != loadSeq) {
                                return;
                            }
                            // A page-0 reply replaces the list. An empty page-0 reply leaves the
                            // list empty, with page still 0.
                            if (page == 0) {
                                videos.clear();
                            }
                            if (response != null) {
                                ((BaseActivity)getActivity()).showLoadingGif(false);
                                List<Video> newVideos = response.getContent();
                                if (newVideos != null && !newVideos.isEmpty()) {
                                    page++;
                                    videos.addAll(newVideos);
                                }
                                // onRefreshComplete gets true while fewer videos are held than
                                // totalElements, and false once they reach it. Example with page
                                // size 20 and 45 in total: pages 0, 1 and 2 leave 20, 40 and 45
                                // videos, and only the third reply passes false.
                                if (videos.size() >= response.getTotalElements()) {
                                    refreshHelper.onRefreshComplete(false);
                                } else {
                                    refreshHelper.onRefreshComplete(true);
                                }
                            }
                            // Runs even when the response is null, so loading is always cleared
                            // after any successful response to the latest request.
                            loadMoreAdapter.notifyDataSetChanged();
                            loading = false;
                        }
                    });
            // Query: the page index, a fixed page size of 20, the profile owner's id, and the sort
            // flag as "true" or "false".
            request.addParam("page", page + "");
            request.addParam("size", 20 + "");
            request.addParam("userId", userId);
            request.addParam("flag",""+sortByHot);

            request.setAcceptVersion("1.0.a");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag+"loadMediaCenterData");
            // Set after queuing, so later non-refresh calls are skipped until this request's reply
            // or error clears it.
            loading = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three views bound in onViewCreated. The header views and their listeners are
        // built again on the next onViewCreated.
        ButterKnife.unbind(this);
    }

    /**
     * 关注用户
     */
    void followUser(String userId) {
        // Without a login, this opens the login screen and sends nothing. Otherwise it POSTs
        // targetId to followsUrl. On success the header restyles, the held user's follower count
        // rises by one, followed becomes true, and two String events plus a ChangeFollowEvent go
        // out to other subscribers. On failure it only reports the error and hides the loading
        // gif.
        if (!UserPreference.hasUserWithLogin(getActivity())) {
            LoginAct.callMe(getActivity());
        } else {
            ((BaseActivity)getActivity()).showLoadingGif(true);
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.followsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object data) {
                    followUiUpdate(true);
                    MediaCenterFrag.this.user.setFollowerCount(MediaCenterFrag.this.user.getFollowerCount() + 1);
                    MediaCenterFrag.this.user.setFollowed(true);
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    EventBus.getDefault().post("action_media_user_attention1");
                    EventBus.getDefault().post("action_follow_changed");
                    ChangeFollowEvent eventFollow = new ChangeFollowEvent();
                    eventFollow.setFollow(true);
                    EventBus.getDefault().post(eventFollow);
                }
            });
            request.addParam("targetId", userId);
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag+"followUser");
             LogUtil.d(tag,"followUser");
        }
    }

    /**
     * 取消关注用户
     */
    void unfollowUser(String userId) {
        // Follows the same flow as followUser but sends a DELETE. Success lowers the follower
        // count by one, clears followed, and posts the matching unfollow events.
        if (!UserPreference.hasUserWithLogin(getActivity())) {
            LoginAct.callMe(getActivity());
        } else {
            ((BaseActivity)getActivity()).showLoadingGif(true);
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.followsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object data) {
                    followUiUpdate(false);
                    MediaCenterFrag.this.user.setFollowerCount(MediaCenterFrag.this.user.getFollowerCount() - 1);
                    MediaCenterFrag.this.user.setFollowed(false);
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    EventBus.getDefault().post("action_media_user_attention0");
                    EventBus.getDefault().post("action_follow_changed");
                    ChangeFollowEvent eventFollow = new ChangeFollowEvent();
                    eventFollow.setFollow(false);
                    EventBus.getDefault().post(eventFollow);
                }
            });
            request.addParam("targetId", userId);
            request.setAcceptVersion("1.0");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addRequest(request, tag+"deleteFollow");
            LogUtil.d(tag,"deleteFollow");
        }
    }

    /**
     * Restyles the header's follow control for the given state. The background, divider colour,
     * text colour and label switch together between the followed look and the subscribe look.
     */
    public void followUiUpdate(boolean isFollowed) {
        if (isFollowed) {
            favorLayout.setBackgroundResource(R.drawable.guanzhu_back2x);
            attentionLine.setBackgroundResource(R.color.text_light_red);
            attentionText.setTextColor(Color.parseColor("#e73d3d"));
            attentionText.setText("已订阅");
        } else {
            favorLayout.setBackgroundResource(R.drawable.guanzhu2_2x);
            attentionLine.setBackgroundResource(R.color.white);
            attentionText.setTextColor(Color.parseColor("#ffffff"));
            attentionText.setText("+ 订阅");
        }
    }
}
