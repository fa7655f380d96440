/*
 * Holds one draft row's views and forwards taps on the row and its menu button to a Listener,
 * using the draft from the last bindListener call; nothing is sent while no listener is set.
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
import com.garbetix.vision.model.VideoDraft;

public class VideoDraftHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.intro_lay_item)
    LinearLayout introLayout;

    @Bind(R.id.iv_photo)
    ImageView photo;

    @Bind(R.id.btn_menu)
    View menuButton;

    @Bind(R.id.tv_count)
    TextView count;

    @Bind(R.id.tv_name)
    TextView name;

    @Bind(R.id.tv_address)
    TextView address;

    @Bind(R.id.lay_item)
    View itemLayout;

    private Listener listener;

    private VideoDraft draft;

    public VideoDraftHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindListener(Listener listener, VideoDraft draft) {
        this.listener = listener;
        this.draft = draft;
    }

    @OnClick(R.id.lay_item)
    void onItemClick() {
        if (listener != null) {
            // getAdapterPosition gives the row's current place in the adapter, or
            // RecyclerView.NO_POSITION (-1) while the holder is being removed or a layout is
            // pending.
            listener.onItemClick(draft, getAdapterPosition());
        }
    }

    @OnClick(R.id.btn_menu)
    void onMenuClick() {
        if (listener != null) {
            listener.onMenuClick(draft);
        }
    }

    /**
     * Both methods are abstract, so every listener must handle both item taps and menu taps.
     */
    public static interface Listener {

        public void onItemClick(VideoDraft draft, int position);

        public void onMenuClick(VideoDraft draft);

    }

}
