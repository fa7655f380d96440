/*
 * Holds one point-of-interest row. setupView shows the place name, and the address too when the
 * layout has an address view. It keeps the PoiAddress so a tap on the row can hand it to an
 * ItemListener.
 */
package com.garbetix.vision.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.PoiAddress;

public class PoiItemHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.tv_name)
    public TextView nameView;

    /**
     * This is null when the inflated layout has no tv_address, so setupView checks it before
     * writing.
     */
    @Nullable
    @Bind(R.id.tv_address)
    public TextView addressView;

    private PoiAddress poiAddress;
    private ItemListener listener = null;

    public PoiItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setupView(PoiAddress poiAddress, ItemListener listener) {
        this.poiAddress = poiAddress;
        this.listener = listener;

        nameView.setText(poiAddress.getPoiName());
        if (addressView != null) {
            addressView.setText(poiAddress.getAddress());
        }
    }

    /**
     * Nothing happens if setupView has not supplied a listener yet.
     */
    @OnClick(R.id.lay_container)
    void onItemClick() {
        if (listener != null) {
            listener.onItemClick(poiAddress);
        }
    }

    /**
     * Implemented by whoever owns the list, to receive the tapped PoiAddress.
     */
    public interface ItemListener {
        void onItemClick(PoiAddress address);
    }
}
