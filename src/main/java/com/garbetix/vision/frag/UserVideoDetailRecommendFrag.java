/*
 * Shows a two-column grid of videos recommended for the current video, plus back, share, like and
 * comment buttons. The host sets the video with setVideo, and when the fragment lazily loads with
 * an empty list, loadData requests recommendations and appends them to the videos list the adapter
 * shares. Taps inside the grid open a video, user, place or tag screen. The like button asks the
 * host activity to toggle the like, and onLikeChanged stores the new state on the video and
 * redraws the icon.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.UserVideoDetailAct;
import com.garbetix.vision.adapter.IComment;
import com.garbetix.vision.adapter.ILikeChaneListener;
import com.garbetix.vision.adapter.UserVideoAdapter;
import com.garbetix.vision.adapter.UserVideoHolder;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.ScrollStaggeredGridLayoutManager;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.VideoItemDecoration;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class UserVideoDetailRecommendFrag extends BaseFragment implements ILikeChaneListener {
    public static final String TAG = "UserVideoDetailRecommendFrag";

    @Bind(R.id.progressbar)
    ProgressBar progressBar;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.btn_like)
    ImageButton likeButton;

    UserVideoAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in onViewCreated; it is only cleared or
     * appended to, never reassigned, so the adapter sees changes after notifyDataSetChanged.
     */
    List<Video> videos = new ArrayList<>();
    /**
     * Null until setVideo is called; share and like do nothing while it is null.
     */
    private Video video = null;

    /**
     * Routes grid taps to other screens: a null video or user is ignored, while a null address
     * shows a toast instead.
     */
    private UserVideoHolder.Listener listener = new UserVideoHolder.Listener() {
        @Override
        public void onVideoClick(Video v) {
            if (v != null) {
                UserVideoDetailAct.startById(getActivity(), v.getId());
            }
        }

        @Override
        public void onUserClick(User user) {
            if (user != null) {
                UserHomeAct.start(getActivity(), user.getId());
            }
        }

        @Override
        public void onAddressClick(PoiAddress poiAddress) {
            if (poiAddress != null) {
                POIVideoAct.start(getActivity(), poiAddress);
            } else {
                AppUtils.showToast(getContext(), R.string.no_address_desc);
            }
        }

        // Long presses are accepted but do nothing.
        @Override
        public void onVideoLongClick(Video v) {

        }

        @Override
        public void onTagClick(String tagName) {
            PartyVideoAct.start(getActivity(), tagName);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.frag_user_video_detail_recommand;
    }

    @Override
    public void onLazyLoad() {
        // Only an empty list triggers a fetch, because loadData appends and a second fetch would
        // duplicate entries.
        if (videos.isEmpty()) {
            loadData();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
        } else {
            return AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls progressBar, recyclerView and likeButton, so they are only usable
        // between onViewCreated and onDestroyView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding must come first, since recyclerView and likeButton are null until then.
        ButterKnife.bind(this, view);
        if (AppUtils.hasTranslucentStatusBar()) {
            view.findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
        }
        adapter = new UserVideoAdapter(getContext(), videos, listener);
        recyclerView.setAdapter(adapter);
        // 这里控制item宽高
        ScrollStaggeredGridLayoutManager layoutManager = new ScrollStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        int margin = getResources().getDimensionPixelSize(R.dimen.video_item_padding);
        // Spacing uses the same column count of 2 as the layout manager, so both must change
        // together.
        recyclerView.addItemDecoration(new VideoItemDecoration(margin, 2));
        // The video may be set before the view exists, so the like icon is synced here once the
        // button is bound.
        if (video != null) {
            updateLikeIcon(video.isFavored());
        }
    }

    @OnClick(R.id.btn_back)
    void onBackClick() {
        getActivity().finish();
    }

    /**
     * The first video, or one not equal to the current one, replaces it and empties the list so
     * onLazyLoad fetches again. An equal video keeps the loaded list.
     */
    public void setVideo(Video video) {
        if (this.video == null || !this.video.equals(video)) {
            this.video = video;
            videos.clear();
        }
    }

    @OnClick(R.id.btn_share)
    void onShareClick() {
        if (video != null)
            ShareDialogAct.start(getActivity(), video);
    }

    @OnClick(R.id.btn_like)
    void onLikeClick() {
        // The toggle is delegated to the host, which must be a UserVideoDetailAct or the cast
        // throws ClassCastException.
        if (video != null) {
            ((UserVideoDetailAct) getActivity()).toggleLike(video);
        }
    }

    @OnClick(R.id.btn_comment)
    void onCommentClick() {
        ((BaseActivity) getActivity()).hideFragment(this);
        ((IComment) getActivity()).showComment();
    }


    void updateLikeIcon(boolean favored) {
        if (favored) {
            likeButton.setImageResource(R.drawable.ic_recommend_like_on);
        } else {
            likeButton.setImageResource(R.drawable.ic_recommend_like);
        }
    }

    @Override
    public void onLikeChanged(boolean favored) {
        // Writing the state onto the video lets onViewCreated show the right icon if the view is
        // rebuilt.
        video.setFavored(favored);
        updateLikeIcon(favored);
    }

    /**
     * Requests page 0 with size 2 for the current video's id. Results are appended, so the list
     * must be empty beforehand, as onLazyLoad ensures.
     */
    void loadData() {

        BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, APPConstant.travelVideosUrl + "/recommend",
                Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the list stays unchanged, so a later lazy load with the list still
                // empty tries again.
                handleError(error);
                progressBar.setVisibility(View.GONE);
            }
        }, new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int totalCount, BasicResponse<Video> response) {
                if (response != null) {
                    List<Video> content = response.getContent();
                    // A null response or empty content leaves the grid as it was, and the bar is
                    // hidden either way.
                    if (content != null && !content.isEmpty()) {
                        videos.addAll(content);
                        adapter.notifyDataSetChanged();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }
        });

        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(2));
        // The id comes from the video passed to setVideo.
        request.addParam("id", video.getId());

        request.setAcceptVersion("1.0.U");
        // Anonymous users send no authorization; logged-in users send their stored token.
        if (UserPreference.isLoggedIn(getContext())) {
            request.setAuthorization(UserPreference.getToken(getContext()));
        }
        // The bar shown next stays visible until the response or error listener hides it.
        addRequest(request, TAG);
        progressBar.setVisibility(View.VISIBLE);
        LogUtil.log(TAG, "loadData");
    }
}
