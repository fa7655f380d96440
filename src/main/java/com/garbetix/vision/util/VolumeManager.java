/*
 * Reads the music stream volume from AudioManager. After registerVolumeChangeReceiver is called,
 * each system volume-change broadcast sends the new volume to the listener, with onReceive running
 * on the given handler's thread. Only one receiver is held at a time, because registering again
 * first unregisters the previous one. unregisterVolumeChangeReceiver must be called before the
 * owner goes away, or the callbacks keep coming.
 */
package com.garbetix.vision.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Reads the media volume and reports its changes (system volume broadcast) on the given handler.
 */
public class VolumeManager {
    /**
     * This broadcast comes when any stream's volume changes, so the callback may also fire for
     * other streams, but the listener always gets the music volume.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface OnVolumeChange {
        void onChange(int volume);
    }

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int newVolume);
    }

    private final Context context;
    private final Handler handler;
    private final AudioManager audioManager;
    private BroadcastReceiver receiver;

    public VolumeManager(Context context, Handler handler) {
        // The application context outlives an activity, so the registered receiver does not hold
        // the caller's activity; registering and unregistering both use this same context.
        this.context = context.getApplicationContext();
        this.handler = handler;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** current media (music stream) volume */
    public int getVolume() {
        // Returns 0 when the audio service is unavailable.
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void registerVolumeChangeReceiver(final OnVolumeChangeListener listener) {
        unregisterVolumeChangeReceiver();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener != null) {
                    listener.onVolumeChanged(getVolume());
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION), null, handler);
    }

    public void unregisterVolumeChangeReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
