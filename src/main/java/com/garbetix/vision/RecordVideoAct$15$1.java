/*
 * Background-music callbacks from the music fragment: starting a track plays it through the record
 * kit and stores the path and enabled flag on the activity, while stopping clears the flag.
 */
package com.garbetix.vision;

import com.garbetix.vision.frag.VideoBGMFrag;

class RecordVideoAct$15$1 implements VideoBGMFrag.OnDownLoadLinstener {
    final RecordVideoAct$15 animatorListener;

    RecordVideoAct$15$1(RecordVideoAct$15 animatorListener) {
        this.animatorListener = animatorListener;
    }

    @Override
    public void OnStartMusic(String path) {
        this.animatorListener.activity.recordKit.startBgm(path, true);
        this.animatorListener.activity.bgmEnabled = true;
        // bgmPath is kept after OnStopMusic, so only bgmEnabled tells whether music is on.
        this.animatorListener.activity.bgmPath = path;
    }

    @Override
    public void OnStopMusic() {
        this.animatorListener.activity.recordKit.stopBgm();
        this.animatorListener.activity.bgmEnabled = false;
    }
}
