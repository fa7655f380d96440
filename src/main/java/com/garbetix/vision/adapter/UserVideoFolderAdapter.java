/*
 * Shows video folders in a RecyclerView, with an extra first row that opens a dialog for naming a
 * new folder. Row positions are shifted by one against the folders list: row 0 is the new folder
 * row, and row n shows folders.get(n - 1). selectedIndex holds the chosen folder's index in the
 * list, not its row position, and decides which row shows a check mark. Choices and new folder
 * names go to a Listener set with setListener, and taps are ignored until one is set.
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
import com.garbetix.vision.model.UserVideoFolder;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

public class UserVideoFolderAdapter extends RecyclerView.Adapter<UserVideoFolderAdapter.FolderHolder> {

    private Context context;
    private List<UserVideoFolder> folders;
    /**
     * Read once from dimension resources and used to size the rounded-corner thumbnails.
     */
    private int imageWidth;
    private int imageHeight;

    private AppInputDialog inputDialog = null;
    Listener listener;
    /**
     * -1 means nothing is selected. Folder indexes start at 0, so no row matches -1.
     */
    int selectedIndex = -1;

    public UserVideoFolderAdapter(Context context, List<UserVideoFolder> folders) {
        this.context = context;
        this.folders = folders;
        this.imageWidth = context.getResources().getDimensionPixelSize(R.dimen.choose_video_folder_image_width);
        this.imageHeight = context.getResources().getDimensionPixelSize(R.dimen.choose_video_folder_image_height);
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.choose_video_folder_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        // Position 0 is the "new folder" entry; folders follow it
        if (position == 0) {
            AsyncImage.loadPhoto(context, R.drawable.ic_add_folder, holder.photoImage);
            holder.nameText.setText(R.string.new_folder);

            // Holders are recycled, so the new folder flag is set here and cleared again by
            // bindData for folder rows. Without that, a recycled first-row holder would open the
            // dialog from a folder row.
            holder.setupFirst();
            holder.checkView.setVisibility(View.INVISIBLE);
        } else {
            // Example: row 3 shows the folder at index 2.
            int seat = position - 1;
            UserVideoFolder folder = folders.get(seat);
            String url = AppUtils.formatVideoFolderUrl(folder);
            if (TextUtils.isEmpty(url)) {
                AsyncImage.loadPhoto(context, R.drawable.no_photo_rect, holder.photoImage);
            } else {
                AsyncImage.loadPhotoWithCorner(context, url, holder.photoImage, imageWidth, imageHeight);
            }
            holder.nameText.setText(folder.getName());
            holder.bindData(folder, seat);

            // Visibility is set in both branches because a recycled holder keeps whatever check
            // state it last had.
            if (seat == selectedIndex) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the new folder row, so an empty folder list still gives a count of 1.
        return folders.size() + 1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    class FolderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_photo)
        ImageView photoImage;

        @Bind(R.id.tv_name)
        TextView nameText;

        @Bind(R.id.btn_check)
        View checkView;

        private UserVideoFolder folder;
        private boolean isNewFolder = false;
        private int position;

        public FolderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.lay_container)
        void onItemClick() {
            // With no listener set, every tap is ignored, including taps on the new folder row.
            if (listener != null) {
                if (isNewFolder) {
                    // Records an analytics event through TCAgent before acting on the tap.
                    TCAgent.onEvent(context, "拍摄-发布页-新建文件夹");
                    showNewFolderDialog();
                } else {
                    TCAgent.onEvent(context, "拍摄-发布页-默认文件夹");
                    onItemCheck(position, folder);
                }
            }
        }

        public void bindData(UserVideoFolder folder, int position) {
            this.folder = folder;
            this.position = position;
            isNewFolder = false;
        }

        public void setupFirst() {
            isNewFolder = true;
        }
    }

    /**
     * The dialog is created once and reused, and it cannot be cancelled, so it closes through its
     * own buttons. context must be a BaseActivity for the cast that shows it.
     */
    void showNewFolderDialog() {
        if (inputDialog == null) {
            inputDialog = AppInputDialog.newInstance(R.string.new_folder, new AppInputDialog.Listener() {
                @Override
                public void onPositiveClick(String text) {
                    // Empty names are ignored. The listener is used without a null check, which
                    // holds because the dialog only opens from onItemClick after its listener
                    // check. selectedIndex moves to 0 without a redraw, so the check mark moves
                    // the next time rows are bound.
                    if (!TextUtils.isEmpty(text)) {
                        listener.addFolder(text);
                        selectedIndex = 0;
                    }
                }
            });
            inputDialog.setCancelable(false);
        }
        ((BaseActivity) context).showDialog(inputDialog);
    }

    /**
     * position is the folder's index in the list, not its row. Redrawing every row clears the old
     * check mark and shows the new one.
     */
    public void onItemCheck(int position, UserVideoFolder folder) {
        selectedIndex = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemClick(folder);
        }
    }

    public static interface Listener {

        void addFolder(String folderName);

        void onItemClick(UserVideoFolder folder);
    }
}
