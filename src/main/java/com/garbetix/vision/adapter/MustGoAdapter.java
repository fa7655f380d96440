/*
 * RecyclerView adapter for a list of places, with each row inflated from one layout and filled by
 * MustGoItemHolder. The listener given here is handed to every holder on bind, so a tap on a row's
 * photo reaches the caller with that row's place. A null list shows no rows.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.GoodPlaceBean;

import java.util.List;

/**
 * 必打卡地。
 */
public class MustGoAdapter extends RecyclerView.Adapter<MustGoItemHolder> {
    private Context context;
    private List<GoodPlaceBean> goods;
    private Listener listener = null;

    public MustGoAdapter(Context context, List<GoodPlaceBean> goods, Listener listener) {
        this.context = context;
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    public MustGoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.must_go_item_layout, viewGroup, false);
        MustGoItemHolder holder = new MustGoItemHolder(itemView);
        return holder;
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    @Override
    public void onBindViewHolder(MustGoItemHolder holder, int index) {
        GoodPlaceBean bean = goods.get(index);
        holder.setupUI(this.context, bean, listener);
    }

    /**
     * Callback for a tap on a place's photo. It receives the place that was last bound to that
     * row.
     */
    public static interface Listener {
        public void onItemClick(GoodPlaceBean goodPlace);
    }
}
