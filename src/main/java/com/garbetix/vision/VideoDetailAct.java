/*
 * Plays one video and hosts its sharing, liking, favoriting and comment actions. onCreate wires
 * the VideoView listeners and the controller, then either restores the Video saved in
 * onSaveInstanceState or fetches it by the "id" extra. Both paths end in playVideo, which gives
 * the cache proxy a key built from the video's link and plays the path the proxy returns. The
 * fields playing, started and savedPosition are shared by onPause, onResume and the VideoPlaySync
 * event so that playback resumes at the right spot. Like results flow through setFavoredState to
 * the finish menu and to the comment fragment.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.danikula.videocache.CacheListener;
import com.garbetix.vision.adapter.IComment;
import com.garbetix.vision.adapter.ILikeChaneListener;
import com.garbetix.vision.adapter.ILikeListener;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.frag.VideoCommentFrag;
import com.garbetix.vision.frag.VideoFinishMenu;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoPlaySync;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.NoticePreference;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.VideoController;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VideoDetailAct extends BaseActivity implements CacheListener, ILikeListener, VideoFinishMenu.Listener {

    /**
     * One string serves as the analytics page name, the comment fragment's tag and the prefix of
     * every request tag.
     */
    private final String tag = "VideoDetailAct";
    @Bind(R.id.lay_video)
    View layVideo;
    @Bind(R.id.video_view)
    VideoView videoView;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.video_controller)
    VideoController videoController;
    private AppMessageDialog errorDialog;
    /**
     * Playback position in milliseconds, taken from getCurrentPosition or from a VideoPlaySync
     * event.
     */
    private int savedPosition;
    private Video video = null;
    /**
     * Starts true, but onResume also needs started, so the default alone never starts playback.
     */
    boolean playing = true;
    /**
     * Set only when playback has actually begun, so onResume does not start the video while the
     * Wi-Fi dialog is still open or after the user declined.
     */
    boolean started = false;
    private VideoFinishMenu finishMenu = null;
    /**
     * Bundle key for the parcelled Video.
     */
    private final String videoStateKey = tag + "video";

    /**
     * The "id" extra set here is read in onCreate when there is no saved Video.
     */
    public static void startVideoDetail(Activity sender, String videoId) {
        Intent intent = new Intent(sender, VideoDetailAct.class);
        intent.putExtra("id", videoId);
        sender.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // video is still null if the fetch has not finished; onCreate then sees a null parcel and
        // fetches again.
        outState.putParcelable(videoStateKey, video);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Fields must be bound before the listeners below touch them. Registering lets onEvent
        // receive VideoPlaySync, and onDestroy undoes it.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        if (AppUtils.supportTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The status bar spacer view is shown only when the window is made translucent.
            findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the loading spinner once the media is ready, then lets the controller show
                // the right button and begin updating its progress.
                progressBar.setVisibility(View.GONE);
                videoController.refreshPlayButton();
                videoController.startUpdating();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The controller is marked completed before its button is refreshed, so the button
                // reflects the finished state.
                videoController.setCompleted(true);
                videoController.refreshPlayButton();
                showFinishMenu();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPlayError();
                // Returning true marks the error as handled. MediaPlayer then skips the completion
                // listener, and VideoView shows no default dialog of its own.
                return true;
            }
        });

        videoController.setPauseRes(R.drawable.ic_video_pause);
        videoController.setPlayRes(R.drawable.ic_video_play);
        videoController.setVideoView(videoView);
        videoController.setup();

        layVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoController.show();
                // Returning false lets the touch continue to other handlers after the controller
                // is shown.
                return false;
            }
        });

        // A saved Video is played directly, with no network request.
        if (savedInstanceState != null && savedInstanceState.getParcelable(videoStateKey) != null) {
            Video video = savedInstanceState.getParcelable(videoStateKey);
            playVideo(video);
        } else {
            String id = getIntent().getStringExtra("id");
            fetchVideo(id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (video != null) {
            // The key is built the same way as in playVideo, so the proxy receives the key it was
            // given there.
            String key = AppUtils.getFullUrl(video.getVideoHref());
            // stop receiving cache progress for this video
            getProxy().b(this, key);
        }
    }

    @OnClick(R.id.btn_share)
    void share() {
        if (video != null) {
            ShareDialogAct.start(this, video);
        }
    }

    @OnClick(R.id.fullscreen)
    void fullScreen() {
        if (video != null) {
            // The current position in milliseconds is handed on so the full-screen player starts
            // where this one was.
            int position = videoView.getCurrentPosition();
            VideoPlayAct.startAtPosition(this, video, position);
        }
    }

    void showFinishMenu() {
        // A ViewStub can be inflated only once, so the menu is built on first completion and only
        // shown again after that.
        if (finishMenu == null) {
            View guide = ((ViewStub) findViewById(R.id.stub_guide)).inflate();
            finishMenu = new VideoFinishMenu(guide);
            // Passing this as the listener routes the menu's buttons to onShare, onLike and
            // onComment.
            finishMenu.bind(video, this);
        } else {
            finishMenu.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        if (video != null) {
            // isPlaying is read before pause, because afterwards it would always be false.
            savedPosition = videoView.getCurrentPosition();
            playing = videoView.isPlaying();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        // Resumes only if playback had begun and was running when paused or last synced.
        if (video != null && started && playing) {
            videoView.start();
            videoView.seekTo(savedPosition);
        }
    }

    /**
     * The position is replaced only when the sync reports playing. For example, a sync with
     * isPlaying true and currentPosition 42000 makes onResume seek to 42000, while a paused sync
     * keeps the earlier position and stops resumption.
     */
    public void onEvent(VideoPlaySync sync) {
        playing = sync.isPlaying;
        if (playing) {
            savedPosition = sync.currentPosition;
        }
    }

    void playVideo(Video video) {
        // A null video, such as an empty fetch response, leaves the screen as it is.
        if (video != null) {
            this.video = video;
            String key = AppUtils.getFullUrl(video.getVideoHref());
            // Secondary progress stops being computed by the controller and comes from
            // onCacheAvailable instead.
            videoController.setSecondaryProgressBySelf(false);
            getProxy().a(this, key);
            String videoSrc = MyApplication.getProxy(getApplicationContext()).a(key);
            videoView.setVideoPath(videoSrc);
            // The "wifi_notice" preference defaults to true. Off Wi-Fi, playback waits for the
            // user's choice in a non-cancelable dialog: the positive button starts playback and
            // the negative one closes the screen.
            if (NoticePreference.getBoolean(getApplicationContext(), "wifi_notice", true) && !AppUtils.isWifi(getApplicationContext())) {
                AppMessageDialog dialog = new AppMessageDialog.Builder().setMessage(R.string.network_not_wifi).setPositive(R.string
                        .positive_watch).setNegative(R.string.cancel_watch).setListener(new AppMessageDialog.Listener() {
                    @Override
                    public void onPositive() {
                        started = true;
                        videoView.start();
                        playing = true;
                    }

                    @Override
                    public void onNegative() {
                        started = false;
                        finish();
                    }
                }).build();
                dialog.setCancelable(false);
                showDialog(dialog);
            } else {
                started = true;
                videoView.start();
                playing = true;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            // Looking the fragment up by tag keeps a fragment restored after recreation from being
            // added a second time.
            if (fragment == null) {
                VideoCommentFrag frag = new VideoCommentFrag();
                frag.setVideoAndType(video, VideoCommentFrag.Type.Official);
                addFragment(R.id.lay_container, frag, tag);
            }
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // percentsAvailable ranges from 0 to 100 and drives the controller's buffered bar.
        videoController.setSecondaryProgress(percentsAvailable);
    }

    /**
     * Posts travelVideoId to the favorites URL with the user's authorization and shows a toast on
     * success; failures go to handleError.
     */
    void addToFavorites() {
        if (video != null) {
            MobclickAgent.onEvent(this, "gfvideo_collect");
            String videoId = video.getId();
            String url = APPConstant.favoritesUrl;
            BasicRequest request = new BasicRequest(Request.Method.POST, url, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleError(error);
                }
            }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int code, Object response) {
                    AppUtils.showToast(getApplicationContext(), R.string.collect_success);
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
            addRequest(request, tag + "collect");
            LogUtil.log(tag, "collect");
        }
    }

    void fetchVideo(String videoId) {
        // The URL is the videos base plus "/" plus the id; for example, id "17" gives
        // travelVideosUrl + "/17".
        String url = APPConstant.travelVideosUrl + "/" + videoId;
        BasicRequest<Video> request = new BasicRequest<>(Request.Method.GET, url, Video.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                },
                new BasicRequest.ResponseListener<Video>() {
                    @Override
                    public void onResponse(int code, Video response) {
                        playVideo(response);
                    }
                });
        // Authorization is attached only for a logged-in user, so anonymous users can still fetch
        // the video.
        if (UserPreference.isLogin(getBaseContext())) {
            request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        }
        request.setAcceptVersion("1.0.P");
        addRequest(request, tag + "loadVideoData");
        LogUtil.log(tag, "loadVideoData:" + videoId);
    }

    /**
     * The dialog is built once and reused on later errors.
     */
    void showPlayError() {
        if (errorDialog == null) {
            errorDialog = new AppMessageDialog.Builder().setMessage(R.string.video_play_error).setPositive(R.string.positive).setListener(new
                    AppMessageDialog.Listener() {
                @Override
                public void onPositive() {
                    // After the positive tap, the activity finishes 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                }
            }).build();
            errorDialog.setCancelable(false);
        }
        showDialog(errorDialog);
    }

    @Override
    public void toggleLike(Video v) {
        if (v != null) {
            // Sends the opposite of the video's current favored flag. Local state changes only
            // after the server succeeds, through setFavoredState.
            if (v.isFavored()) {
                postUnlike(v.getId());
            } else {
                postLike(v.getId());
            }
        }
    }

    void postLike(String id) {
        MobclickAgent.onEvent(this, "gfvideo_dianzan");
        String url = APPConstant.favorsUrl;
        BasicRequest request = new BasicRequest(Request.Method.POST, url, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error);
            }
        }, new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int code, Object response) {
                setFavoredState(true);
            }
        });
        request.addParam("travelVideoId", id);
        request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        addRequest(request, tag + "postLike");
        LogUtil.log(tag, "postLike");
    }

    /**
     * Same request as postLike but with DELETE, which clears the like on success.
     */
    void postUnlike(String id) {
        MobclickAgent.onEvent(this, "gfvideo_quxiaodianzan");
        String url = APPConstant.favorsUrl;
        BasicRequest request = new BasicRequest(Request.Method.DELETE, url, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error);
            }
        }, new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int code, Object response) {
                setFavoredState(false);
            }
        });
        request.addParam("travelVideoId", id);
        request.setAuthorization(UserPreference.getAuthorization(getApplicationContext()));
        addRequest(request, tag + "postUnlike");
        LogUtil.log(tag, "postUnlike");
    }

    void setFavoredState(boolean isLiked) {
        // Relies on video being set; the Video object is updated first and the change is then
        // mirrored to the finish menu, if one has been built, and to the comment fragment.
        video.setFavored(isLiked);
        if (finishMenu != null) {
            finishMenu.setLiked(isLiked);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The instanceof check also rejects null; only a fragment implementing ILikeChaneListener
        // is told of the change.
        if (fragment != null && fragment instanceof ILikeChaneListener) {
            ((ILikeChaneListener) fragment).onLikeChanged(isLiked);
        }
    }

    @Override
    public void onShare() {
        share();
    }

    @Override
    public void onLike() {
        // Likes or unlikes the video that is currently playing.
        toggleLike(video);
    }

    @Override
    public void onComment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Comment entry is delegated to the fragment stored under tag, if it implements IComment.
        if (fragment != null && fragment instanceof IComment) {
            ((IComment) fragment).startComment();
        }
    }
}
