/*
 * Fragment that lists PoiAddress entries under a fixed search row. The host supplies the list
 * through bindData and a Listener through bindListener, and its activity must implement IParent.
 * Data is requested with IParent.loadData(false) on the first lazy load when the list is empty, or
 * when the RecyclerViewHelper reports the end was reached. The host answers through onDataLoaded.
 * The adapter reads the bound list directly, so new entries appear only once they are in that list
 * and onDataLoaded has notified the adapter.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.loadmore.VideoLocationFooterFactory;
import com.garbetix.vision.model.PoiAddress;

import java.util.List;

public class VideoLocationFrag extends BaseFragment{
    public static final String TAG = VideoLocationFrag.class.getName();

    private List<PoiAddress> poiList = null;
    private LoadMoreAdapter adapter = null;
    private RecyclerViewHelper helper = null;
    private Listener listener = null;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The host activity must implement this. loadMore casts getActivity() to IParent and
     * throws ClassCastException otherwise.
     */
    public interface IParent {
        public void loadData(boolean isRefresh);
    }

    /**
     * 选择位置 时 的 动画
     * */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return AnimationUtils.loadAnimation(getContext(), R.anim.push_down_in);
        } else {
            return AnimationUtils.loadAnimation(getContext(), R.anim.push_up_out);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The row adapter is wrapped in LoadMoreAdapter, and the RecyclerView and the later
        // notifyDataSetChanged calls use that wrapper.
        VideoLocationAdapter myAdapter = new VideoLocationAdapter();
        adapter = new LoadMoreAdapter(myAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        helper = new RecyclerViewHelper(recyclerView, new VideoLocationFooterFactory());

        // poiList must already be set through bindData at this point, because it is dereferenced
        // here. Load-more is switched on only when the list has entries, and this class never
        // switches it off.
        if (!poiList.isEmpty()) {
            helper.setLoadMoreEnable(true);
        }

        // Reaching the end asks the host for more data through loadMore, which passes
        // isRefresh as false.
        helper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_view;
    }

    @Override
    public void onLazyLoad() {
        // Only an empty list triggers the first load, so a list already filled through bindData is
        // shown without a request.
        if (poiList.isEmpty()) {
            loadMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Extra 数据绑定
     * */
    public void bindData(List<PoiAddress> poiList) {
        this.poiList = poiList;
    }

    public void bindListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Requests a non-refresh load from the host activity.
     */
    void loadMore() {
        IParent parent = (IParent) getActivity();
        parent.loadData(false);
    }

    /**
     * 数据 查询 回来时 调用
     * @param succ 数据 是否成功 返回 (若 成功 则 刷新 列表, 失败 则 显示 错误 信息)
     * */
    public void onDataLoaded(boolean succ, boolean isHasMore) {
        // On success, load-more is enabled if the list now has entries, which covers a list that
        // was empty at view creation. The adapter then redraws from poiList and isHasMore goes to
        // the helper. On failure only the helper is told, and the list is not redrawn.
        if (succ) {
            if (!poiList.isEmpty()) {
                helper.setLoadMoreEnable(true);
            }
            adapter.notifyDataSetChanged();
            helper.onRefreshComplete(isHasMore);
        } else {
            helper.onRefreshFailed();
        }
    }

    public interface Listener {
        void onItemClick(PoiAddress poi);
        void onSearchClick();
    }

    /**
     * Row 0 is always the search row, and rows 1..n show poiList[0..n-1]. For example, three POIs
     * give getItemCount 4, and position 2 binds poiList.get(1).
     */
    class VideoLocationAdapter extends RecyclerView.Adapter<VideoLocationHolder> {
        private final int viewTypeSearch = 1;
        private final int viewTypeItem = 2;

        @Override
        public VideoLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            VideoLocationHolder holder = null;
            View itemView = null;
            // Both row layouts are bound by the same holder class, so each must contain tv_name
            // and lay_container, which the holder binder requires.
            if (viewType == viewTypeSearch) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.poi_search_item, parent, false);
            holder = new VideoLocationHolder(itemView);
            } else {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.video_poi_list_item, parent, false);
            holder = new VideoLocationHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(VideoLocationHolder holder, int position) {
            if (position == 0) {
                holder.setupForSearch();
            } else {
                holder.setupView(poiList.get(position - 1));
            }
        }

        @Override
        public int getItemCount() {
            // A null list still yields one row, the search row.
            return poiList != null ? (poiList.size() + 1) : 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return viewTypeSearch;
            } else {
                return viewTypeItem;
            }
        }
    }

    /**
     * Holds one row of either type; isSearch decides whether a tap reports onSearchClick or
     * onItemClick with the bound poi.
     */
    class VideoLocationHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        public TextView nameView;
        @Nullable
        @Bind(R.id.tv_address)
        public TextView addressView;

        private PoiAddress poi;

        private boolean isSearch = false;

        public VideoLocationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setupView(PoiAddress poi) {
            this.poi = poi;
            nameView.setText(poi.getPoiName());
            // addressView is null when the inflated layout has no tv_address.
            if (addressView != null) {
                addressView.setText(poi.getAddress());
            }
        }

        public void setupForSearch() {
            isSearch = true;
        }

        @OnClick({R.id.lay_container})
        void onItemClick() {
            // Taps are dropped while no Listener is bound.
            if (listener != null) {
                if (isSearch) {
                    listener.onSearchClick();
                } else {
                    listener.onItemClick(poi);
                }
            }
        }
    }
}
