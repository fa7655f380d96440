/*
 * Shows a paged, pull-to-refresh list of videos from the server, each row with an inline player,
 * author, place, and buttons for like, comment, share and collect. onCreate registers with
 * EventBus and calls initViews, which wires the views, measures the screen and starts the first
 * loadVideos(true). Load-more requests from the list footer call loadVideos(false). Pages of 20
 * are appended to the shared videos list, which the adapter holds by reference. Row actions either
 * send like/collect requests that patch that list in place, or open other screens after recording
 * selectedPosition so a later "action_video_changed" event can update the same row.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.PullToLoadMoreListview;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing SwipeRefreshLayout.OnRefreshListener makes the swipe gesture call onRefresh, which
 * reloads from the first page.
 */
public class WhereToGoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RelativeLayout titleLayout;
    ProgressBar loadingBar;
    TextView noDataText;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The custom list owns the footer views; load-more state is shown through its footerHintView,
     * footerProgressBar and showFooterView/hideFooterView.
     */
    PullToLoadMoreListview videoList;
    MyAdapter adapter;
    /**
     * footerText and footerProgress stay null until the list's first load-more callback hands them
     * over, and loadVideos(false) dereferences them, so only that callback path should request a
     * non-refresh load.
     */
    TextView footerText;
    ProgressBar footerProgress;

    /**
     * Returns without starting the screen when UserPreference reports no logged-in user.
     */
    public static void callMe(Activity activity) {
        if(!UserPreference.hasUserWithLogin(activity)) {
            return;
        }
        Intent intent = new Intent(activity, WhereToGoActivity.class);
        activity.startActivity(intent);
    }

    public WhereToGoActivity() { }

    private final String tag = "WhereToGoActivity";
    int screenWidth;
    int screenHeight;
    int videoPlayHeight;
    /**
     * Zero-based page number sent as the "page" parameter; it only grows after a non-empty page
     * arrives, so after a first refresh that returns 20 items it is 1 and the next load-more asks
     * for page 1.
     */
    int pageIndex;
    /**
     * This same list instance is passed to the adapter through setData, so the adapter, the load
     * callbacks and the event handler all read and mutate one list.
     */
    List<Video> videos = new ArrayList<>();
    private int savedIndex = -1;
    /**
     * Row index whose detail or media-center screen was opened from here, or -1 when nothing is
     * pending; consumed by onEventMainThread.
     */
    int selectedPosition = -1;

    //events
    public void onEventMainThread(Video video) {
        if(video == null || video.getName() == null)
            return;
        switch (video.getName()) {
            case "action_video_changed":
                // The event carries no row index, so without a recorded position there is no row
                // to update and it is ignored.
                if(selectedPosition == -1)
                    return;
                videos.get(selectedPosition).setFavored(video.isFavored());
                videos.get(selectedPosition).setFavorCount(video.getFavorCount());
                videos.get(selectedPosition).setCommentCount(video.getCommentCount());
                adapter.setData(videos);
                // Reset so a later event cannot overwrite the same row again.
                selectedPosition = -1;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_where_to_go);
        // Registered here and unregistered in onDestroy, so change events are received for the
        // whole life of the screen, including while child screens are on top.
        EventBus.getDefault().register(this);
        // The loading animation is turned off by either the success or the error callback of the
        // first request.
        showLoadingGif(true);
        initViews();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rel_title_layout);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.where_to_go_swiperefresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);
        videoList = (PullToLoadMoreListview) findViewById(R.id.video_list);
        videoList.setFocusable(true);
        videoList.setSelection(0);
        // Store the footer views before calling loadVideos(false), which sets their visibility and
        // text.
        videoList.setOnRefreshListener(new PullToLoadMoreListview.OnRefreshListener() {
            @Override
            public void onLoadingMore(TextView textView, ProgressBar progressBar) {
                footerText = textView;
                footerProgress = progressBar;
                loadVideos(false);
            }
        });
        adapter = new MyAdapter(WhereToGoActivity.this);
        videoList.setAdapter(adapter);
        Display display = getWindowManager().getDefaultDisplay();
        // On API 13 and later the size comes from Display.getSize; older releases fall back to the
        // deprecated getWidth/getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        }
        // Height for landscape players at 16:9; with a 1080-pixel-wide screen, 1080*9/16 = 9720/16
        // = 607 after integer division.
        videoPlayHeight = screenWidth * 9 / 16;

        // The first load is a refresh, so it starts at page 0 and clears the list.
        loadVideos(true);
    }

    /**
     * True from the moment a request is queued until either callback runs; any loadVideos call in
     * between returns at once, so a swipe during a load-more is dropped rather than queued.
     */
    boolean isLoading = false;
    void loadVideos(final boolean refresh) {
        if(isLoading) {
            return;
        }
        // Load-more shows the footer spinner and loading text before the request goes out.
        if(!refresh) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerText.setText("正在加载");
            videoList.showFooterView();
        }

        // Kept so a failed refresh can put the page counter back; refresh itself resets to 0
        // before the request is built, so the request asks for page 0.
        final int previousPageIndex = pageIndex;
        if(refresh) {
            pageIndex = 0;
        }
        BasicListRequest<Video> listRequest = new BasicListRequest<>(Request.Method.GET, APPConstant.wantToGoVideosUrl, Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
                // After a failed refresh the old page number is restored, so the next load-more
                // continues after the rows still on screen; after a failed load-more the footer is
                // hidden instead.
                if(refresh) {
                    pageIndex = previousPageIndex;
                } else {
                    videoList.hideFooterView();
                    videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                    videoList.footerHintView.setVisibility(View.INVISIBLE);
                }
                // Both outcomes stop the swipe spinner and clear isLoading so the next load is
                // allowed.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        },
        new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int requestCode, BasicResponse<Video> response) {
                showLoadingGif(false);
                // A null response skips all list changes; only the spinner and isLoading are reset
                // below.
                if(response != null) {
                    if (refresh) {
                        // A refresh empties the list before appending and notifies at once, so the
                        // adapter never draws old rows against the new data.
                        videos.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (response.getContent() != null && response.getContent().size() > 0) {
                        videos.addAll(response.getContent());
                        adapter.setData(videos);
                        noDataText.setVisibility(View.GONE);
                        pageIndex++;
                        // A short page is taken as the last one and shows the end-of-data hint in
                        // the footer; for example 13 items shows the hint, while exactly 20 hides
                        // the footer and leaves load-more possible.
                        if (response.getContent().size() < 20) {
                            videoList.footerHintView.setText("没有数据了");
                            videoList.footerHintView.setVisibility(View.VISIBLE);
                            videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                            videoList.showFooterView();
                        } else {
                            videoList.hideFooterView();
                            videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                            videoList.footerHintView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // An empty page means the end has been reached on load-more, while on a
                        // refresh it means there is nothing at all and the empty-state text is
                        // shown.
                        if(!refresh) {
                            videoList.footerHintView.setText("没有数据了");
                            videoList.footerHintView.setVisibility(View.VISIBLE);
                            videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                            videoList.showFooterView();
                        }else {
                            //无一张图，提示
                            noDataText.setText(R.string.addyourpartenr);
                            noDataText.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
            }
        });
        // The page size of 20 sent here must match the threshold used above to detect the last
        // page.
        listRequest.addParam("page", String.valueOf(pageIndex));
        listRequest.addParam("size", String.valueOf(20));
        listRequest.addParam("followed", "true");
        // Besides the query parameters, the request carries an accept-version value and the stored
        // token type and token as authorization.
        listRequest.setAcceptVersion("2.0.d");
        listRequest.setAuthorization(UserPreference.getTypeAndToken(this));
        addToRequestQueue(listRequest, tag + "loadWhereToGoData");
        // Set after queuing; the Volley callbacks run later on the main thread and clear it again.
        isLoading = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and resume pair with the page end and pause calls in onPause.
        MobclickAgent.onPageStart("WhereToGoActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WhereToGoActivity");
        MobclickAgent.onPause(this);
        // Releasing all players when the screen leaves the foreground stops playback in any row.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JCVideoPlayer.releaseAllVideos(); // 销毁所有视频
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to the video player, which consumes it when it can handle it
        // itself; otherwise the screen finishes before the default key handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        loadVideos(true);
    }

    /**
     * Adapter over the list given by setData; before the first setData getCount is 0, so the list
     * stays empty until data arrives.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        List<Video> videos;
        public MyAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<Video> videos) {
            this.videos = videos;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list both report zero rows.
            return videos != null && videos.size() > 0 ? videos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return videos != null && videos.size() > 0 ? videos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern, so recycled rows arrive with the previous row's content
         * and listeners; every view state and click listener is set again for the current
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.where_to_go_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mediaCenterMark = (ImageView) convertView.findViewById(R.id.media_center_mark);
                viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.lin_head);
                viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.tx_where_to_go_bottom);
                viewHolder.videoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.video_play_view);
                viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.attentionText = (TextView) convertView.findViewById(R.id.tv_attention_number);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.addressText = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment_number);
                viewHolder.shareText = (TextView) convertView.findViewById(R.id.tv_share);
                viewHolder.collectText = (TextView) convertView.findViewById(R.id.tv_think_go);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            final  Video video = videos.get(position);
            // Videos taller than wide get a square player whose height equals the screen width,
            // and others get the 16:9 height; on a 720-pixel-wide screen that is 720 versus 405.
            // The player and its am view share the same params.
            if(video.getHeight() > video.getWidth()) { // 竖版
                viewHolder.videoPlayer.setVideoSizeIsPortrait(true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, screenWidth);
                viewHolder.videoPlayer.setLayoutParams(params);
                viewHolder.videoPlayer.am.setLayoutParams(params);
            }else { // 横版
                viewHolder.videoPlayer.setVideoSizeIsPortrait(false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, videoPlayHeight);
                viewHolder.videoPlayer.setLayoutParams(params);
                viewHolder.videoPlayer.am.setLayoutParams(params);
            }
            String videoPlayUrl = video.getVideoHref();
            viewHolder.videoPlayer.setUp(videoPlayUrl, 1, "");
            // The video's image is loaded into the player's am view as the thumbnail shown before
            // playback.
            AsyncImage.loadPhoto(WhereToGoActivity.this, video.getImageHref(), viewHolder.videoPlayer.am);

            // Authors with role 1 open the media-center screen and record the row so a returning
            // change event can update it; other authors open the user home screen without
            // recording a position.
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video.getUser() != null) {
                        if(video.getUser().getRole() == 1) {
                            selectedPosition = position;
                            MediaCenterAct.callMe((Activity) context, video.getUser().getId());
                        }else {
                            UserHomeAct.callMe(context, video.getUser().getId());
                        }
                    }
                }
            });
            // Tapping the address opens the place's video screen, or shows a toast when the video
            // has no place.
            viewHolder.addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video.getPoi() != null) {
                        POIVideoAct.callMe((Activity) context, video.getPoi());
                    } else {
                        AppUtils.showToast(context, R.string.no_address_desc);
                    }
                }
            });
            viewHolder.attentionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLike(video, position);
                }
            });
            viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(video != null)
                        ShareDialogAct.callMe((Activity)context, video);
                }
            });
            // The row is always recorded before opening details, so counts changed there come back
            // through onEventMainThread; role 1 authors open the VideoList variant.
            viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    if(video.getUser() != null && video.getUser().getRole() == 1){
                        SpecialSelectDetailAct.callMe((Activity) context, video, SpecialSelectDetailAct.Type.VideoList);
                    }else {
                        SpecialSelectDetailAct.callMe((Activity) context, video);
                    }
                }
            });
            viewHolder.collectText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCollect(video, position);
                }
            });
            // Avatar, name, relative time and the media-center mark are bound only when the video
            // has a user.
            if(video != null && video.getUser() != null) {
                AsyncImage.loadCircle(context, video.getUser().getImageHref(), viewHolder.headImage);
                viewHolder.nameText.setText(video.getUser().getName() != null ? video.getUser().getName() : "");
                viewHolder.timeText.setText(DateUtil.timeBeforeNow(context, video.getCreatedDate()));
                if(video.getUser().getRole() == 1) {
                    viewHolder.mediaCenterMark.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mediaCenterMark.setVisibility(View.GONE);
                }
            }
            if(video.getIntro() != null) {
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(video.getIntro());
            } else
                viewHolder.contentText.setVisibility(View.GONE);

            // The place name is followed by the address in grey through an HTML font tag; the row
            // is hidden when there is no place or place name.
            if(video.getPoi() != null && video.getPoi().getPoiName() != null) {
                viewHolder.addressText.setVisibility(View.VISIBLE);
                viewHolder.addressText.setText(Html.fromHtml(video.getPoi().getPoiName()+"•<font color='#a1a1a1'>"+video.getPoi().getAddress()+"</font>"));
            } else
                viewHolder.addressText.setVisibility(View.GONE);

            viewHolder.attentionText.setText(""+video.getFavorCount());
            viewHolder.commentText.setText(""+video.getCommentCount());
            // Both states set the icon explicitly so a recycled row never keeps the previous
            // video's icon.
            if(video.isFavored()) {
                viewHolder.attentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);
            }else {
                viewHolder.attentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);
            }
            if(video.isCollected()) {
                viewHolder.collectText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_on, 0, 0, 0);
            }else {
                viewHolder.collectText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_collect_off, 0, 0, 0);
            }

            return convertView;
        }

        /**
         * Chooses like or unlike from the current favored flag; the id is turned into a string for
         * the request.
         */
        void toggleLike(Video video, int listPosition) {
            if(video.isFavored()) {
                postUnlike(video.getId() + "", listPosition);
            } else {
                postLike(video.getId() + "", listPosition);
            }
        }

        /**
         * POSTs the video id to the favors URL; on success the row is marked favored and its count
         * raised by one locally, without reading the count back from the server.
         */
        void postLike(String videoId, final int listPosition) {
            BasicRequest<String> request = new BasicRequest<>(Request.Method.POST, APPConstant.favorsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener<String>() {
                @Override
                public void onResponse(int requestCode, String response) {
                    videos.get(listPosition).setFavored(true);
                    videos.get(listPosition).setFavorCount(videos.get(listPosition).getFavorCount()+1);
                    notifyDataSetChanged();
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
            addToRequestQueue(request, tag + "postLike");
            LogUtil.d(tag, "postLike");
        }
        /**
         * Sends a DELETE to the same URL; on success the count is lowered by one but never below
         * 0, so a count already at 0 stays 0.
         */
        void postUnlike(String videoId, final int listPosition) {
            BasicRequest<String> request = new BasicRequest<>(Request.Method.DELETE, APPConstant.favorsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener<String>() {
                @Override
                public void onResponse(int requestCode, String response) {
                    videos.get(listPosition).setFavored(false);
                    if(videos.get(listPosition).getFavorCount() > 0)
                        videos.get(listPosition).setFavorCount(videos.get(listPosition).getFavorCount() - 1);
                    notifyDataSetChanged();
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
            addToRequestQueue(request, tag + "postUnlike");
            LogUtil.d(tag, "postUnlike");
        }

        /**
         * Chooses between adding and removing the collection entry from the current collected
         * flag.
         */
        void toggleCollect(Video video, final int listPosition) {
            if(video.isCollected()) {
                deleteCollect(video.getId(), listPosition);
            } else {
                postCollect(video.getId(), listPosition);
            }
        }

        /**
         * On success marks the row collected, shows a toast and posts the string
         * "action_collect_changed"; EventBus delivers by event type, so this screen's Video
         * handler does not receive it.
         */
        void postCollect(String videoId, final int listPosition) {
            BasicRequest<String> request = new BasicRequest<>(Request.Method.POST, APPConstant.favoritesUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener<String>() {
                @Override
                public void onResponse(int requestCode, String response) {
                    videos.get(listPosition).setCollected(true);
                    notifyDataSetChanged();
                    AppUtils.showToast(context, R.string.collect_success);
                    EventBus.getDefault().post("action_collect_changed");
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            addToRequestQueue(request, tag + "collect");
            LogUtil.d(tag, "collect");
        }

        /**
         * Removes the collection entry with a DELETE; errors go through the context cast to
         * BaseActivity, which is the activity passed to the adapter's constructor.
         */
        void deleteCollect(String videoId, final int listPosition) {
            BasicRequest<String> request = new BasicRequest<>(Request.Method.DELETE, APPConstant.favoritesUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) context).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener<String>() {
                @Override
                public void onResponse(int requestCode, String response) {
                    videos.get(listPosition).setCollected(false);
                    notifyDataSetChanged();
                    AppUtils.showToast(context, R.string.collect_delete_success);
                    EventBus.getDefault().post("action_collect_changed");
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            // The request tag includes the video id, so each video's removal request is tagged
            // separately.
            addToRequestQueue(request, tag + "/deleteCollect/" + videoId);
            LogUtil.d(tag, "deleteCollect/" + videoId);
        }

        /**
         * Holds the row's child views, looked up once when the row is inflated and reused through
         * the view tag on each rebind.
         */
        private class ViewHolder {
            private ImageView mediaCenterMark;
            private LinearLayout headLayout;
            private LinearLayout bottomLayout;
            private JCVideoPlayerStandard videoPlayer;
            private ImageView headImage;
            private TextView nameText;
            private TextView timeText;
            private TextView attentionText;
            private TextView contentText;
            private TextView addressText;
            private TextView commentText;
            private TextView shareText;
            private TextView collectText;
            private LinearLayout extraLayout;
        }
    }
}
