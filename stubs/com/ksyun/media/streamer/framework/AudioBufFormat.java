// Stand-in for the KSY streamer SDK (not available here): format of PCM audio.
package com.ksyun.media.streamer.framework;

public class AudioBufFormat {
    public int sampleFormat, sampleRate, channels;

    public AudioBufFormat(int sampleFormat, int sampleRate, int channels) {
        this.sampleFormat = sampleFormat;
        this.sampleRate = sampleRate;
        this.channels = channels;
    }
}
