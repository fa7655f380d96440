/*
 * Shows a list of Video items as rows with a picture and a name, and reports row taps.
 * onCreateViewHolder inflates a row whose views ButterKnife binds in the ItemHolder constructor.
 * onBindViewHolder fills the picture and name, then hands the Video to the holder, which keeps it
 * for clickItem to pass to the Listener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class CommunityTagAdapter extends RecyclerView.Adapter<CommunityTagAdapter.ItemHolder> {
    private Context context;
    /**
     * Stored as given and read by position on every bind. A null list counts as zero rows.
     */
    private List<Video> videos;
    private Listener listener;

    public CommunityTagAdapter(Context context, List<Video> videos, Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discover_morning_paper_layout, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        Video video = videos.get(position);
        AsyncImage.loadPhoto(context, video.getImageHref(), holder.picture);
        // A name such as "news" shows as "#news#". A null name leaves the text empty instead of
        // showing "#null#".
        holder.name.setText(video.getName() != null ? "#" + video.getName() + "#" : "");
        // Must run on every bind because holders are recycled, and clickItem reports whichever
        // Video was stored last.
        holder.setupItem(video);
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_pic)
        public ImageView picture;
        @Bind(R.id.tx_name)
        public TextView name;
        @Bind(R.id.tx_describe)
        TextView describe;
        private Video video;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupItem(Video video) {
            this.video = video;
        }

        /**
         * Bound to the row layout through the binder's listener. It does nothing when the adapter
         * was built with a null listener.
         */
        @OnClick(R.id.lin_item_layout)
        void clickItem() {
            if (listener != null) {
                listener.onItemClick(video);
            }
        }
    }

    public interface Listener {
        void onItemClick(Video item);
    }
}
