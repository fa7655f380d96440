/*
 * Drives an on-screen control overlay for a ScalableVideoView: a play/pause button, a seek bar
 * scaled to 0–1000, and current and total time labels. Child views are looked up in
 * onFinishInflate, and setVideoView and the two icon setters must be called before the controller
 * is shown or clicked. show makes it visible, posts updateProgressAction to refresh the bar about
 * once per second while playing, and schedules hideAction to hide it after a timeout. Dragging the
 * seek bar suspends those refreshes and seeks the video directly.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.Formatter;
import java.util.Locale;

public class ScalableVideoController extends FrameLayout {
    private static final  int DEFAULT_TIMEOUT = 5000;

    private final Context context;
    private SeekBar progressBar;
    private View anchorView;
    ScalableVideoView videoView;

    /**
     * True while the user drags the seek bar; updateProgress then returns 0 without touching any
     * views, so the drag is not overwritten.
     */
    boolean isDragging;
    private CharSequence playDescription;
    private CharSequence pauseDescription;
    private TextView currentTimeView;
    private TextView endTimeView;

    Formatter formatter;
    StringBuilder formatBuilder;

    /**
     * Static, so every controller shares this queue; removeCallbacks drops only the given
     * runnable, and each instance has its own runnables.
     */
    static final Handler handler = new Handler();
    private boolean showSecondaryProgress = true;
    private ImageButton playPauseButton;
    /**
     * When set and the video is not playing, updateProgress reports the full duration as the
     * position; playback or a user seek clears it.
     */
    boolean isCompleted = false;
    /**
     * Index 0 is the pause icon shown while playing and index 1 is the play icon shown while
     * paused; both stay 0 until setPauseRes and setPlayRes are called.
     */
    private int[] iconResources = new int[2];

    public ScalableVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The controller searches its own children for the button, bar and labels.
        anchorView = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (anchorView != null) {
            // Runs after the XML children exist, which the findViewById calls in
            // initControllerViews need.
            initControllerViews(anchorView);
        }
    }

    public void setVideoView(ScalableVideoView videoView) {
        this.videoView = videoView;
    }

    public void toggle() {
        if (isShown()) {
            hide();
        } else {
            show();
        }
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    private void initControllerViews(View v) {
        Resources res = context.getResources();
        playDescription = res.getText(R.string.play_description);
        pauseDescription = res.getText(R.string.pause_description);

        playPauseButton = (ImageButton) v.findViewById(R.id.pause);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseClickListener);
        }

        progressBar = (SeekBar) v.findViewById(R.id.video_progress);
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(seekBarListener);
            // Progress runs 0–1000 rather than milliseconds, so updateProgress and the seek
            // listener both scale between this range and the duration.
            progressBar.setMax(1000);
        }

        endTimeView = (TextView) v.findViewById(R.id.time);
        currentTimeView = (TextView) v.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder, which formatTime empties before each use.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    final void togglePlayPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlayPauseButton();
    }

    final void updatePlayPauseButton() {
        if (anchorView == null || playPauseButton == null) {
            return;
        }
        if (videoView.isPlaying()) {
            playPauseButton.setImageResource(iconResources[0]);
            playPauseButton.setContentDescription(pauseDescription);
        } else {
            playPauseButton.setImageResource(iconResources[1]);
            playPauseButton.setContentDescription(playDescription);
        }
    }

    public void show(int timeout) {
        if (!isShown()) {
            // Refreshes the bar and labels before becoming visible, so stale values never appear
            // first.
            updateProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            setVisibility(View.VISIBLE);
        }
        updatePlayPauseButton();
        handler.post(updateProgressAction);

        // A timeout of 0 schedules no new hide, though a hide posted by an earlier call still
        // runs; otherwise any pending hide is replaced and the timer restarts.
        if (timeout != 0) {
            handler.removeCallbacks(hideAction);
            handler.postDelayed(hideAction, timeout);
        }
    }

    /**
     * Before the media is prepared: not completed, showing the play icon. setPlayRes must run first.
     */
    public void initState() {
        isCompleted = false;
        if (playPauseButton != null) showPaused();
    }

    public void showPlaying(){
        playPauseButton.setImageResource(iconResources[0]);
        playPauseButton.setContentDescription(pauseDescription);
    }
    public void showPaused(){
        playPauseButton.setImageResource(iconResources[1]);
        playPauseButton.setContentDescription(playDescription);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 5 seconds of inactivity.
     */
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            int pos = updateProgress();
            if (!isDragging && isShown() && videoView.isPlaying()) {
                // Reschedules at the next whole second of playback: at position 12345 ms the delay
                // is 1000 - 345 = 655 ms. The chain ends once the user drags, the controller is
                // hidden or playback stops.
                handler.postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };
    final int updateProgress() {
        int position = 0;
        if (videoView == null || isDragging) {
            return position;
        }
        position = videoView.getCurrentPosition();
        int duration = videoView.getDuration();

        if (videoView.isPlaying()) {
            isCompleted = false;
        } else {
            // Once completed, the bar and current time show the end even if the player reports an
            // earlier position.
            if (isCompleted){
                position = duration;
            }
        }

        if (progressBar != null) {
            if (duration > 0) {
                // Long arithmetic keeps 1000 * position from overflowing int; 30000 ms of a 120000
                // ms video gives 250. A zero or negative duration leaves the bar unchanged.
                long pos = 1000L * position / duration;
                progressBar.setProgress( (int) pos);
            }
            if (showSecondaryProgress) {
                int percent = videoView.getBufferPercentage();
                // Buffer percent times 10 maps 0–100 onto the 0–1000 bar, so 40% becomes 400.
                progressBar.setSecondaryProgress(percent * 10);
            }
        }

        if (endTimeView != null) {
            endTimeView.setText(formatTime(duration));
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(position));
        }

        return position;
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss once there is a full hour, dropping fractions of a
     * second: 65000 gives 01:05 and 3725000 gives 1:02:05.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The Formatter appends to this builder, so without this reset the previous result would
        // prefix the new one.
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    private Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    public void hide() {
        handler.removeCallbacks(updateProgressAction);
        setVisibility(View.GONE);
    }
    private final View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            togglePlayPause();
            show(DEFAULT_TIMEOUT);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // A one-hour timeout keeps the controller up while dragging; onStopTrackingTouch
            // restores the default.
            show(3600000);
            isDragging = true;
            handler.removeCallbacks(updateProgressAction);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek the video; the setProgress calls in updateProgress also fire
            // this callback and must not trigger a seek.
            if (fromUser) {
                long duration = videoView.getDuration();
                // Maps bar progress back to milliseconds with long math: progress 250 on a 120000
                // ms video seeks to 30000 ms.
                long newPosition = (duration * progress) / 1000L;
                videoView.seekTo( (int) newPosition);
                if (currentTimeView != null) {
                    currentTimeView.setText(formatTime( (int) newPosition));
                }
                isCompleted = false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isDragging = false;
            updateProgress();
            updatePlayPauseButton();
            show(DEFAULT_TIMEOUT);
            // Restarts the refresh chain that onStartTrackingTouch cancelled.
            handler.post(updateProgressAction);
        }
    };

    public void setSecondaryProgress(int progress) {
        // Takes a percentage like the buffer value; while showSecondaryProgress is true, the next
        // updateProgress overwrites this with the buffer percentage.
        progressBar.setSecondaryProgress(progress * 10);
    }

    public void setSecondaryProgressBySelf(boolean showSecondaryProgress) {
        this.showSecondaryProgress = showSecondaryProgress;
    }

    public void setPauseRes(int res){
        iconResources[0]=res;
    }

    public void setPlayRes(int res){
        iconResources[1]=res;

    }
}
