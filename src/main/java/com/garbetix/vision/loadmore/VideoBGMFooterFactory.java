/*
 * Builds the load-more footer from the video_bgm_loadmore layout. The inner view keeps two flags,
 * loading and moreAvailable, and each show method sets them together with the footer text and
 * progress bar. The helper reads these flags through isLoading and hasMore to decide whether a new
 * load may start.
 */
package com.garbetix.vision.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.R;

public class VideoBGMFooterFactory implements ILoadMoreViewFactory {
	@Override
	public AbsLoadMoreView createLoadMoreView(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_bgm_loadmore, parent, false);
		return new LoadMoreMaterialView(view);
	}

	static class LoadMoreMaterialView extends AbsLoadMoreView {
		ILoadMoreClicker loadMoreClicker;
		boolean moreAvailable = true;
		protected TextView footerText;
		protected ProgressBar progressBar;
		private boolean loading = false;
		private View rootView;
		private View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks pass on only while more data is available, so taps during loading or
				// after the no-more state are ignored.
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
			this.rootView = item;
		}

		@Override
		public void init(View itemView, ILoadMoreClicker listener) {
			this.loadMoreClicker = listener;
			// moreAvailable starts true, so a freshly built footer is put into the normal state
			// here.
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
			footerText.setText(R.string.loading);
			progressBar.setVisibility(View.VISIBLE);
			// Clearing moreAvailable while loading also blocks footer clicks until a result state
			// is shown.
			moreAvailable = false;
			loading = true;
		}

		@Override
		public void showFail() {
			footerText.setText(R.string.loading_error);
			progressBar.setVisibility(View.INVISIBLE);
			// A failure leaves moreAvailable set, so the footer can be tapped to retry.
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
