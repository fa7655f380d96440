/*
 * Handles the positive button of the delete-segment dialog. With more than one file in the record
 * kit, it removes only the last segment: its draft, its path, its file on disk and its duration
 * from the total. Otherwise it resets all recording state and deletes every recorded path. Both
 * branches end by deleting the kit's last recorded files.
 */
package com.garbetix.vision;

import android.view.View;

import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.util.AppUtils;

class RecordVideoAct$21 extends AppMessageDialog.Listener {
    final RecordVideoAct activity;

    RecordVideoAct$21(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        // The branch follows the kit's file count, not drafts.size(); drafts and recordedPaths are
        // trimmed together so their last entries stay matched.
        if(this.activity.recordKit.getRecordedFilesCount() > 1) {
            if(this.activity.recording) {
                this.activity.stopRecording(false);
            }

            // The last draft is read before removal so its duration and path are still available;
            // this assumes drafts is not empty.
            VideoDraftModel deleteFile = (VideoDraftModel)this.activity.drafts.get(this.activity.drafts.size() - 1);
            this.activity.durationSeconds -= deleteFile.getVideoDuration();
            // Example: segments of 2 s and 4 s total 6; deleting the 4 s one leaves 2, below 3, so
            // the next button is hidden.
            if(this.activity.durationSeconds < 3) {
                this.activity.nextButton.setVisibility(View.GONE);
            }

            this.activity.drafts.remove(this.activity.drafts.size() - 1);
            this.activity.recordedPaths.remove(this.activity.recordedPaths.size() - 1);
            this.activity.progressBar.setProgress(this.activity.durationSeconds);
            this.activity.durationText.setText(AppUtils.calculateDuration(this.activity.durationSeconds));
            // Shown here, then hidden again below once no drafts remain.
            this.activity.deleteButton.setVisibility(View.VISIBLE);
            AppUtils.deleteFile(deleteFile.getVideoPath());
            if(this.activity.drafts.size() == 0) {
                this.activity.deleteButton.setVisibility(View.GONE);
            }
        } else {
            if(this.activity.recording) {
                this.activity.stopRecording(false);
            }
            this.activity.recording = false;
            this.activity.durationSeconds = 0;
            // Full reset: the counters go to zero and the files are deleted before the path and
            // draft lists are cleared.
            this.activity.segmentCount = 0;
            AppUtils.deleteFile(this.activity.recordedPaths);
            this.activity.recordedPaths.clear();
            this.activity.drafts.clear();
            this.activity.progressBar.setProgress(this.activity.durationSeconds);
            this.activity.durationText.setText(AppUtils.calculateDuration(this.activity.durationSeconds));
            this.activity.deleteButton.setVisibility(View.INVISIBLE);
            this.activity.nextButton.setVisibility(View.GONE);
            this.activity.topTimeLayout.setVisibility(View.GONE);
        }

        // Runs after either branch, so the kit drops its last recorded files as well.
        this.activity.recordKit.deleteRecordFile(this.activity.recordKit.getLastRecordedFiles());
    }
}
