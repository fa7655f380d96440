/*
 * Lists video folders for choosing a destination, with a fixed new-folder entry in front. Adapter
 * position p shows folders.get(p - 1), and selected holds the chosen folder's list index. A tap on
 * the first row opens an input dialog; confirming it inserts a folder at list index 0 and selects
 * it. A tap on any other row selects that folder. Both paths go through selectFolder, which
 * redraws the rows and reports the folder to the Listener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.frag.AppInputDialog;
import com.garbetix.vision.model.VideoFolder;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.FolderHolder> {

    private Context context;

    List<VideoFolder> folders;

    private Listener listener;

    private int imageWidth;
    private int imageHeight;

    /**
     * Created on first use and reused after that, so every later new-folder dialog shares the same
     * callback into this adapter.
     */
    private AppInputDialog inputDialog = null;

    public VideoFolderAdapter(Context c, List<VideoFolder> fs) {
        this.context = c;
        this.folders = fs;
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.choose_video_folder_image_width);
        this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.choose_video_folder_image_height);
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.choose_video_folder_item, parent, false);
        FolderHolder folderHolder = new FolderHolder(view);
        return folderHolder;
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        // position 0 is the "new folder" entry, the folders follow from position 1
        if (position == 0) {
            AsyncImage.loadPhoto(context, R.drawable.ic_add_folder, holder.image);
            holder.name.setText(R.string.new_folder);
            holder.setupFirst();
            holder.checkButton.setVisibility(View.INVISIBLE);
        } else {
            // Example: with selected = 2, the row at adapter position 3 has pos 2 and shows its
            // check mark.
            int pos = position - 1;
            VideoFolder f = folders.get(pos);
            String path = AppUtils.formatFolderUrl(f);
            if(TextUtils.isEmpty(path)){
                AsyncImage.loadPhoto(context, R.drawable.ic_video_folder_small, holder.image);
            } else {
                AsyncImage.loadPhotoWithCorner(context, path, holder.image, imageWidth, imageHeight);
            }
            holder.name.setText(f.getName());
            holder.bindData(f, pos);
            if (pos == selected) {
                holder.checkButton.setVisibility(View.VISIBLE);
            } else {
                holder.checkButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the new-folder entry; folders must not be null.
        return folders.size() + 1;
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    /**
     * List index of the selected folder; -1 means none, so no row shows a check mark.
     */
    int selected = -1;

    class FolderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_photo)
        ImageView image;

        @Bind(R.id.tv_name)
        TextView name;

        @Bind(R.id.btn_check)
        View checkButton;


        private VideoFolder folder;

        private int position;

        /**
         * Holders are recycled between the first row and folder rows, so every bind sets this
         * flag: setupFirst sets it for position 0, and bindData clears it for the rest.
         */
        private boolean first = false;

        public FolderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.lay_container)
        void onItemClick() {
            // With no listener set, taps do nothing, including on the new-folder row. Each branch
            // records an analytics event before acting.
            if (listener != null) {
                if (first) {
                    TCAgent.onEvent(context,"拍摄-发布页-新建文件夹");
                    showNewFolderDialog();
                } else {
                    TCAgent.onEvent(context,"拍摄-发布页-默认文件夹");
                    selectFolder(position, folder);
                }
            }
        }

        public void bindData(VideoFolder f, int p) {
            this.folder = f;
            this.position = p;
            this.first = false;
        }

        public void setupFirst() {
            this.first = true;
        }

    }

    /**
     * Casts context to BaseActivity, so the adapter must be built with such an activity for the
     * dialog to show.
     */
    void showNewFolderDialog() {
        if(inputDialog == null) {
            inputDialog = AppInputDialog.newInstance(R.string.new_folder, new AppInputDialog.Listener() {
                @Override
                public void onPositiveClick(String input) {
                    VideoFolder f = new VideoFolder();
                    f.setName(input);
                    // The new folder goes to the front of the same list object the caller passed
                    // in, which moves every existing folder down by one row.
                    folders.add(0, f);
                    selected = 0;
                    notifyDataSetChanged();
                    selectFolder(selected, f);
                }
            });
        }
        ((BaseActivity) context).showDialog(inputDialog);
    }

    /**
     * notifyDataSetChanged marks all rows for rebinding, so the old check mark clears and the new
     * one appears; the listener receives the folder, not its index.
     */
    void selectFolder(int pos, VideoFolder f) {
        selected = pos;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(f);
        }
    }

    public static interface Listener {

        public void onItemClick(VideoFolder folder);

    }

}
