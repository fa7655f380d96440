// Stand-in for the KSY player SDK (not available here): the media's metadata; mVideoStream holds the video stream's
// values (fps_num/fps_den) or is null without video.
package com.ksyun.media.player;

import android.os.Bundle;

public class KSYMediaMeta {
    public Stream mVideoStream;

    public static class Stream {
        final Bundle values = new Bundle();

        public int getInt(String key, int defaultValue) {
            return values.getInt(key, defaultValue);
        }
    }
}
