/*
 * Binds a list of ThemeVideoListBean entries into the cells of one tag row, and always draws the
 * last entry as a "more" cell instead of a video card. Each bound cell gets its bean, its position
 * and the adapter's tagPosition stored on its IndexTagHolder. Clicks then reach the shared
 * Listener with both the row (tagPosition) and the cell (position), so one listener can serve many
 * rows.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.ThemeVideoListBean;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class IndexTagAdapter extends RecyclerView.Adapter<IndexTagHolder> {
    public interface Listener{
        void onItemClick(ThemeVideoListBean bean,int position,int tagPosition);
        void onMoreClick(int tagPosition);
    }
    private Context context;
    private List<ThemeVideoListBean> beans;
    /**
     * Fixed at construction and passed unchanged to every callback, so the listener can tell which
     * row's adapter the click came from.
     */
    int tagPosition;
    Listener listener;
    public IndexTagAdapter(Context context, List<ThemeVideoListBean> beans, Listener listener,int tagPosition) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
        this.tagPosition=tagPosition;
    }

    @Override
    public IndexTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.index_tag_item_layout, parent, false);
        return new IndexTagHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IndexTagHolder holder, final int position) {
        ThemeVideoListBean bean = beans.get(position);

        // The last item is the "more" entry
        if (position==beans.size()-1)
        {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.linLayout.setVisibility(View.GONE);
            // Setting the click listener here replaces the one ButterKnife attached, so the more
            // cell calls onMoreClick instead of the holder's item handler.
            holder.placeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick(tagPosition);
                }
            });
        }else {
            holder.linLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setVisibility(View.GONE);
            // Set again on every bind because a recycled holder may still carry the more cell's
            // listener.
            holder.placeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.handleItemClick();
                }
            });
            AsyncImage.loadPhoto(context, bean.getImageHref(), holder.photo);
            holder.address.setText(bean.getName());
            // A null or empty label hides the badge. Both branches set visibility because holders
            // are reused and would otherwise keep an earlier item's label.
            if (bean.getLabel() != null && !bean.getLabel().equals("")) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(bean.getLabel());
            }else {
                holder.label.setVisibility(View.GONE);
            }
            holder.durationText.setText(AppUtils.timeString(bean.getDuration()));
        }

        // Runs after the view setup for both cell kinds, so handleItemClick always reads the bean
        // and position of the current bind.
        holder.setupItem(bean, position,tagPosition);
        holder.bindListener(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no cells are created or bound.
        return beans != null ? beans.size() : 0;
    }
}
