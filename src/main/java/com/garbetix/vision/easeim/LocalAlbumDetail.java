/*
 * Shows the photos of one local folder in a three-column grid and lets the user tick photos into a
 * checked list obtained from LocalImageHelper. onCreate reads the folder name from the intent and
 * sets up the grid and its spacing. It then loads the folder on a background thread and attaches
 * PhotoListAdapter on the UI thread. Each cell's checkbox reports to onCheckedChanged, which adds
 * or removes that cell's StoreVideo and refuses additions once the total reaches four. The
 * complete button sets the helper's result flag to OK and closes the screen; onCreate clears that
 * flag on entry.
 */
package com.garbetix.vision.easeim;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.frag.AppMessageDialog;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LocalImageHelper;

import java.util.List;

public class LocalAlbumDetail extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.recycleview_local_album_photo) RecyclerView photoRecyclerView;
    @Bind(R.id.tv_title) TextView titleView;

    String folderName;
    public List<StoreVideo> checkedItems;
    LocalImageHelper imageHelper;

    public PhotoListAdapter photoAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarDarkMode(this);
        setContentView(R.layout.activity_local_album_detail);
        ButterKnife.bind(this);

        // getExtras() returns null when the intent has no extras, so the launcher must supply
        // "local_folder_name".
        folderName = getIntent().getExtras().getString("local_folder_name");
        titleView.setText(folderName);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // Converts 6dp to pixels for this display; at a density of 2.0 this gives 12 px.
        int spacingInPixel =  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        photoRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixel));
        imageHelper = LocalImageHelper.getInstance();
        // Load the folder's photos off the main thread, then attach the adapter on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // initImage runs before getFolder on this worker thread; the grid stays empty
                // until the posted runnable sets the adapter.
                imageHelper.initImage();
                final List<StoreVideo> photos = imageHelper.getFolder(folderName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoAdapter = new PhotoListAdapter(LocalAlbumDetail.this, photos);
                        photoRecyclerView.setAdapter(photoAdapter);
                    }
                });
            }
        }).start();
        // The worker posts the adapter to the UI thread, so that runnable runs only after onCreate
        // returns. checkedItems is therefore assigned before any cell binds and reads it.
        checkedItems = imageHelper.getCheckedItems();
        // Resets the flag so an earlier completion does not carry over; onClickComplete sets it
        // back to true.
        LocalImageHelper.getInstance().setResultOk(false);
    }

    @OnClick(R.id.tv_complete) void onClickComplete() {
        setResult(RESULT_OK);
        LocalImageHelper.getInstance().setResultOk(true);
        finish();
    }

    /**
     * Splits the horizontal gap so each of the three columns gives up the same width. With spacing
     * 12, column 0 gets 0 left and 8 right, column 1 gets 4 and 4, column 2 gets 8 and 0, and
     * every cell gets 12 below.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            // Division runs before the multiply, so spacing not divisible by three rounds down;
            // for example, 10 gives offsets of 6 and 3.
            if (parent.getChildLayoutPosition(view) % 3 == 0 ) {
                outRect.left = 0;
                outRect.right = spacing/3*2;
            } else if (parent.getChildLayoutPosition(view) % 3 == 1) {
                outRect.left = spacing/3;
                outRect.right = spacing/3;
            } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                outRect.left = spacing/3*2;
                outRect.right = 0;
            }
        }
    }

    public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int VIEW_TYPE_HEADER = 0;
        private final static int VIEW_TYPE_ITEM = 1;

        /**
         * headCount is 0 or 1; addHeadView sets it to 1 and getItemCount adds it to the photo
         * count.
         */
        private int headCount = 0;
        private View headView;

        public void addHeadView(View head) {
            headView = head;
            headCount = 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (headCount == 1 && position == 0) return VIEW_TYPE_HEADER;
            return VIEW_TYPE_ITEM;
        }

        private Context context;
        private List<StoreVideo> photos;

        public PhotoListAdapter(Context context, List<StoreVideo> photoList) {
            this.context = context;
            this.photos = photoList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = null;
            switch (viewType) {
                case VIEW_TYPE_HEADER:
                    item = headView;
                    break;
                case VIEW_TYPE_ITEM:
                    item = LayoutInflater.from(context).inflate(R.layout.item_local_photo_album_pic_list, parent, false);
            }
            // Both branches build an ItemViewHolder, so a header view must contain img_pic and
            // checkbox_select_pic for its constructor's bind to succeed.
            return (viewType == VIEW_TYPE_HEADER) ? new ItemViewHolder(item) : new ItemViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_HEADER:
                    ItemViewHolder itemHeadHolder = (ItemViewHolder)holder;
                    itemHeadHolder.selectBox.setClickable(false);
                    itemHeadHolder.picView.setImageResource(R.drawable.img_camera_red_bg);
                    break;
                case VIEW_TYPE_ITEM:
                    ItemViewHolder itemHolder = (ItemViewHolder)holder;
                    StoreVideo video = photos.get(position);
                    AsyncImage.localPhotoAlbum(context, video.getPath(), itemHolder.picView);
                    // The tag is set before setChecked, so any callback fired below already sees
                    // this cell's StoreVideo.
                    itemHolder.selectBox.setTag(video);
                    // On a recycled holder, this fires the listener from the previous bind only
                    // when the state changes. That call then finds the item already present or
                    // absent and returns without change.
                    itemHolder.selectBox.setChecked(checkedItems.contains(video));
                    itemHolder.selectBox.setOnCheckedChangeListener(LocalAlbumDetail.this);
                    break;
            }


        }

        @Override
        public int getItemCount() {
            // Before the list is loaded the count is just headCount; for example, 5 photos plus a
            // header gives 6.
            return (photos != null) ? (photos.size() + headCount) : (headCount);
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.img_pic) ImageView picView;
            @Bind(R.id.checkbox_select_pic) CheckBox selectBox;

            public ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (checkedItems.contains(buttonView.getTag())) {
                checkedItems.remove(buttonView.getTag());
            }
            return;
        }
        // The item is already in the list, as when setChecked runs during binding, so nothing is
        // added.
        if (checkedItems.contains(buttonView.getTag())) return;
        // At most four photos in total may be selected.
        if ((checkedItems.size() + imageHelper.getCurrentSize()) >= 4) {
            showMessageDialog(R.string.local_album_four_photo);
            // This re-enters onCheckedChanged with false; the item is not in the list, so that
            // call returns at once.
            buttonView.setChecked(false);
            return;
        }
        // The box is already checked, so this call fires no second callback before the item is
        // added.
        buttonView.setChecked(true);
        checkedItems.add((StoreVideo)buttonView.getTag());
    }

    public void showMessageDialog(int msg) {
        showDialog(new AppMessageDialog.Builder().setTitle(msg).setPositive(R.string.positive).build());
    }
}
