/*
 * RecyclerView adapter for a list of official videos. Each row is inflated from one layout into an
 * OfficialVideoItemHolder. On bind, the holder receives its video, the context and the caller's
 * listener. A null video list counts as empty, so no row is ever bound in that case.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;

import java.util.List;

/**
 * 官方视频列表。
 */
public class OfficialVideoAdapter extends RecyclerView.Adapter<OfficialVideoItemHolder> {
    private Listener listener = null;
    private Context context;
    private List<Video> videos;

    public OfficialVideoAdapter(Context context, List<Video> videos, Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public OfficialVideoItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.official_video_item, viewGroup, false);
        OfficialVideoItemHolder itemHolder = new OfficialVideoItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public void onBindViewHolder(OfficialVideoItemHolder holder, int index) {
        // index is always between 0 and getItemCount() minus one, so a null list is never read
        // here.
        Video video = videos.get(index);
        holder.setupUI(this.context, video, listener);
    }

    /**
     * Callback that a row uses to report which video was tapped.
     */
    public static interface Listener {
        public void onItemClick(Video video);
    }
}
