/*
 * Builds the default footer by inflating a layout with a text label and a progress bar, and tracks
 * its state in two flags. Each show method sets the label, the bar's visibility and both flags
 * together: normal and fail keep hasMoreData true, loading and no-more set it false, and only
 * loading sets loading true. Taps reach the clicker only while hasMoreData is true, so taps do
 * nothing during a load or after the end of data.
 */
package com.garbetix.vision.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.R;

/**
 * MaterialFooterFactory，创建Material风格LoadMore View
 *
 */
public class MaterialFooterFactory implements ILoadMoreViewFactory {

    @Override
    public AbsLoadMoreView createLoadMoreView(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent
        // supplies only layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_material_view, parent, false);
        return new LoadMoreMaterialView(view);
    }

    static class LoadMoreMaterialView extends AbsLoadMoreView {

        boolean hasMoreData = true;
        ILoadMoreClicker clicker;

        private boolean loading = false;
        protected TextView footerText;
        protected ProgressBar progressBar;

        /**
         * 触发加载更多点击监听
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMoreData && clicker != null)
                    clicker.onLoadMoreClick();
            }
        };


        public LoadMoreMaterialView(View itemView) {
            super(itemView);
            this.footerText = (TextView) itemView.findViewById(R.id.tv_load_more);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void init(View itemView, ILoadMoreClicker clicker) {
            this.clicker = clicker;
            // A footer already in the no-more or loading state keeps it instead of being reset to
            // normal.
            if (hasMoreData)
                showNormal();
        }

        @Override
        public void showNormal() {
            footerText.setText("");
            progressBar.setVisibility(View.INVISIBLE);
            hasMoreData = true;
            loading = false;
        }

        @Override
        public void showLoading() {
            footerText.setText(R.string.loading);
            progressBar.setVisibility(View.VISIBLE);
            // Clearing hasMoreData here is what blocks clicks and further triggers while a load is
            // running.
            hasMoreData = false;
            loading = true;
        }

        @Override
        public void showFail() {
            footerText.setText(R.string.loading_error);
            progressBar.setVisibility(View.INVISIBLE);
            // hasMoreData stays true after a failure so a tap can retry.
            hasMoreData = true;
            loading = false;
        }

        @Override
        public void showNoMore() {
            footerText.setText("");
            progressBar.setVisibility(View.INVISIBLE);
            hasMoreData = false;
            loading = false;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

        @Override
        public void setFooterText(int resId){
            footerText.setText(resId);
        }
    }

}
