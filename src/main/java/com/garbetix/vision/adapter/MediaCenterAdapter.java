/*
 * Adapts a list of Video objects to a RecyclerView that can carry one header row, supplied as a
 * ready View, and one footer row, inflated from a layout resource. getItemCount adds headCount and
 * footerCount to the video count, and getItemViewType maps position 0 to the header and the last
 * position to the footer. onCreateViewHolder builds the matching holder, and onBindViewHolder
 * subtracts headCount to reach the video index. setHeadView and setFooterLayout change the item
 * count, so call them before the list is shown or follow them with a notify call.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.widget.VideoPlayView;

import java.util.List;

public class MediaCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_EXTRA = 3;

    private boolean hasHead;
    /**
     * headCount and footerCount are 0 or 1 and are added straight into counts and position
     * offsets; the boolean flags are set alongside them.
     */
    private int headCount;
    private boolean hasFooter;
    private int footerCount;
    private Context context;
    private List<Video> videos;

    private Listener listener = null;
    private View headView;
    private int footerLayoutRes;

    public MediaCenterAdapter(Context context, List<Video> videos, Listener listener){
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
        hasHead = true;
        headCount = 1;
    }

    public void setFooterLayout(int footerLayoutRes){
        this.footerLayoutRes = footerLayoutRes;
        hasFooter = true;
        footerCount = 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch(viewType){
            case TYPE_HEAD:
                view = headView;
                // The header spans all columns of a StaggeredGridLayoutManager, and these layout
                // params replace any the supplied view already had.
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                view.setLayoutParams(lp);
                break;
            case TYPE_EXTRA:
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(footerLayoutRes, parent, false);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_center_list, parent, false);
                break;
        }
        // Every type other than the header and the footer gets an ItemViewHolder.
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(view) {};
        } else {
            return new ItemViewHolder(view);
        }

    }

    @Override
    public int getItemCount() {
        // For example, 10 videos with a header and a footer give 12 rows; a null list gives 0 rows
        // even when a header or footer is set.
        return videos != null ? videos.size() + headCount + footerCount : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(headCount == 1 && position == 0){
            return TYPE_HEAD;
        }else if(footerCount == 1 && position == getItemCount() - 1){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch(holder.getItemViewType()){

            case TYPE_HEAD:
                // These layout params are read from the bound inner RecyclerView, not from the row
                // view, and a null result is skipped.
                StaggeredGridLayoutManager.LayoutParams staggeredGridLP = (StaggeredGridLayoutManager.LayoutParams)((HeadViewHolder)holder).recyclerView.getLayoutParams();
                if(staggeredGridLP != null){
                    staggeredGridLP.setFullSpan(true);
                }
                break;
            case TYPE_EXTRA:
                break;
            case TYPE_FOOTER:
                break;
            case TYPE_ITEM:
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // adapter positions are shifted by the header row
                final Video video = videos.get(position - headCount);

                break;
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.video_play_view) VideoPlayView videoPlayView;
        @Bind(R.id.show_layout) FrameLayout showLayout;
        @Bind(R.id.tv_video_address) TextView addressText;
        @Bind(R.id.lay_video) FrameLayout videoLayout;
        @Bind(R.id.tv_see_count) TextView seeCountText;
        @Bind(R.id.tv_share) TextView shareText;
        @Bind(R.id.tv_comment_number) TextView commentNumberText;
        @Bind(R.id.tv_attention_number) TextView attentionNumberText;
        @Bind(R.id.lay_item) FrameLayout itemLayout;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

     /**
      * The header view passed to setHeadView must contain an activity_media_center RecyclerView,
      * or creating this holder throws.
      */
     class HeadViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.activity_media_center) RecyclerView recyclerView;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Callbacks for a click on a video, a user or a place; the adapter stores the instance given
     * to its constructor.
     */
    public interface Listener {

        void onVideoClick(Video video);

        void onUserClick(User user);

        void onPoiAddressClick(PoiAddress address);
    }

}
