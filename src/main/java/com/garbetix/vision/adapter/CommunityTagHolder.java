/*
 * Holds one tag cell of a list and decides what a tap on its shadow view reports. setVideoTag and
 * showEmpty switch the holder between tag mode and empty mode through the reset flag. onTagClicked
 * reads that flag and calls either onTagClick with the stored tag and position or onEmptyClick.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.VideoTag;

public class CommunityTagHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_photo) 
    public ImageView photo;

    @Bind(R.id.tv_name) 
    public TextView name;

    @Bind(R.id.tv_shadow) 
    public TextView shadow;

    private VideoTagListener listener;
    private VideoTag videoTag;
    private int position;
    private boolean reset = false;


    public CommunityTagHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setListener(VideoTagListener listener) {
        this.listener = listener;
    }

    public void showEmpty() {
        // Empty mode always reports position 0; the earlier videoTag is kept but goes unused until
        // setVideoTag clears reset.
        this.reset = true;
        this.position = 0;

    }

    public void setVideoTag(VideoTag videoTag, int position) {
        this.videoTag = videoTag;
        this.position = position;
        this.reset = false;
    }

    @OnClick(R.id.tv_shadow)
    void onTagClicked() {
        // With no listener set, taps are ignored.
        if (listener != null) {
            if (reset) {
                listener.onEmptyClick(this.position);
            } else {
                listener.onTagClick(videoTag, position);
            }
        }
    }
}
