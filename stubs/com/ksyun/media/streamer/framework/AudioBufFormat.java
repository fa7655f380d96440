// Stand-in for the KSY streamer SDK (not available here): format of PCM audio (nothing downstream reads it here).
package com.ksyun.media.streamer.framework;

public class AudioBufFormat {
    public AudioBufFormat(int sampleFormat, int sampleRate, int channels) {
    }
}
