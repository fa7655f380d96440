// Stand-in for the KSY streamer SDK (not available here): an output pin of the media pipeline. Nothing is connected
// to pins here (there is no encoder or renderer), so formats and frames end at the pin.
package com.ksyun.media.streamer.framework;

public class SrcPin<T> {
    public void onFormatChanged(Object format) {
    }

    public void onFrameAvailable(T frame) {
    }

    public void disconnect(boolean recursive) {
    }
}
