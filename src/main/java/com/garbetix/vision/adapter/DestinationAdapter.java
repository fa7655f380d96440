/*
 * Feeds a RecyclerView with an optional full-width header row followed by one row per
 * GoodPlaceBean. After addHeadView, headCount is 1, getItemViewType marks position 0 as the
 * header, and item positions are shifted down by one when reading items. The header shows only the
 * first entry of headerItems. Each holder gets its views through ButterKnife.bind in its
 * constructor. setupUI then loads the image, fills the text and stores the place and listener, so
 * the click handlers can pass the place back through Listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class DestinationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts at 0 and addHeadView sets it to 1. It is added to the row count and subtracted from
     * positions when reading items.
     */
    private int headCount;
    private boolean hasHeader;

    /**
     * Read only when headCount is 1, since otherwise no position gets TYPE_HEADER.
     */
    private int headLayoutRes;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<GoodPlaceBean> items;
    private List<GoodPlaceBean> headerItems;
    private Context context;

    /**
     * ItemHolder checks this for null before calling it.
     */
    private Listener listener = null;

    public interface Listener {
        void onItemClick(GoodPlaceBean place);
        void onProvinceClick(GoodPlaceBean place);
        void onSearchClick();
    }

    /**
     * The lists are stored by reference, so later changes the caller makes to them are seen on the
     * next bind.
     */
    public DestinationAdapter(Context context, List<GoodPlaceBean> items, List<GoodPlaceBean> headerItems, Listener listener) {
        this.context = context;
        this.items = items;
        this.headerItems = headerItems;
        this.listener = listener;
    }

    /**
     * Adds exactly one header: getItemCount grows by one and position 0 becomes TYPE_HEADER.
     * Calling it again only swaps the layout resource, because headCount is set rather than
     * incremented.
     */
    public void addHeadView(int headLayoutRes) {
        this.headLayoutRes = headLayoutRes;
        this.headCount = 1;

        this.hasHeader = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER){
            // Inflated against the parent without attaching it, so RecyclerView can add the view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(headLayoutRes, parent, false);
            // header view占满一行
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            holder = new HeaderHolder(view);
        } else {
            // Every non-header row uses this same item layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.must_go_item_layout, parent, false);
            holder = new ItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Switches on the holder's own view type, which onCreateViewHolder took from
        // getItemViewType.
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                HeaderHolder headerHolder = (HeaderHolder)holder;

                // A null or empty headerItems hides headerLayout, but the header row still takes
                // position 0, so item positions do not change.
                if (headerItems != null && headerItems.size() > 0){
                    headerHolder.headerLayout.setVisibility(View.VISIBLE);
                    GoodPlaceBean place = headerItems.get(0);
                    headerHolder.setupUI(context, place, listener);
                }else {
                    headerHolder.headerLayout.setVisibility(View.GONE);
                }
                break;
            case TYPE_ITEM:

                // For positions below getItemCount this always holds. It skips the bind only if
                // items changed size without the adapter being told.
                if (position - headCount < items.size()) {
                    ItemHolder itemHolder = (ItemHolder)holder;
                    // The headCount offset skips the header row, if any. With a header and 3
                    // items, positions 1..3 read indices 0..2.
                    GoodPlaceBean place = items.get(position - headCount);
                    itemHolder.setupUI(context, place, listener);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null) {
            // A null items list gives 0 rows even after addHeadView. Example: 3 items plus a
            // header give 4 rows.
            count = items.size() + headCount;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0, and only after addHeadView, is a header; without a header every
        // position is an item.
        return (headCount == 1 && position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * An inner class, so its field initializer can read the adapter's listener.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.lin_search_layout)
        LinearLayout searchLayout;

        @Bind(R.id.header_view_layout)
        LinearLayout headerLayout;

        @Bind(R.id.img_province_icon)
        ImageView provinceIcon;

        @Bind(R.id.tv_province_name)
        TextView provinceName;

        @Bind(R.id.tv_province_content)
        TextView provinceContent;

        private GoodPlaceBean place;
        /**
         * Starts as the adapter's listener and is replaced by the one passed to setupUI on each
         * bind.
         */
        private Listener listener = DestinationAdapter.this.listener;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called from onBindViewHolder on every header bind, which sets the place the click
         * handlers report.
         */
        public void setupUI(Context context, GoodPlaceBean place, Listener listener) {
            this.listener = listener;
            this.place = place;

            String logoUrl = place.getImageHref();
            // With no image URL but a video URL, the video URL plus a fixed query suffix becomes
            // the image source. With neither, loadPhoto receives the empty or null image URL.
            if (TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(place.getVideoHref())) {
                logoUrl = place.getVideoHref()+"?vframe/jpg/offset/1";
            }
            AsyncImage.loadPhoto(context, logoUrl, provinceIcon);

            provinceName.setText(place.getName());
            provinceContent.setText(place.getSketch());
        }

        @OnClick(R.id.tv_province_name)
        void onProvinceClick2() {
            listener.onProvinceClick(place);
        }

        @OnClick(R.id.lin_search_layout)
        void onSearchClick2() {
            listener.onSearchClick();
        }

    }

    /**
     * One row for an entry of items, recycled across positions.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_photo)
        ImageView photo;
        @Bind(R.id.tv_address)
        TextView address;
        @Bind(R.id.tv_content)
        TextView content;
        @Bind(R.id.tv_biaoqian)
        TextView tag;


        private GoodPlaceBean place;
        /**
         * Null until setupUI runs, so a photo click before the first bind does nothing.
         */
        private Listener listener = null;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupUI(Context context, GoodPlaceBean place, Listener listener) {
            this.listener = listener;
            this.place = place;


            String logoUrl = place.getImageHref();
            if (TextUtils.isEmpty(logoUrl) && !TextUtils.isEmpty(place.getVideoHref())){
                logoUrl = place.getVideoHref()+"?vframe/jpg/offset/1";
            }

            AsyncImage.loadPhoto(context, logoUrl, photo);
            address.setText(place.getName());
            content.setText(place.getSketch());

            // A null or empty label hides the tag, and any other label is shown. Both branches set
            // visibility because a recycled holder may still carry the previous row's state.
            if(place.getLabel() != null && !place.getLabel().equals("")) {
                tag.setVisibility(View.VISIBLE);
                tag.setText(place.getLabel());

            } else{
                tag.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.iv_photo)
        void onPhotoClick() {
            if (listener != null) {
                listener.onItemClick(place);
            }
        }

    }
}
