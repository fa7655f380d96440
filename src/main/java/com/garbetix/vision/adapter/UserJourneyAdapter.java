/*
 * Lists a user's products in a RecyclerView, optionally after a single head view added with
 * addHeadView, which shifts every product position by one. Each product row shows a time, a city
 * and a nested one-column list of its videos, driven by a fresh UserJourneyVideoAdapter that
 * receives this adapter's listener and user type. Item, menu and name-tag clicks in those nested
 * lists reach the Listener given to the constructor.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.model.UserProduct;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.widget.NameSpan;

import java.util.List;

public class UserJourneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Menu clicks carry the index in products of the product holding the video; name-tag clicks
     * arrive through the inherited NameSpan method.
     */
    public interface Listener extends NameSpan.NameSpanClickListener {
        void onItemClick(Video video);
        void onMenuClick(Video video, int position);
    }

    /**
     * Admin makes the nested video rows show their menu button; NoAdmin hides it.
     */
    public enum UserType {
        Admin,
        NoAdmin
    }

    private static final int headViewType = 0;
    private static final int productViewType = 1;

    private Context context;
    private View headView;
    private List<UserProduct> products;
    /**
     * Either 0 or 1: the number of rows before the first product, subtracted from positions to
     * index products.
     */
    private int headCount;
    private Listener listener = null;
    private UserType userType = UserType.NoAdmin;

    public UserJourneyAdapter(Context context, List<UserProduct> products, Listener listener, UserType userType) {
        this.context = context;
        this.products = products;
        this.listener = listener;
        this.userType = userType;
    }

    /**
     * For hosts that take a UserVideoHolder.Listener: item, menu and name clicks are passed on to
     * it.
     */
    public UserJourneyAdapter(Context context, List<UserProduct> products, final UserVideoHolder.Listener l, UserType userType) {
        this(context, products, new Listener() {
            @Override
            public void onItemClick(Video video) { l.onItemClick(video); }

            @Override
            public void onMenuClick(Video video, int position) { l.onMenuClick(video); }

            @Override
            public void onNameClick(String name) { l.onNameClick(name); }
        }, userType);
    }

    public Context getContext() {
        return context;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
        this.headCount = 1;
    }

    @Override
    public int getItemCount() {
        // A null product list gives no rows at all, even when a head view has been added.
        return products != null ? products.size() + this.headCount : 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (this.headCount == 1 && position == 0) {
            return headViewType;
        } else {
            return productViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case headViewType:
                // The one head view from addHeadView is reused instead of inflated; full-span
                // params make it cross every column of a staggered grid.
                v = this.headView;
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setFullSpan(true);
                v.setLayoutParams(layoutParams);
                break;
            case productViewType:
                v = LayoutInflater.from(getContext()).inflate(
                        R.layout.user_product_item, parent, false
                );
                break;
            default:
                // Not reached for types from getItemViewType, which returns only the head and
                // product types.
                v = null;
        }

        if (viewType == headViewType) {
            return new HeadViewHolder(v);
        } else {
            return new UserProductHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case headViewType:
                // 让头视图铺满全屏
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) ((HeadViewHolder) holder).headView.
                                getLayoutParams();
                // Re-applies the full span on each bind; skipped when the head view has no params.
                if (layoutParams != null)
                    layoutParams.setFullSpan(true);
                break;
            case productViewType:
                UserProductHolder productHolder = (UserProductHolder) holder;
                // The position counts the head view, when there is one, before the products.
                UserProduct product = products.get(position - headCount);
                // The time label is hidden when this product has the same time as the one before
                // it, so products sharing a time sit under one label. Example with a head view:
                // position 2 is products[1], compared with products[0]; position 1 is products[0]
                // and always shows its time.
                if (position > headCount) {
                    UserProduct lastProduct = products.get(position - headCount - 1);
                    productHolder.timeText.setVisibility(
                            product.getTime().equals(lastProduct.getTime()) ? View.GONE : View.VISIBLE
                    );
                } else {
                    productHolder.timeText.setVisibility(View.VISIBLE);
                }

                // The line view is hidden only on the first product row.
                productHolder.viewLine.setVisibility(position == headCount ? View.INVISIBLE : View.VISIBLE);

                //set product time
                productHolder.timeText.setText(product.getTime());
                // set the city
                productHolder.cityText.setText(
                        TextUtils.isEmpty(product.getCity()) ?
                                context.getResources().getString(R.string.no_address) :
                                product.getCity());
                RecyclerView recyclerView = productHolder.recyclerView;
                // A new layout manager and nested adapter are made on every bind, so a recycled
                // row never keeps the previous product's videos.
                recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                UserJourneyVideoAdapter adapter = new UserJourneyVideoAdapter(
                        context, product.getVideos(), listener);
                // position - headCount is the product's index in products; it is reported back
                // through onMenuClick.
                adapter.setUpUserType(userType, position - headCount);
                recyclerView.setAdapter(adapter);
                break;
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.lin_mine_headview)
        LinearLayout headView;

        HeadViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }
}
