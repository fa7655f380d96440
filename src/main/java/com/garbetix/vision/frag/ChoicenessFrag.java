/*
 * Shows a paged, pull-to-refresh list of recommended videos. onViewCreated binds the views,
 * registers for EventBus events and wires the adapter with the swipe and load-more listeners. The
 * first lazy load then calls loadVideoData, whose response and error listeners update page, videos
 * and the refresh state. A tap records clickedPosition, and a later Video event with the right
 * name copies favour and comment counts into the item at that position. Videos are released on
 * pause and on destroy, and the EventBus registration lasts until onDestroy.
 */
package com.garbetix.vision.frag;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.adapter.IndexChoicenessAdapter;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import de.greenrobot.event.EventBus;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;

public class ChoicenessFrag extends BaseFragment implements IQuickReturn{
    /**
     * Sizes in pixels from the default display; coverHeight gives each item's cover a 16:9 box.
     */
    int screenWidth;
    int screenHeight;
    int coverHeight;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefresh;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataView;
    LoadMoreAdapter loadMoreAdapter;
    SwipeRefreshHelper refreshHelper;

    private Video video;

    private final String tag = "ChoicenessFrag";
    /**
     * Shared with the response listener, which clears it on page 0 and appends each later page;
     * the adapter reads the same list.
     */
    ArrayList<Video> videos = new ArrayList<Video>();
    IndexChoicenessAdapter adapter = null;
    /**
     * -1 means no tapped item is waiting for an update.
     */
    int clickedPosition = -1;
    /**
     * Zero-based index of the next page to request; only a non-empty response advances it.
     */
    int page = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // The check prevents a second registration when the view is recreated while this instance
        // lives, since unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册广播接收
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // API 13 and up use getSize; older versions fall back to the deprecated getWidth and
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            screenHeight = display.getHeight();
            screenWidth = display.getWidth();
        }
        // Integer math: a width of 1080 pixels gives 1080 * 9 / 16 = 607 pixels.
        coverHeight = screenWidth * 9 / 16;
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        adapter = new IndexChoicenessAdapter(getContext(), videos, itemListener, screenWidth, coverHeight);
        // The list adapter is wrapped so a load-more footer can be added, and data-change
        // notifications go through loadMoreAdapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshHelper = new SwipeRefreshHelper(swipeRefresh);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new ChoicenessFrag$1(this));
        refreshHelper.setLoadMoreListener(new ChoicenessFrag$2(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_official_video_list;
    }

    @Override
    public void onLazyLoad() {
        // Skipped when items are already loaded, so showing the fragment again does not refetch.
        if (videos.isEmpty()) {
            ((BaseActivity) getActivity()).showLoadingGif(true);
            loadVideoData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销广播
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playing video when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * EventBus calls this on the main thread for each posted Video; only the name
     * action_video_changed is handled.
     */
    public void onEventMainThread(Video video) {
        if (video != null && video.getName() != null) {
            switch (video.getName()) {
                case "action_video_changed":
                    if (clickedPosition != -1) {
                        videos.get(clickedPosition).setFavored(video.isFavored());
                        videos.get(clickedPosition).setFavorCount(video.getFavorCount());
                        videos.get(clickedPosition).setCommentCount(video.getCommentCount());
                        loadMoreAdapter.notifyDataSetChanged();
                        // Reset so that a second event does not overwrite the same item again.
                        clickedPosition = -1;
                    }
                    break;
            }
        }
    }

    /**
     * Set when the instance is constructed, so it already exists when onViewCreated passes it to
     * the adapter.
     */
    private IndexChoicenessAdapter.Listener itemListener = new ChoicenessFrag$3(this);

    @Override
    public void quickReturn() {
        // Null until ButterKnife has bound the view.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }


    void loadVideoData(boolean clear) {
        // Only the counter is reset here; the old items are cleared when the first-page response
        // arrives.
        if (clear) page = 0;
        String url = APPConstant.recommendationVideosUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, Video.class,
                new ChoicenessFrag$4(this),
                new ChoicenessFrag$5(this));
        request.addParam("page", String.valueOf(page));
        // Each request asks for 10 items at the current page index.
        request.addParam("size", String.valueOf(10));
        request.setAcceptVersion("1.0.a");
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity().getApplicationContext()));
        // A per-method tag, so BaseFragment can cancel this request when the view is destroyed.
        addRequest(request, tag + "loadVideoData/");
        LogUtil.d(tag, "loadVideoData/");
    }
}
