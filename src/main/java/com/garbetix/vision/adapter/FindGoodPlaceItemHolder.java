/*
 * View holder for one place row. setupUI fills the views from a GoodPlaceBean and keeps the bean
 * and the listener. The two click handlers later pass that bean to the listener. A click before
 * any setupUI call does nothing, because the listener is still null.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.util.AsyncImage;

public class FindGoodPlaceItemHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.img_find_good_place)
    ImageView photo;
    @Bind(R.id.tx_find_good_place_address)
    TextView address;
    @Bind(R.id.tx_find_good_place_content)
    TextView content;
    @Bind(R.id.btn_menu)
    ImageButton menuButton;
    @Bind(R.id.tv_biaoqian)
    TextView tag;
    /**
     * Replaced on every setupUI call, so a recycled holder reports the bean it was last bound to.
     */
    private GoodPlaceBean place;


    private FindGoodPlaceAdapter.Listener listener = null;

    public FindGoodPlaceItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setupUI(Context context, GoodPlaceBean bean, FindGoodPlaceAdapter.Listener listener) {
        this.listener = listener;
        this.place = bean;
        String imageHref = bean.getImageHref();
        // The image URL is imageHref unless it is empty and a video href exists; then the video
        // href plus a fixed suffix is used. For example, an empty image with video "v.mp4" loads
        // "v.mp4?vframe/jpg/offset/1".
        AsyncImage.loadPhoto(context, (TextUtils.isEmpty(imageHref) && !TextUtils.isEmpty(bean.getVideoHref())) ? bean.getVideoHref() + "?vframe/jpg/offset/1" : imageHref, photo);
        address.setText(bean.getName());
        content.setText(bean.getSketch());
        // A null or empty label hides the tag and removes the photo's top padding. The padding is
        // reset explicitly because recycled rows may still carry it from a labelled bean.
        if (bean.getLabel() == null || bean.getLabel().equals("")) {
            photo.setPadding(0, 0, 0, 0);
            tag.setVisibility(View.GONE);
        } else {
            // Converts 5dp to pixels and truncates with the int cast: density 2.0 gives 10px, and
            // density 1.5 gives 7.5, which becomes 7px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            photo.setPadding(0, padding, 0, 0);
            tag.setVisibility(View.VISIBLE);
            tag.setText(bean.getLabel());
        }
    }

    /**
     * Both handlers are wired by the generated ViewBinder through debounced listeners and forward
     * the bean stored by the last setupUI.
     */
    @OnClick(R.id.find_good_place_layout)
    void handleItemClick() {
        if (listener != null) {
            listener.onItemClick(place);
        }
    }

    @OnClick(R.id.btn_menu)
    void handleMenuClick() {
        if (listener != null) {
            listener.onMenuClick(place);
        }
    }
}
