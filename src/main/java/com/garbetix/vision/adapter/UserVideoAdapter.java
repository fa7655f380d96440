/*
 * Fills video cards for a RecyclerView. Each card gets a cover image, the author's name and
 * avatar, a favor count, a title, an optional place name and a mark for role-1 authors. The admin,
 * product and videoType settings are read at bind time, so changing one affects only rows bound
 * afterwards. Each holder then receives the listener and its video to handle clicks.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garbetix.vision.R;
import com.garbetix.vision.frag.VideoType;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class UserVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Video> videos;
    private UserVideoHolder.Listener listener = null;
    private boolean admin = false;
    private boolean near = false;
    private boolean product = false;
    private VideoType videoType=null;
    /**
     * Size handed to loadPhoto with every cover, the same for all rows.
     */
    private int imageWidth = 322;
    private int imageHeight = 404;


    public UserVideoAdapter(Context context, List<Video> videos, UserVideoHolder.Listener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    public Context getContext() {
        return this.context;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setNear(boolean near) {
        this.near = near;
    }
    public void setProduct(boolean product){
        this.product = product;
    }
    public void setVideoType(VideoType videoType){this.videoType = videoType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_video_list_item, parent, false);
        return new UserVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserVideoHolder vh = (UserVideoHolder) holder;
        Video video = videos.get(position);

        String photoUrl = video.getImageHref();
        // Without a cover image, use a frame of the video itself
        if (TextUtils.isEmpty(photoUrl) && !TextUtils.isEmpty(video.getVideoHref())) {
            photoUrl = video.getVideoHref() + "?vframe/jpg/offset/1";
        }

        // If both URLs are empty, photoUrl stays empty and is passed to the loader as is.
        AsyncImage.loadPhoto(getContext(), photoUrl, vh.photo,imageWidth,imageHeight);

        // When there is no user or no name, the text view is cleared.
        if (video.getUser() != null && video.getUser().getName() != null) {
            vh.authorName.setText(video.getUser().getName());
        } else {
            vh.authorName.setText("");
        }

        // headUrl stays null when the video has no user, and loadHead receives that null.
        String headUrl = null;
        if (video.getUser() != null) {
            headUrl = video.getUser().getImageHref();
        }
        AsyncImage.loadHead(getContext(), headUrl, vh.head);


        int count = video.getFavorCount();
        // Zero or negative counts hide the counter; positive counts are formatted by
        // calculateViewCount.
        if (count > 0) {
            vh.worksNum.setText(AppUtils.calculateViewCount(count));
            vh.worksNum.setVisibility(View.VISIBLE);
        } else {
            vh.worksNum.setVisibility(View.GONE);
        }

        // The title falls back to the summary and is hidden when both are null or empty; for
        // example, name "" and summary "Trip" shows "Trip".
        if (video.getName() != null && !TextUtils.isEmpty(video.getName())) {
            vh.name.setVisibility(View.VISIBLE);
            vh.name.setText(video.getName());
        } else if (video.getSummary() != null && !TextUtils.isEmpty(video.getSummary())) {
            vh.name.setVisibility(View.VISIBLE);
            vh.name.setText(video.getSummary());
        } else {
            vh.name.setVisibility(View.GONE);
        }

        String address = null;
        PoiAddress poiAddress = video.getPoi();
        if (poiAddress != null) {
            address = poiAddress.getPoiName();
        }
        // isEmpty covers both a missing poi and an empty poi name, and either case hides the whole
        // address row.
        if (TextUtils.isEmpty(address)){
            vh.addressLayout.setVisibility(View.GONE);
        } else {
            vh.address.setText(address);
            vh.addressLayout.setVisibility(View.VISIBLE);
        }

        // Only an author with role 1 shows the mark; a missing user hides it.
        if (video.getUser() != null && video.getUser().getRole() == 1) {
            vh.mediaMark.setVisibility(View.VISIBLE);
        } else {
            vh.mediaMark.setVisibility(View.GONE);
        }
        if (admin) {
            // Only admin mode with videoType Folder hides the avatar row and stretches the cover
            // to fill its parent; calling equals on the constant also handles a null videoType.
            if(VideoType.Folder.equals(videoType)){
                vh.headLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams photoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                vh.photo.setLayoutParams(photoLayoutParams);

            }
            vh.menuButton.setVisibility(View.VISIBLE);
        } else {
            vh.menuButton.setVisibility(View.GONE);
        }

        // Product mode runs after the steps above, so it hides the name and head even if they were
        // just made visible; vh.count is changed only here.
        if (product) {
            vh.name.setVisibility(View.GONE);
            vh.head.setVisibility(View.GONE);
            vh.count.setVisibility(View.GONE);
        }
        // Passing the video on every bind makes clicks refer to the row's current video.
        vh.bindListener(listener, video);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (videos != null) ? videos.size() : 0;
    }
}
