/*
 * Adapts a list of Video objects to a staggered grid with an optional head view. When a head is
 * set, headCount shifts every video position by one and getItemViewType marks position 0 as the
 * head. onCreateViewHolder stretches the head across all columns. Each VideoHolder keeps the Video
 * it last bound and sends taps on the card, avatar, author name and tag to the Listener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.widget.NameSpan;

import java.util.ArrayList;

/**
 * Users' hot videos in a staggered grid, after an optional full-width head view at position 0:
 * cover, title (or summary), author and the first tag. Taps on the card, the author's avatar, the
 * author's name and the tag go to the listener.
 */
public class DiscoverHotUserVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view types returned by getItemViewType; headType appears only when a head view
     * is set.
     */
    private static final int headType = 0;
    private static final int itemType = 1;

    public interface Listener extends NameSpan.NameSpanClickListener {
        void onItemClick(Video video);

        void onHeadClick(Video video);

        void onAddressClick(Video video);
    }

    private final Context context;
    private final ArrayList<Video> videos;
    private final Listener listener;
    /**
     * Set by addHeadView. null means no head row and no position shift. addHeadView does not
     * notify the adapter, so the caller must refresh the list if the head changes after items are
     * shown.
     */
    private View headView;

    public DiscoverHotUserVideoAdapter(Context context, ArrayList<Video> videos, Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
    }

    private int headCount() {
        return headView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a head view, position 0 is headType and position 1 is the first video.
        // Without one, headCount is 0 and every position is a video.
        return position < headCount() ? headType : itemType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which leaves only the head, if there is one.
        return headCount() + (videos == null ? 0 : videos.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headType) {
            // setFullSpan makes the head span every column of the staggered grid instead of taking
            // one cell.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            headView.setLayoutParams(params);
            // The holder wraps the single head view. The empty body is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(headView) {
            };
        }
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.item_discover_hot_user_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Head holders show a fixed view and need no binding.
        if (!(holder instanceof VideoHolder)) return;
        VideoHolder h = (VideoHolder) holder;
        // Subtracting headCount maps an adapter position to a list index; with a head, position 3
        // reads videos.get(2).
        Video video = videos.get(position - headCount());
        h.video = video;
        AsyncImage.loadPhoto(context, video.getImageHref(), h.photo);
        // Falls back to the summary when the name is null or empty.
        h.content.setText(!TextUtils.isEmpty(video.getName()) ? video.getName() : video.getSummary());
        // A video without a user gets a null avatar URL and an empty name.
        AsyncImage.loadHead(context, video.getUser() != null ? video.getUser().getImageHref() : null, h.head);
        h.name.setText(video.getUser() != null ? video.getUser().getName() : "");
        // Only the first tag is shown. With no tags the tag view is hidden and cleared, so a
        // recycled holder shows no stale tag.
        boolean hasTag = video.getVideoTags() != null && !video.getVideoTags().isEmpty();
        h.address.setVisibility(hasTag ? View.VISIBLE : View.GONE);
        h.address.setText(hasTag ? video.getVideoTags().get(0).getName() : "");
    }

    class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView photo;
        final TextView content;
        final ImageView head;
        final TextView name;
        final TextView address;
        /**
         * The Video last bound to this holder; onClick reports it.
         */
        Video video;

        VideoHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.iv_photo);
            content = (TextView) view.findViewById(R.id.tv_content);
            head = (ImageView) view.findViewById(R.id.iv_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            address = (TextView) view.findViewById(R.id.tv_address);
            view.setOnClickListener(this);
            head.setOnClickListener(this);
            name.setOnClickListener(this);
            address.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when there is no listener or before the first bind.
            if (listener == null || video == null) return;
            // A name tap passes the displayed text to onNameClick, which comes from
            // NameSpanClickListener, rather than the Video. Any other view, including the card
            // itself, counts as an item tap.
            if (v == head) listener.onHeadClick(video);
            else if (v == name) listener.onNameClick(name.getText().toString());
            else if (v == address) listener.onAddressClick(video);
            else listener.onItemClick(video);
        }
    }
}
