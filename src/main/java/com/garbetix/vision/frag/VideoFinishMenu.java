/*
 * Wraps an overlay view shown at the end of a video. The constructor binds the children, and bind
 * shows the video's liked state and stores a Listener. The close button hides the overlay, while
 * share, like and comment taps go to that Listener. show and the close button both toggle the
 * visibility of the same root view.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;

public class VideoFinishMenu {
    private View view;

    private Listener listener;

    @Bind(R.id.status_bar)
    View statusBar;

    @Bind(R.id.btn_like)
    ImageButton btnLike;

    public VideoFinishMenu(View view) {
        this.view = view;

        // Must run before the status bar line below, because statusBar is set only by this
        // binding.
        ButterKnife.bind(this, view);

        if (AppUtils.isAfterAPI19()) {
            statusBar.setVisibility(View.VISIBLE);
        }
    }

    public void setLiked(boolean isLike) {
        if (isLike) {
            btnLike.setImageResource(R.drawable.ic_recommend_like_on);
        } else {
            btnLike.setImageResource(R.drawable.ic_recommend_like);
        }
    }

    /**
     * A null video leaves the like icon as it was, but the listener is stored either way; a null
     * listener turns the three forwarding taps into no-ops.
     */
    public void bind(Video video, Listener listener) {
        if (video != null) {
            setLiked(video.isFavored());
        }
        this.listener = listener;
    }

    @OnClick(R.id.btn_close)
    void onCloseClick() {
        view.setVisibility(View.GONE);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_share)
    void onShareClick() {
        if (listener != null) {
            listener.onShare();
        }
    }

    @OnClick(R.id.btn_like)
    void onLikeClick() {
        if (listener != null) {
            listener.onLike();
        }
    }

    @OnClick(R.id.btn_comment)
    void onCommentClick() {
        if (listener != null) {
            listener.onComment();
        }
    }

    public interface Listener {
        void onShare();
        void onLike();
        void onComment();
    }
}
