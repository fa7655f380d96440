/*
 * Holds one tag-row cell's views plus the data needed to answer a tap on it. The adapter calls
 * setupItem and bindListener on every bind. handleItemClick, wired to the place layout, then
 * reports the stored bean, position and tagPosition to the listener.
 */
package com.garbetix.vision.adapter;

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
import com.garbetix.vision.model.ThemeVideoListBean;

public class IndexTagHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.img_find_good_place)
    public ImageView photo;
    @Bind(R.id.tx_find_good_place_content)
    public TextView content;
    @Bind(R.id.tx_find_good_place_address)
    public TextView address;
    @Bind(R.id.find_good_place_layout)
    public FrameLayout placeLayout;
    @Bind(R.id.tv_biaoqian)
    public TextView label;
    @Bind(R.id.tx_describe)
    TextView durationText;
    @Bind(R.id.lin_layout)
    public LinearLayout linLayout;
    @Bind(R.id.lin_more)
    public LinearLayout moreLayout;
    private IndexTagAdapter.Listener listener;
    private ThemeVideoListBean bean;
    private int position;
    private int tagPosition;

    public IndexTagHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind fills the @Bind fields and attaches the @OnClick handler. Until it
        // runs, every view field is null.
        ButterKnife.bind(this, itemView);
    }

    public void bindListener(IndexTagAdapter.Listener listener) {
        this.listener = listener;
    }

    /**
     * Overwrites the values from any earlier bind, so a recycled holder reports its new item.
     */
    public void setupItem(ThemeVideoListBean bean, int position,int tagPosition) {
        this.bean = bean;
        this.position = position;
        this.tagPosition=tagPosition;
    }

    @OnClick(R.id.find_good_place_layout)
    void handleItemClick() {
        // The listener is null until bindListener runs, so a tap that arrives before the first
        // bind is silently ignored.
        if (listener != null) {
            listener.onItemClick(bean,position,tagPosition);
        }
    }
}
