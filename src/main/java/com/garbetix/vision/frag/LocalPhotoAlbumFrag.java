/*
 * Shows the photos of one local album in a three-column grid and lets the user tick photos into a
 * selection that the hosting LocalAlbumAct displays. Folder contents are read on a background
 * thread through LocalImageHelper, and the adapter is installed on the UI thread. A sequence
 * counter lets only the newest load install its adapter. Each row's checkbox reports to this
 * fragment's onCheckedChanged, which keeps checkedItems plus the helper's current size below ten
 * before pushing the list to the activity's photoAdapter.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.LocalAlbumAct;
import com.garbetix.vision.R;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LocalImageHelper;

import java.util.List;

public class LocalPhotoAlbumFrag extends BaseFragment implements CompoundButton.OnCheckedChangeListener{
    private final String logTag = LocalPhotoAlbumFrag.class.getSimpleName();
    @Bind(R.id.recycleview_local_album_photo)
    RecyclerView photoList;

    public PhotoListAdapter adapter;

    LocalImageHelper imageHelper;
    public List<StoreVideo> checkedItems;

    /**
     * Album loaded by onViewCreated; setUpUi overwrites it, and a name stored before the view
     * exists is picked up by that first load.
     */
    String albumName = "相机胶卷";

    /**
     * Incremented on the UI thread for each folder load; only the latest load installs its adapter.
     */
    private int loadSeq;

    @Override
    public int getLayoutId() {
        return R.layout.frag_local_photo_album;
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the adapter and selection and calls clear on the shared helper, so setUpUi
        // afterwards returns early on the null imageHelper.
        adapter = null;
        checkedItems = null;
        if (imageHelper != null)
            imageHelper.clear();
        imageHelper = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Span count 3 must match the modulo 3 column logic in SpaceItemDecoration.
        photoList.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        // Converts 6dp to pixels for the current density, e.g. 12 px at a density of 2.0.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, getResources().getDisplayMetrics());
        photoList.addItemDecoration(new SpaceItemDecoration(space));
        imageHelper = LocalImageHelper.getInstance();
        // The helper and sequence number are captured in finals, so the thread keeps its own
        // helper even if onDestroy nulls the field meanwhile.
        final LocalImageHelper helper = imageHelper;
        final int seq = ++loadSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                helper.initImage();
                final List<StoreVideo> folder = helper.getFolder(albumName);
                Activity activity = getActivity();
                // A detached fragment has no activity to post to, so the result is dropped.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Discards stale results: if onViewCreated took seq 1 and setUpUi then
                        // took seq 2, a late-finishing first load sees 1 != 2 and does nothing.
                        if (seq != loadSeq || getActivity() == null) return;
                        adapter = new PhotoListAdapter(getActivity(),folder);
                        photoList.setAdapter(adapter);
                    }
                });
            }
        }
        ).start();

        // Assigned on the UI thread before any posted adapter install can run, so binding rows
        // always sees this list.
        checkedItems = imageHelper.getCheckedItems();
    }

    /**
     * Switches the grid to another album; the name is stored even when the helper is absent, and
     * the load is skipped in that case.
     */
    public void setUpUi(final String albumName){
        this.albumName = albumName;
        if (imageHelper == null) return;
        final LocalImageHelper helper = imageHelper;
        final int seq = ++loadSeq;
        new Thread(new Runnable() {
                       @Override
                       public void run() {
                           helper.initImage();
                           // Reads the field when the thread runs, so a newer name may already be
                           // in place; the sequence check still drops this result if it is stale.
                           final List<StoreVideo> folder = helper.getFolder(LocalPhotoAlbumFrag.this.albumName);
                           Activity activity = getActivity();
                           if (activity == null) return;
                           activity.runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   if (seq != loadSeq || getActivity() == null) return;
                                   adapter = new PhotoListAdapter(getActivity(),folder);
                                   photoList.setAdapter(adapter);
                               }
                           });
                       }
                   }
        ).start();
    }

    /**
     * The tag is the StoreVideo set during binding. Example: with 6 ticked here and a helper size
     * of 4, 6 + 4 = 10 >= 10, so the dialog shows and the box is reset; that reset re-enters this
     * method unchecked, finds the item absent, and pushes the unchanged list.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            if (checkedItems.contains(buttonView.getTag())) {
                checkedItems.remove(buttonView.getTag());
            }
        } else {
            if (!checkedItems.contains(buttonView.getTag())) {
                if ((checkedItems.size() + imageHelper.getCurrentSize()) >= 10) {
                    ((LocalAlbumAct) getActivity()).showMessageDialog(R.string.local_album_ten_photo);
                    buttonView.setChecked(false);
                    return;
                }
                checkedItems.add((StoreVideo) buttonView.getTag());
            }
        }
        ((LocalAlbumAct) getActivity()).photoAdapter.setUpData(checkedItems);
    }

    /**
     * Grid adapter with an optional header at position 0; headCount (0 or 1) offsets every photo
     * position.
     */
    public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<StoreVideo> photos;
        private int headCount = 0;
        private View headView;
        private static final int TYPE_HEADER = 0;//头
        private static final int TYPE_ITEM = 1;//其他 每一条

        /**
         * Does not notify the RecyclerView, so the header shows only after the next full rebind.
         */
        public void addHeadView(View view) {
            headView = view;
            headCount = 1;
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.img_pic)
            ImageView photoView;

            @Bind(R.id.checkbox_select_pic)
            CheckBox checkBox;

            public ItemViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public PhotoListAdapter(Context ctx, List<StoreVideo> photos){
            context = ctx;
            this.photos = photos;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case TYPE_HEADER:
                    view = headView;
                    break;
                case TYPE_ITEM:
                    view = LayoutInflater.from(context).inflate(R.layout.item_local_photo_album_pic_list, parent, false);
                    break;
                default:
                    break;
            }
            // Both branches build an ItemViewHolder, so a header view also needs img_pic and
            // checkbox_select_pic to be bound.
            return (viewType == TYPE_HEADER) ? new ItemViewHolder(view) : new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_HEADER:
                    ItemViewHolder headHolder = (ItemViewHolder) holder;
                    // The header acts as a camera button: its checkbox ignores taps and its image
                    // calls the activity's callAct.
                    headHolder.checkBox.setClickable(false);
                    headHolder.photoView.setImageResource(R.drawable.img_camera_red_bg);
                    headHolder.photoView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            ((LocalAlbumAct)getActivity()).callAct(getActivity());
                        }
                    });
                    break;
                case TYPE_ITEM:
                    ItemViewHolder itemholder = (ItemViewHolder) holder;
                    // Adapter position 1 with a header maps to photos.get(0).
                    final StoreVideo pic = photos.get(position - headCount);
                    AsyncImage.localPhotoAlbum(context, pic.getPath(), itemholder.photoView);
                    // The tag is set before setChecked, so a listener still attached to a recycled
                    // box sees this photo; the state written matches checkedItems, so that
                    // callback neither adds nor removes.
                    itemholder.checkBox.setTag(pic);
                    itemholder.checkBox.setChecked(checkedItems.contains(pic));
                    itemholder.checkBox.setOnCheckedChangeListener(LocalPhotoAlbumFrag.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // A null photo list still reports the header, if any.
            return photos != null ? photos.size() + headCount : headCount;
        }

        @Override
        public int getItemViewType(int position) {
            return (headCount == 1) && (position == 0) ? TYPE_HEADER : TYPE_ITEM;
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration{

        private int spacing;
        public SpaceItemDecoration(int spacing){
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
            // Splits two thirds of the spacing per cell so all three columns get equal width:
            // spacing 12 gives left/right 0/8, 4/4 and 8/0, each summing to 8.
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
                outRect.right = (spacing / 3) * 2;
            } else if (parent.getChildLayoutPosition(view) % 3 == 1) {
                outRect.left = spacing / 3;
                outRect.right = spacing / 3;
            } else if (parent.getChildLayoutPosition(view) % 3 == 2) {
                outRect.left = (spacing / 3) * 2;
                outRect.right = 0;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
