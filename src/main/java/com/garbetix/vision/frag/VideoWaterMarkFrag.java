/*
 * Fragment offering a grid of five watermark choices. On the first lazy load it builds WaterMark
 * entries from two index-matched arrays, one of drawables and one of flags, then sets up a
 * three-column grid adapter. When a listener is set, tapping a cell shows the rl_dialog overlay,
 * reports the WaterMark to the listener and marks that cell with a red box. dismissDialog hides
 * the overlay again. selectedPosition is shared between the adapter and the public getter and
 * setter.
 */
package com.garbetix.vision.frag;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.itemDecoration.OnlyLayoutDecoration;
import com.garbetix.vision.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoWaterMarkFrag extends BaseFragment {
    /**
     * Flag values stored in each WaterMark. markFlags lists them in the same order as
     * markResources, so index i pairs a drawable with its flag.
     */
    public final static int MARK_CITY = 0;
    public final static int MARK_DATE = 1;
    public final static int MARK_WEATHER = 2;
    public final static int MARK_LBS = 3;
    public final static int MARK_ELEVATION = 4;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.rl_dialog)
    RelativeLayout dialogLayout;

    List<WaterMark> marks;

    OnMarkItemClickListener listener;

    private MyAdapter adapter;

    public final String TAG = VideoWaterMarkFrag.class.getSimpleName();

    private int[] markResources = {
        R.drawable.wmark_city,
        R.drawable.wmark_date,
        R.drawable.wmark_weather,
        R.drawable.wmark_lbs,
        R.drawable.wmark_elevation,
    };

    private int[] markFlags = {
        MARK_CITY,
        MARK_DATE,
        MARK_WEATHER,
        MARK_LBS,
        MARK_ELEVATION
    };

    /**
     * -1 means no cell is selected, because adapter positions start at 0; onBindViewHolder
     * compares this value against each position.
     */
    int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_watermark;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLazyLoad() {
        // marks doubles as the build-once guard: later lazy loads find it non-null and keep the
        // existing list, adapter and decoration, so the decoration is not added twice.
        if (marks == null) {
            marks = new ArrayList<>();
            setupMarks();
        }
    }

    private void setupMarks() {
        // The loop runs over markResources.length, so markFlags must be at least as long. Both
        // hold five entries, which gives five cells laid out as rows of 3 and 2 in the grid below.
        for (int i = 0; i < markResources.length; i++) {
            WaterMark mark = new WaterMark();
            mark.setResource(markResources[i]);
            mark.setFlag(markFlags[i]);
            marks.add(mark);
        }

        adapter = new MyAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);

        // The spacings come from AppUtils.dp2Px for 11 and 3 and are passed to
        // OnlyLayoutDecoration in the order 3, 11, 3, then 0.
        int _4padding = AppUtils.dp2Px(getActivity(), 11);
        int _2padding = AppUtils.dp2Px(getActivity(), 3);
        recyclerView.addItemDecoration(new OnlyLayoutDecoration(_2padding, _4padding, _2padding, 0));
    }

    public OnMarkItemClickListener getOnMarkItemClickListener() {
        return listener;
    }

    public void setOnMarkItemClickListener(OnMarkItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismissDialog() {
        dialogLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_dialog)
    void onFocus() {
        // Only consumes clicks on the dialog overlay.
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the value; call doNotify to redraw the selection boxes.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * adapter exists only after onLazyLoad has run setupMarks, so this must not be called before
     * then.
     */
    public void doNotify() {
        adapter.notifyDataSetChanged();
    }

    public class WaterMark {
        private int resource;
        private int flag;

        public int getResource() {
            return resource;
        }

        public void setResource(int resource) {
            this.resource = resource;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    class MyAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.video_watermark_item, parent, false);
            ItemHolder holder = new ItemHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // Every cell sets one of the two backgrounds, so a recycled view never keeps the
            // previous selection box.
            if (selectedPosition == position)
                holder.markImage.setBackgroundResource(R.drawable.record_select_red_box);
            else
                holder.markImage.setBackgroundResource(R.drawable.record_select_null_box);

            holder.markImage.setImageResource(marks.get(position).getResource());
            holder.markImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps change nothing: the overlay stays hidden and the
                    // selection stays put. Otherwise the overlay is shown before the listener
                    // runs, and the whole grid is redrawn afterwards so both the old and the new
                    // selected cells update.
                    if (listener != null) {
                        dialogLayout.setVisibility(View.VISIBLE);
                        listener.onItemClick(marks.get(position));
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return marks.size();
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_mark)
        ImageView markImage;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMarkItemClickListener {
        public void onItemClick(WaterMark item);
    }

    private class MyItemDecoration extends RecyclerView.ItemDecoration {

        public int left;
        public int top;
        public int right;
        public int bottom;

        public MyItemDecoration(int left, int top, int right, int bottom) {
            this.left = left / 2;
            this.top = top;
            this.right = right / 2;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
