/*
 * Shows a list of PoiAddress entries in a RecyclerView. Each row is inflated from
 * video_poi_list_item into a PoiItemHolder, then filled with the entry at its position and given
 * the shared item listener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.PoiAddress;

import java.util.List;

public class PoiListAdapter extends RecyclerView.Adapter<PoiItemHolder> {
    private List<PoiAddress> poiAddresses;
    private Context context;
    private PoiItemHolder.ItemListener itemListener;

    public PoiListAdapter(Context context, List<PoiAddress> poiAddresses, PoiItemHolder.ItemListener itemListener) {
        this.context = context;
        this.poiAddresses = poiAddresses;
        this.itemListener = itemListener;
    }

    @Override
    public PoiItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_poi_list_item, parent, false);
        return new PoiItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PoiItemHolder holder, int position) {
        // The same listener instance goes to every row.
        holder.setupView(poiAddresses.get(position), itemListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked to read from it.
        return poiAddresses == null ? 0 : poiAddresses.size();
    }
}
