/*
 * Timer step run on mainHandler that reposts itself every 500 ms, updating the blinking indicator,
 * progress bar, duration text and next button until 30 seconds are recorded.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.util.AppUtils;

class RecordVideoAct$1 implements Runnable {
  final RecordVideoAct this$0;

  RecordVideoAct$1(RecordVideoAct this$0) {
    this.this$0 = this$0;
  }

  // Runs every 500 ms: the indicator blinks each tick, the duration advances every second tick.
  @Override
  public void run() {
    // segmentCount counts ticks: tick 1 shows the indicator, tick 2 hides it and raises
    // durationSeconds to 1.
    ++this.this$0.segmentCount;

    if (this.this$0.segmentCount % 2 == 0)
      this.this$0.indicatorText.setVisibility(View.INVISIBLE);
    else {
      this.this$0.indicatorText.setVisibility(View.VISIBLE);
    }
    if (this.this$0.segmentCount % 2 == 0) {
      this.this$0.segmentDurationMs++;
      this.this$0.progressBar.setProgress(++this.this$0.durationSeconds);
      this.this$0.durationText.setText(AppUtils.calculateDuration(this.this$0.durationSeconds));
      // Three seconds means tick 6, when the next button appears.
      if (this.this$0.durationSeconds >= 3)
        this.this$0.nextButton.setVisibility(View.VISIBLE);
    }
    // At tick 60 no repost happens, recording stops and onNextClick runs as if next were tapped.
    if (this.this$0.durationSeconds >= 30) {
      this.this$0.stopRecording(false);
      this.this$0.onNextClick();
    } else {
      this.this$0.mainHandler.postDelayed(this, 500);
    }
    // Re-enables the record button once a second has passed since recordStartTime.
    if (System.currentTimeMillis() - this.this$0.recordStartTime >= 1000L)
      this.this$0.recordButton.setEnabled(true);
  }
}
