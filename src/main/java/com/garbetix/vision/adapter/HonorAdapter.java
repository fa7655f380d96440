/*
 * ListView adapter that shows HonorModel records, with a separate layout for the first row, the
 * last row and the rows between. getItemViewType and getView choose among the three layouts with
 * the same position tests. Because of that, the framework only passes a convertView that was
 * inflated from the layout this position needs. Each layout's views are looked up once and cached
 * in a ViewHolder stored as the view's tag.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.HonorModel;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;

import java.util.List;

public class HonorAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HonorModel> models;

    public HonorAdapter(Context context, List<HonorModel> models) {
        this.context = context;
        this.models = models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return models != null && models.size() > 0 ? models.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must lie within the list.
        return models != null && models.size() > 0 ? models.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The first test wins, so in a one-item list position 0 gets the head layout, which
            // matches getItemViewType returning 0.
            if (position == 0) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.videohub_item_layout_head, parent, false);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.img_videohub_item_head);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_videohub_item_head);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_videohub_item_head);
                convertView.setTag(viewHolder);
            } else if (position == models.size() - 1) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.videohub_item_layout_bottom, parent, false);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.img_videohub_item_bottom);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_videohub_item_bottom);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_videohub_item_bottom);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.videohub_item_layout, parent, false);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.img_videohub_item);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time_videohub_item);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title_videohub_item);
                convertView.setTag(viewHolder);
            }
        } else {
            // The tag is safe to cast because every branch above stores a ViewHolder on the views
            // it inflates.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HonorModel model = models.get(position);
        // Joins two fixed phrases with the spot name and the honor name; both getSpot() and
        // getHonor() must be non-null.
        viewHolder.title.setText("凭借" + model.getSpot().getName() + "视频变身" + model.getHonor().getName());
        // DateUtil.parseTimeToDate turns the created date into the displayed time text.
        viewHolder.time.setText(DateUtil.parseTimeToDate(model.getCreatedDate()));
        // A load starts only for a non-empty href; otherwise the ImageView is not touched.
        if (!TextUtils.isEmpty(model.getHonor().getImageHref())) {
            AsyncImage.loadPhoto(context, model.getHonor().getImageHref(), viewHolder.photo);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Values 0, 1 and 2 must stay below getViewTypeCount's 3. A two-item list gives types 0
        // and 1 and has no middle row.
        if (position == 0) {
            return 0;
        } else if (position == models.size() - 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Caches one row's three view lookups so a recycled convertView skips findViewById.
     */
    class ViewHolder {
        ImageView photo;
        TextView time;
        TextView title;
    }
}
