/*
 * Shows one TextView per Tag in the given list and creates the views in code, with no layout file.
 * The size and content come from the same list object, so changes to that list show only after a
 * notify call.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.vision.model.Tag;

import java.util.List;

/**
 * The video's tag names, one per row, from the list it was given (call notifyDataSetChanged after
 * changing that list).
 */
public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Tag> tags;

    public TagAdapter(List<Tag> tags) {
        this.tags = tags;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Six density-independent pixels turned into pixels. For example, density 2.0 gives 12 px
        // on each side. The cast truncates any fraction.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 6);
        view.setPadding(padding, padding, padding, padding);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the plain TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(tags.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }
}
