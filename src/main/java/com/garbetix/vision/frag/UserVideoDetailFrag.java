/*
 * Shows a single user video and its details: author avatar, place, caption, comment count, and
 * like and collect state. Playback goes through a caching proxy. The video arrives either from a
 * network fetch by id or from saved state, and both paths end in showVideo, which fills the views
 * and starts playback, possibly after a mobile-data warning. controlsVisible records whether the
 * player is expanded or collapsed with comments below. It decides which of the two controllers
 * handles taps and what happens at completion, while animating blocks overlapping transitions.
 * Playback position and the wish to keep playing are captured in onPause and carried across
 * recreation through the instance-state bundle.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.dialog.OptionListDialog;

import android.animation.Animator;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.danikula.videocache.CacheListener;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.ShareDialogAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.UserVideoDetailAct;
import com.garbetix.vision.adapter.IComment;
import com.garbetix.vision.adapter.ILikeChaneListener;
import com.garbetix.vision.adapter.ILikeListener;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.NoticePreference;
import com.garbetix.vision.util.SimpleAnimatorListener;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.AnimateExpandMenu;
import com.garbetix.vision.widget.NameSpan;
import com.garbetix.vision.widget.ScalableVideoController;
import com.yqritc.scalablevideoview.ScalableType;
import com.yqritc.scalablevideoview.ScalableVideoView;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UserVideoDetailFrag extends BaseFragment
        implements CacheListener, IComment, ILikeChaneListener
        , VideoFinishMenu.Listener
{

    /**
     * Used as the log tag, the tag of the child comment fragment, a prefix for request tags and
     * the prefix of every saved-state key.
     */
    private final String fragmentTag = "UserVideoDetailFrag";

    // 视频播放界面全部布局
    @Bind(R.id.lay_fullscreen)
    View fullscreenLayout;

    // 视频播放界面
    @Bind(R.id.lay_video_anim)
    View videoAnimLayout;

    @Bind(R.id.video_view)
    ScalableVideoView videoView;

    // 视频缓冲提示框
    @Bind(R.id.progressbar)
    ProgressBar progressBar;

    // 视频对应的地址
    @Bind(R.id.tv_address)
    TextView addressView;

    // 用户头像
    @Bind(R.id.iv_head)
    ImageView headView;

    // 视频的内容
    @Bind(R.id.tv_content)
    TextView contentView;

    // 评论数量
    @Bind(R.id.tv_comment_count)
    TextView commentCountView;

    // 收藏按钮
    @Bind(R.id.btn_collect)
    View collectButton;

    // 喜欢按钮
    @Bind(R.id.btn_like)
    View likeButton;

    // 评论布局
    @Bind(R.id.lay_comment)
    View commentLayout;

    // 全屏状态下的播放控制
    @Bind(R.id.fullscreen_controller)
    ScalableVideoController fullscreenController;

    // 顶部按钮布局
    @Bind(R.id.lay_top_controller)
    View topControllerLayout;

    // 用户头像，视频内容介绍
    @Bind(R.id.lay_bottom_info)
    View bottomInfoLayout;

    @Bind(R.id.lay_container)
    View containerLayout;

    // 非全屏下的播放控制
    @Bind(R.id.video_controller)
    ScalableVideoController videoController;

    // 展开菜单
    @Bind(R.id.lay_menu)
    ViewGroup menuLayout;
    
    /**
     * Built on the first playback error and reused for any later ones.
     */
    private AppMessageDialog messageDialog;

    // 播放结束的菜单
    private VideoFinishMenu finishMenu = null;

    /**
     * Ids handed to AnimateExpandMenu and matched in onMenuClick. They are final fields with
     * constant values, which is what allows them to be switch case labels.
     */
    private final int shareMenuId = 1;
    private final int favoriteMenuId = 2;
    private final int reportMenuId = 3;

    // 是否处于全屏播放状态
    boolean controlsVisible = true;

    // 动画是否在进行中 
    boolean animating = false;

    /**
     * Height of the collapsed video area in pixels, read from a dimension resource in
     * onViewCreated. The fullscreen width and height stay 0 until the first collapse records them
     * from the layout.
     */
    private int videoDetailHeight = 0;
    private int fullscreenHeight = 0;
    private int fullscreenWidth = 0;

    /**
     * Position in milliseconds taken in onPause and saved with instance state. shouldPlay starts
     * true and is replaced in onPause by whether the video was actually playing.
     */
    private int playPosition = 0;
    boolean shouldPlay = true;

    // 是否是竖屏播放
    boolean isPortrait = false;

    // 举报对话框
    private OptionListDialog reportDialog = null;

    // 举报原因
    CharSequence reportReasons[] = null;

    /**
     * Keys are fragmentTag plus a suffix, for example "UserVideoDetailFrag" + "video" gives
     * "UserVideoDetailFragvideo".
     */
    private final String KEY_VIDEO = fragmentTag + "video";
    private final String KEY_VIDEO_ID = fragmentTag + "videoId";
    private final String KEY_PLAY_POSITION = fragmentTag + "playPosition";
    private final String KEY_PLAYING = fragmentTag + "playing";

    /**
     * Null until showVideo runs or state is restored. The click handlers check it before acting,
     * except reportVideo and onLikeChanged, which dereference it directly.
     */
    Video video;

    /**
     * Read by loadVideo and by the collect and uncollect requests. Set through setVideoId or
     * restored from the bundle.
     */
    private String videoId;

    /**
     * Writes the current video, its id and the playPosition and shouldPlay values that onPause
     * last captured.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // video may still be null if nothing has loaded yet; a Bundle accepts a null Parcelable.
        outState.putParcelable(KEY_VIDEO, video);
        outState.putString(KEY_VIDEO_ID, videoId);
        outState.putInt(KEY_PLAY_POSITION, playPosition);
        outState.putBoolean(KEY_PLAYING, shouldPlay);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_user_video_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come before any use of the view fields below, or they would still be
        // null.
        ButterKnife.bind(this, view);

        // A status-bar spacer is shown only when translucent status bars are supported, so content
        // does not sit under the system bar.
        if (AppUtils.isTranslucentStatusSupported()) {
            view.findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
        }

        videoDetailHeight = getResources().getDimensionPixelSize(R.dimen.video_detail_height);

        // Once the media is prepared, the spinner hides and both controllers reflect shouldPlay.
        // This listener does not start playback; showVideo or the Wi-Fi dialog does.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                fullscreenController.show();
                videoController.show();

                if (shouldPlay) {
                    fullscreenController.showPlaying();
                    videoController.showPlaying();
                } else {
                    fullscreenController.showPaused();
                    videoController.showPaused();
                }
            }
        });

        // At the end of the video, both controllers are marked completed and shown.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                fullscreenController.setCompleted(true);
                videoController.setCompleted(true);
                fullscreenController.show();
                videoController.show();
                // Expanded player: the host activity shows recommendations, but only in portrait.
                // Collapsed player: the finish menu appears instead.
                if (controlsVisible) {
                    if (isPortrait) {
                        ((UserVideoDetailAct) getActivity()).showRecommend(video);
                    }
                } else {
                    showFinishMenu();
                }
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPlayError();
                return true;
            }
        });

        // Both controllers get the same icons and the same videoView before initState, so either
        // one can drive playback.
        fullscreenController.setPauseRes(R.drawable.ic_video_pause);
        fullscreenController.setPlayRes(R.drawable.ic_video_play);
        fullscreenController.setVideoView(videoView);
        fullscreenController.initState();

        videoController.setPauseRes(R.drawable.ic_video_pause);
        videoController.setPlayRes(R.drawable.ic_video_play);
        videoController.setVideoView(videoView);
        videoController.initState();

        // The top bar starts hidden to match the initial expanded state, the same state
        // expandScreen produces by fading it out.
        AnimatorUtil.hide(topControllerLayout, 10);

        // The expandable menu reuses the button actions: favorite toggles collection, share opens
        // sharing, and report opens the reason list. Any other id does nothing.
        AnimateExpandMenu expandMenu = new AnimateExpandMenu(menuLayout);
        int[] items = {shareMenuId, favoriteMenuId, reportMenuId};
        expandMenu.setup(items, new AnimateExpandMenu.Listener() {
            @Override
            public void onMenuClick(int menuId) {

                switch (menuId) {
                    case favoriteMenuId:
                        toggleCollect();
                        break;

                    case shareMenuId:
                        onShare();
                        break;

                    case reportMenuId:
                        showReportDialog();
                        break;
                }
            }
        });

        // Restored values replace the defaults. A missing id or video gives null, and a missing
        // position gives 0.
        if (savedInstanceState != null) {
            videoId = savedInstanceState.getString(KEY_VIDEO_ID);
            video = savedInstanceState.getParcelable(KEY_VIDEO);
            playPosition = savedInstanceState.getInt(KEY_PLAY_POSITION, 0);
            // If the flag is absent, the current shouldPlay is kept, which is true on a fresh
            // fragment.
            shouldPlay = savedInstanceState.getBoolean(KEY_PLAYING, shouldPlay);
        }

        // Rotation 90 or 270 counts as landscape, and 0 or 180 as portrait. The result drives the
        // layout in showVideo and the completion behaviour.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            isPortrait = false;
        } else {
            isPortrait = true;
        }
    }

    /**
     * Releases the bound views and stops cache callbacks for the current video.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);

        if (video != null) {
            // The URL is built exactly as in showVideo, so it matches the URL the listener was
            // registered under.
            MyApplication.getProxy(getContext()).unregisterCacheListener(this, AppUtils.getVideoUrl(video.getVideoHref()));
        }
    }

    /**
     * Captures the play state before pausing, so showVideo and setUserVisibleHint can resume
     * playback later.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Has to be read before pause(); reading it afterwards would always give false.
        shouldPlay = videoView.isPlaying();
        playPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    /**
     * When the fragment becomes visible, playback restarts only if a video is loaded and
     * shouldPlay is set. When it becomes hidden, a loaded video is paused.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (video != null) {
                if (shouldPlay) {
                    videoView.start();
                }
            }

        } else {
            if (video != null) {
                videoView.pause();
            }
        }
    }

    /**
     * A Video restored from state is shown directly. Otherwise it is fetched by videoId, so a
     * fresh fragment needs setVideoId first.
     */
    @Override
    public void onLazyLoad() {
        if (video == null) {
            loadVideo(videoId);
        } else {
            showVideo(video);
        }
    }

    /**
     * Sends the tap to the controller on screen: fullscreenController when expanded,
     * videoController when collapsed.
     */
    @OnClick(R.id.lay_video_anim)
    void togglePlay() {

        if (controlsVisible) {
            fullscreenController.toggle();
        } else {
            videoController.toggle();
        }
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Fills every view from the given Video and stores it in the field, then prepares and possibly
     * starts playback. It dereferences video.getUser(), so the Video must carry a user.
     */
    void showVideo(Video video) {

        this.video = video;

        // 设置头像
        String headHref = video.getUser().getImageHref();
        AsyncImage.loadImage(getContext(), headHref, headView);

        // 设置视频地址
        PoiAddress address = video.getPoi();
        String addressStr = AppUtils.getAddressText(getContext(), address);
        addressView.setText(addressStr);

        // 设置视频内容
        String content = video.getIntro();
        String playListUrl = video.getSubject();
        // When the caption starts with the formatted subject, that prefix becomes a clickable
        // NameSpan. It is built with the raw subject and nameClickListener, so a tap opens that
        // subject's video list.
        if (AppUtils.startsWith(content, AppUtils.formatSubject(playListUrl))) {
            String name = AppUtils.formatSubject(playListUrl);
            SpannableString spannableString = new SpannableString(content);
            int nameColor = getContext().getResources().getColor(R.color.colorAccent);
            NameSpan nameSpan = new NameSpan(playListUrl, nameColor, nameClickListener);
            // The span covers characters 0 to name.length() - 1 of the caption. For example, a
            // 6-character formatted name covers characters 0 to 5.
            spannableString.setSpan(nameSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(spannableString);
            // LinkMovementMethod lets the TextView pass touches to the span. Without it the span
            // would not respond.
            contentView.setMovementMethod(new LinkMovementMethod());
        } else {
            contentView.setText(content);
        }

        // 设置评论数量
        commentCountView.setText(AppUtils.formatCount(video.getCommentCount()));

        // 设置收藏状态
        if (this.video.isCollected()) {
            collectButton.setBackgroundResource(R.drawable.btn_video_menu_collect_white_on);
        } else {
            collectButton.setBackgroundResource(R.drawable.btn_video_menu_collect_white);
        }

        // 设置喜欢状态
        setLikeState(video.isFavored());

        // The cache listener is registered under the original URL, but the player opens the
        // proxy's URL. Buffered progress therefore comes from onCacheAvailable rather than from
        // the controllers, which are told not to compute it themselves.
        String videoHref = AppUtils.getVideoUrl(video.getVideoHref());
        fullscreenController.setSecondaryProgressBySelf(false);
        videoController.setSecondaryProgressBySelf(false);
        MyApplication.getProxy(getContext()).registerCacheListener(this, videoHref);
        String url = MyApplication.getProxy(getContext()).getProxyUrl(videoHref);

        videoView.setVideoPath(url);

        // The seek happens only when playback is wanted. When shouldPlay is false, the video opens
        // at its start.
        if (playPosition > 0 && shouldPlay) {
            videoView.seekTo(playPosition);
        }

        // If the "wifi_notice" preference is on (default true) and the device is not on Wi-Fi,
        // playback waits for the user. Watch starts it regardless of shouldPlay, and cancel closes
        // the activity.
        if (NoticePreference.getBoolean(getContext(), "wifi_notice", true) && !AppUtils.isWifi(getContext())) {

            AppMessageDialog dialog = new AppMessageDialog.Builder().
                    setMessage(R.string.network_not_wifi).setPositive(R.string.positive_watch)
                    .setNegative(R.string.cancel_watch).
                            setListener(new AppMessageDialog.Listener() {
                                @Override
                                public void onPositive() {
                                    videoView.start();
                                }

                                @Override
                                public void onNegative() {
                                    getActivity().finish();
                                }
                            }).build();
            // Not cancelable, so back or an outside tap cannot dismiss it without choosing.
            dialog.setCancelable(false);
            showDialog(dialog);
        } else {
            if (shouldPlay) {
                videoView.start();
            }
        }

        // Landscape removes the caption from the layout (GONE) but keeps the comment area's space
        // (INVISIBLE).
        if (isPortrait) {
            contentView.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the like button between its filled and plain backgrounds. It is called from showVideo
     * and onLikeChanged.
     */
    void setLikeState(boolean isLiked) {
        if (isLiked) {
            likeButton.setBackgroundResource(R.drawable.btn_video_menu_like_white_on);
        } else {
            likeButton.setBackgroundResource(R.drawable.btn_video_menu_like_white);
        }
    }

    /**
     * Cache progress can arrive after onDestroyView has unbound the controllers, hence the null
     * checks. percentsAvailable feeds each controller's secondary progress.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        if (fullscreenController != null) {
            fullscreenController.setSecondaryProgress(percentsAvailable);
        }

        if (videoController != null) {
            videoController.setSecondaryProgress(percentsAvailable);
        }
    }

    /**
     * Issues a GET on travelVideosUrl + "/" + id; for id "42" the path ends in "/42". The response
     * goes to showVideo and failures go to handleError.
     */
    void loadVideo(String videoId) {

        String videoUrl = APPConstant.travelVideosUrl + "/" + videoId;

        BasicRequest.ResponseListener<Video> listener = new BasicRequest.ResponseListener<Video>() {
            @Override
            public void onResponse(int code, Video v) {
                showVideo(v);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                handleError(e);
            }
        };

        BasicRequest<Video> request = new BasicRequest<>(Request.Method.GET, videoUrl, Video.class, errorListener, listener);
        // The token is attached only for a logged-in user, so anonymous viewers can still load the
        // video.
        if (UserPreference.isLoggedIn(getContext())) {
            request.setAuthorization(UserPreference.getToken(getContext()));
        }
        request.setAcceptVersion("1.0.U");

        addRequest(request, fragmentTag + "/loadVideoData/" + this.videoId);

        LogUtil.log(fragmentTag, "loadVideoData:" + videoId);
    }

    /**
     * Receives the new like state. It updates the model, the button, the finish menu once inflated
     * and the comment fragment if present. video must be non-null here.
     */
    @Override
    public void onLikeChanged(boolean isLiked) {

        video.setFavored(isLiked);
        setLikeState(isLiked);

        if (finishMenu != null) {
            finishMenu.setLiked(isLiked);
        }

        // The child fragment is found by fragmentTag, the tag collapseScreen uses when adding the
        // comment fragment.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null && fragment instanceof ILikeChaneListener) {
            ((ILikeChaneListener) fragment).onLikeChanged(isLiked);
        }
    }

    /**
     * Toggling is delegated to the host activity, which must implement ILikeListener, or the cast
     * throws.
     */
    @Override
    @OnClick(R.id.btn_like)
    public void onLike() {
        if (video != null) {
            ((ILikeListener) getActivity()).toggleLike(video);
        }
    }

    /**
     * Share opens ShareDialogAct only once a video is loaded.
     */
    @Override
    @OnClick(R.id.btn_share)
    public void onShare() {
        if (video != null) {
            ShareDialogAct.start(getActivity(), video);
        }
    }

    /**
     * Sends DELETE when the video is already collected and POST otherwise. The flag and the button
     * change only in the request's success callback.
     */
    @OnClick(R.id.btn_collect)
    void toggleCollect() {
        if (video != null) {
            if (video.isCollected()) {
                deleteCollect(videoId);
            } else {
                collectVideo(videoId);
            }
        }
    }

    /**
     * The reason array and the dialog are built on first use and then reused. The tapped index
     * selects the reason text that is sent.
     */
    void showReportDialog() {
        if (reportDialog == null) {
            reportReasons = getResources().getStringArray(R.array.report_reason);
            reportDialog = new OptionListDialog(R.string.report_reason, reportReasons, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportVideo(reportReasons[which].toString());
                }
            });
        }
        showDialog(reportDialog);
    }

    /**
     * POSTs the chosen reason as the "report" parameter to the report URL, formatted with the
     * video's id. The stored token is sent as authorization, and success shows a toast.
     */
    void reportVideo(String reason) {

        final String id = video.getId();
        String url = String.format(APPConstant.travelVideoReportUrl, id);

        BasicRequest.ResponseListener<Object> listener = new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int i, Object o) {
                AppUtils.showToast(getContext(), R.string.report_success);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                handleError(e);
            }
        };

        BasicRequest<Object> request = new BasicRequest<>(Request.Method.POST, url, null, errorListener, listener);
        request.addParam("report", reason);
        request.setAuthorization(UserPreference.getToken(getContext()));
        addRequest(request, fragmentTag + "reportVideo");

        LogUtil.log(fragmentTag, "reportVideo:" + id);
    }

    /**
     * Shrinks the player to videoDetailHeight and shows the comment list below it. Does nothing
     * while a transition runs or when already collapsed.
     */
    @OnClick(R.id.lay_comment)
    void collapseScreen() {

        if (animating) {
            return;
        }

        if (!controlsVisible) {
            return;
        }

        // The comment fragment is added only once. Later collapses find it by tag and leave it in
        // place.
        if (getChildFragmentManager().findFragmentByTag(fragmentTag) == null) {
            VideoCommentFrag frag = new VideoCommentFrag();
            frag.setVideoAndType(video, VideoCommentFrag.Type.User);
            // commitAllowingStateLoss lets the add go through even after state has been saved, but
            // such an add is not kept if state is later restored.
            getChildFragmentManager().beginTransaction().add(R.id.lay_container, frag, fragmentTag).commitAllowingStateLoss();
        }


        // The full size is recorded only on the first collapse, while the view is still at its
        // expanded size.
        if (fullscreenHeight == 0) {
            fullscreenHeight = fullscreenLayout.getHeight();
        }

        if (fullscreenWidth == 0) {
            fullscreenWidth = fullscreenLayout.getWidth();
        }

        // animating is cleared only when the height animation ends. Until then both collapseScreen
        // and expandScreen return early.
        animating = true;
        // The height animates from the current full layout height down to videoDetailHeight. For
        // example, 1920 px shrinks to the dimension's pixel value.
        AnimatorUtil.animateHeight(videoAnimLayout, fullscreenLayout.getHeight(), videoDetailHeight,
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        videoView.setScalableType(ScalableType.FIT_CENTER);
                        animating = false;
                    }
                });

        // The info area and the fullscreen controller fade out while the comment container and the
        // top bar fade in. The small controller is shown for the collapsed player.
        AnimatorUtil.fadeOut(bottomInfoLayout);
        AnimatorUtil.fadeOut(fullscreenController);
        AnimatorUtil.fadeIn(containerLayout);
        AnimatorUtil.fadeIn(topControllerLayout);

        videoController.show();
        controlsVisible = false;
    }

    /**
     * Reverses collapseScreen, growing the video area from videoDetailHeight back to the full
     * layout height. Does nothing while animating or already expanded.
     */
    @OnClick(R.id.fullscreen)
    void expandScreen() {

        if (animating) {
            return;
        }

        if (controlsVisible) {
            return;
        }

        // Set before the animation starts, so a second tap during the transition is ignored.
        animating = true;

        // The target is read live from fullscreenLayout, so any size change since the collapse is
        // picked up.
        AnimatorUtil.animateHeight(videoAnimLayout, videoDetailHeight, fullscreenLayout.getHeight(),
                new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        videoView.setScalableType(ScalableType.FIT_CENTER);
                        animating = false;
                    }
                });

        AnimatorUtil.fadeOut(topControllerLayout);
        AnimatorUtil.fadeOut(containerLayout);
        AnimatorUtil.fadeIn(bottomInfoLayout);
        AnimatorUtil.fadeIn(fullscreenController);

        fullscreenController.show();
        controlsVisible = true;
    }

    /**
     * Opens the author's home page only when both the video and its user are present.
     */
    @OnClick(R.id.iv_head)
    void openUserHome() {
        if (video != null && video.getUser() != null) {
            UserHomeAct.start(getActivity(), video.getUser().getId());
        }
    }

    /**
     * Opens the place's video list, or shows a toast explaining that there is no address.
     */
    @OnClick(R.id.tv_address)
    void openPoi() {
        if (video != null && video.getPoi() != null) {
            POIVideoAct.start(getActivity(), video.getPoi());
        } else {
            AppUtils.showToast(getContext(), R.string.no_address_desc);
        }
    }

    /**
     * Shows a single, non-cancelable error dialog. Confirming closes the host activity.
     */
    void showPlayError() {

        if (messageDialog == null) {
            messageDialog = new AppMessageDialog.Builder().setMessage(R.string.video_play_error).setPositive(R.string.positive).setListener(new AppMessageDialog.Listener() {
                @Override
                public void onPositive() {
                    // The finish runs on a Handler 100 ms after the positive click, not inside the
                    // click callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 100);
                }
            }).build();
            messageDialog.setCancelable(false);
        }

        showDialog(messageDialog);
    }

    /** The finish menu's comment button: collapses and opens the comment input. */
    @Override
    public void onComment() {
        onCommentChanged();
    }

    /**
     * Collapses first, which adds the comment fragment if it is missing, then forwards the change.
     * The forward reaches only a comment fragment whose add has already been executed.
     */
    @Override
    public void onCommentChanged() {
        collapseScreen();
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null && fragment instanceof IComment) {
            ((IComment) fragment).onCommentChanged();
        }
    }

    /**
     * Needs the fragment's view. A ViewStub can be inflated only once, so the first completion
     * inflates and binds the menu and later completions just show it again.
     */
    void showFinishMenu() {
        if (getView() != null) {
            if (finishMenu == null) {
                // After inflate the stub is replaced in the hierarchy, so a second lookup of
                // stub_guide would not find it; caching finishMenu keeps that lookup from
                // repeating.
                View stub_result = ((ViewStub) getView().findViewById(R.id.stub_guide)).inflate();
                finishMenu = new VideoFinishMenu(stub_result);
                finishMenu.bind(video, this);
            } else {
                finishMenu.show();
            }
        }
    }

    /**
     * POSTs travelVideoId to the favorites URL with the user's token. On success, the model and
     * button are marked collected.
     */
    void collectVideo(String videoId) {

        String collectUrl = APPConstant.favoritesUrl;

        BasicRequest.ResponseListener<Object> listener = new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int code, Object object) {
                video.setCollected(true);
                collectButton.setBackgroundResource(R.drawable.btn_video_menu_collect_white_on);
                AppUtils.showToast(getContext(), R.string.collect_success);
                // A plain string event on the default EventBus, for any subscriber that reacts to
                // collection changes.
                EventBus.getDefault().post("action_collect_changed");
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                handleError(e);
            }
        };

        BasicRequest<Object> request = new BasicRequest<>(Request.Method.POST, collectUrl, null, errorListener, listener);
        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getToken(getContext()));
        addRequest(request, fragmentTag + "collect");

        LogUtil.log(fragmentTag, "collect");
    }

    /**
     * Mirrors collectVideo with DELETE and clears the collected state on success.
     */
    void deleteCollect(String videoId) {

        String collectUrl = APPConstant.favoritesUrl;

        BasicRequest.ResponseListener<Object> listener = new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int code, Object object) {
                video.setCollected(false);
                collectButton.setBackgroundResource(R.drawable.btn_video_menu_collect_white);
                AppUtils.showToast(getContext(), R.string.collect_delete_success);
                EventBus.getDefault().post("action_collect_changed");
            }
        };

        // Unlike collectVideo, errors and the request go through the host activity, which must be
        // a BaseActivity.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                ((BaseActivity) getActivity()).handleError(e);
            }
        };

        BasicRequest<Object> request = new BasicRequest<>(Request.Method.DELETE, collectUrl, null, errorListener, listener);
        request.addParam("travelVideoId", videoId);
        request.setAuthorization(UserPreference.getToken(getContext()));
        ((BaseActivity) getActivity()).addRequest(request, fragmentTag + "/deleteCollect/" + videoId);

        LogUtil.log(fragmentTag, "deleteCollect/" + videoId);
    }

    /**
     * Receives the name NameSpan reports and opens PartyVideoAct for it.
     */
    private NameSpan.NameSpanClickListener nameClickListener = new NameSpan.NameSpanClickListener() {
        @Override
        public void onNameClick(String name) {
            PartyVideoAct.start(getActivity(), name);
        }
    };
}
