/*
 * Shows a user's folders in a RecyclerView, with a collect row and a draft row after them for
 * admins who have a draft. Every row uses one item layout, filled as a folder, collect or draft
 * entry by getItemViewType. The host sets the collect, draft and admin state through the setters;
 * getItemViewType and getItemCount read that state on each call. Each bound holder gets the shared
 * FolderListener and the row's object.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.model.VideoFolder;
import com.garbetix.vision.util.AsyncImage;

import java.io.File;
import java.util.List;

public class UserFoldersAdapter extends RecyclerView.Adapter<UserFolderHolder> {
    private Context context;
    private List<VideoFolder> folders;
    private Video collectVideo;
    private VideoDraft videoDraft;
    private int videoDraftCount;
    private UserFolderHolder.FolderListener listener;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder ignores them and inflates
     * the same layout for all three.
     */
    private final int collectViewType = 10;
    private final int folderViewType = 11;
    private final int videoDraftViewType = 12;
    private boolean admin;
    private int collectCount = 0;

    private final int photoWidth = 500;
    private final int photoHeight = 600;


    public UserFoldersAdapter(Context context, List<VideoFolder> folders,
                              UserFolderHolder.FolderListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    public void setCollect(Video collectVideo, int collectCount) {
        this.collectVideo = collectVideo;
        this.collectCount = collectCount;
    }

    public Video getCollect() {
        return collectVideo;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setVideoDraft(VideoDraft videoDraft, int videoDraftCount) {
        this.videoDraft = videoDraft;
        this.videoDraftCount = videoDraftCount;
    }

    @Override
    public UserFolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.user_folders_item, parent, false);

        return new UserFolderHolder(v);
    }

    @Override
    public void onBindViewHolder(UserFolderHolder holder, int position) {
        // Folder rows index folders directly by position, so they must fill positions 0 to size-1,
        // with the collect and draft rows after them.
        int type = getItemViewType(position);
        if (type == collectViewType) {
            if (collectVideo != null) {
                // A non-empty video href, with a frame query appended, is used as the thumbnail;
                // the image href is only the fallback when there is no video href.
                String imageHref = collectVideo.getVideoHref();
                if (TextUtils.isEmpty(imageHref)) {
                    imageHref = collectVideo.getImageHref();
                } else {
                    imageHref += "?vframe/jpg/offset/1";
                }
                AsyncImage.loadPhoto(context, imageHref, holder.photo, photoWidth, photoHeight);
            } else {
                AsyncImage.loadPhoto(context, R.drawable.ic_folder_collect, holder.photo);
            }

            // 设置我的收藏文字
            holder.nameText.setText(R.string.collect);
            holder.countText.setText(String.valueOf(collectCount));
            holder.bindListener(listener, collectVideo);
        } else if (type == videoDraftViewType) {
            // Only reached when hasVideoDraft held in getItemViewType, so videoDraft is non-null
            // here.
            String proxyVideoPath = videoDraft.getProxyVideoPath();
            AsyncImage.loadPhoto(context, new File(proxyVideoPath), holder.photo, photoWidth, photoHeight);

            holder.nameText.setText(R.string.video_draft);
            holder.countText.setText(String.valueOf(videoDraftCount));
            holder.bindListener(listener, videoDraft);
        } else {
            VideoFolder folder = folders.get(position);
            String imageHref = folder.getImageHref();
            // A folder with no image href, or a count of zero or less, shows the default folder
            // drawable instead of a remote image.
            if (imageHref == null || folder.getCount() <= 0) {
                holder.photo.setImageResource(R.drawable.ic_folder_collect);
            } else {
                AsyncImage.loadPhoto(context, imageHref, holder.photo, photoWidth, photoHeight);
            }

            // 设置文件名称和数量
            holder.nameText.setText(folder.getName());
            holder.countText.setText(String.valueOf(folder.getCount()));
            holder.bindListener(listener, folder);
        }

        // Other rows get INVISIBLE rather than GONE, so the button keeps its space and every row
        // keeps the same layout.
        if (admin && type == folderViewType) {
            holder.menuButton.setVisibility(View.VISIBLE);
        } else {
            holder.menuButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int size = folders.size();

        // Example with three folders, admin set and a draft present: positions 0 to 2 are folders,
        // 3 is the collect row and 4 the draft row.
        if (admin && hasVideoDraft() && position == size + 1) {
            return videoDraftViewType;
        }

        if (admin && hasVideoDraft() && position == size) {
            return collectViewType;
        }

        return folderViewType;
    }

    @Override
    public int getItemCount() {
        if (admin) {
            // The two extra rows are collect and draft; without a draft, the collect row is not
            // shown either.
            return hasVideoDraft() ? folders.size() + 1 + 1 : folders.size();
        }

        return folders.size();
    }

    public boolean hasVideoDraft() {
        // A draft counts only when set and with a positive count, so setVideoDraft(draft, 0) hides
        // both extra rows.
        return videoDraft != null && videoDraftCount > 0;
    }
}
