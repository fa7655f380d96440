/*
 * RecyclerView adapter that shows a list of Video topics, one inflated row per item, and reports a
 * tapped row to a Listener. onCreateViewHolder inflates the row layout into a TopicsHolder, whose
 * constructor has ButterKnife fill its view fields. onBindViewHolder then copies the video at that
 * position into those views. The video list is kept by reference and must be non-null, since
 * getItemCount reads its size directly.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class DiscoverTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Video> videos;
    /**
     * Called without a null check on each row click, so it must be set before rows can be tapped.
     */
    public Listener listener;

    public DiscoverTopicAdapter(Activity activity, List<Video> videos, Listener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_discover_topic_layout, parent, false);
        TopicsHolder topicsHolder = new TopicsHolder(rootView);
        return topicsHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicsHolder topicsHolder = (TopicsHolder) holder;
        final Video video = videos.get(position);
        AsyncImage.loadPhoto(activity, video.getImageHref(), topicsHolder.photo);
        // A null name shows as empty text; otherwise it is wrapped in '#', so a name of "Beach"
        // displays as "#Beach#".
        topicsHolder.name.setText(null != video.getName() ? "#" + video.getName() + "#" : "");
        topicsHolder.intro.setText(null != video.getSummary() ? video.getSummary() : "");

        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // row reused from a viewed video would keep its old count.
        if (video.getViewedCount() > 0) {
            topicsHolder.seeCount.setVisibility(View.VISIBLE);
            // The count is formatted by AppUtils.valueTransformNumber and followed by a fixed
            // suffix.
            topicsHolder.seeCount.setText(AppUtils.valueTransformNumber(video.getViewedCount()) + "人查看");
        } else {
            topicsHolder.seeCount.setVisibility(View.GONE);
        }

        // A fresh listener is attached on each bind so that it captures this position's video
        // rather than the one the recycled row showed before.
        topicsHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(video);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches of the conditional give videos.size(), so the result is simply the list
        // size.
        return videos.size() != 0 ? videos.size() : 0;
    }

    /**
     * Its fields are filled by the generated DiscoverTopicAdapter$TopicsHolder$$ViewBinder when
     * the constructor calls ButterKnife.bind.
     */
    class TopicsHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_topic_photo)
        ImageView photo;
        @Bind(R.id.tv_topic_name)
        TextView name;
        @Bind(R.id.tv_topic_intro)
        TextView intro;
        @Bind(R.id.tv_see_count)
        TextView seeCount;
        @Bind(R.id.img_topic_inserting_coil)
        ImageView coil;
        @Bind(R.id.lin_topic_item)
        RelativeLayout itemLayout;

        TopicsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface Listener {
        void onItemClick(Video bean);
    }
}
