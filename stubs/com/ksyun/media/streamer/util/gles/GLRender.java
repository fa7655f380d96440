// Stand-in for the KSY streamer SDK (not available here): the GL render thread. There is no GL surface here, so
// listeners are never told of a ready context, and queued events run at once on the caller's thread.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
    public interface GLRenderListener {
        void onReady();

        void onSizeChanged(int width, int height);

        void onDrawFrame();

        void onReleased();
    }

    public void addListener(GLRenderListener listener) {
    }

    public void removeListener(GLRenderListener listener) {
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void requestRender() {
    }
}
