// Stand-in for ypresto android-transcoder (not available here): the 720p output format with its video bitrate.
package net.ypresto.androidtranscoder.format;

public class Export720PStrategy {
    public final int videoBitrate;

    public Export720PStrategy(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }
}
