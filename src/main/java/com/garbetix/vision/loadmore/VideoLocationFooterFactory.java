/*
 * Supplies the load-more footer inflated from video_location_loadmore, with the same four display
 * states as VideoBGMFooterFactory. Each show method writes the text, the progress bar visibility
 * and both flags in one step. Normal and fail leave the footer clickable, loading and no-more
 * block it, and only loading makes isLoading true.
 */
package com.garbetix.vision.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.R;

public class VideoLocationFooterFactory implements ILoadMoreViewFactory {
	@Override
	public AbsLoadMoreView createLoadMoreView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_location_loadmore, parent, false);
		return new LoadMoreMaterialView(view);
	}

	static class LoadMoreMaterialView extends AbsLoadMoreView {
		ILoadMoreClicker loadMoreClicker;
		boolean moreAvailable = true;
		protected TextView footerText;
		protected ProgressBar progressBar;
		private boolean loading = false;
		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicker is null until init runs, so earlier clicks do nothing.
				if (moreAvailable && loadMoreClicker != null) {
					loadMoreClicker.onLoadMoreClick();
				}
			}
		};

		public LoadMoreMaterialView(View item) {
			super(item);
			this.footerText = (TextView) item.findViewById(R.id.tv_load_more);
			this.progressBar = (ProgressBar) item.findViewById(R.id.progressbar);
			item.setOnClickListener(clickListener);
		}

		@Override
		public void init(View itemView, ILoadMoreClicker listener) {
			// Stores the helper's clicker and shows the normal state while more data is still
			// flagged as available.
			this.loadMoreClicker = listener;
			if (moreAvailable) {
				showNormal();
			}
		}

		@Override
		public void showNormal() {
			footerText.setText(R.string.click_to_load);
			progressBar.setVisibility(View.INVISIBLE);
			moreAvailable = true;
			loading = false;
		}

		@Override
		public void showLoading() {
			// loading becomes true here, and every other show method clears it; that is what stops
			// the helper from starting a second load.
			footerText.setText(R.string.loading);
			progressBar.setVisibility(View.VISIBLE);
			moreAvailable = false;
			loading = true;
		}

		@Override
		public void showFail() {
			footerText.setText(R.string.loading_error);
			progressBar.setVisibility(View.INVISIBLE);
			moreAvailable = true;
			loading = false;
		}

		@Override
		public void showNoMore() {
			footerText.setText(R.string.no_more_data);
			progressBar.setVisibility(View.INVISIBLE);
			moreAvailable = false;
			loading = false;
		}

		/**
		 * Changes only the text; the flags and progress bar keep their current state.
		 */
		@Override
		public void setFooterText(int id) {
			footerText.setText(id);
		}

		@Override
		public boolean isLoading() {
			return loading;
		}

		@Override
		public boolean hasMore() {
			return moreAvailable;
		}
	}
}
