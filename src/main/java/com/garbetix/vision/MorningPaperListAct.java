/*
 * Shows a paged, pull-to-refresh list of videos, each row with an inline player, counters and
 * links to other screens. onCreate measures the screen, wraps MyDataAdapter in a LoadMoreAdapter
 * on the RecyclerView, and gives the refresh and load-more gestures to SwipeRefreshHelper; both
 * gestures call loadVideoData. loadVideoData requests one page of 10 over Volley, and the reply
 * fills the shared videos list that the adapter reads. The loading flag allows only one page
 * request at a time. Opening a row's detail screen records pendingPosition, and a later Video
 * event copies favor and comment state back into that row.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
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

public class MorningPaperListAct extends BaseActivity {
    @Bind(R.id.tv_no_data)
    TextView noDataView;//没有数据显示
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Row adapter; it is never set on the RecyclerView directly but wrapped by loadMoreAdapter, so
     * change notifications go to the wrapper.
     */
    MyDataAdapter adapter;
    int screenWidth, screenHeight;//物理屏幕宽度和高度
    int videoHeight;//布局显示的视频高度

    SwipeRefreshHelper swipeRefreshHelper;
    LoadMoreAdapter loadMoreAdapter;

    /**
     * Also prefixes the request-queue tags of every request this screen queues, including favor
     * and unFavor.
     */
    private final String tag = "MornningPaperListAct";

    /**
     * Starts this screen from the given activity with no extras, because onCreate loads all of its
     * data itself.
     */
    public static void callMe(Activity from) {
        Intent intent = new Intent(from, MorningPaperListAct.class);
        from.startActivity(intent);
    }

    /**
     * Copies an edited video's favored flag, favor count and comment count onto the row recorded
     * in pendingPosition, then resets it to -1. A repeated event is ignored until another row is
     * opened. A null video, a null name or any other name changes nothing.
     */
    public void onEventMainThread(Video video) {
        if (video == null || video.getName() == null) {
            return;
        }
        switch (video.getName()) {
            case "action_video_changed":
                int position = pendingPosition;
                if (position != -1) {
                    videos.get(position).setFavored(video.isFavored());
                    videos.get(position).setFavorCount(video.getFavorCount());
                    videos.get(position).setCommentCount(video.getCommentCount());
                    // Notifies the wrapping adapter, because that is the one the RecyclerView
                    // observes.
                    loadMoreAdapter.notifyDataSetChanged();
                    pendingPosition = -1;
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morning_paper_list);
        ButterKnife.bind(this);

        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize exists only from API 13 (HONEYCOMB_MR2), so older devices fall back to
        // the deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        }
        // A 16:9 player height for landscape clips. A 1080-pixel-wide screen gives 1080*9/16 =
        // 9720/16 = 607 after integer division.
        videoHeight = screenWidth * 9 / 16;

        // The adapter stores this very list, so whatever loadVideoData adds or clears shows up
        // after loadMoreAdapter is notified.
        adapter = new MyDataAdapter(this,videos);
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);

        swipeRefreshHelper = new SwipeRefreshHelper(refreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);//使用上拉加载更多
        // A pull-down restarts from page 0, and reaching the end calls loadVideoData(false) to
        // fetch the next page.
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoData(true);
            }
        });
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });
        // videos starts empty on a new activity, so the first page is requested at once.
        if (videos.isEmpty()) {
            loadVideoData(true);
        }
    }

    /**
     * Rows read by the adapter. They are cleared only when page 0 answers, so a refresh keeps the
     * old rows on screen until the new first page arrives.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * Index of the next page to ask for. It moves forward only when a reply brings at least one
     * video.
     */
    int page = 0;
    /**
     * True from queuing a page request until its reply or error. While true, loadVideoData neither
     * resets page nor sends anything.
     */
    boolean loading = false;
    /**
     * Fetches one page of 10 videos. With fromTheStart, the page index is reset only when no
     * request is in flight, so a call that is ignored leaves it unchanged.
     */
    void loadVideoData(boolean fromTheStart) {
        if (fromTheStart && !loading)
            page = 0;

        if (!loading) {
            String url = APPConstant.morningPapersHistoryUrl;

            // On failure the list is hidden, the refresh spinner and loading gif stop, and the
            // error goes to handleVolleyError. loading is cleared so the next gesture can retry.
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    handleVolleyError(error);
                    showLoadingGif(false);
                    loading = false;
                }
            };

            BasicListRequest.ListResponseListener<Video> responseListener = new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int statusCode, BasicResponse<Video> response) {
                    // The spinner stops even for a null response. In that case only the adapter is
                    // notified and loading is cleared, and page, videos and the load-more state
                    // stay as they were.
                    refreshLayout.setRefreshing(false);
                    if(response!=null){
                        showLoadingGif(false);
                        List<Video> newVideos = response.getContent();
                        //第一页
                        if (page == 0) {
                            // Page 0 replaces the list rather than appending to it. An empty first
                            // page shows the no-data text in place of the list, and a non-empty
                            // one shows the list again.
                            videos.clear();

                            if (newVideos == null || newVideos.isEmpty()) {
                                //视频为空提示
                               noDataView.setVisibility(View.VISIBLE);
                               recyclerView.setVisibility(View.GONE);
                            }else {
                                noDataView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                        if (newVideos != null && !newVideos.isEmpty()) {
                            // An empty later page leaves page unchanged, so the next load-more
                            // asks for the same index again.
                            page++;
                            videos.addAll(newVideos);
                        }
                        // check for load more complete
                        if (videos.size() >= response.getTotalElements()) {
                            // Load-more is switched off once the list holds at least the server's
                            // total. With a total of 25 and pages of 10, after pages 0, 1 and 2
                            // the list holds 25, and the helper is told there is no more.
                            swipeRefreshHelper.onRefreshComplete(false);//load all, don't show load more
                        } else {
                            swipeRefreshHelper.onRefreshComplete(true);//or load more the next list
                        }
                    }
                    // Runs for null responses too, so the list always reflects whatever videos
                    // holds now.
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            };

            // Sends page and size=10 as GET parameters with the stored type-and-token
            // authorization. Caching is allowed, so Volley may answer a repeated page from its
            // cache.
            BasicListRequest request = new BasicListRequest<>(Request.Method.GET, url, Video.class, errorListener, responseListener);
            request.setAcceptVersion("1.0.a");
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(10));
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));

            addToRequestQueue(request, tag+"loadVideoData/");
            // Set right after queuing, and cleared by either listener when the request ends.
            loading = true;
            LogUtil.d(tag, "loadVideoData/");
        }
    }

    /**
     * Binds one Video per row from the list it was given. It keeps that list itself, so the
     * activity's additions and clears change what it shows, and its favor calls change the same
     * Video objects.
     */
    public class MyDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        Context context;
        List<Video> videos;

        public MyDataAdapter(Context context, List<Video> videos)
        {
            this.context = context;
            this.videos = videos;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_theme_list_layout, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows rather than a dereference of null.
            return videos != null ? videos.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final Video video = videos.get(position);

            // The cast relies on holders coming from onCreateViewHolder, which creates only
            // ItemViewHolder whatever the viewType.
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Rows without a video link are hidden whole. itemLayout is made visible again here
            // because a reused holder may have been hidden by an earlier row.
            if (video.getVideoHref() != null) {
                itemHolder.itemLayout.setVisibility(View.VISIBLE);

                //视频竖版还是横板
                if (video.getHeight() > video.getWidth()) {
                    itemHolder.playView.setVideoSizeIsPortrait(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            screenWidth);

                    itemHolder.playView.setLayoutParams(params);
                    itemHolder.playView.am.setLayoutParams(params);
                } else {
                    itemHolder.playView.setVideoSizeIsPortrait(false);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            videoHeight);

                    itemHolder.playView.setLayoutParams(params);
                    itemHolder.playView.am.setLayoutParams(params);
                }

                //如果有地址名称，放到地址上，否则不显示
                if (video.getPoi() != null && video.getPoi().getPoiName() != null) {
                    itemHolder.addressView.setVisibility(View.VISIBLE);
                    itemHolder.addressView.setText(video.getPoi().getPoiName());
                } else {
                    itemHolder.addressView.setVisibility(View.GONE);
                }

                // Counts are joined to an empty string first, because setText with a bare int
                // would be read as a string resource id.
                itemHolder.seeCountView.setText("" + video.getViewedCount());
                itemHolder.attentionCountView.setText("" + video.getFavorCount());
                itemHolder.commentCountView.setText("" + video.getCommentCount());

                if (video.getTags() != null) {
                    // Tags and the duration formatted by AppUtils.timeString are joined with a
                    // slash. Without tags, only the duration is shown.
                    itemHolder.tagsView.setText(video.getTags() + "/" + AppUtils.timeString(video.getVideoDuration()));
                } else {
                    itemHolder.tagsView.setText(AppUtils.timeString(video.getVideoDuration()));
                }
                itemHolder.summaryView.setText(video.getName());


                // Avatar, creator mark and name are filled only when the video has a user. Role 1
                // shows the mark, and any other role hides it.
                if (video.getUser() != null) {
                    AsyncImage.loadHead(context, video.getUser().getImageHref(), itemHolder.headIcon);
                    if (video.getUser().getRole() == 1) {
                        itemHolder.userMark.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.userMark.setVisibility(View.GONE);
                    }
                    if (video.getUser().getName() != null) {
                        itemHolder.userNameView.setText(video.getUser().getName());
                    }
                }

                // The attention icon follows the favored flag at bind time, with the on or off
                // drawable.
                if (video.isFavored()) {
                    itemHolder.attentionCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);
                } else {
                    itemHolder.attentionCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);
                }


                // Points the player at the video link. The preview picture is loaded separately by
                // AsyncImage.loadPhoto into playView.am.
                itemHolder.playView.setUp(video.getVideoHref(), 1, "");
                AsyncImage.loadPhoto(context, video.getImageHref(), itemHolder.playView.am);

                // When playback starts, the address and see count are hidden and the tags and
                // summary texts are emptied. complete shows the see count again, and the address
                // only if the video has a place name. It then writes the name plus duration into
                // the tags text and the summary into the summary text. pause and onFullScreenClick
                // do nothing.
                itemHolder.playView.setJcVideoState(new JCVideoPlayer.JCVideoState() {
                    @Override
                    public void start() {
                        itemHolder.addressView.setVisibility(View.GONE);
                        itemHolder.tagsView.setText("");
                        itemHolder.summaryView.setText("");
                        itemHolder.seeCountView.setVisibility(View.GONE);
                    }

                    @Override
                    public void pause() {
                    }

                    @Override
                    public void complete(boolean manualStop) {
                        if (video.getPoi() != null && video.getPoi().getPoiName() != null) {
                            itemHolder.addressView.setVisibility(View.VISIBLE);
                        }
                        itemHolder.seeCountView.setVisibility(View.VISIBLE);

                        if (video.getName() != null) {
                            itemHolder.tagsView.setText(video.getName() + "/" + AppUtils.timeString(video.getVideoDuration()));
                        } else {
                            itemHolder.tagsView.setText(AppUtils.timeString(video.getVideoDuration()));
                        }
                        itemHolder.summaryView.setText(video.getSummary());
                    }

                    @Override
                    public void onFullScreenClick() {
                    }
                });
                // Opens the place screen when the video has a POI, otherwise shows a toast.
                itemHolder.addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (video.getPoi() != null) {
                            POIVideoAct.callMe((Activity) context, video.getPoi());
                        } else {
                            AppUtils.showToast(context, R.string.no_address_desc);
                        }
                    }
                });
                // Chooses by the favored flag as it is at click time: a favored video sends
                // unFavor, any other sends favor. The position captured at bind time is the index
                // the reply will update.
                itemHolder.attentionCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (video.isFavored()) {
                            unFavor(video.getId(), itemHolder.attentionCountView, position);
                        } else {
                            favor(video.getId(), itemHolder.attentionCountView, position);
                        }
                    }
                });
                itemHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (video != null) {
                            ShareDialogAct.callMe((Activity) context, video);
                        }
                    }
                });

                // Both the bottom bar and the comment count record this row in pendingPosition
                // before opening the detail screen, so the Video event on return updates this row.
                itemHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingPosition = position;
                        SpecialSelectDetailAct.callMe((Activity) context, video, SpecialSelectDetailAct.Type.VideoList);

                    }
                });
                itemHolder.commentCountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pendingPosition = position;
                        SpecialSelectDetailAct.callMe((Activity) context, video, SpecialSelectDetailAct.Type.VideoList);

                    }
                });

                // Role 1 opens MediaCenterAct and role 0 opens UserHomeAct, each with the user id
                // as a string. Other roles, or a missing user, do nothing.
                itemHolder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (video.getUser() != null) {
                            if (video.getUser().getRole() == 1) {
                                MediaCenterAct.callMe((Activity) context, "" + video.getUser().getId());
                            } else if (video.getUser().getRole() == 0) {
                                UserHomeAct.callMe((Activity) context, "" + video.getUser().getId());
                            }
                        }
                    }
                });

            } else {
                itemHolder.itemLayout.setVisibility(View.GONE);
            }
        }

        /**
         * POSTs the video id as travelVideoId to the favors endpoint with accept version 2.0. Only
         * on success does it mark the row favored and raise its count by one, for example 4 to 5.
         * It then updates the given TextView and icon in place, without notifying the adapter. A
         * failure goes to handleVolleyError and changes nothing.
         */
        void favor(String id, final TextView textView, final int position) {
            BasicRequest request = new BasicRequest<>(Request.Method.POST, APPConstant.favorsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object data) {
                    videos.get(position).setFavored(true);
                    videos.get(position).setFavorCount(videos.get(position).getFavorCount() + 1);
                    textView.setText("" + videos.get(position).getFavorCount());
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);
                }
            });
            request.addParam("travelVideoId", id);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            request.setAcceptVersion("2.0");
            addToRequestQueue(request, tag+"favor");
            LogUtil.d(tag, "favor");
        }

        /**
         * Same as favor but sends DELETE. On success the row is marked not favored and its count
         * drops by one, for example 5 to 4, and the TextView and icon are updated in place.
         */
        void unFavor(String id, final TextView textView, final int position) {
            BasicRequest request = new BasicRequest<>(Request.Method.DELETE, APPConstant.favorsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int statusCode, Object data) {
                    videos.get(position).setFavored(false);
                    videos.get(position).setFavorCount(videos.get(position).getFavorCount() - 1);
                    textView.setText("" + videos.get(position).getFavorCount());
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);
                }
            });

            request.addParam("travelVideoId", id);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            request.setAcceptVersion("2.0");
            addToRequestQueue(request, tag+"unFavor");
            LogUtil.d(tag, "unFavor");
        }


        /**
         * Holds one row's views. ButterKnife.bind in the constructor fills every annotated field
         * from the inflated row before onBindViewHolder uses them.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.lin_item_theme_bottom)
            LinearLayout bottomLayout;
            @Bind(R.id.tv_tags)
            TextView tagsView;

            @Bind(R.id.tv_summary)
            TextView summaryView;//简介

            @Bind(R.id.video_play_view)
            JCVideoPlayerStandard playView;

            @Bind(R.id.tv_video_address)
            TextView addressView;
            @Bind(R.id.lay_video)
            FrameLayout videoLayout;

            @Bind(R.id.tv_see_count)
            TextView seeCountView;
            @Bind(R.id.tv_share)
            TextView shareView;
            @Bind(R.id.tv_comment_number)
            TextView commentCountView;
            @Bind(R.id.tv_attention_number)
            TextView attentionCountView;

            @Bind(R.id.lay_item)
            FrameLayout itemLayout;

            @Bind(R.id.img_theme_user_head_icon)
            ImageView headIcon;
            @Bind(R.id.img_theme_user_mark)
            ImageView userMark;
            @Bind(R.id.tv_theme_user_name)
            TextView userNameView;
            @Bind(R.id.lin_user_info)
            LinearLayout userInfoLayout;

            ItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                int position = getAdapterPosition();
            }
        }
    }

    //-------------when come back
    int pendingPosition = -1;//there is a video update to list view

    /**
     * On destroy, unregisters this activity from the default EventBus and releases all video
     * players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Players are released on every pause, not only on destroy, so no row keeps playing while
     * another screen, such as the detail screen, is in front.
     */
    @Override
    public void onPause() {
        super.onPause();

        JCVideoPlayer.releaseAllVideos();

    }
}
