// Stand-in for the JieCao video player (not available here): a player view that decodes and draws no video. It keeps
// the play state (normal, playing, paused), one player plays at a time, and the app's state callbacks fire on start,
// pause, release and leaving full screen. A click starts or pauses.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    public interface JCVideoState {
        void start();

        void pause();

        void complete(boolean isMiniWindows);

        void onFullScreenClick();
    }

    public interface JcVideoState {
        void onGoFullscreen();

        void onQuitFullscreen();

        void onTinyWidget();

        void onClickBlank();

        void onClickStartIcon();

        void onAutoComplete();
    }

    protected static final int STATE_NORMAL = 0, STATE_PLAYING = 1, STATE_PAUSE = 2;
    /** The player that is playing, paused or full screen. */
    static JCVideoPlayer current;
    protected int state = STATE_NORMAL;
    protected String url;
    protected JCVideoState videoState;
    protected JcVideoState jcVideoState;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /** Stops the current player. */
    public static void releaseAllVideos() {
        if (current != null) current.release();
    }

    /** Leaves full screen when a player is in it; true if the back press was used so. */
    public static boolean backPress() {
        return current != null && current.quitFullscreen();
    }

    public void setJcVideoState(JCVideoState state) {
        videoState = state;
    }

    public void setJcVideoState(JcVideoState state) {
        jcVideoState = state;
    }

    @Override
    public void onClick(View v) {
        if (state == STATE_PLAYING) {
            pause();
        } else {
            if (jcVideoState != null) jcVideoState.onClickStartIcon();
            play();
        }
    }

    protected void play() {
        if (url == null) return;
        if (current != null && current != this) current.release();
        current = this;
        state = STATE_PLAYING;
        onStateChanged();
        if (videoState != null) videoState.start();
    }

    protected void pause() {
        state = STATE_PAUSE;
        onStateChanged();
        if (videoState != null) videoState.pause();
    }

    protected void release() {
        quitFullscreen();
        if (current == this) current = null;
        if (state != STATE_NORMAL) {
            state = STATE_NORMAL;
            onStateChanged();
            if (videoState != null) videoState.complete(false);
        }
    }

    /** Leaves full screen; false if not in it. */
    protected abstract boolean quitFullscreen();

    protected abstract void onStateChanged();
}
