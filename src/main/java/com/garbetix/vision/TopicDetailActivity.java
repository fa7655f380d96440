/*
 * Shows one topic: a header with its name and summary, then a two-column staggered grid of its
 * videos, fetched ten per page with pull-to-refresh and load-more. onCreate wires the RecyclerView
 * to MyDataAdapter wrapped in LoadMoreAdapter, then loadVideos(true) requests the topic detail and
 * video page 0 over Volley. The detail response stores topic, configures the join button and hands
 * topic to the adapter for the header. Video responses fill the videos list that the adapter reads
 * directly and advance page. The loading flag keeps at most one video request in flight, and
 * requestPage detects a response made stale by a refresh.
 */
package com.garbetix.vision;

import alex.liyzay.library.widget.SquareImageView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.TopicBean;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoThemeBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.DividerItemDecoration;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailActivity extends BaseActivity {

    @Bind(R.id.btn_topic_join)
    ImageButton joinButton;

    @Bind(R.id.tv_no_data)
    TextView noDataText;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * shareButton lives in the inflated header view, not the activity layout, so onCreate finds it
     * with findViewById instead of binding it.
     */
    ImageButton shareButton;

    MyDataAdapter adapter;

    /**
     * topic stays null until loadTopicDetail succeeds; onClickJoin and shareTopic check it and do
     * nothing before then.
     */
    TopicBean topic;

    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private View headView;
    private final String tag = "TopicDetailActivity";
    /**
     * The adapter receives this same list, so clearing or appending here changes what it shows
     * once it is notified.
     */
    ArrayList<Video> videos = new ArrayList<>();
    /**
     * page is the next page index to request; it starts at 0, a refresh resets it, and it advances
     * only when a response brings a non-empty list.
     */
    int page = 0;
    /**
     * loading is true from enqueueing a video request until its response or error arrives, and
     * blocks further video requests meanwhile.
     */
    boolean loading = false;
    private String topicId = "";
    /**
     * topicInfo holds the links copied from video responses, set only once topic has loaded, and
     * shareTopic passes them to the share dialog.
     */
    TopicBean topicInfo = new TopicBean();

    /**
     * The topic id goes under "id" and an image reference under "data"; onCreate reads the id to
     * build request URLs and shareTopic reads the image reference.
     */
    public static void callMe(Activity activity, String data, String imgData) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("id", data);
        intent.putExtra("data", imgData);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail_layout);
        ButterKnife.bind(this);
        // The translucent status bar is applied only when AppUtils.isAfterAPI19 says the device
        // qualifies.
        if (AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        showLoadingGif(true);

        // The join button stays hidden until the topic detail response decides how to show it.
        joinButton.setVisibility(View.GONE);

        // The header is inflated without a parent, so onCreateViewHolder gives it
        // StaggeredGridLayoutManager params itself.
        headView = LayoutInflater.from(this).inflate(R.layout.headview_topic_detail_layout, null);
        shareButton = (ImageButton) headView.findViewById(R.id.imgbtn_topic_share);

        // topic is still null here, so the header shows no title or summary until setUpUi delivers
        // the loaded topic.
        adapter = new MyDataAdapter(this, videos, topic);
        adapter.addHeadView(headView);
        // The RecyclerView holds loadMoreAdapter, so data changes are announced through it.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from shifting items between columns to close
        // gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, true));
        if (scrollListener != null)
            recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(true);
            }
        });
        // Load-more continues from the current page without resetting it or refetching the detail.
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideos(false);
            }
        });

        // topicId must be read before loadVideos runs, since both request URLs are built from it.
        topicId = getIntent().getStringExtra("id");
        // In a fresh activity videos is empty, so this issues the first refresh: the detail plus
        // page 0.
        if (videos.isEmpty()){
            loadVideos(true);
        }

        // Sharing does nothing until the topic detail has arrived, because shareTopic
        // checks topic for null.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTopic();
            }
        });
    }

    /**
     * Logs a TCAgent event, then opens recording with the topic id and name joined by a semicolon,
     * e.g. id 7 and name Sky give "7;Sky". Nothing opens before the detail has loaded, and an
     * expired topic's button is made unclickable.
     */
    @OnClick(R.id.btn_topic_join)
    void onClickJoin() {
        TCAgent.onEvent(this, "社区-发现-话题-立即参与");
        if (topic != null) {
            RecordVideoAct.callMe(this, topic.getId() + ";" + topic.getName(), "fromTypeTopic");
        }
    }

    /**
     * Copies the image reference from the launching intent into topic just before sharing,
     * together with the links held in topicInfo.
     */
    void shareTopic() {
        if (topic != null) {
            String imgData = getIntent().getStringExtra("data");
            topic.setImageHref(imgData);
            ShareDialogAct.callMe(this, topic,topicInfo.getLinks());
        }
    }

    /**
     * Whenever a scroll leaves the list unable to scroll further up, meaning it is at the top,
     * loadMoreAdapter is told to redraw all items.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if( !recyclerView.canScrollVertically(-1)) {
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * A refresh resets page and refetches the detail even while a video request is in flight; the
     * video request itself is skipped while loading is true and picked up later by the requestPage
     * check.
     */
    void loadVideos(boolean refresh) {
        if (refresh) {
            page = 0;
            loadTopicDetail();
        }
        if (!loading) {
            String url = String.format(APPConstant.topicVideosUrl, topicId);
            // requestPage records which page this request asked for, for comparison when the
            // response arrives.
            final int requestPage = page;
            BasicListRequest request = new BasicListRequest(Request.Method.GET, url, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the grid is hidden and the spinner stopped, and loading is cleared
                    // so a later refresh or load-more can retry.
                    showLoadingGif(false);
                    loading = false;
                    recyclerView.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    handleVolleyError(error);
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int statusCode, BasicResponse<Video> basicResponse) {
                    showLoadingGif(false);
                    // Example: page 2 is in flight, a refresh sets page to 0 and skips its own
                    // request because loading is true; the page 2 response then sees 2 ≠ 0, clears
                    // loading and requests page 0.
                    if (requestPage != page) {
                        // A refresh reset paging while this page was loading; request page 0 now.
                        loading = false;
                        loadVideos(false);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    if (basicResponse != null) {
                        // Links are copied only once topic has loaded; earlier responses leave
                        // both topic and topicInfo without links.
                        if (basicResponse.getLinks() != null && topic != null) {
                            topic.setLinks(basicResponse.getLinks());
                            topicInfo.setLinks(basicResponse.getLinks());
                        }
                        List<Video> list = basicResponse.getContent();
                        // For page 0 the old list is cleared before appending, and the empty-state
                        // text shows when nothing came back.
                        if (page == 0) {
                            videos.clear();
                            if (list == null || list.isEmpty()) {
                                noDataText.setVisibility(View.VISIBLE);
                            } else {
                                noDataText.setVisibility(View.GONE);
                            }
                        }
                        // An empty list leaves page unchanged, so the next load-more asks for the
                        // same page again.
                        if (list != null && !list.isEmpty()) {
                            page++;
                            videos.addAll(list);
                        }
                        // Example: with 25 total, after pages 0 to 2 the list holds 25 and false
                        // is passed, ending load-more; after two pages it holds 20 and true is
                        // passed.
                        if (videos.size() >= basicResponse.getTotalElements()) {
                            refreshHelper.onRefreshComplete(false);
                        } else {
                            refreshHelper.onRefreshComplete(true);
                        }
                    }
                    // This runs even when basicResponse is null, and loading is cleared only after
                    // the adapter is notified.
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            });
            request.setAcceptVersion("1.0.a");
            request.addParam("page", String.valueOf(page));
            // The page size is fixed at 10, which the page counter assumes when advancing one page
            // per response.
            request.addParam("size", String.valueOf(10));
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
            addToRequestQueue(request, tag + "loadVideoData/");
            // Volley delivers responses later on the main thread, so setting the flag after
            // enqueueing still precedes any callback that clears it.
            loading = true;
            LogUtil.d(tag, "loadVideoData/");
        }
    }


    /**
     * There is no in-flight guard here, so each refresh sends its own detail request.
     */
    void loadTopicDetail() {
        // The detail URL is APPConstant.topicsUrl, a slash, then the topic id.
        BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.topicsUrl + "/" + topicId, TopicBean.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int statusCode, Object obj) {
                // A null result leaves topic and the join button unchanged.
                if (obj != null) {
                    topic = (TopicBean) obj;
                    // Both branches show the button; when expire is not 1, it gets a different
                    // image and is made unclickable, so onClickJoin cannot fire.
                    if (topic.getExpire() == 1) {
                        joinButton.setVisibility(View.VISIBLE);
                    } else {
                        joinButton.setVisibility(View.VISIBLE);
                        joinButton.setImageResource(R.drawable.huati_yiguoqi2x);
                        joinButton.setClickable(false);
                    }
                    // setUpUi already notifies the inner adapter; loadMoreAdapter is notified too
                    // because it is the one attached to the RecyclerView.
                    adapter.setUpUi(topic);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        });
        request.setAcceptVersion("1.0.a");
        addToRequestQueue(request, tag + "getTopicDetail/");
        LogUtil.d(tag, "getTopicDetail/");

    }

    /**
     * Lays out an optional header at position 0, the videos after it and an optional footer at the
     * end, one of each at most, as counted by headCount and footCount. It reads the activity's
     * videos list by reference, so it reflects changes once notified.
     */
    public class MyDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int TYPE_HEAD = 0;
        private final int TYPE_ITEM = 1;
        private final int TYPE_FOOT = 2;
        private final int TYPE_UNUSED = 3;

        private TopicBean topic;
        private Context context;
        private List<Video> videos;

        public MyDataAdapter(Context context, List<Video> videos, TopicBean topic) {
            this.context = context;
            this.videos = videos;
            this.topic = topic;
        }

        /**
         * Replaces the header's topic and rebinds everything so the header shows the new title and
         * summary.
         */
        public void setUpUi(TopicBean topicBean) {
            topic = topicBean;
            notifyDataSetChanged();
        }

        private View headView;
        private int headCount;
        private boolean hasHead;

        /**
         * The same view instance is returned for every header holder, so only one header can
         * exist.
         */
        public void addHeadView(View view) {
            this.headView = view;
            this.headCount = 1;
            this.hasHead = true;
        }

        private boolean hasFoot;
        private int footLayoutRes;
        private int footCount;

        /**
         * footCount stays 0 unless this is called, and the footer layout is inflated fresh for
         * each footer holder.
         */
        public void addFootView(int layoutRes) {
            this.footLayoutRes = layoutRes;
            this.footCount = 1;
            this.hasFoot = true;
        }

        /*创建 ViewHolder*/
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type other than TYPE_HEAD is wrapped in ItemViewHolder.
            View view = null;
            switch (viewType) {
                case TYPE_HEAD:
                    view = headView;
                    StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                    // Full span makes the header stretch across both grid columns instead of
                    // sitting in one.
                    layoutParams.setFullSpan(true);
                    view.setLayoutParams(layoutParams);
                    break;
                case TYPE_FOOT:
                    view = LayoutInflater.from(parent.getContext()).inflate(footLayoutRes, parent, false);
                    break;
                case TYPE_ITEM:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_user_video_layout, parent, false);
            }
            if (viewType == TYPE_HEAD) return new HeadViewHolder(view);
            else
                return new ItemViewHolder(view);
        }

        /*设置头尾视图填充数据，redyclerview 将调用 getItemCount*/
        @Override
        public int getItemCount() {
            // Example: a header, 3 videos and no footer give 4; a null list gives 0.
            return videos != null ? headCount + videos.size() + footCount : 0;
        }

        /*返回当前 item 的类型*/
        @Override
        public int getItemViewType(int position) {
            int type = TYPE_ITEM;
            // Example: a header, 3 videos and a footer give a count of 5, so position 0 is the
            // header, 4 is the footer and 1 to 3 are items.
            if (headCount == 1 && position == 0) {
                type = TYPE_HEAD;
            } else if (footCount == 1 && position == getItemCount() - 1) {
                type = TYPE_FOOT;
            }
            return type;
        }

        /*用于将数据绑定到 ViewHolder 中的对应视图*/
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_HEAD:
                    HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                    // The header's full span is re-applied on bind whenever the layout manager has
                    // already given it params.
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) headViewHolder.topicLayout.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.setFullSpan(true);
                    }
                    if (topic != null) {
                        // The title is wrapped in hash signs, e.g. the name Sky shows as "#Sky#",
                        // and an empty name hides the title.
                        if (topic.getName() != null && !topic.getName().equals("")) {
                            headViewHolder.titleText.setVisibility(View.VISIBLE);
                            headViewHolder.titleText.setText("#" + topic.getName() + "#");
                        } else {
                            headViewHolder.titleText.setVisibility(View.GONE);
                        }
                        if (topic.getSummary() != null && !topic.getSummary().equals("")) {
                            headViewHolder.contentLayout.setVisibility(View.VISIBLE);
                            headViewHolder.contentText.setText(topic.getSummary());
                        } else {
                            headViewHolder.contentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        headViewHolder.titleText.setVisibility(View.GONE);
                        headViewHolder.contentLayout.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_ITEM:

                    ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;


                    // Subtracting 1 skips the header at position 0, which assumes headCount is 1.
                    Video disData = videos.get(position - 1);

                    // Holders are recycled, so the video is stored for the click handlers to act
                    // on the item currently bound.
                    itemViewHolder.setupItem(disData);

                    String videoFirstIamgeUrl = disData.getImageHref();
                    // Without an image URL, a thumbnail URL is built from the video URL plus a
                    // fixed query suffix.
                    if (TextUtils.isEmpty(videoFirstIamgeUrl) && !TextUtils.isEmpty(disData.getVideoHref())){
                        videoFirstIamgeUrl = disData.getVideoHref() + "?vframe/jpg/offset/1";
                    }
                    AsyncImage.loadPhoto(context, videoFirstIamgeUrl, itemViewHolder.photo);
                    // Users with role 1 get the media mark, matching openUser's routing to
                    // MediaCenterAct.
                    if (disData.getUser() != null && disData.getUser().getRole() == 1) {
                        itemViewHolder.mediaMark.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mediaMark.setVisibility(View.GONE);
                    }
                    String img = null;
                    if (disData.getUser() != null) {
                        img = disData.getUser().getImageHref();
                        if (disData.getUser().getName() != null) {
                            itemViewHolder.worksNameText.setText(disData.getUser().getName());
                        }
                    }
                    AsyncImage.loadHead(context, img, itemViewHolder.headImage);

                    // The favor count is formatted by AppUtils.calculateViewCount and hidden when
                    // it is zero or below.
                    if (disData.getFavorCount() > 0) {
                        itemViewHolder.worksNumText.setText(AppUtils.calculateViewCount(disData.getFavorCount()));
                        itemViewHolder.worksNumText.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.worksNumText.setVisibility(View.GONE);
                    }
                    if (disData.getSummary() != null && !disData.getSummary().equals("")) {
                        itemViewHolder.introText.setVisibility(View.VISIBLE);
                        itemViewHolder.introText.setText(disData.getSummary());
                    } else {
                        itemViewHolder.introText.setVisibility(View.GONE);
                    }

                    // The place name, or the no_address text, is written first and then replaced
                    // by the first tag's name when tags exist; without tags the whole address row
                    // is hidden.
                    if (disData.getPoi() != null && disData.getPoi().getPoiName() != null) {
                        itemViewHolder.addressText.setText(disData.getPoi().getPoiName());
                    } else {
                        itemViewHolder.addressText.setText(context.getResources().getString(R.string.no_address));
                    }
                    itemViewHolder.addressText.setVisibility(View.VISIBLE);
                    if (disData.getVideoTags() != null && disData.getVideoTags().size() > 0) {
                        itemViewHolder.addressLayout.setVisibility(View.VISIBLE);
                        itemViewHolder.addressText.setText(disData.getVideoTags().get(0).getName());
                    } else {
                        itemViewHolder.addressLayout.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        /**
         * Holds one grid item's views plus the Video last bound to it, which the three click
         * handlers use.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_photo)
            SquareImageView photo;
            @Bind(R.id.video_media_mark)
            ImageView mediaMark;
            @Bind(R.id.lin_address_layout)
            LinearLayout addressLayout;
            @Bind(R.id.tv_address)
            TextView addressText;
            @Bind(R.id.iv_head)
            ImageView headImage;
            @Bind(R.id.tv_works_name)
            TextView worksNameText;
            @Bind(R.id.tv_works_num)
            TextView worksNumText;
            @Bind(R.id.lin_head)
            LinearLayout headLayout;
            @Bind(R.id.frame_head)
            FrameLayout frameHead;
            @Bind(R.id.tv_intro)
            TextView introText;

            Video video;

            ItemViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }

            public void setupItem(Video disData) {
                this.video = disData;
            }

            @OnClick(R.id.lay_item)
            void openSpecial() {
                // Opens the video's detail page only when the video and its id are present.
                if (video != null && video.getId() != null) {

                    SpecialSelectDetailAct.callMe((Activity) context, video.getId());
                }
            }

            @OnClick(R.id.iv_head)
            void openUser() {
                // Role 1 users open MediaCenterAct and all others open UserHomeAct, both keyed by
                // the user id.
                if (video != null && video.getUser() != null) {

                    if (video.getUser().getRole() == 1) {
                        MediaCenterAct.callMe((Activity) context, video.getUser().getId());
                    } else {
                        UserHomeAct.callMe((Activity) context, video.getUser().getId());
                    }
                }
            }

            @OnClick(R.id.lin_address_layout)
            void openTag() {
                // Opens the tag page for the first tag, passing its id as a string and its name.
                if (video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                    DiscoverTagsActivity.callMe((Activity) context, video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
                }
            }

        }

        /**
         * Holds the header views; the header's contents come from the adapter's topic in
         * onBindViewHolder.
         */
        class HeadViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.lin_topic_layout)
            LinearLayout topicLayout;

            @Bind(R.id.tv_topic_title)
            TextView titleText;

            @Bind(R.id.tv_topic_content)
            TextView contentText;

            @Bind(R.id.lin_topic_content)
            LinearLayout contentLayout;

            VideoThemeBean theme;

            HeadViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }

            @OnClick(R.id.imgbtn_topic_back)
            void onBack() {
                // finish here acts on the enclosing TopicDetailActivity, so the back button closes
                // the whole screen after logging a TCAgent event.
                TCAgent.onEvent(context, "社区-发现-话题-返回");
                finish();
            }

        }


    }

}
