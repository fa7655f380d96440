// Stand-in for the KSY streamer SDK (not available here): a buffer of PCM audio (flags 4 = end of stream; nothing
// downstream reads the samples here).
package com.ksyun.media.streamer.framework;

import java.nio.ByteBuffer;

public class AudioBufFrame {
    public int flags;

    public AudioBufFrame(AudioBufFormat format, ByteBuffer buf, long pts) {
    }
}
