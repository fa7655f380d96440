// Stand-in for ypresto android-transcoder (not available here): the 720p output format with its video bitrate (no codec
// here, so it changes nothing).
package net.ypresto.androidtranscoder.format;

public class Export720PStrategy {
    public Export720PStrategy(int videoBitrate) {
    }
}
