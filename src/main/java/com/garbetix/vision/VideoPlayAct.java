/*
 * Plays one Video full screen: it reads the video and an optional start offset from the launching
 * Intent, plays the path returned by the cache server and hands over to ShareAct when playback
 * first completes. Playback starts only after playConfirmed is set, either at once or after the
 * user accepts the non-wifi dialog, and reportPlay fires at that same moment. onPause saves the
 * position and posts a VideoPlaySync on the EventBus, and onResume resumes from it. Touch drags
 * and hardware volume keys share the volume helpers, whose bar is hidden again by a delayed task
 * on the shared Handler.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.danikula.videocache.CacheListener;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoPlaySync;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.NoticePreference;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.VideoController;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class VideoPlayAct extends BaseActivity implements View.OnTouchListener, CacheListener {
  @Bind(R.id.tv_title) TextView title;
  @Bind(R.id.lay_container) View container;
  @Bind(R.id.video_view) VideoView videoView;
  @Bind(R.id.progressbar) ProgressBar progressBar;
  @Bind(R.id.video_controller) VideoController videoController;
  @Bind(R.id.lay_volume) View volumeLayout;
  @Bind(R.id.volume_bar) ProgressBar volumeBar;

  Video video;
  private String videoUrl;

  /**
   * Pointer position at the previous event of the gesture; move thresholds are measured against
   * this, not against the down point.
   */
  private float lastX;
  private float lastY;
  /**
   * Where the gesture began; only ACTION_UP compares against these to tell a tap from a drag.
   */
  private float downX;
  private float downY;
  private AudioManager audioManager;
  /**
   * Once a gesture changes volume or seeks, its flag locks out the other direction until the next
   * ACTION_DOWN.
   */
  private boolean verticalSwiping;
  private boolean horizontalSeeking;
  private AppMessageDialog errorDialog;

  private final String tag = "VideoPlayAct";

  /**
   * Playback offset in milliseconds, taken from the Intent, overwritten in onPause and passed to
   * seekTo whenever playback starts.
   */
  int position = 0;
  boolean hasCompleted = false;
  /**
   * Stays false while the non-wifi dialog is open, so onResume cannot start playback before the
   * user agrees.
   */
  boolean playConfirmed = false;

  /**
   * A horizontal move of more than 20 px between two events seeks by 2000 ms; a vertical move of
   * more than 10 px changes volume by one step.
   */
  private final int seekStepMs = 2000;
  private final int seekThresholdPx = 20;
  private final int swipeThresholdPx = 10;
  private final int hideDelayMs = 3000;

  Handler handler = new Handler();

  public static void start(Activity activity, Video video) {
    Intent intent = new Intent(activity, VideoPlayAct.class);
    intent.putExtra("data", video);
    activity.startActivity(intent);
  }

  /**
   * position is an offset in milliseconds that onCreate passes to seekTo.
   */
  public static void startAtPosition(Activity activity, Video video, int position) {
    Intent intent = new Intent(activity, VideoPlayAct.class);
    intent.putExtra("data", video);
    intent.putExtra("position", position);
    activity.startActivity(intent);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Removing the pending hide keeps hideVolumeTask from running after the activity is destroyed.
    videoView.stopPlayback();
    handler.removeCallbacks(hideVolumeTask);
    getCacheServer().b(this, videoUrl);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_video_play);
    ButterKnife.bind(this);

    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    // The bar's range is the stream's own step count, so each adjust call moves it by one unit.
    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    volumeBar.setMax(max);
    volumeBar.setProgress(current);

    video = getIntent().getParcelableExtra("data");
    position = getIntent().getIntExtra("position", 0);

    videoUrl = AppUtils.getValidUrl(video.getVideoHref());
    // With no usable URL the method returns before the listeners are set and playConfirmed stays
    // false, so onResume never starts playback.
    if (TextUtils.isEmpty(videoUrl)) {
      AppUtils.showToast(getApplicationContext(), R.string.video_link_error);
      return;
    }

    title.setText(video.getName());

    container.setOnTouchListener(this);
    // Secondary progress is supplied by onCacheAvailable rather than computed by the controller.
    videoController.setSecondaryProgressBySelf(false);

    // Play through the local caching proxy and listen for its download progress.
    getCacheServer().a(this, videoUrl);
    String videoPath = getCacheServer().a(videoUrl);
    videoView.setVideoURI(Uri.parse(videoPath));

    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mediaPlayer) {
        // Once prepared, the spinner goes away and the volume bar shows for 3000 ms before the
        // controller is toggled.
        progressBar.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(hideVolumeTask, hideDelayMs);
        videoController.toggle();
        videoController.refresh();
      }
    });

    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      // Returning true marks the error as handled, so MediaPlayer does not also call the
      // completion listener.
      @Override public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        showErrorDialog();
        return true;
      }
    });

    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mediaPlayer) {
        videoController.setCompleted(true);
        videoController.updatePausePlay();

        // The flag makes sure ShareAct is started and the activity finished only once even if
        // completion is reported again.
        if (!hasCompleted) {
          hasCompleted = true;
          ShareAct.start(VideoPlayAct.this, video);
          finish();
        }
      }
    });

    videoController.setPauseRes(R.drawable.ic_media_pause);
    videoController.setPlayRes(R.drawable.ic_media_play);
    videoController.setVideoView(videoView);
    videoController.initialize();

    // Ask before playing over a non-wifi connection unless the user disabled the notice.
    if (NoticePreference.getBoolean(getApplicationContext(), "wifi_notice", true) && !AppUtils.isWifiConnected(getApplicationContext())) {
      AppMessageDialog dialog = new AppMessageDialog.Builder().setMessage(R.string.network_not_wifi).setPositive(R.string.positive_watch).setNegative(R.string.cancel_watch).setListener(new AppMessageDialog.Listener() {
        @Override public void onPositive() {
          playConfirmed = true;
          videoView.start();
          // seekTo runs after start so playback moves to the saved offset; with the default of 0
          // it plays from the beginning.
          videoView.seekTo(position);
          reportPlay();
        }

        @Override public void onNegative() {
          VideoPlayAct.this.finish();
        }
      }).build();
      // Not cancelable, so the user must either watch or leave the screen.
      dialog.setCancelable(false);
      showDialog(dialog);
    } else {
      playConfirmed = true;
      videoView.start();
      videoView.seekTo(position);
      reportPlay();
    }
  }

  @Override public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    // Forwards the cache download percentage as the controller's secondary progress.
    videoController.setSecondaryProgress(percentsAvailable);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(tag);
    MobclickAgent.onPause(this);

    if (video != null) {
      VideoPlaySync sync = new VideoPlaySync();
      sync.isPlaying = videoView.isPlaying();
      sync.currentPosition = videoView.getCurrentPosition();
      EventBus.getDefault().post(sync);

      // The position is read before pausing so that onResume can seek back to the same point.
      position = videoView.getCurrentPosition();
      videoView.pause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(tag);
    MobclickAgent.onResume(this);

    // Without playConfirmed, returning to the screen while the wifi dialog is open would start
    // playback behind it.
    if (video != null && playConfirmed) {
      videoView.start();
      videoView.seekTo(position);
    }
  }

  // Vertical drags change the volume, horizontal drags seek, a tap toggles the controller.
  @Override public boolean onTouch(View v, MotionEvent event) {
    boolean consumed = true;

    // Masking strips the pointer index, so multi-touch actions such as ACTION_POINTER_DOWN fall to
    // the default case.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        lastX = event.getX();
        lastY = event.getY();
        downX = lastX;
        downY = lastY;
        horizontalSeeking = false;
        verticalSwiping = false;
        break;
      case MotionEvent.ACTION_UP:
        // A tap is an up within 10 px of the down point on both axes, e.g. down at (100,200) and
        // up at (105,195) toggles the controller.
        if (Math.abs(event.getX() - downX) <= swipeThresholdPx && Math.abs(event.getY() - downY) <= swipeThresholdPx) {
          videoController.toggle();
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (!horizontalSeeking) {
          // Screen y grows downward, so a drag down of 15 px since the last event lowers the
          // volume and an upward drag raises it.
          if (event.getY() - lastY > swipeThresholdPx) {
            decreaseVolume();
            verticalSwiping = true;
          } else if (event.getY() - lastY < -swipeThresholdPx) {
            increaseVolume();
            verticalSwiping = true;
          }
        }

        if (!verticalSwiping) {
          // For example, a drag of 25 px to the right at 10000 ms seeks to 12000 ms; a 15 px move
          // does nothing because the threshold is 20.
          if (event.getX() - lastX > seekThresholdPx) {
            int cursor = videoView.getCurrentPosition();
            videoView.seekTo(cursor + seekStepMs);
            horizontalSeeking = true;
          } else if (event.getX() - lastX < -seekThresholdPx) {
            int cursor = videoView.getCurrentPosition();
            videoView.seekTo(cursor - seekStepMs);
            horizontalSeeking = true;
          }
        }
        // The last position is updated on every move, so a slow drag whose per-event steps stay
        // under the thresholds never acts.
        lastY = event.getY();
        lastX = event.getX();
        break;
      default:
        // Unhandled actions return false so the event can reach other handlers.
        consumed = false;
    }
    return consumed;
  }

  void reportPlay() {
    // Sends the video id to the travelVideoStatistics endpoint, queued under this activity's tag.
    BasicRequest request = new BasicRequest(1, APPConstant.BASE_URL + "travelVideoStatistics", null, null, null);
    request.addParam("travelVideoId", video.getId());
    request.addParam("device", String.valueOf(0));
    addRequest(request, tag);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = true;

    switch (keyCode) {
      // The volume keys use the same helpers as swipes, so they show the in-app bar; every other
      // key goes to the default handling.
      case KeyEvent.KEYCODE_VOLUME_UP:
        increaseVolume();
        break;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        decreaseVolume();
        break;
      default:
        consumed = super.onKeyDown(keyCode, event);
    }
    return consumed;
  }

  void decreaseVolume() {
    // Removing the pending hide before posting a new one keeps one timer at a time, so the bar
    // disappears 3000 ms after the last change.
    handler.removeCallbacks(hideVolumeTask);
    volumeLayout.setVisibility(View.VISIBLE);
    // FLAG_SHOW_UI is not passed, so the system shows no volume panel and the in-app bar is the
    // only indicator.
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    volumeBar.setProgress(current);
    handler.postDelayed(hideVolumeTask, hideDelayMs);
  }

  void increaseVolume() {
    handler.removeCallbacks(hideVolumeTask);
    volumeLayout.setVisibility(View.VISIBLE);
    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    volumeBar.setProgress(current);
    handler.postDelayed(hideVolumeTask, hideDelayMs);
  }

  Runnable hideVolumeTask = new Runnable() {
    @Override public void run() {
      volumeLayout.setVisibility(View.GONE);
    }
  };

  void showErrorDialog() {
    // The dialog is built once and reused, so repeated errors show the same instance.
    if (errorDialog == null) {
      errorDialog = new AppMessageDialog.Builder().setMessage(R.string.video_play_error).setPositive(R.string.positive).setListener(new AppMessageDialog.Listener() {
        @Override public void onPositive() {
          // finish is posted 100 ms after the button is tapped instead of being called directly in
          // the callback.
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              finish();
            }
          }, 100);
        }
      }).build();
      errorDialog.setCancelable(false);
    }
    showDialog(errorDialog);
  }
}
