/*
 * Holds one row that can show a video folder, a collected video or a draft, and turns clicks into
 * FolderListener calls. The caller picks the row's kind by calling one bindListener overload. Each
 * overload clears the other two items, so clicks act on whatever was bound last. An item click
 * chooses its callback by which item is set, and the menu button always reports the folder.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideoDraft;
import com.garbetix.vision.model.VideoFolder;

public class UserFolderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_photo)
    ImageView photo;

    @Bind(R.id.tv_count)
    TextView countText;

    @Bind(R.id.tv_name)
    TextView nameText;

    @Bind(R.id.btn_menu)
    View menuButton;

    public interface FolderListener {
        void onCollectClick();

        void onDraftClick();

        void onItemClick(VideoFolder folder);

        void onMenuClick(VideoFolder folder);
    }

    /**
     * After any bindListener call, at most one of these three fields is non-null.
     */
    private VideoFolder folder;
    private FolderListener listener;
    private Video video;
    private VideoDraft draft;

    public UserFolderHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindListener(FolderListener listener, VideoFolder folder) {
        this.listener = listener;
        this.folder = folder;
        video = null;
        draft = null;
    }

    public void bindListener(FolderListener listener, Video video) {
        this.listener = listener;
        this.video = video;
        folder = null;
        draft = null;
    }

    public void bindListener(FolderListener listener, VideoDraft draft) {
        this.listener = listener;
        this.draft = draft;
        folder = null;
        video = null;
    }

    @OnClick(R.id.lay_item)
    void onItemClick() {
        // The checks run in the order video, draft, then folder. A row bound with a video calls
        // onCollectClick, and a row with nothing bound passes null to onItemClick.
        if (listener != null) {
            if (video != null) {
                listener.onCollectClick();
            } else if (draft != null) {
                listener.onDraftClick();
            } else {
                listener.onItemClick(folder);
            }
        }
    }

    @OnClick(R.id.btn_menu)
    void onMenu() {
        if (listener != null) {
            // Receives null when the row was last bound to a video or a draft, since those
            // overloads clear folder.
            listener.onMenuClick(folder);
        }
    }

}
