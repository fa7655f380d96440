// Stand-in for the KSY streamer SDK (not available here): the streamer's listener types (codes in StreamerConstants).
package com.ksyun.media.streamer.kit;

public class KSYStreamer {
    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }
}
