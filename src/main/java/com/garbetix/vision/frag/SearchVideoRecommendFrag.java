/*
 * Shows two four-column grids of search terms: recommendations fetched once with a Volley request,
 * and earlier searches read from the local database. onViewCreated binds the views and builds both
 * adapters, and onLazyLoad then fills the backing lists, so it depends on onViewCreated having run
 * first. Each cell is an ItemHolder whose click passes its text through the shared itemListener to
 * the host activity's onSearch. CoveUpLine paints divider lines over both grids, and tapping
 * tv_more wipes the stored history and hides that section.
 */
package com.garbetix.vision.frag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.R;
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.SearchVideoAct;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.model.SearchRecord;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.ScrollGridLayoutManager;
import com.garbetix.vision.volley.StringListRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoRecommendFrag extends BaseFragment {
    private final String TAG = "SearchVideoRecommendFrag";
    @Bind(R.id.recycler_view) RecyclerView recyclerView;
    @Bind(R.id.recycler_view_history) RecyclerView recyclerHistory;
    @Bind(R.id.lay_history_record) View layHistoryRecord;

    private List<String> historyItems = new ArrayList<>();
    /**
     * Backing list of RecommendAdapter; it is cleared and refilled in place so the adapter keeps
     * reading the same list object.
     */
    List<String>         recommendItems = new ArrayList<>();
    RecommendAdapter recommendAdapter=null;
    private HistoryAdapter historyAdapter = null;

    /**
     * Hands the name to the hosting search screen (SearchActivity or SearchVideoAct).
     */
    private ItemListener itemListener = new ItemListener() {
        @Override
        public void onNameClick(String name) {
            // Any host that is not a SearchVideoAct is cast to SearchActivity.
            if (getActivity() instanceof SearchVideoAct) ((SearchVideoAct) getActivity()).onSearch(name);
            else ((SearchActivity) getActivity()).onSearch(name);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.frag_search_video_recommend;
    }

    @Override
    public void onLazyLoad() {
        // Each list is filled only while empty, so later calls neither refetch recommendations nor
        // reread history already shown.
        if (recommendItems.isEmpty()) {
            loadRecommendData();
        }

        if (historyItems.isEmpty()) {
            // historyAdapter and layHistoryRecord are assigned in onViewCreated, which must
            // therefore have run before this point.
            List<SearchRecord> list = DBManager.getInstance(getContext()).querySearchRecord(20);
            if (!AppUtils.isEmpty(list)) {
                for (SearchRecord record:list) {
                    historyItems.add(record.getText());
                }
                historyAdapter.notifyDataSetChanged();
                layHistoryRecord.setVisibility(View.VISIBLE);
            } else {
                // With no stored records, the whole history section is hidden instead of showing
                // an empty grid.
                layHistoryRecord.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first because every view field used below is filled by it.
        ButterKnife.bind(this, view);
        int lineColor = getResources().getColor(R.color.colorPrimary);
        // Screen width is passed as the grid width, so the divider positions assume each grid
        // spans the full screen.
        int lineWidth = getResources().getDisplayMetrics().widthPixels;
        int linePadding = getResources().getDimensionPixelSize(R.dimen.search_item_padding);
        int lineH = getResources().getDimensionPixelSize(R.dimen.search_item_line);

        ScrollGridLayoutManager manager = new ScrollGridLayoutManager(getContext(), 4);
        // Vertical scrolling is switched off for both grids via setCanScrollVertically(false).
        manager.setCanScrollVertically(false);
        recyclerView.setLayoutManager(manager);
        recommendAdapter = new RecommendAdapter();
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new CoveUpLine(lineColor, lineH, lineWidth, linePadding));


        historyAdapter = new HistoryAdapter();
        ScrollGridLayoutManager historyManager = new ScrollGridLayoutManager(getContext(), 4);
        historyManager.setCanScrollVertically(false);
        recyclerHistory.setLayoutManager(historyManager);
        recyclerHistory.setAdapter(historyAdapter);
        recyclerHistory.setBackgroundColor(Color.WHITE);
        recyclerHistory.addItemDecoration(new CoveUpLine(lineColor, lineH, lineWidth, linePadding));
    }

    @OnClick(R.id.tv_more)
    void clearSearchRecord() {
        // Clears the database records, the in-memory list and the visible grid together, so they
        // stay in step.
        DBManager.getInstance(getContext()).clearSearchRecord();
        historyItems.clear();
        historyAdapter.notifyDataSetChanged();
        layHistoryRecord.setVisibility(View.GONE);
    }

    static class ItemHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_name) TextView tvName;

        /**
         * Holders are recycled, so the text is stored on each bind and a click reports the item
         * currently shown.
         */
        private String name;
        private ItemListener listener = null;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tv_name)
        void onNameClick() {
            // Until bindListener has run, the listener is null and clicks are ignored.
            if (listener != null) {
                listener.onNameClick(name);
            }
        }

        public void bindListener(String name, ItemListener listener) {
            this.name = name;
            this.listener = listener;
            tvName.setText(name);
        }
    }

    interface ItemListener{
        void onNameClick(String name);
    }

    // Draws the divider lines between the cells of a grid
    private static class CoveUpLine extends RecyclerView.ItemDecoration {
        private Paint paint= new Paint();
        private int lineWidth;
        private int totalWidth;
        private int padding;

        public CoveUpLine(int color, int lineH, int width, int padding) {
            paint.setColor(color);
            lineWidth = lineH;
            totalWidth = width;
            this.padding = padding;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int spansCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // Returning on an empty adapter also keeps rowCount from being 0, which would make the
            // itemH division fail.
            if (adapter.getItemCount() == 0) {
                return;
            }
            // Example: 6 items in 4 spans give rowCount = ceil(1.5) = 2, itemW = totalWidth / 4,
            // and itemH = half the grid height.
            final int rowCount = (int) Math.ceil((double) adapter.getItemCount() / spansCount);
            final int itemW = totalWidth / spansCount;
            final int itemH = parent.getHeight()/rowCount;
            for (int i=0;i<adapter.getItemCount();i++) {
                // Items in the last column get no line on their right; with 4 spans, i = 3 and i =
                // 7 are skipped.
                if ((i+1)%spansCount == 0) {
                    continue;
                }

                // For a non-skipped item, (i+1)/spans equals its own row and (i+1)%spans is the
                // index of the column boundary to its right; for example, i = 5 with 4 spans gives
                // row 1 and boundary 2, so the line is centred at x = 2*itemW.
                int rowI = (i+1)/spansCount;
                int colI = (i+1)%spansCount;
                int l = colI*itemW - lineWidth/2;
                int r = l + lineWidth;
                int t = padding+rowI*itemH;
                // The vertical line covers the cell height minus padding at top and bottom: from
                // rowI*itemH + padding to (rowI+1)*itemH - padding.
                int b = t -2*padding + itemH;
                c.drawRect(new Rect(l, t, r, b), paint);
            }

            // One horizontal line between each pair of adjacent rows, centred at itemH*i,
            // lineWidth thick, inset by padding at both ends; a single row draws none.
            for (int i=1;i<rowCount;i++) {
                int l = padding;
                int r = totalWidth - padding;
                int b = itemH * i - lineWidth/2;
                int t = b + lineWidth;
                c.drawRect(new Rect(l, b, r, t), paint);
            }

        }
    }

    void loadRecommendData() {
        StringListRequest request = new StringListRequest(Request.Method.GET, APPConstant.URL_SEARCH_RECOMMEND,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new StringListRequest.ListResponseListener() {
            @Override
            public void onResponse(int cursor, List<String> list) {

                // An empty or missing response keeps the previous recommendations, but the adapter
                // is notified either way.
                if (!AppUtils.isEmpty(list)) {
                    recommendItems.clear();
                    recommendItems.addAll(list);
                }
                recommendAdapter.notifyDataSetChanged();
            }
        });
        // Asks for the first page with size 20.
        request.addParam("page", String.valueOf(0));
        request.addParam("size", String.valueOf(20));
        // The request goes through BaseFragment's addRequest with a tag built from the class and
        // method name.
        addRequest(request, "SearchVideoRecommendFrag"+"loadRecommendData");
        LogUtil.d(TAG, "loadRecommendData");

    }

    /**
     * HistoryAdapter and RecommendAdapter inflate the same item layout and share itemListener;
     * they differ only in the list they read.
     */
    class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_video_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder)holder;
            // Position indexes historyItems directly, so the list must change only together with a
            // notifyDataSetChanged call.
            itemHolder.bindListener(historyItems.get(position), itemListener);
        }

        @Override
        public int getItemCount() {
            return historyItems.size();
        }
    }

    class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.recommend_video_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Position indexes recommendItems, which loadRecommendData's response fills before
            // notifying this adapter.
            itemHolder.bindListener(recommendItems.get(position), itemListener);
        }

        @Override
        public int getItemCount() {
            return recommendItems.size();
        }
    }
}
