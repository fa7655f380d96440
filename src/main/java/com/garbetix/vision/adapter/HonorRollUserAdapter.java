/*
 * RecyclerView adapter that shows each HonorListBean as a big image with a small image over it.
 * Both images load through AsyncImage.loadHead. Tapping the big image opens that entry's user home
 * screen through UserHomeAct.callMe, passing the id as a string. The context is used both for
 * inflating rows and for starting that screen.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.model.HonorListBean;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class HonorRollUserAdapter extends RecyclerView.Adapter<HonorRollUserAdapter.ItemHolder> {
    Context context;
    private List<HonorListBean> beans;

    public HonorRollUserAdapter(Context context, List<HonorListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return null != beans ? beans.size() : 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_honor_roll_user_layout, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final HonorListBean bean = beans.get(position);
        // The big image is loaded on every bind, whatever the href holds.
        AsyncImage.loadHead(context, bean.getImageHref(), holder.bigImage);
        // The small image is loaded only for a non-null, non-empty tab href. Otherwise it is
        // cleared.
        if (!(bean.getTabImageHref() == null || bean.getTabImageHref().equals(""))) {
            AsyncImage.loadHead(context, bean.getTabImageHref(), holder.smallImage);
        } else {
            // Clearing matters because the holder is recycled; without it, a bean with no tab
            // image would show the previous bean's small image.
            holder.smallImage.setImageDrawable(null);
        }

        holder.bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is turned into a string by concatenation, so id 42 is passed as "42".
                UserHomeAct.callMe(context, bean.getId() + "");
            }
        });
    }

    /**
     * Its two fields are filled by the generated ViewBinder when the constructor calls
     * ButterKnife.bind.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_big)
        ImageView bigImage;
        @Bind(R.id.img_small)
        ImageView smallImage;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
