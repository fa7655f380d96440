/*
 * Shows a login-gated, paged list of videos fetched with followed=true, 20 per page, and lets the
 * user play, favor, share and open each one. Page visibility and EventBus string events switch
 * between a login prompt and the list. Each swipe refresh reloads page 0 and each footer pull
 * appends the next page, with the loading flag keeping requests from overlapping. The fragment and
 * its adapter share one list of videos. Detail-screen changes come back as Video events and are
 * copied onto the row recorded in clickedPosition.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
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
 * A simple {@link Fragment} subclass.
 */
public class WhereToGoFrag extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    RelativeLayout titleLayout;
    PullToLoadMoreListview videoList;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Login prompt shown when no user is stored. It is null until initViews runs, which is why
     * setUserVisibleHint checks it before use.
     */
    private LinearLayout unLoginLayout;
    private ImageView loginButton;


    private String cachedKey;
    private String cachedValue;
    MyAdapter adapter;
    /**
     * Zero-based index of the next page to request. A refresh resets it to 0, and it is
     * incremented only when a response holds at least one video, so after two full pages it is 2.
     */
    int page;
    int screenWidth;
    int screenHeight;
    /**
     * Height for landscape rows at a 16:9 ratio of the screen width; see initViews.
     */
    int videoHeight;
    /**
     * Footer views handed over by the list's load-more callback; loadData(false) writes to them,
     * so it relies on that callback having run first.
     */
    TextView footerText;
    ProgressBar footerProgress;
    TextView noDataView;
    private final String TAG = "WhereToGoFrag";
    /**
     * Makes the visibility-driven load happen once per fragment instance; onViewCreated also loads
     * on its own when a user is stored.
     */
    private boolean firstLoad = true;

    public WhereToGoFrag() {
        // Required empty public constructor
    }

    /**
     * Set once a request is queued and cleared in both Volley callbacks; while it is true,
     * loadData only hides noDataView and sends nothing.
     */
    boolean loading = false;

    /**
     * The same list object is passed to the adapter through setData, so clearing or appending here
     * changes what the adapter shows once it is notified.
     */
    List<Video> videos = new ArrayList<>();

    /**
     * The pager calls this as the page is shown or hidden, and it can run before the view exists,
     * which is why each branch checks unLoginLayout for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {//当前页面不可见
            // Releases every player in the library, so playback does not go on while this page is
            // hidden.
            JCVideoPlayer.releaseAllVideos();
        }else{
            if (UserPreference.getUser(getActivity()) == null && unLoginLayout != null) {
                unLoginLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
            } else if (unLoginLayout != null) {
                swipeRefreshLayout.setEnabled(true);
                unLoginLayout.setVisibility(View.GONE);
                // The first time the page is visible with a stored user, the first page is
                // fetched; later visits keep the existing list.
                if (firstLoad) {
                    loadData(true);
                    firstLoad = false;
                }
            }
        }

    }

    private int pendingIndex = -1;
    /**
     * EventBus calls onEvent on the posting thread for every String posted. A logout empties the
     * shared list and shows the prompt, and a login hides the prompt and reloads from page 0. Any
     * other string, including "action_collect_changed" posted by this adapter, matches neither
     * branch and is ignored.
     */
    public void onEvent(String event) {

        if (!TextUtils.isEmpty(event)) {
            if (event.equals("action_login_exit")) {
                unLoginLayout.setVisibility(View.VISIBLE);
                videos.clear();
                adapter.setData(videos);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setEnabled(false);
            }
            if (event.equals("action_login")) {
                swipeRefreshLayout.setEnabled(true);
                unLoginLayout.setVisibility(View.GONE);
                loadData(true);
            }
        }
    }
    /**
     * Runs on the main thread for each posted Video. Only "action_video_changed" is handled: its
     * favor state and counts are copied onto the row whose detail screen was opened.
     * clickedPosition is then reset to -1, so a later event without a new tap changes nothing.
     */
    public void onEventMainThread(Video event) {
        if (event != null) {
            if (event.getName() != null) {
                switch (event.getName()) {
                    case "action_video_changed":
                        if (clickedPosition != -1) {
                            videos.get(clickedPosition).setFavored(event.isFavored());
                            videos.get(clickedPosition).setFavorCount(event.getFavorCount());
                            videos.get(clickedPosition).setCommentCount(event.getCommentCount());
                            videos.get(clickedPosition).setViewedCount(event.getViewedCount());
                            // setData calls notifyDataSetChanged, so the updated row is redrawn.
                            adapter.setData(videos);
                            clickedPosition = -1;
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, tied to the fragment's lifetime rather
        // than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_where_to_go;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The loading animation is shown only when a user is stored, because only then is a
        // request sent; both request callbacks hide it again.
        if (UserPreference.getUser(getActivity()) != null) {
            ((BaseActivity)getActivity()).showLoadingGif(true);
        }

        initViews(view);
        if (UserPreference.getUser(getActivity()) != null) {
            loadData(true);
        }
    }

    /**
     * Looks up the views, wires the login button, both refresh paths and the adapter, then
     * measures the screen to size video rows.
     */
    private void initViews(View v) {
        unLoginLayout = (LinearLayout) v.findViewById(R.id.unLogin_layout);
        loginButton = (ImageView) unLoginLayout.findViewById(R.id.btn_login_now);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoginAct.callMe(getActivity());
            }
        });
        titleLayout = (RelativeLayout) v.findViewById(R.id.rel_title_layout);
        noDataView = (TextView) v.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.where_to_go_swiperefresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(this);

        videoList = (PullToLoadMoreListview) v.findViewById(R.id.video_list);
        videoList.setFocusable(true);
        videoList.setSelection(0);
        // Pulling past the end hands over the footer views and then asks for the next page.
        videoList.setOnRefreshListener(new PullToLoadMoreListview.OnRefreshListener() {
            @Override
            public void onLoadingMore(TextView footerHintView, ProgressBar footerProgressBar) {
                footerText = footerHintView;
                footerProgress = footerProgressBar;
                loadData(false);
            }
        });
        adapter = new MyAdapter(getActivity());
        videoList.setAdapter(adapter);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Display.getSize exists from API 13, so older devices fall back to getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // Integer math truncates: a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
        videoHeight = screenWidth * 9 / 16;
    }

    /**
     * With isRefresh true it restarts at page 0 and replaces the list when the reply arrives. With
     * false it appends the current page. For example, after one full page (page == 1), a footer
     * pull requests page=1 and, if 20 videos return, page becomes 2.
     */
    void loadData(final boolean isRefresh) {
        noDataView.setVisibility(View.GONE);
        if (!loading) {//防止重复请求
            // Load-more shows the footer with its loading text and spinner until the reply
            // arrives.
            if (!isRefresh) {
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerText.setText("正在加载");
                videoList.showFooterView();

            }

            if (isRefresh) page = 0;

            // GET request whose reply is parsed into a list of Video; the error callback and the
            // success callback each clear loading and stop the swipe spinner.
            BasicListRequest request = new BasicListRequest<>(Request.Method.GET, APPConstant.wantToGoVideosUrl, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    // The error goes to handleError, and loading is cleared so the next refresh or
                    // pull can send again.
                    handleError(error);
                    loading = false;
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int code, BasicResponse<Video> response) {
                    ((BaseActivity)getActivity()).showLoadingGif(false);
                    if (response != null) {

                        // The old list is cleared only once the reply arrives, so it stays on
                        // screen during a refresh.
                        if (isRefresh) videos.clear();
                        if (response.getContent() != null && response.getContent().size() > 0) {
                            videos.addAll(response.getContent());
                            page++;
                            // A page shorter than the requested 20 is taken as the last one. On
                            // load-more the footer then shows the end-of-list text; on refresh,
                            // for example with 7 videos, the footer is shown with the spinner
                            // hidden and its text left as it was.
                            if (response.getContent().size() < 20) {
                                if (!isRefresh) {
                                    videoList.footerHintView.setText("没有数据了");
                                    videoList.footerHintView.setVisibility(View.VISIBLE);
                                }
                                videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                                videoList.showFooterView();
                            } else {
                                // A full page hides the footer, so another pull can ask for more.
                                videoList.hideFooterView();
                                videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                                videoList.footerHintView.setVisibility(View.INVISIBLE);
                            }
                            noDataView.setVisibility(View.GONE);
                        }else{
                            // An empty page on load-more shows the end-of-list text in the footer;
                            // an empty refresh shows the addyourpartenr message in noDataView
                            // instead.
                            if (!isRefresh) {
                                videoList.footerHintView.setText("没有数据了");
                                videoList.footerHintView.setVisibility(View.VISIBLE);
                                videoList.footerProgressBar.setVisibility(View.INVISIBLE);
                                videoList.showFooterView();
                            }else{
                                noDataView.setText(R.string.addyourpartenr);
                                noDataView.setVisibility(View.VISIBLE);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    }

                    // Runs for every reply, even a null one, so the list is redrawn and loading is
                    // cleared on each success.
                    adapter.setData(videos);
                    swipeRefreshLayout.setRefreshing(false);
                    loading = false;
                }
            });
            request.addParam("page", page + "");
            // The size sent must match the 20 used above to detect the last page.
            request.addParam("size", 20 + "");
            request.addParam("followed", true + "");
            request.setAcceptVersion("2.0.d");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            // Volley delivers replies later on the main thread, so setting loading after queuing
            // still happens before any callback runs.
            addRequest(request, TAG + "loadWhereToGoData");
            loading = true;
        }
    }

    @Override
    public void onResume() {
        // Analytics page and session tracking, paired with the calls in onPause.
        super.onResume();
        //友盟
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(getActivity()); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(getActivity());

        // Players are released on pause as well as when the page is hidden.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Index of the row whose detail screen was last opened; -1 means no change is expected from
     * onEventMainThread.
     */
    int clickedPosition = -1;

    @Override
    public void onRefresh() {
        // Players are released before the rows are rebound with refreshed data.
        JCVideoPlayer.releaseAllVideos();
        loadData(true);
    }

    /**
     * Holds the list given by setData without copying it, and binds one video row per item. Its
     * favor and collect helpers change items by the position captured at bind time.
     */
    class MyAdapter extends BaseAdapter {

        Context context;
        List<Video> videos;

        public MyAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<Video> videos) {
            this.videos = videos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return (videos != null && videos.size() > 0) ? videos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (videos != null && videos.size() > 0) ? videos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern: a new row is inflated and its views cached in the tag, and
         * a recycled row reuses them. Each bind sets visibility and text on every branch, so a
         * recycled row carries nothing over from the item it showed before.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ItemViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_list_layout, parent, false);
                vh = new ItemViewHolder();
                vh.bottomLayout = (LinearLayout) convertView.findViewById(R.id.lin_item_theme_bottom);
                vh.summaryView = (TextView) convertView.findViewById(R.id.tv_summary);
                vh.videoLayout = (FrameLayout) convertView.findViewById(R.id.lay_video);
                vh.videoPlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.video_play_view);
                vh.addressView = (TextView) convertView.findViewById(R.id.tv_video_address);
                vh.favorCountView = (TextView) convertView.findViewById(R.id.tv_attention_number);
                vh.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_number);
                vh.viewCountView = (TextView) convertView.findViewById(R.id.tv_see_count);
                vh.shareView = (TextView) convertView.findViewById(R.id.tv_share);
                vh.tagsView = (TextView) convertView.findViewById(R.id.tv_tags);
                vh.itemLayout = (FrameLayout) convertView.findViewById(R.id.lay_item);
                vh.userHeadIcon = (ImageView) convertView.findViewById(R.id.img_theme_user_head_icon);
                vh.userMarkIcon = (ImageView) convertView.findViewById(R.id.img_theme_user_mark);
                vh.userNameView = (TextView) convertView.findViewById(R.id.tv_theme_user_name);
                vh.userInfoLayout = (LinearLayout) convertView.findViewById(R.id.lin_user_info);
                convertView.setTag(vh);
            } else {
                vh = (ItemViewHolder) convertView.getTag();
            }
            final Video video = videos.get(position);
            // A video without a playable address is hidden and nothing else is bound or wired for
            // it.
            if (video.getVideoHref() == null) {
                vh.itemLayout.setVisibility(View.GONE);
                return convertView;
            }
            vh.itemLayout.setVisibility(View.VISIBLE);
            // Portrait videos get a square box as tall as the screen is wide, and others get the
            // 16:9 height. On a 1080-wide screen that is 1080 against 607. The cover image view am
            // takes the same size.
            if (video.getHeight() > video.getWidth()) {
                vh.videoPlayer.setVideoSizeIsPortrait(true);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
                vh.videoPlayer.setLayoutParams(lp);
                vh.videoPlayer.am.setLayoutParams(lp);
            } else {
                vh.videoPlayer.setVideoSizeIsPortrait(false);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
                vh.videoPlayer.setLayoutParams(lp);
                vh.videoPlayer.am.setLayoutParams(lp);
            }

            // The place name is shown only when the video has a point of interest with a name.
            if (video.getPoi() == null || video.getPoi().getPoiName() == null) {
                vh.addressView.setVisibility(View.GONE);
            }else{
                vh.addressView.setVisibility(View.VISIBLE);
                vh.addressView.setText(video.getPoi().getPoiName());
            }
            vh.viewCountView.setText(video.getViewedCount() + "");

            vh.favorCountView.setText(video.getFavorCount() + "");
            vh.commentCountView.setText(video.getCommentCount() + "");

            // Tags and the formatted duration are joined with a slash, or the duration is shown
            // alone when there are no tags.
            if (video.getTags() != null) {
                vh.tagsView.setText(video.getTags() + "/" + AppUtils.timeString(video.getVideoDuration()));
            } else {
                vh.tagsView.setText(AppUtils.timeString(video.getVideoDuration()));
            }
            // The name is preferred, the summary is used when there is no name, and the line is
            // hidden when both are missing.
            if (video.getName() != null) {
                vh.summaryView.setVisibility(View.VISIBLE);
                vh.summaryView.setText(video.getName());
            }else if (video.getName() == null && video.getSummary() != null) {
                vh.summaryView.setVisibility(View.VISIBLE);
                vh.summaryView.setText(video.getSummary());
            }else{
                vh.summaryView.setVisibility(View.GONE);
            }
            // Role 1 shows the mark icon; the same role value picks the screen opened from
            // userInfoLayout below.
            if (video.getUser() != null) {
                AsyncImage.loadHead(context, video.getUser().getImageHref(), vh.userHeadIcon);
                if (video.getUser().getRole() == 1) {
                    vh.userMarkIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.userMarkIcon.setVisibility(View.GONE);
                }
                if (video.getUser().getName() != null) {
                    vh.userNameView.setText(video.getUser().getName());
                } else {
                    vh.userNameView.setText("");
                }
            } else {
                vh.userHeadIcon.setImageDrawable(null);
                vh.userMarkIcon.setVisibility(View.GONE);
                vh.userNameView.setText("");
            }

            // The favor icon follows the item's favored flag, and favorVideo and unfavorVideo swap
            // it on success.
            if (video.isFavored()) {
                vh.favorCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);
            } else {
                vh.favorCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);
            }
            vh.videoPlayer.setUp(video.getVideoHref(), 1, "");
            AsyncImage.loadPhoto(context, video.getImageHref(), vh.videoPlayer.am);


            // A final copy of the holder lets the anonymous callbacks below reach this row's
            // views.
            final ItemViewHolder finalVh = vh;
            // Starting playback clears the address, tags, summary and view count from over the
            // video; completing restores them from the same item.
            vh.videoPlayer.setJcVideoState(new JCVideoPlayer.JCVideoState() {
                @Override
                public void start() {
                    finalVh.addressView.setVisibility(View.GONE);
                    finalVh.tagsView.setText("");
                    finalVh.summaryView.setText("");
                    finalVh.viewCountView.setVisibility(View.GONE);
                }

                @Override
                public void pause() {

                }

                @Override
                public void complete(boolean reset) {
                    if(video.getPoi() != null && video.getPoi().getPoiName() != null){
                        finalVh.addressView.setVisibility(View.VISIBLE);
                    }
                    finalVh.viewCountView.setVisibility(View.VISIBLE);
                    if(video.getTags() != null){
                        finalVh.tagsView.setText(video.getTags() + "/" + AppUtils.timeString(video.getVideoDuration()));
                    }else{
                        finalVh.tagsView.setText(AppUtils.timeString(video.getVideoDuration()));
                    }
                    finalVh.summaryView.setText(video.getName() != null ? video.getName() : video.getSummary());
                }

                @Override
                public void onFullScreenClick() {

                }
            });
            // Listeners are set again on every bind, so on a recycled row they capture the current
            // video and position.
            vh.addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video.getPoi() != null) {
                        POIVideoAct.callMe((Activity) context, video.getPoi());
                    } else {
                        AppUtils.showToast(context, R.string.no_address_desc);
                    }
                }
            });

            vh.favorCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfavoring is sent only while the count is above zero, so this path never
                    // takes a count below zero.
                    if (video.isFavored()) {
                        if(video.getFavorCount() > 0){
                            unfavorVideo(video.getId(), finalVh.favorCountView, position);
                        }
                    } else {
                        favorVideo(video.getId(), finalVh.favorCountView, position);
                    }
                }
            });
            vh.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video != null)
                        ShareDialogAct.callMe((Activity) context, video);
                }
            });
            // Both the bottom area and the comment count record the position before opening the
            // detail screen, so the change event it posts updates this row.
            vh.bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    SpecialSelectDetailAct.callMe((Activity) context, video, SpecialSelectDetailAct.Type.VideoList);
                }
            });
            vh.commentCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedPosition = position;
                    SpecialSelectDetailAct.callMe((Activity) context, video, SpecialSelectDetailAct.Type.VideoList);
                }
            });
            // Role 1 opens the media center, role 0 the user home, and any other role does
            // nothing.
            vh.userInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (video.getUser() != null) {
                        if (video.getUser().getRole() == 1) {
                            MediaCenterAct.callMe((Activity) context, video.getUser().getId() + "");
                        } else if (video.getUser().getRole() == 0) {
                            UserHomeAct.callMe((Activity) context, video.getUser().getId() + "");
                        }
                    }
                }
            });

            return convertView;
        }

        class ItemViewHolder {
            FrameLayout videoLayout;
            JCVideoPlayerStandard videoPlayer;
            TextView addressView;
            TextView favorCountView;
            TextView commentCountView;
            TextView viewCountView;
            TextView shareView;
            TextView tagsView;
            TextView summaryView;
            LinearLayout bottomLayout;
            FrameLayout itemLayout;
            ImageView userHeadIcon;
            ImageView userMarkIcon;
            TextView userNameView;
            LinearLayout userInfoLayout;
        }

        /**
         * Sends a favor request for the video id. On success it updates the item at the captured
         * position and sets the TextView's count and icon directly, without rebinding the whole
         * list.
         */
        void favorVideo(String videoId, final TextView tv, final int position) {
            BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favorsDoFavorUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int code, Object obj) {
                    videos.get(position).setFavored(true);
                    videos.get(position).setFavorCount(videos.get(position).getFavorCount() + 1);
                    tv.setText(videos.get(position).getFavorCount() + "");
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_on, 0, 0, 0);
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            request.setAcceptVersion("2.0");
            addRequest(request, TAG + "favor");
            LogUtil.d(TAG, "favor");
        }

        /**
         * Mirror of favorVideo: a DELETE request that, on success, clears the flag and lowers the
         * count by one.
         */
        void unfavorVideo(String videoId, final TextView tv, final int position) {
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favorsUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int code, Object obj) {
                    videos.get(position).setFavored(false);
                    videos.get(position).setFavorCount(videos.get(position).getFavorCount() - 1);
                    tv.setText(videos.get(position).getFavorCount() + "");
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_attention_off, 0, 0, 0);
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            request.setAcceptVersion("2.0");
            addRequest(request, TAG + "unFavor");
            LogUtil.d(TAG, "unFavor");
        }

        /**
         * Collects or uncollects the video depending on its current collected flag.
         */
        void toggleCollect(Video video, int position) {
            if (video.isCollected()) {
                uncollectVideo(video.getId(), position);
            } else {
                collectVideo(video.getId(), position);
            }
        }

        /**
         * On success it marks the item collected, redraws the list, shows a toast and posts
         * "action_collect_changed" on the EventBus.
         */
        void collectVideo(String videoId, final int position) {

            BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favoritesSaveUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int code, Object obj) {
                    videos.get(position).setCollected(true);
                    notifyDataSetChanged();
                    AppUtils.showToast(context, R.string.collect_success);

                    EventBus.getDefault().post("action_collect_changed");
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            addRequest(request, TAG + "collect");
            LogUtil.d(TAG, "collect");
        }

        /**
         * Same as collectVideo in reverse, except that errors go to the host activity's
         * handleVolleyError and the request tag includes the video id.
         */
        void uncollectVideo(String videioId, final int position) {
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) context).handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener() {
                @Override
                public void onResponse(int code, Object obj) {
                    videos.get(position).setCollected(false);
                    notifyDataSetChanged();
                    AppUtils.showToast(context, R.string.collect_delete_success);

                    EventBus.getDefault().post("action_collect_changed");
                }
            });
            request.addParam("travelVideoId", videioId);
            request.setAuthorization(UserPreference.getTypeAndToken(context));
            addRequest(request, TAG + "/deleteCollect/" + videioId);
            LogUtil.d(TAG, "deleteCollect/" + videioId);
        }
    }
}
