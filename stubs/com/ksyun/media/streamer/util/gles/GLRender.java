// Stand-in for the KSY streamer SDK (not available here): the GL render thread. There is no GL surface here, so the
// listeners are kept but never told of a ready context, and queued events run at once on the caller's thread.
package com.ksyun.media.streamer.util.gles;

import java.util.ArrayList;
import java.util.List;

public class GLRender {
    public interface GLRenderListener {
        void onReady();

        void onSizeChanged(int width, int height);

        void onDrawFrame();

        void onReleased();
    }

    private final List<GLRenderListener> listeners = new ArrayList<>();

    public void addListener(GLRenderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GLRenderListener listener) {
        listeners.remove(listener);
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void requestRender() {
    }
}
