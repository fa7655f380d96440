/*
 * Shows local videos from a media helper in a three-column grid and lets the user tick a video,
 * where ticking a different one replaces the earlier choice. Each load runs on a worker thread
 * that calls initVideo and then getFolderVideo, and then posts to the UI thread to install a fresh
 * LocalVideoAdapter. The loadSeq counter drops results from any load that a later one has
 * overtaken. onViewCreated loads a fixed default folder and setUpUi loads a named one; setUpUi
 * does nothing until onViewCreated has set imageHelper. Selection lives in selectedVideos, which
 * outlasts every adapter swap, and an optional header cell hands off to the host LocalAlbumAct.
 */
package com.garbetix.vision.frag;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.LocalAlbumAct;
import com.garbetix.vision.R;
import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LocalImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalVideoAlbumFrag extends BaseFragment {
    @Bind(R.id.recycleview_local_album_photo) RecyclerView recyclerView;
    LocalImageHelper imageHelper;
    public LocalVideoAdapter adapter = null;
    /**
     * Kept on the fragment rather than the adapter, so a ticked video stays ticked when a new
     * folder load replaces the adapter. Bound checkboxes rebuild their state from this list with
     * contains.
     */
    public List<StoreVideo> selectedVideos = new ArrayList<>();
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

    /**
     * Clears the helper and nulls the field, so later setUpUi calls return at once. Worker threads
     * that are already running keep their own captured reference.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(imageHelper != null)
            imageHelper.clear();
        imageHelper = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Converts 6dp to pixels for the grid gaps; at a display density of 2.0 this gives 12px.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        imageHelper  = LocalImageHelper.getInstance();
        // Captured in a final local so the worker thread keeps the same instance even if onDestroy
        // nulls the field mid-load.
        final LocalImageHelper helper = imageHelper;
        // Example: onViewCreated takes seq 1, and a setUpUi call before that load ends takes seq
        // 2. When load 1 finishes it sees 1 != 2 and discards its list, so a slow load cannot
        // overwrite a newer folder.
        final int seq = ++loadSeq;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                helper.initVideo();
                final List<StoreVideo> videos = helper.getFolderVideo("\u76f8\u673a\u80f6\u5377");
                // getActivity returns null once the fragment is detached; the loaded list is then
                // dropped and no UI work is posted.
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (seq != loadSeq) return;
                        adapter = new LocalVideoAdapter(activity, videos);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    public void setUpUi(final String folderName)
    {
        // Returns early before onViewCreated has run and after onDestroy, when no helper is held.
        if (imageHelper == null) return;
        final LocalImageHelper helper = imageHelper;
        final int seq = ++loadSeq;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                helper.initVideo();
                final List<StoreVideo> videos = helper.getFolderVideo(folderName);
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (seq != loadSeq) return;
                        adapter = new LocalVideoAdapter(activity, videos);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }
        }).start();
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {

        private int space;

        public SpaceItemDecoration(int space)
        {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
        {
            // Every cell gets the full gap below it. Left and right insets are split so that each
            // of the three columns gives up two thirds of space in total, which keeps column
            // widths equal. With space 12, column 0 gets 0/8, column 1 gets 4/4 and column 2 gets
            // 8/0, and each gap between cells adds up to 12. Division happens before
            // multiplication: with space 10, space/3 is 3, so each cell loses 6.
            outRect.bottom = space;

            // 按所在列分配左右间距，使三列宽度一致
            if (parent.getChildLayoutPosition(view) % 3 == 0)
            {
                outRect.left = 0;
                outRect.right = space / 3 * 2;

            } else if (parent.getChildLayoutPosition(view) % 3 == 1)
            {
                outRect.left = space / 3;
                outRect.right = space / 3;
            } else if (parent.getChildLayoutPosition(view) % 3 == 2)
            {
                outRect.left = space / 3 * 2;
                outRect.right = 0;
            }
        }

    }


    /**
     * Positions are offset by headCount (0, or 1 after addHeadView), so position 0 is the header
     * when one is set and video i sits at i + headCount.
     */
    public class LocalVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<StoreVideo> videos;
        private Context context;

        int headCount;
        private static final int TYPE_HEADER = 0;  //说明是带有Header的
        private static final int TYPE_ITEM = 1;  //说明是不带有header和footer的
        private View headView;

        /**
         * Sets headCount to 1, which adds one to getItemCount and shifts every video row down by
         * one position.
         */
        public void addHeadView(View headView) {
            this.headView = headView;
            this.headCount = 1 ;
        }

        public LocalVideoAdapter(Context context, List<StoreVideo> videos) {
            this.context = context;
            this.videos = videos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case TYPE_ITEM:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_local_photo_album_pic_list, parent, false);
                    break;
                case TYPE_HEADER:
                    // The header reuses the supplied view itself, and LocalVideoHolder binds the
                    // same four ids on it. The header view must therefore contain img_pic,
                    // checkbox_select_pic, tv_duration and rel_video_duration for ButterKnife's
                    // binding to succeed.
                    itemView = headView;
                    break;
            }
            if (viewType == TYPE_HEADER) {
                return new LocalVideoHolder(itemView);
            }
            return new LocalVideoHolder(itemView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case TYPE_ITEM:
                    final LocalVideoHolder photoHolder = (LocalVideoHolder) holder;
                    // Subtracts the header offset to map the adapter position to an index in
                    // videos.
                    final StoreVideo video = videos.get(position - headCount);
                    photoHolder.durationLayout.setVisibility(View.VISIBLE);
                    AsyncImage.loadPhoto(getActivity(), new File(video.getPath()), photoHolder.thumbnail);
                    photoHolder.durationText.setText(AppUtils.calculateDuration((int)video.getDuration()));
                    photoHolder.checkBox.setTag(video);
                    // Detaches the previous listener before setChecked. Otherwise, restoring the
                    // state of a recycled holder would fire the old row's listener and change
                    // selectedVideos.
                    photoHolder.checkBox.setOnCheckedChangeListener(null);
                    photoHolder.checkBox.setChecked(selectedVideos.contains(video));
                    photoHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                // Ticking a video while a different one is selected replaces the
                                // selection. It records the old video's index first, then redraws
                                // that row (shifted by headCount) so its checkbox and background
                                // show it as unticked.
                                if (selectedVideos.size() > 0 && !selectedVideos.contains(buttonView.getTag())) {
                                    int oldPosition = videos.indexOf(selectedVideos.get(0));
                                    selectedVideos.clear();
                                    selectedVideos.add((StoreVideo)buttonView.getTag());
                                    photoHolder.durationLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_light_red));
                                    notifyItemChanged(oldPosition + headCount);
                                } else {
                                    // Reached when nothing is selected yet, or when the tagged
                                    // video is already in the list.
                                    selectedVideos.add((StoreVideo)buttonView.getTag());
                                    photoHolder.durationLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_light_red));
                                }
                            } else {
                                // Unticking removes the row's video and restores the unselected
                                // background colour.
                                if (selectedVideos.contains(buttonView.getTag())) {
                                    selectedVideos.remove(video);
                                }
                                photoHolder.durationLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_dark));
                            }
                        }
                    });
                    // Sets the background from selection state on every bind, because a recycled
                    // holder would otherwise keep the previous row's colour.
                    if(selectedVideos.contains(video)){
                        photoHolder.durationLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_light_red));
                    }else{
                        photoHolder.durationLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_dark));
                    }
                    break;
                case TYPE_HEADER:
                    final LocalVideoHolder headHolder = (LocalVideoHolder)holder;
                    // The header's checkbox ignores taps. Its thumbnail shows a camera image and
                    // hands off to LocalAlbumAct.callAct, which requires the host activity to be a
                    // LocalAlbumAct.
                    headHolder.checkBox.setClickable(false);
                    headHolder.thumbnail.setImageResource(R.drawable.img_camera_red_bg);
                    headHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((LocalAlbumAct)getActivity()).callAct(getActivity());
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // With a null list, only the header row, if any, is counted.
            return videos != null ? videos.size() + headCount : headCount ;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header, and only when headCount is 1; every other position is
            // a video.
            return (headCount == 1 && position == 0) ? TYPE_HEADER : TYPE_ITEM;
        }

        class LocalVideoHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.img_pic)
            ImageView thumbnail;
            @Bind(R.id.checkbox_select_pic)
            CheckBox checkBox;
            @Bind(R.id.tv_duration)
            TextView durationText;
            @Bind(R.id.rel_video_duration)
            RelativeLayout durationLayout;

            public LocalVideoHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }


    }


}
