/*
 * BaseAdapter that lists HonorListBean entries. Each row shows an image, a two-line label, and a
 * layout whose tap reports the bean to a Listener. getView inflates a row only when no convertView
 * is given, creating an ItemHolder and storing it as the view's tag. A reused view instead yields
 * its holder back from the tag.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.HonorListBean;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class HonorRollAdapter extends BaseAdapter {
    private Context context;
    private List<HonorListBean> beans;
    /**
     * Called without a null check on each row tap, so it must be non-null whenever rows can be
     * clicked.
     */
    Listener listener = null;

    public HonorRollAdapter(Context context, List<HonorListBean> beans, Listener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return null != beans ? beans.size() : 0;
    }

    @Override
    public HonorListBean getItem(int position) {
        // The list must be non-null and the position must lie within 0 to getCount() - 1.
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder = null;
        if (null != convertView) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_honor_roll_layout, parent, false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        }
        final HonorListBean bean = beans.get(position);

        // The row shows the bean's tab image, not its main image.
        AsyncImage.loadPhoto(context, bean.getTabImageHref(), itemHolder.image);

        // The name and count are joined across two lines, so name "Star" with count 12 displays
        // "Star" over "12人".
        itemHolder.text.setText(bean.getName() + "\n" + bean.getCount() + "人");
        // A new listener per getView captures this position's bean, so a reused row never reports
        // the entry it showed before.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(bean);
            }
        });
        return convertView;
    }

    /**
     * A plain holder rather than a RecyclerView.ViewHolder; its fields are filled by the generated
     * ViewBinder when the constructor calls ButterKnife.bind.
     */
    class ItemHolder {

        @Bind(R.id.image_honor_roll)
        ImageView image;
        @Bind(R.id.text_honor_roll)
        TextView text;
        @Bind(R.id.lin_layout)
        LinearLayout layout;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface Listener {
        void onItemClick(HonorListBean bean);
    }
}
