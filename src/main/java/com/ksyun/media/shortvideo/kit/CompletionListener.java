/*
 * On playback end, notifies the user's completion listener first, then either marks the capture
 * stopped and pushes end-of-stream frames, or, when looping, replays the same source.
 */
package com.ksyun.media.shortvideo.kit;

import android.util.Log;

import com.ksyun.media.player.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    private final MediaPlayerCapture owner;

    CompletionListener(MediaPlayerCapture owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d(MediaPlayerCapture.TAG, "onCompletion");

        if (owner.completionListener != null) {
            owner.completionListener.onCompletion(mp);
        }
        if (!owner.looping) {
            owner.stopped = true;
            owner.sendEndOfStream();
        } else {
            owner.replay();
        }
    }
}
