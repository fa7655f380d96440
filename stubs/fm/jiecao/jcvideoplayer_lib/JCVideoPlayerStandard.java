// Stand-in for the JieCao video player (not available here): the standard player with a cover picture, shown unless
// playing. The library's obfuscated fields keep their names: am is the cover, ae tells whether the player is full
// screen (nothing here opens full screen).
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class JCVideoPlayerStandard extends JCVideoPlayer {
    public ImageView am;
    public boolean ae;

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        am = new ImageView(context);
        am.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // as in the library's layout, the cover sits in a RelativeLayout (callers give it RelativeLayout params)
        RelativeLayout box = new RelativeLayout(context);
        box.addView(am, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets the video; screen and title only label it. */
    public void setUp(String url, int screen, String title) {
        if (current == this) release();
        this.url = url;
    }

    /** Only the full-screen orientation depends on it, and nothing opens full screen here. */
    public void setVideoSizeIsPortrait(boolean portrait) {
    }

    public void performAutoPlay() {
        play();
    }

    public void performAutoShrink() {
        quitFullscreen();
    }

    @Override
    protected boolean quitFullscreen() {
        if (!ae) return false;
        ae = false;
        if (jcVideoState != null) jcVideoState.onQuitFullscreen();
        return true;
    }

    @Override
    protected void onStateChanged() {
        am.setVisibility(state == STATE_PLAYING ? GONE : VISIBLE);
    }
}
