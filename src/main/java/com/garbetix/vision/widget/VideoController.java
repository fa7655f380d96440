/*
 * Wraps a VideoView in controls that the caller wires with setVideoView and the two icon setters,
 * then initialize. Two runnables posted on this view drive it: hideAction, armed by each show, and
 * updateProgressAction, which refreshes and re-posts itself only while visible, playing and not
 * dragged. Taps on the button and the end of a seek drag call show again, so the hide timer starts
 * over. A seek drag pauses the refresh and seeks the video directly, and the completed flag lets
 * the bar show the end once playback has finished.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.garbetix.vision.R;

import java.util.Locale;

/**
 * Play/pause button, seek bar and times over a VideoView. It hides itself 5 s after being shown and
 * refreshes the bar every second while shown and playing. The seek bar runs 0..1000, per mille of
 * the duration.
 */
public class VideoController extends FrameLayout {
    private static final int defaultTimeout = 5000;

    private VideoView videoView;
    private final ImageButton playPauseButton;
    private final SeekBar progressBar;
    private final TextView currentTimeView;
    private final TextView endTimeView;
    /**
     * Index 0 is the pause icon, shown while playing; index 1 is the play icon.
     */
    private final int[] iconResources = new int[2];
    /**
     * While set and not playing, updateProgress shows the full duration in place of the player
     * position; seeking, playing or initialize clear it.
     */
    private boolean completed = false;
    /**
     * True during a seek-bar drag; updateProgress then returns 0 without touching the views, so
     * the thumb is not pulled back.
     */
    private boolean dragging = false;
    private boolean secondaryProgressBySelf = true;

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.video_controller, this);
        playPauseButton = (ImageButton) findViewById(R.id.pause);
        progressBar = (SeekBar) findViewById(R.id.video_progress);
        currentTimeView = (TextView) findViewById(R.id.time_current);
        endTimeView = (TextView) findViewById(R.id.time);
        progressBar.setMax(1000);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) return;
                if (videoView.isPlaying()) videoView.pause(); else videoView.start();
                // The icon updates at once, then show re-arms the hide timer and restarts the
                // tick, which resumes if playback just started.
                updatePausePlay();
                show();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // An hour's timeout keeps the controller up during the drag.
                show(3600000);
                dragging = true;
                // Stops the tick for the drag; the dragging flag also makes any refresh skip the
                // views.
                removeCallbacks(updateProgressAction);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && videoView != null) {
                    // Long math keeps duration times progress from overflowing int; 600 000 ms at
                    // progress 250 gives 150 000 ms.
                    int position = (int) ((long) videoView.getDuration() * progress / 1000L);
                    videoView.seekTo(position);
                    currentTimeView.setText(formatTime(position));
                    completed = false;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // dragging is cleared first, or refresh would be skipped.
                refresh();
                // The default timeout replaces the hour-long one set at the start of the drag.
                show();
            }
        });
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setPauseRes(int res) {
        iconResources[0] = res;
    }

    public void setPlayRes(int res) {
        iconResources[1] = res;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * With false, the buffered part comes only from setSecondaryProgress.
     */
    public void setSecondaryProgressBySelf(boolean bySelf) {
        this.secondaryProgressBySelf = bySelf;
    }

    /**
     * Takes a percent.
     */
    public void setSecondaryProgress(int percent) {
        // Per cent times 10 gives per mille, e.g. 45 gives 450.
        progressBar.setSecondaryProgress(percent * 10);
    }

    /**
     * Before playback: not completed, play icon, hidden. Call after setVideoView and the icons.
     */
    public void initialize() {
        completed = false;
        updatePausePlay();
        hide();
    }

    public void setup() {
        // Same as initialize.
        initialize();
    }

    public void show() {
        show(defaultTimeout);
    }

    private void show(int timeout) {
        setVisibility(VISIBLE);
        refresh();
        startUpdating();
        // Drops the previous hide, so only the latest timeout applies.
        removeCallbacks(hideAction);
        postDelayed(hideAction, timeout);
    }

    public void hide() {
        // Removes both runnables, so neither runs while the controller is gone.
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
        setVisibility(GONE);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) hide(); else show();
    }

    public void refresh() {
        updateProgress();
        updatePausePlay();
    }

    public void refreshPlayButton() {
        updatePausePlay();
    }

    public void updatePausePlay() {
        boolean playing = videoView != null && videoView.isPlaying();
        int res = iconResources[playing ? 0 : 1];
        // A zero entry leaves the button image as it is.
        if (res != 0) playPauseButton.setImageResource(res);
        playPauseButton.setContentDescription(getResources().getText(playing ? R.string.pause_description : R.string.play_description));
    }

    /**
     * Starts the once-a-second refresh; it stops by itself while hidden, paused or dragged.
     */
    public void startUpdating() {
        // Removing before posting keeps only one refresh chain running.
        removeCallbacks(updateProgressAction);
        post(updateProgressAction);
    }

    private int updateProgress() {
        if (videoView == null || dragging) return 0;
        int duration = videoView.getDuration();
        // Once completed and not playing, the duration stands in for the position.
        int position = videoView.isPlaying() || !completed ? videoView.getCurrentPosition() : duration;
        if (videoView.isPlaying()) completed = false;
        // Skipped when the duration is not positive; position 30 000 of 120 000 gives 250.
        if (duration > 0) progressBar.setProgress((int) (1000L * position / duration));
        // Buffer per cent converted to the bar's per mille.
        if (secondaryProgressBySelf) progressBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
        endTimeView.setText(formatTime(duration));
        currentTimeView.setText(formatTime(position));
        // The position is returned so the tick can align to whole seconds.
        return position;
    }

    /**
     * 3 725 000 ms gives "1:02:05"; 65 000 ms gives "01:05".
     */
    private static String formatTime(int timeMs) {
        // Negative times count as 0, and the remainder below a second is dropped.
        int total = Math.max(timeMs, 0) / 1000;
        int hours = total / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, total / 60 % 60, total % 60)
                : String.format(Locale.US, "%02d:%02d", total / 60 % 60, total % 60);
    }

    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            int position = updateProgress();
            if (!dragging && getVisibility() == VISIBLE && videoView != null && videoView.isPlaying()) {
                // Waits until the next whole second of playback: at 12 300 ms it waits 700 ms.
                // When the condition fails, the chain ends until startUpdating.
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
}
