/*
 * RecyclerView adapter for a list of GoodPlaceBean places. It inflates one row per item into a
 * FindGoodPlaceItemHolder and hands the filling of each row to the holder's setupUI. The Type
 * given at construction only decides the menu button: visible for CollectPlace, gone for every
 * other type. Item and menu taps reach the Listener through the holder.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.frag.FindGoodPlaceFrag;
import com.garbetix.vision.model.GoodPlaceBean;

import java.util.List;

public class FindGoodPlaceAdapter extends RecyclerView.Adapter<FindGoodPlaceItemHolder> {

    private Listener listener = null;
    private FindGoodPlaceFrag.Type type = FindGoodPlaceFrag.Type.FindPlace;
    private Context context;
    private List<GoodPlaceBean> places;

    public FindGoodPlaceAdapter(Context context, List<GoodPlaceBean> places, Listener listener, FindGoodPlaceFrag.Type type) {
        this.context = context;
        this.places = places;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public FindGoodPlaceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.find_good_place_item, parent, false);
        FindGoodPlaceItemHolder itemHolder = new FindGoodPlaceItemHolder(rootView);
        return itemHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return places != null ? places.size() : 0;
    }

    @Override
    public void onBindViewHolder(FindGoodPlaceItemHolder holder, int position) {
        // Visibility is set in both branches because a recycled holder keeps whatever state it had
        // before.
        if (type == FindGoodPlaceFrag.Type.CollectPlace) {
            holder.menuButton.setVisibility(View.VISIBLE);
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }

        GoodPlaceBean bean = places.get(position);
        holder.setupUI(context, bean, listener);
    }

    /**
     * onMenuClick can only come from a visible menu button, which means only when the type is
     * CollectPlace.
     */
    public interface Listener {
        void onItemClick(GoodPlaceBean bean);
        void onMenuClick(GoodPlaceBean bean);
    }
}
