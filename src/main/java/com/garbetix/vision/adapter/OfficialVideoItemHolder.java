/*
 * Shows one video tile in a list by loading a thumbnail and the name from a Video. Taps on the
 * tile are reported to the OfficialVideoAdapter.Listener that setupUI stores.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AsyncImage;

public class OfficialVideoItemHolder extends RecyclerView.ViewHolder {
    /**
     * rootView is itemView under another name, captured during construction.
     */
    public final View rootView = itemView;
    @Bind(R.id.lay_item)
    public LinearLayout itemLayout;
    @Bind(R.id.iv_photo)
    ImageView photoView;
    @Bind(R.id.tv_duration)
    TextView durationView;
    @Bind(R.id.tv_name)
    TextView nameView;
    @Bind(R.id.tv_count)
    TextView countView;

    private Video video;
    private OfficialVideoAdapter.Listener listener = null;

    public OfficialVideoItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setupUI(Context context, Video video, OfficialVideoAdapter.Listener listener) {
        this.listener = listener;
        this.video = video;

        // When the video has no image link but does have a video link, a fixed query suffix is
        // appended to the video link and that URL is loaded as the thumbnail. If both links are
        // empty, the empty image link is passed on unchanged.
        String href = video.getImageHref();
        if(TextUtils.isEmpty(href) && !TextUtils.isEmpty(video.getVideoHref())){
            href = video.getVideoHref() + "?vframe/jpg/offset/1";
        }
        AsyncImage.loadPhoto(context, href, photoView, 1000, 470);
        nameView.setText(video.getName());
    }

    /**
     * Before setupUI runs, listener is null, so an early tap is dropped instead of reporting a
     * null video.
     */
    @OnClick(R.id.lay_item)
    void onItemClick() {
        if (listener != null) {
            listener.onItemClick(video);
        }
    }

}
