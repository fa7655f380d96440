/*
 * Shows a list of Video items as cards in a staggered grid, optionally with one full-width header
 * view at position 0. getItemViewType reports the header type only after addHeadView has set
 * headMode. onCreateViewHolder then either wraps the single supplied header view or inflates a
 * video card. onBindViewHolder fills each card from its Video and gives the shared listener and
 * the video to the holder for click handling. The same listener also receives taps on the
 * highlighted subject inside the intro text.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.widget.NameSpan;

import java.util.List;

public class IndexUserVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
    private static final int TYPE_FOOTER = 2;  //说明是带有footer的
    private Context context;
    private List<Video> videos;
    private IndexUserVideoHolder.Listener listener = null;
    private boolean hasHeader;
    private boolean admin = false;
    /**
     * The value 1 means a header view is present, and only addHeadView sets it; at the default 0
     * no position is a header.
     */
    private int headMode;
    /**
     * Passed with imageHeight to AsyncImage.loadPhoto for every cover image.
     */
    private int imageWidth = 400;
    private int imageHeight = 480;
    private View headView;

    /**
     * Should run before the list is first laid out so that position 0 is reported as the header.
     * The same View instance is used for the header holder.
     */
    public void addHeadView(View headView)
    {
        this.headView=headView;
        headMode=1;
        this.hasHeader=true;
    }

    public IndexUserVideoAdapter(Context context, List<Video> videos, IndexUserVideoHolder.Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_HEADER:
                view = this.headView;
                // Full span stretches the header across every column of the staggered grid instead
                // of putting it in a single column.
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
                break;

            case TYPE_ITEM:
                view = LayoutInflater.from(getContext()).inflate(R.layout.index_user_video_list_item, parent, false);
                break;

        }
        return viewType == TYPE_HEADER ? new HeadViewHolder(view) : new IndexUserVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType())
        {
            case TYPE_HEADER:
            {
                HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                // The cast requires lay_item's params to be
                // StaggeredGridLayoutManager.LayoutParams. Null params skip the full-span call.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)headViewHolder.layItem.getLayoutParams();
                if (layoutParams!=null)
                {
                    layoutParams.setFullSpan(true);
                }
                break;
            }
            case TYPE_ITEM:
            {
                final IndexUserVideoHolder holder = (IndexUserVideoHolder)viewHolder;
                // Every card field below is set in both branches because recycled holders keep
                // values from earlier videos.
                final Video video = videos.get(position);

                if (video.getUser() != null && !TextUtils.isEmpty(video.getUser().getName())){
                    holder.worksName.setText(video.getUser().getName());
                } else {
                    holder.worksName.setText("");
                }
                // Shows the author's video count followed by a fixed suffix, or empty text when
                // the video has no user.
                holder.worksCount.setText(video.getUser() != null ? video.getUser().getVideoCount() + "个作品" : "");
                String imageUrl = video.getImageHref();
                // Fall back to a video frame when there is no cover image
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(video.getVideoHref())) {
                    // For example, a video href ending in a.mp4 becomes a.mp4?vframe/jpg/offset/1,
                    // which is then loaded as the cover.
                    imageUrl = video.getVideoHref() + "?vframe/jpg/offset/1";
                }
                AsyncImage.loadPhoto(getContext(), imageUrl, holder.photo, imageWidth, imageHeight);

                String headUrl = null;
                if (video.getUser() != null) {
                    headUrl = video.getUser().getImageHref();
                }
                AsyncImage.loadHead(getContext(), headUrl, holder.headImage);

                holder.countText.setVisibility(View.GONE);
                String text = video.getIntro();
                if (TextUtils.isEmpty(text)) {
                    holder.name.setVisibility(View.GONE);
                } else {
                    String subject = video.getSubject();
                    // The span covers the tagged subject where it first occurs in the intro.
                    boolean contains = AppUtils.contentHasTag(text, AppUtils.appendTag(subject));
                    if (contains) {
                        String newText = AppUtils.appendTag(subject);
                        SpannableString spanable = new SpannableString(text);
                        int highlightColor = context.getResources().getColor(R.color.colorAccent);
                        NameSpan span = new NameSpan(subject, highlightColor, listener);
                        int start = text.indexOf(newText);
                        spanable.setSpan(span, start, start + newText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.name.setText(spanable);
                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // NameSpan, so the listener would never hear subject clicks.
                        holder.name.setMovementMethod(new LinkMovementMethod());
                    } else {
                        holder.name.setText(text);
                    }
                    holder.name.setVisibility(View.VISIBLE);
                }
                PoiAddress poiAddress = video.getPoi();
                String address = poiAddress != null ? poiAddress.getPoiName() : null;
                if (TextUtils.isEmpty(address)) {
                    holder.address.setVisibility(View.GONE);
                } else {
                    holder.address.setText(address);
                    holder.address.setVisibility(View.VISIBLE);
                }

                // The divider separates intro and address, so it shows only when both are present.
                if (TextUtils.isEmpty(text) || TextUtils.isEmpty(address)) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
                // The holder stores this listener and video so its click handlers report the video
                // bound here.
                holder.bindListener(listener, video);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }


    @Override public int getItemViewType(int position) {
        // Only position 0 can be the header; every other position, and every position without a
        // header, is a video card.
        if (headMode == 1 && position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * Holds the header's lay_item view so onBindViewHolder can mark it full-span.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.lay_item)
        LinearLayout layItem;
        HeadViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
