/*
 * Shows a discovery feed: a header card for one featured video sits above a paged list of video
 * categories, with pull-to-refresh and load-more. onViewCreated builds the header by hand and
 * wraps the category adapter in a load-more adapter. onLazyLoad then starts the first load, or,
 * when categories are already held, only refills the header from the cached featured video.
 * loadVideoData fetches category pages five at a time; on a refresh it also calls
 * loadRecommendVideoList, which fetches one featured video into recommendVideos. The loading flag,
 * the page counter and both lists are shared state that the network callbacks update, and video
 * playback is released on pause, hide, destroy and refresh.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.garbetix.vision.ChoicenessListActivity;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.DiscoverClassifyVideoAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideosClassifyBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRecommendFrag extends BaseFragment implements View.OnClickListener, IQuickReturn{

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Lives inside headView rather than the fragment layout, so it is found with findViewById in
     * onViewCreated instead of being bound.
     */
    JCVideoPlayerStandard videoPlayer;

    SwipeRefreshHelper refreshHelper;

    LoadMoreAdapter loadMoreAdapter;

    private DiscoverClassifyVideoAdapter classifyAdapter;

    /**
     * Added to classifyAdapter as its header; fillHeadView shows it when a featured video exists
     * and hides it otherwise.
     */
    View headView;

    private TextView dailyTitleView;
    private TextView dailyMoreView;

    private LinearLayout voidContentLayout;
    private TextView dailyContentView;

    private ImageView mediaHeadImage;

    private ImageView mediaMarkImage;

    private TextView mediaNameView;

    private TextView videoTimeView;

    private final String TAG = "DiscoverRecommendFrag";

    /**
     * The list handed to classifyAdapter; category responses clear and append to it and then
     * notify loadMoreAdapter.
     */
    ArrayList<VideosClassifyBean> classifyList = new ArrayList<>();

    /**
     * Next category page to request; reset to 0 on refresh and advanced only when a response
     * brings a non-empty page, and a value of 0 at response time makes that response replace the
     * list.
     */
    int page = 0;
    /**
     * True from the moment a category request is queued until its response or error arrives; while
     * set, loadVideoData ignores further refresh and load-more calls.
     */
    boolean loading = false;

    /**
     * Filled by loadRecommendVideoList; only its first element is shown in the header and used by
     * the header click handlers.
     */
    List<Video> recommendVideos = new ArrayList<>();

    /**
     * May stay null; itemListener checks it before forwarding a category's more click.
     */
    Listener moreListener = null;
    public void setMoreListener(Listener listener) {
        moreListener = listener;
    }
    public interface Listener {
        void onMoreClick(String typeName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_community;
    }

    @Override
    public void onLazyLoad() {
        // With no categories held, a full first load is started; otherwise only the header is
        // rebuilt from the cached featured video, with no request. An empty first result therefore
        // triggers a new load on every later onLazyLoad.
        if(classifyList.isEmpty()) {
            ((BaseActivity) getActivity()).showLoadingGif(true);
            loadVideoData(true);
        } else {
            fillHeadView(recommendVideos);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void quickReturn() {
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_discover_daily_recommendation_layout, null);

        dailyTitleView = (TextView) headView.findViewById(R.id.tv_daily_recommendation_title);

        dailyMoreView = (TextView) headView.findViewById(R.id.tv_daily_recommendation_more);

        videoPlayer = (JCVideoPlayerStandard) headView.findViewById(R.id.jcvideo_player);

        dailyContentView = (TextView) headView.findViewById(R.id.tv_daily_recommendation_content);

        mediaHeadImage = (ImageView) headView.findViewById(R.id.img_daily_recommendation_media_head);
        mediaMarkImage = (ImageView) headView.findViewById(R.id.video_media_mark);

        mediaNameView = (TextView) headView.findViewById(R.id.tv_daily_recommendation_media_name);

        videoTimeView = (TextView) headView.findViewById(R.id.tv_daily_recommendation_video_time);

        voidContentLayout = (LinearLayout) headView.findViewById(R.id.lin_void_content_layout);

        // Every clickable header view routes to onClick, which picks the action by view id.
        dailyMoreView.setOnClickListener(this);
        videoPlayer.setOnClickListener(this);
        dailyContentView.setOnClickListener(this);
        mediaHeadImage.setOnClickListener(this);
        voidContentLayout.setOnClickListener(this);
        mediaNameView.setOnClickListener(this);
        videoTimeView.setOnClickListener(this);


        // itemListener is an instance field set when the fragment is constructed, so it is already
        // non-null here even though it is declared further down.
        classifyAdapter = new DiscoverClassifyVideoAdapter(getActivity(), classifyList, itemListener);
        classifyAdapter.addHeadView(headView);

        // The recycler shows the wrapper, so change notifications go to loadMoreAdapter rather
        // than classifyAdapter.
        loadMoreAdapter = new LoadMoreAdapter(classifyAdapter);
        recyclerView.setAdapter(loadMoreAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);

        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        // Stops any playing video before the header is refilled, then reloads from page 0 together
        // with the featured video.
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                JCVideoPlayer.releaseAllVideos();
                loadVideoData(true);
            }
        });
        // Load-more fetches the next category page only; the header is left as it is.
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadVideoData(false);
            }
        });
    }

    private DiscoverClassifyVideoAdapter.Listener itemListener = new DiscoverClassifyVideoAdapter.Listener() {
        @Override
        public void onMoreClick(VideosClassifyBean bean) {
            if (moreListener!=null && bean!=null && bean.getTypeName()!=null) {
                moreListener.onMoreClick(bean.getTypeName());
            }
        }

        @Override
        public void onItemClick(Video video) {
            if (video != null && video.getId() != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video.getId());
            }
        }

        @Override
        public void onTagsClick(Video video) {
            // Only the first tag is used; its numeric id is turned into a string by concatenation
            // before being passed on.
            if (video!=null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                DiscoverTagsActivity.callMe(getActivity(), video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
            }
        }
    };

    private void fillHeadView(List<Video> videos) {
        // No usable featured video hides the whole header; the early return leaves the header's
        // child views as they were.
        if(videos == null || videos.isEmpty() || videos.get(0) == null) {
            headView.setVisibility(View.GONE);
            return;
        }
        Video dailyVideo = videos.get(0);
        headView.setVisibility(View.VISIBLE);
        // Height greater than width selects portrait mode, so a square video counts as landscape;
        // for example 720 wide by 1280 high is portrait. Both branches apply the same full-size
        // params to the player and its am view and differ only in the portrait flag.
        if(dailyVideo.getHeight() > dailyVideo.getWidth()){
            videoPlayer.setVideoSizeIsPortrait(true);
            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoPlayer.setLayoutParams(layoutParams);
            videoPlayer.am.setLayoutParams(layoutParams);
        }else{
            videoPlayer.setVideoSizeIsPortrait(false);
            RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoPlayer.setLayoutParams(layoutParams);
            videoPlayer.am.setLayoutParams(layoutParams);
        }

        // setUp runs only when a video URL exists, while the thumbnail is loaded in every case.
        if(dailyVideo.getVideoHref() != null) {
            videoPlayer.setUp(dailyVideo.getVideoHref(), 0, "");
        }
        AsyncImage.loadPhoto(getActivity(), dailyVideo.getImageHref(), videoPlayer.am);

        dailyContentView.setVisibility(View.VISIBLE);
        // The caption falls back from name to summary and is hidden when both are empty; for
        // example an empty name with summary "X" shows "X".
        if(dailyVideo.getName() != null && !TextUtils.isEmpty(dailyVideo.getName())){

            dailyContentView.setText(dailyVideo.getName());

        } else if(dailyVideo.getSummary() != null && !TextUtils.isEmpty(dailyVideo.getSummary())){

            dailyContentView.setText(dailyVideo.getSummary());

        } else {

            dailyContentView.setVisibility(View.GONE);

        }

        if (dailyVideo.getUser() != null) {

            AsyncImage.loadHead(getActivity(), dailyVideo.getUser().getImageHref(), mediaHeadImage);
            // Role 1 shows the mark; onClick uses the same role test to choose MediaCenterAct over
            // UserHomeAct.
            if(dailyVideo.getUser().getRole() == 1){
                mediaMarkImage.setVisibility(View.VISIBLE);
            }else{
                mediaMarkImage.setVisibility(View.GONE);
            }
            mediaNameView.setText(dailyVideo.getUser().getName() != null ? dailyVideo.getUser().getName() : "");

        } else {

            // Without a user, the avatar, name and mark are reset so values from a previously
            // shown video do not remain.
            mediaNameView.setText("");
            mediaHeadImage.setImageResource(R.drawable.bg_head_oval);
            mediaMarkImage.setVisibility(View.GONE);
        }

        // The raw duration value is turned into display text by AppUtils.timeString.
        videoTimeView.setText(AppUtils.timeString(dailyVideo.getVideoDuration()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jcvideo_player:
                // The player, the content layout and the caption all open the detail screen for
                // the first featured video, guarded by the same checks fillHeadView applies.
                if(recommendVideos != null && !recommendVideos.isEmpty() && recommendVideos.get(0) != null) {
                    SpecialSelectDetailAct.callMe(getActivity(), recommendVideos.get(0).getId());
                }
                break;

            case R.id.tv_daily_recommendation_more:
                ChoicenessListActivity.callMe(getActivity());
                break;
            case R.id.lin_void_content_layout:
                if(recommendVideos != null && !recommendVideos.isEmpty() && recommendVideos.get(0) != null) {
                    SpecialSelectDetailAct.callMe(getActivity(), recommendVideos.get(0).getId());
                }
                break;
            case R.id.tv_daily_recommendation_content:
                if(recommendVideos != null && !recommendVideos.isEmpty() && recommendVideos.get(0) != null) {
                    SpecialSelectDetailAct.callMe(getActivity(), recommendVideos.get(0).getId());
                }
                break;

            // Avatar, name and duration fall through to one branch that opens either the media
            // center or the user home for the video's owner.
            case R.id.img_daily_recommendation_media_head:
            case R.id.tv_daily_recommendation_media_name:
            case R.id.tv_daily_recommendation_video_time:
                if(recommendVideos != null && !recommendVideos.isEmpty() && recommendVideos.get(0) != null && recommendVideos.get(0).getUser() != null) {
                    if(recommendVideos.get(0).getUser().getRole() == 1){
                        MediaCenterAct.callMe(getActivity(),recommendVideos.get(0).getUser().getId());
                    }else{
                        UserHomeAct.callMe(getActivity(), recommendVideos.get(0).getUser().getId());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag so that a recreated view can start a new load even if a request was
        // still pending when this view was torn down.
        loading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Playback is released whenever the fragment is reported as no longer visible to the user.
        if(!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    //暂停onPause
    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A refresh restarts at page 0 and calls loadRecommendVideoList(), which sends the one-item request
     * that fills the header. Load-more sends only the list request.
     */
    void loadVideoData(boolean refresh) {
        // A request already in flight wins; this call is dropped, not queued.
        if(loading) {
            return;
        }
        // The featured-video request uses its own fixed page 0, so resetting page after it is
        // safe. The reset must come before the category request reads page, so that the category
        // request asks for page 0 and its response clears classifyList.
        if(refresh) {
            loadRecommendVideoList();
            page = 0;
        }
        String url = APPConstant.hotRecommendationUrl;
        BasicListRequest<VideosClassifyBean> request = new BasicListRequest<VideosClassifyBean>(
                Request.Method.GET,
                url,
                VideosClassifyBean.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the spinner and loading indicator stop and the flag clears, but
                        // page and classifyList stay unchanged, so the next load-more asks for the
                        // same page again.
                        swipeRefreshLayout.setRefreshing(false);
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        loading = false;
                    }
                },
                new BasicListRequest.ListResponseListener<VideosClassifyBean>() {
                    @Override
                    public void onResponse(int code, BasicResponse<VideosClassifyBean> response) {

                        ((BaseActivity) getActivity()).showLoadingGif(false);

                        swipeRefreshLayout.setRefreshing(false);
                        if(response!=null){
                            // Because loading blocks overlapping requests, page still holds the
                            // value this request was sent with, so 0 here means a refresh whose
                            // results replace the old list.
                            if(page==0){
                                classifyList.clear();
                            }
                            List<VideosClassifyBean> vlist = response.getContent();
                            if( vlist != null &&!vlist.isEmpty() ) {
                                // An empty page leaves page unchanged, so the next load-more asks
                                // for the same page again.
                                page++;
                                classifyList.addAll(vlist);
                            }
                            // For example, with 12 total elements, after pages 0 and 1 the list
                            // holds 10, fewer than 12, so true is passed; after page 2 it holds 12
                            // and false is passed.
                            if(classifyList.size() >= response.getTotalElements()){
                                refreshHelper.onRefreshComplete(false);
                            }else{
                                refreshHelper.onRefreshComplete(true);
                            }


                            // The no-data text appears only when both the categories and the
                            // featured video are empty.
                            if(classifyList.isEmpty() && recommendVideos.isEmpty()) {
                                tvNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText("暂无内容~");
                            } else {
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        // Runs even for a null response, so the list is redrawn and loading always
                        // clears once a response arrives.
                        loadMoreAdapter.notifyDataSetChanged();
                        loading = false;
                    }
                }
        );

        request.setAcceptVersion("1.0.a");
        request.addParam("page", String.valueOf(page));
        // Five categories per page; this request may also be answered from Volley's cache.
        request.addParam("size", String.valueOf(5));
        request.setShouldCache(true);
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, "DiscoverRecommendFragloadVideoData/");
        // Set only after the request is queued, which blocks overlapping calls until a response or
        // error clears it.
        loading = true;
    }

    /**
     * Fetches one featured video from page 0. It neither checks nor sets loading, so it runs
     * alongside the category request.
     */
    void loadRecommendVideoList() {

        BasicListRequest<Video> request = new BasicListRequest<Video>(
                Request.Method.GET,
                APPConstant.recommendationVideosUrl,
                Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The header is hidden, but recommendVideos keeps its previous contents,
                        // which onClick still uses.
                        headView.setVisibility(View.GONE);
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                    }
                },
                new BasicListRequest.ListResponseListener<Video>() {
                    @Override
                    public void onResponse(int code, BasicResponse<Video> response) {
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        // A null response leaves recommendVideos untouched; a non-null one clears
                        // it first, so an empty content list empties it and the header is then
                        // hidden.
                        if(response!=null){
                            recommendVideos.clear();
                            List<Video> vlist = response.getContent();
                            if( vlist != null &&!vlist.isEmpty()) {
                                recommendVideos.addAll(vlist);
                                // Hides the no-data text at once when a featured video arrives,
                                // whatever state the category response left it in.
                                tvNoData.setVisibility(View.GONE);
                            }
                        }
                        // Runs for a null response too, redrawing the header from whatever
                        // recommendVideos still holds.
                        fillHeadView(recommendVideos);
                    }
                }
        );
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(1));
        request.setAcceptVersion("1.0.a");
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
        addRequest(request, "DiscoverRecommendFragloadRecommendVideoList");
        LogUtil.d(TAG, "loadRecommendVideoList");
    }
}
