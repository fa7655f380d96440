/*
 * Shows GoodPlaceBean places as collected-destination rows, each with an image, view count, name,
 * sketch, supplementary-video count and an optional menu button. Both the row count and the row
 * content come from places alone. Clicks go to OnMenuClickListener: the menu button reports
 * onMenuClick(null, place), and the row body reports onItemClick(place, null).
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.GoodPlaceBean;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class UserCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Video> videos;
    private Context context;
    private List<GoodPlaceBean> places;
    OnMenuClickListener menuListener;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; it decides for every row whether the menu button is visible.
     */
    private boolean showMenu = false;

    public interface OnMenuClickListener {
        void onMenuClick(Video video, GoodPlaceBean goodPlaceBean);

        void onItemClick(GoodPlaceBean goodPlaceBean, Video video);

        void onUserIconClick(String userId);
    }

    /**
     * The listener should be non-null whenever rows can be clicked, since both click handlers call
     * it without a check.
     */
    public UserCollectAdapter(List<Video> videos, List<GoodPlaceBean> places, Context context, OnMenuClickListener menuListener, boolean showMenu) {
        this.context = context;
        this.menuListener = menuListener;
        this.videos = videos;
        this.places = places;
        this.showMenu = showMenu;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_destination_item, parent, false);
        return new CollectDestinationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CollectDestinationViewHolder) holder).setUpUI(context, places.get(position), menuListener);
    }

    @Override
    public int getItemCount() {
        // A null places list gives no rows rather than an exception.
        return places != null ? places.size() : 0;
    }

    class CollectDestinationViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.search_destination_item_img)
        ImageView image;
        @Bind(R.id.search_destination_item_seeNum)
        TextView seeCountText;//浏览数
        @Bind(R.id.search_destination_item_name)
        TextView nameText;//地点名字
        @Bind(R.id.search_destination_item_intro)
        TextView introText;//简介
        @Bind(R.id.search_destination_item_menu)
        ImageView menuButton;//删除
        @Bind(R.id.search_destination_item)
        LinearLayout wrapLayout;//每一个view的布局
        @Bind(R.id.search_destination_item_label)
        TextView labelText;//补充视频

        public CollectDestinationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setUpUI(Context context, final GoodPlaceBean place, final OnMenuClickListener listener) {
            AsyncImage.loadPhoto(context, place.getImageHref(), image);
            // The count is concatenated into a String, so 12 shows as "12"; setText with a bare
            // int would be taken as a resource id.
            seeCountText.setText(place.getViewedCount() + "");
            nameText.setText(place.getName());
            introText.setText(place.getSketch());
            labelText.setText(place.getVideoCount() + "个补充视频");
            if (showMenu) {
                menuButton.setVisibility(View.VISIBLE);
            } else {
                menuButton.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind, so a recycled row always reports the place it
            // currently shows.
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuClick(null, place);
                }
            });

            wrapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuListener.onItemClick(place, null);
                }
            });
        }
    }

}
