/*
 * Feeds a RecyclerView with an optional full-width header followed by one card per Video.
 * addHeadView sets headCount to 1, and that count shifts every adapter position: getItemViewType
 * maps position 0 to the header, while onBindViewHolder and the item click subtract headCount to
 * reach the list index. Each card shows the video image, title or summary, duration, a mark icon,
 * uploader name and first tag, and clicks on the card or tag row are reported through the
 * Listener. addHeadView calls no notify method, so a header added after the list is shown appears
 * only after the next refresh.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class DiscoverClassifyVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int viewTypeHead = 0;
    private static final int viewTypeItem = 1;

    private Activity activity;
    private List<Video> videos;
    public Listener listener;

    private View headView;
    /**
     * Either 0 or 1; it is the offset between adapter positions and indexes in videos.
     */
    private int headCount = 0;

    public DiscoverClassifyVideoItemAdapter(Activity context, List<Video> videos, Listener listener) {
        this.activity = context;
        this.videos = videos;
        this.listener = listener;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
        headCount = 1;
    }

    /**
     * Shows items in place of the current list (the list is replaced, not copied into).
     */
    public void setItems(List<Video> items) {
        videos = items;
        notifyDataSetChanged();
    }

    /**
     * Appends items to the shown list.
     */
    public void addItems(List<Video> items) {
        // getItemCount includes the header, so start is the adapter position of the first new
        // item: with a header and 10 videos, 5 new items are announced at positions 11 to 15.
        int start = getItemCount();
        videos.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * This adapter draws no footer of its own (the load-more footer belongs to the wrapping
     * LoadMoreAdapter), so there is nothing to take away here.
     */
    public void removeFootView() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case viewTypeHead:
                // The single headView instance passed to addHeadView is handed out as the header
                // row rather than inflated.
                itemView = headView;
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Full span makes the header stretch across every column of a
                // StaggeredGridLayoutManager instead of taking one cell.
                params.setFullSpan(true);
                itemView.setLayoutParams(params);
                break;
            case viewTypeItem:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_classify_video_item_layout, parent, false);
                break;
            default:
                break;
        }

        return viewType == viewTypeHead ? new HeadViewHolder(itemView) : new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case viewTypeHead:
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) ((HeadViewHolder) holder).headLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                break;
            case viewTypeItem:
                ItemHolder itemHolder = (ItemHolder) holder;
                // Position is shifted back by headCount: with a header, adapter position 3 shows
                // videos.get(2).
                Video video = videos.get(position - headCount);
                AsyncImage.loadPhoto(activity, video.getImageHref(), itemHolder.photoView);
                // A missing or empty name falls back to the summary, and a missing summary to an
                // empty string, so a recycled row never keeps an older video's text.
                if (video.getName() == null || TextUtils.isEmpty(video.getName()))
                    itemHolder.contentText.setText(video.getSummary() != null ? video.getSummary() : "");
                else
                    itemHolder.contentText.setText(video.getName());
                itemHolder.timeText.setText(AppUtils.timeString(video.getVideoDuration()));
                // Mark 1 shows the exclusive icon, mark 2 the recommend icon, and any other value
                // hides the icon with GONE.
                if (video.getVideoMark() == 1) {
                    itemHolder.recommendIcon.setVisibility(View.VISIBLE);
                    itemHolder.recommendIcon.setImageResource(R.drawable.icon_exclusive);
                } else if (video.getVideoMark() == 2) {
                    itemHolder.recommendIcon.setVisibility(View.VISIBLE);
                    itemHolder.recommendIcon.setImageResource(R.drawable.icon_recommend);
                } else
                    itemHolder.recommendIcon.setVisibility(View.GONE);
                if (video.getUser() != null)
                    itemHolder.mediaNameText.setText(video.getUser().getName() != null ? video.getUser().getName() : "");
                else
                    itemHolder.mediaNameText.setText("");
                // Only the first tag is shown; with no tags the whole tag row is hidden, so its
                // click handler can't be reached.
                if (video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                    itemHolder.addressLayout.setVisibility(View.VISIBLE);
                    itemHolder.addressText.setText(((Tag) video.getVideoTags().get(0)).getName());
                } else
                    itemHolder.addressLayout.setVisibility(View.GONE);
                // Stores the bound video so the click handlers report the video currently shown in
                // this row.
                itemHolder.setVideo(video);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, header included.
        return videos != null ? videos.size() + headCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header only when one was added and only at position 0; every other position is a video
        // card.
        return headCount == 1 && position == 0 ? viewTypeHead : viewTypeItem;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lin_headview_layout)
        LinearLayout headLayout;

        HeadViewHolder(View itemView) {
            super(itemView);
            // Binding requires headView to contain a view with id lin_headview_layout, so the
            // header passed to addHeadView must hold that layout.
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lin_address_layout)
        LinearLayout addressLayout;
        @Bind(R.id.img_video_photo)
        ImageView photoView;
        @Bind(R.id.tv_address)
        TextView addressText;
        @Bind(R.id.tv_content)
        TextView contentText;
        @Bind(R.id.tv_media_name)
        TextView mediaNameText;
        @Bind(R.id.tv_video_time)
        TextView timeText;
        @Bind(R.id.img_recommend_icon)
        ImageView recommendIcon;


        @Bind(R.id.lin_item_layout)
        LinearLayout itemLayout;

        Video video;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void setVideo(Video video) {
            this.video = video;
        }

        @OnClick(R.id.lin_address_layout)
        void onTagClick() {
            // Clicks are ignored when no listener was given.
            if (DiscoverClassifyVideoItemAdapter.this.listener != null)
                DiscoverClassifyVideoItemAdapter.this.listener.onTagsClick(video);
        }

        @OnClick(R.id.lin_item_layout)
        void onItemClick() {
            if (DiscoverClassifyVideoItemAdapter.this.listener != null)
                DiscoverClassifyVideoItemAdapter.this.listener.onItemClick(itemLayout, video, getAdapterPosition() - headCount);
        }
    }

    /**
     * Hosts override onItemClick(Video) or the (View, Video, int) form that leads to it; pos is
     * the index in the list.
     */
    public interface Listener {
        default void onItemClick(Video video) {}

        default void onTagsClick(Video video) {}

        default void onItemClick(View v, Video item, int pos) { onItemClick(item); }

        default void onRootClick(View v, Video item, int pos) {}

        default void onAdd(int position) {}

        default void onDelete(int position) {}
    }
}
