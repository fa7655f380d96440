/*
 * Lists video categories in a RecyclerView, optionally preceded by one caller-supplied header
 * view, and gives every category row its own two-column grid of videos. getItemCount and
 * getItemViewType use the same headCount scheme: after addHeadView, position 0 is the header and
 * category rows are read at position minus one. Each bind resets the row's title bar state and
 * sets a fresh DiscoverClassifyVideoItemAdapter for that category's videos. Clicks from the inner
 * adapters come back through itemListener, and more-button clicks come through the holder; both
 * end at this adapter's Listener.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideosClassifyBean;

import java.util.List;

public class DiscoverClassifyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * 0 by default and 1 after addHeadView. It shifts positions by one in every lookup.
     */
    private int headCount;

    private List<VideosClassifyBean> classifies;
    private DiscoverClassifyVideoItemAdapter itemAdapter;
    private Activity activity;

    /**
     * Supplied whole by the caller rather than inflated, so onCreateViewHolder wraps this same
     * instance.
     */
    private View headView;

    /**
     * Package-private so the itemListener bridge can read it. It may be null, and every caller
     * shown here checks it first.
     */
    Listener listener = null;

    public interface Listener {
        void onItemClick(Video video);
        void onMoreClick(VideosClassifyBean classify);
        void onTagsClick(Video video);
    }

    //recyclerview里的listener
    public DiscoverClassifyVideoItemAdapter.Listener itemListener = new DiscoverClassifyVideoAdapter$1(this);


    public DiscoverClassifyVideoAdapter(Activity activity, List<VideosClassifyBean> classifies, Listener listener) {
        this.activity = activity;
        this.classifies = classifies;
        this.listener = listener;
    }

    /**
     * Adds one header; calling it again replaces the view but keeps headCount at 1.
     */
    public void addHeadView(View headView) {
        this.headView = headView;
        this.headCount = 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (classifies != null) {
            // A null classifies list gives no rows at all, the header included.
            count = classifies.size() + headCount;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return (headCount == 1 && position == 0) ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case TYPE_HEAD:
                // The caller's view is used as is, and any layout params it had are overwritten
                // below.
                view = headView;
                // header view占满一行
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
                break;
            case TYPE_ITEM:// TYPE_ITEM
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_classify_video_list_layout, parent, false);
            default:
                break;
        }

        // The holder type follows viewType, matching the view chosen above.
        return viewType == TYPE_HEAD ? new HeadViewHolder(view) : new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case TYPE_HEAD:

                HeadViewHolder myholder = (HeadViewHolder)holder;

                // Full span is set again on itemLayout's own params at bind time; when itemLayout
                // has no params the step is skipped.
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)myholder.itemLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setFullSpan(true);
                }
                break;
            case TYPE_ITEM:
                // Example: with a header, position 2 reads classifies.get(1).
                VideosClassifyBean classify = classifies.get(position - headCount);
                ItemViewHolder holder1 = (ItemViewHolder) holder;
                // A null type name gives an empty title; any other name gets a fixed suffix
                // appended.
                holder1.title.setText(classify.getTypeName() != null ? classify.getTypeName() + "精选" : "");

                // A null or empty name hides both the title bar and the divider, which leaves only
                // the video grid visible.
                if (classify.getTypeName() == null || TextUtils.isEmpty(classify.getTypeName())) {
                    holder1.titleLayout.setVisibility(View.GONE);
                    holder1.divider.setVisibility(View.GONE);
                } else {
                    holder1.titleLayout.setVisibility(View.VISIBLE);
                    holder1.divider.setVisibility(View.VISIBLE);
                    // The category named exactly "最新" keeps its title but makes the more button
                    // INVISIBLE, so the button still takes up its space. Every other named
                    // category shows it.
                    if (classify.getTypeName().equals("最新")) {
                        holder1.moreButton.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.moreButton.setVisibility(View.VISIBLE);
                    }
                }
                // Stores the category so onMoreClick2 reports the one most recently bound to this
                // row.
                holder1.setupItem(classify);

                // A new inner adapter is built on every bind and replaces the one on the recycled
                // row. The itemAdapter field ends up holding the most recently bound row's
                // adapter.
                itemAdapter = new DiscoverClassifyVideoItemAdapter(activity, classify.getTravelVideos(), itemListener);
                holder1.recyclerView.setAdapter(itemAdapter);
                break;
            default:
                break;
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.lin_headview_layout)
        LinearLayout itemLayout;

        HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rel_classify_name)
        RelativeLayout titleLayout;
        @Bind(R.id.view_line)
        View divider;
        @Bind(R.id.tv_classify_video_title)
        TextView title;
        @Bind(R.id.tv_classify_video_more)
        TextView moreButton;
        @Bind(R.id.recycler_view)
        RecyclerView recyclerView;

        VideosClassifyBean classify;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The grid and the decoration are set once per holder here rather than per bind.
            // addItemDecoration adds another decoration each time it is called, so doing this on
            // every bind would stack the spacing.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));

            // Converts 2 dp to pixels for the screen density; for example, density 3.0 gives 6 px.
            int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, activity.getResources().getDisplayMetrics());
            recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        }

        public void setupItem(VideosClassifyBean classify) {
            this.classify = classify;
        }

        @OnClick(R.id.tv_classify_video_more)
        void onMoreClick2() {
            // Does nothing when no listener is set.
            if (listener != null) {
                listener.onMoreClick(classify);
            }
        }
    }


    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Puts the spacing on the right of items in the even column and on the left
         * of items in the odd column.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // With the 2-span grid from the holder constructor, even positions sit in the left
            // column. The two offsets meet in the middle, so with 6 px spacing the gap between
            // columns is 12 px and the outer edges get 0.
            if (parent.getChildLayoutPosition(view)%2 == 0) {
                outRect.left = 0;
                outRect.right = spacing;
            } else if (parent.getChildLayoutPosition(view)%2 == 1) {
                outRect.left = spacing;
                outRect.right = 0;
            }
        }
    }

}
