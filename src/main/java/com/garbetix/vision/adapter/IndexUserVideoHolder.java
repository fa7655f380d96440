/*
 * Holds one video card's views and the video it currently shows, and turns taps on the card, the
 * author's head area and the address into Listener calls. The adapter calls bindListener on every
 * bind, so the stored video matches the one displayed; until that first call, taps are ignored.
 * Listener extends NameSpan.NameSpanClickListener, so the same object also receives subject-span
 * taps from the adapter.
 */
package com.garbetix.vision.adapter;

import alex.liyzay.library.widget.SquareImageView;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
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

public class IndexUserVideoHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.frame_head)
    FrameLayout headFrame;
    @Bind(R.id.iv_head)
    ImageView headImage;
    @Bind(R.id.lin_head)
    LinearLayout headLayout;
    @Bind(R.id.tv_works_name)
    TextView worksName;

    @Bind(R.id.tv_works_num)
    TextView worksCount;

    @Bind(R.id.iv_photo)
    SquareImageView photo;
    @Bind(R.id.tv_name)
    TextView name;
    @Bind(R.id.tv_line)
    TextView divider;
    @Bind(R.id.tv_address)
    TextView address;
    @Bind(R.id.tv_count)
    TextView countText;
    @Bind(R.id.lay_item)
    CardView itemCard;

    private Video video;
    private Listener listener;

    public IndexUserVideoHolder(View itemView) {
        super(itemView);
        // Fills the @Bind fields and wires the three @OnClick handlers; until this runs every view
        // field is null.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Replaces the previous video, so a recycled holder reports the video it now shows.
     */
    public void bindListener(Listener listener, Video video) {
        this.listener = listener;
        this.video = video;
    }

    @OnClick(R.id.lay_item)
    void clickItem() {
        if (listener != null) {
            listener.onItemClick(video);
        }
    }

    @OnClick(R.id.lin_head)
    void clickHead() {
        if (listener != null) {
            // getUser may return null, which the adapter allows when binding, and it is passed to
            // onHeadClick as is.
            listener.onHeadClick(video.getUser());
        }
    }

    @OnClick(R.id.tv_address)
    void clickAddress() {
        if (listener != null) {
            // The adapter hides the address whenever the poi or its name is empty, and a hidden
            // view gets no taps. So this passes a poi that had a name when the card was bound.
            listener.onAddressClick(video.getPoi());
        }
    }


    public interface Listener extends NameSpan.NameSpanClickListener {
        void onItemClick(Video video);

        void onHeadClick(User user);

        void onMenuClick(Video video);

        void onAddressClick(PoiAddress poi);
    }
}
