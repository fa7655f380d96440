/*
 * Holds a search-results section title and its "more" view. A tap on "more" goes to whichever
 * VideoTitleListener is set at tap time.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbetix.vision.R;

/**
 * Section title row of the search results, with a "more" link.
 */
public class VideoTitleHolder extends RecyclerView.ViewHolder {

    public interface VideoTitleListener {
        void onMoreClick();
    }

    public final View rootView;
    public final TextView titleView;
    public final View moreView;
    private VideoTitleListener listener;

    public VideoTitleHolder(View view) {
        super(view);
        rootView = view;
        titleView = (TextView) view.findViewById(R.id.tv_title);
        moreView = view.findViewById(R.id.tv_more);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set after construction, and it may never be set, so a tap before
                // setListener does nothing.
                if (listener != null) listener.onMoreClick();
            }
        });
    }

    public void setListener(VideoTitleListener listener) {
        this.listener = listener;
    }
}
