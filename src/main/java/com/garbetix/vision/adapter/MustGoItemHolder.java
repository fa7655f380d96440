/*
 * ViewHolder for one place row. setupUI fills in the photo, name, sketch and an optional label. It
 * also keeps the place and the listener, so a later photo tap can report which place was chosen.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.util.AsyncImage;

public class MustGoItemHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.iv_photo) ImageView photo;
    @Bind(R.id.tv_address) TextView addressText;
    @Bind(R.id.tv_content) TextView contentText;
    @Bind(R.id.tv_biaoqian)TextView tagText;

    // Data bind.
    private MustGoAdapter.Listener listener = null;
    private GoodPlaceBean place;

    public MustGoItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setupUI(Context context, GoodPlaceBean place, MustGoAdapter.Listener listener) {
        this.listener = listener;
        this.place = place;

        String photoUrl = place.getImageHref();
        // If there is no image link but there is a video link, the photo address becomes the video
        // link plus a fixed query suffix. If both are empty, the empty image link is passed to the
        // loader.
        if (TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(place.getVideoHref()))
            photoUrl = place.getVideoHref() + "?vframe/jpg/offset/1";
        // Photo.
        AsyncImage.loadPhoto(context, photoUrl, photo);
        // Title
        addressText.setText(place.getName());
        // Detail
        contentText.setText(place.getSketch());
        // Tag
        if (place.getLabel() != null && !place.getLabel().equals("")) {
            // The label shows only when it is non-null and non-empty. Otherwise it is set to GONE
            // rather than INVISIBLE, so it takes no space, and a recycled row never keeps an old
            // label.
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(place.getLabel());
        } else {
            tagText.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_photo)
    void onItemClick() {
        // Taps are ignored until a non-null listener has been given through setupUI.
        if (listener != null)
            listener.onItemClick(place);
    }
}
