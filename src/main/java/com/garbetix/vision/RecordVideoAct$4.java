/*
 * Volume change listener that passes each new volume value unchanged to the record kit's
 * setVoiceVolume.
 */
package com.garbetix.vision;

import com.garbetix.vision.util.VolumeManager;

class RecordVideoAct$4 implements VolumeManager.OnVolumeChange {
    final RecordVideoAct activity;

    RecordVideoAct$4(RecordVideoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(int volume) {
        this.activity.recordKit.setVoiceVolume(volume);
    }
}
