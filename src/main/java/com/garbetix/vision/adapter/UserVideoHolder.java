/*
 * Holds the views of one user video row and turns taps on them into Listener calls that carry the
 * row's data. ButterKnife binds the annotated fields and click handlers in the constructor. The
 * adapter then calls bindListener with the listener and the Video each time the row is shown.
 * While no listener is set, each handler does nothing; otherwise it passes the whole video, its
 * user or its POI.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.widget.NameSpan;

public class UserVideoHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_photo)
    ImageView photo;

    @Bind(R.id.video_media_mark)
    ImageView mediaMark;

    @Bind(R.id.btn_menu)
    View menuButton;

    @Bind(R.id.tv_count)
    TextView count;

    @Bind(R.id.iv_head)
    ImageView head;

    @Bind(R.id.tv_name)
    TextView name;

    @Bind(R.id.tv_address)
    TextView address;

    @Bind(R.id.tv_works_num)
    TextView worksNum;

    @Bind(R.id.tv_author_name)
    TextView authorName;

    @Bind(R.id.lin_address_layout)
    LinearLayout addressLayout;

    @Bind(R.id.lin_head_layout)
    LinearLayout headLayout;

    /**
     * Set by bindListener and read only at tap time, so a recycled holder reports whichever video
     * was bound last.
     */
    private Listener listener;

    private Video video;

    public UserVideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Call this on every bind, and pass a non-null video whenever the listener is non-null,
     * because onHeadClick and onAddressClick call getUser and getPoi on it.
     */
    public void bindListener(Listener listener, Video video) {
        this.listener = listener;
        this.video = video;
    }

    @OnClick(R.id.lay_item)
    void onItemClick() {
        if (listener != null) {
            listener.onItemClick(video);
        }
    }

    @OnClick(R.id.iv_head)
    void onHeadClick() {
        if (listener != null) {
            listener.onHeadClick(video.getUser());
        }
    }

    @OnClick(R.id.tv_address)
    void onAddressClick() {
        if (listener != null) {
            listener.onAddressClick(video.getPoi());
        }
    }

    @OnClick(R.id.btn_menu)
    void onMenuClick() {
        if (listener != null) {
            listener.onMenuClick(video);
        }
    }

    /**
     * Extends NameSpan.NameSpanClickListener, so the same implementation also handles name span
     * clicks. Hosts override either the onItem/onHead/onAddress/onMenu/onName forms or the
     * onVideo/onUser/onPoi/onVideoMenu/onTag/onParty forms those lead to.
     */
    public static interface Listener extends NameSpan.NameSpanClickListener {

        public default void onItemClick(Video video) { onVideoClick(video); }

        public default void onHeadClick(User user) { onUserClick(user); }

        public default void onAddressClick(PoiAddress poi) { onPoiClick(poi); }

        public default void onMenuClick(Video video) { onVideoMenuClick(video); }

        /**
         * One name click goes to both onTagClick and onPartyClick with the same string. An
         * implementer overriding both receives it twice, once as a tag name and once as a subject.
         */
        @Override
        public default void onNameClick(String name) { onTagClick(name); onPartyClick(name); }

        /**
         * All target methods default to doing nothing, so a listener only overrides the events it
         * needs.
         */
        public default void onVideoClick(Video video) {}

        public default void onUserClick(User user) {}

        public default void onPoiClick(PoiAddress poi) {}

        public default void onVideoMenuClick(Video video) {}

        public default void onVideoLongClick(Video video) {}

        public default void onTagClick(String tagName) {}

        public default void onPartyClick(String subject) {}
    }

}
