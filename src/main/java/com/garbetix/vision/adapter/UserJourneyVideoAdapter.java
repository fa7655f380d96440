/*
 * Fills the nested list of one product's videos: each row shows a thumbnail, the intro text with a
 * clickable subject tag, an address and, for admins, a menu button. setUpUserType supplies both
 * the menu visibility and the product index that menu clicks report; without it, rows bind as
 * NoAdmin and report index 0. Each holder keeps the listener and its video from bindListener, and
 * its click handlers forward to UserJourneyAdapter.Listener only when a usable video is bound.
 */
package com.garbetix.vision.adapter;

import alex.liyzay.library.widget.SquareImageView;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.widget.NameSpan;

import java.util.List;

public class UserJourneyVideoAdapter extends RecyclerView.Adapter<UserJourneyVideoAdapter.ViewHolder> {
    private Context context;
    private List<Video> videos;
    private UserJourneyAdapter.Listener listener = null;
    /**
     * Size passed to AsyncImage.loadPhoto for each thumbnail.
     */
    private int photoWidth = 322;
    private int photoHeight = 404;
    private UserJourneyAdapter.UserType userType = UserJourneyAdapter.UserType.NoAdmin;
    /**
     * Index of the owning product in the parent list, not a row position; onBindViewHolder's
     * position parameter shadows it, so the holder reads it as
     * UserJourneyVideoAdapter.this.position.
     */
    private int position;

    public UserJourneyVideoAdapter(Context context, List<Video> videos, UserJourneyAdapter.Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public void setUpUserType(UserJourneyAdapter.UserType userType, int position) {
        this.userType = userType;
        this.position = position;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.user_journey_video_list_item, parent, false
        );

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = videos.get(position);
        // A video without a video href becomes a placeholder row: no card background, hidden
        // address and no bound video, so both click handlers ignore it.
        if (video.getVideoHref() == null) {
            holder.cardView.setBackgroundDrawable(null);
            holder.address.setVisibility(View.INVISIBLE);
            holder.bindListener(listener, null);
        } else {
            String imageHref = video.getImageHref();
            // set the photo
            if (TextUtils.isEmpty(imageHref) && !TextUtils.isEmpty(video.getVideoHref())) {
                imageHref = video.getVideoHref() + "?vframe/jpg/offset/1";
            }

            AsyncImage.loadPhoto(getContext(), imageHref, holder.photo, photoWidth, photoHeight);

            // set the inner text label
            final String intro = video.getIntro();
            if (TextUtils.isEmpty(intro)) {
                holder.name.setVisibility(View.GONE);
            } else {
                String subject = video.getSubject();
                // The span covers the tag where it first occurs in intro.
                if (AppUtils.contentHasTag(intro, AppUtils.appendTag(subject))) {
                    String tagName = AppUtils.appendTag(subject);
                    SpannableString sp = new SpannableString(intro);
                    int color = context.getResources().getColor(R.color.colorAccent);
                    int start = intro.indexOf(tagName);
                    sp.setSpan(new NameSpan(subject, color, listener), start, start + tagName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(sp);
                    // LinkMovementMethod lets the clickable span receive touches and call
                    // NameSpan's listener.
                    holder.name.setMovementMethod(new LinkMovementMethod());
                } else {
                    holder.name.setText(intro);
                }

                holder.name.setVisibility(View.VISIBLE);
            }

            // set the address label;
            holder.address.setVisibility(View.VISIBLE);
            // A missing poi and an empty poi address both fall back to the no_address string.
            if (video.getPoi() != null) {
                holder.address.setText(TextUtils.isEmpty(video.getPoi().getAddress()) ?
                        context.getResources().getString(R.string.no_address) :
                        video.getPoi().getAddress());
            } else {
                holder.address.setText(
                        context.getResources().getString(R.string.no_address)
                );
            }

            // Non-admins get GONE, which removes the button's space from the row.
            if (userType == UserJourneyAdapter.UserType.Admin) {
                holder.menuButton.setVisibility(View.VISIBLE);
            } else {
                holder.menuButton.setVisibility(View.GONE);
            }

            holder.bindListener(listener, video);
        }
    }

    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_photo)
        SquareImageView photo;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_address)
        TextView address;
        @Bind(R.id.user_journey_video_linearlayout)
        LinearLayout layout;
        @Bind(R.id.lay_item)
        CardView cardView;
        @Bind(R.id.btn_menu)
        ImageButton menuButton;

        /**
         * Set by bindListener on every bind, so a recycled holder acts on the row it currently
         * shows.
         */
        private UserJourneyAdapter.Listener listener;
        private Video video;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindListener(UserJourneyAdapter.Listener listener, Video video) {
            this.listener = listener;
            this.video = video;
        }

        @OnClick(R.id.user_journey_video_linearlayout)
        void onPhotoClick() {
            // Rows bound with a null video, or with a video whose href is empty, ignore the click.
            if (video != null && !TextUtils.isEmpty(video.getVideoHref())) {
               listener.onItemClick(video);
            }
        }

        @OnClick(R.id.btn_menu)
        void onMenuClick() {
            if (video != null) {
                // Reports the product index from setUpUserType, not the video's position in this
                // list.
                listener.onMenuClick(video, UserJourneyVideoAdapter.this.position);
            }
        }

    }
}
