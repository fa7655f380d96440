/*
 * Adds load-more paging to a RecyclerView that sits inside a SwipeRefreshLayout. The constructor
 * finds the RecyclerView. setLoadMoreEnable later adds a factory-made footer to the adapter, fits
 * it to the layout manager and registers a scroll listener. Scrolling to the bottom and clicking
 * the footer both go through loadMore, which notifies the listener. The caller then reports the
 * outcome with onRefreshComplete or onRefreshFailed, which stop the spinner and set the footer
 * state.
 */
package com.garbetix.vision.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class SwipeRefreshHelper implements IRefreshHelper {
	AbsLoadMoreView loadMoreView;
	SwipeRefreshLayout refreshLayout;
	private final ILoadMoreViewFactory viewFactory;
	private RecyclerView recyclerView;
	private ILoadMoreListener loadMoreListener;
	private boolean loadMoreEnabled = false;
	private boolean footerAdded = false;
	private OnScrollBottomListener scrollBottomListener = new OnScrollBottomListener() {
		@Override
		public void onScrollBottom() {
			loadMore();
		}
	};
	private ILoadMoreClicker loadMoreClicker = new ILoadMoreClicker() {
		@Override
		public void onLoadMoreClick() {
			loadMore();
		}
	};

	/**
	 * This placeholder does nothing, so a pull gesture only reaches caller code after
	 * setOnRefreshListener replaces it.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {

		}
	};

	public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
		this(refreshLayout, new MaterialFooterFactory());
	}

	/**
	 * The layout must already contain its child, because initRecyclerView runs here and throws if
	 * there is none.
	 */
	public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout, ILoadMoreViewFactory viewFactory) {
		this.refreshLayout = refreshLayout;
		this.viewFactory = viewFactory;
		this.refreshLayout.setOnRefreshListener(refreshListener);
		initRecyclerView();
	}

	private void initRecyclerView() {
		if (refreshLayout.getChildCount() > 0) {
			//如果 RefreshLayout 下有一个 child，则假定它为 RecyclerView
			try {
				// Reads SwipeRefreshLayout's private target field by reflection. If the read
				// fails, the stack trace is printed and the children are searched instead.
				Field field = SwipeRefreshLayout.class.getDeclaredField("mTarget");
				field.setAccessible(true);
				this.recyclerView = (RecyclerView) field.get(refreshLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This loop runs when the reflective read failed, returned null, or gave a
			// non-RecyclerView (that cast failure is caught above). It stops at the first
			// RecyclerView child, and recyclerView stays null if none exists.
			for (int i = 0; recyclerView == null && i < refreshLayout.getChildCount(); i++) {
				if (refreshLayout.getChildAt(i) instanceof RecyclerView) {
					recyclerView = (RecyclerView) refreshLayout.getChildAt(i);
				}
			}
		} else {
			throw new RuntimeException("SwipeRefreshLayout has no child view");
		}
	}

	@Override
	public void setLoadMoreEnable(final boolean enable) {
		if (loadMoreEnabled != enable) {
			loadMoreEnabled = enable;
			// The footer is attached only once: disabling keeps it and its scroll listener, and
			// re-enabling reuses them. The adapter must already be set and be a LoadMoreAdapter,
			// or the cast below fails.
			if (!footerAdded && loadMoreEnabled) {
				//add footer view
				this.loadMoreView = viewFactory.createLoadMoreView(recyclerView);
				final LoadMoreAdapter footerAdapter = (LoadMoreAdapter) recyclerView.getAdapter();
				footerAdapter.addFooterView(loadMoreView);
				loadMoreView.init(loadMoreView.itemView, loadMoreClicker);

				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
				if (manager instanceof GridLayoutManager) {
					GridLayoutManager gm = (GridLayoutManager) this.recyclerView.getLayoutManager();
					final GridLayoutManager.SpanSizeLookup originalLookup = gm.getSpanSizeLookup();
					final GridLayoutManager gridManager = gm;
					// The footer fills the whole row: with a span count of 3 the footer position
					// returns 3. Any other position keeps the earlier lookup's size, or 1 when
					// there was none.
					gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
						@Override
						public int getSpanSize(int position) {
							if (footerAdapter.isFooter(position)) {
								return gridManager.getSpanCount();
							} else {
								return originalLookup != null ? originalLookup.getSpanSize(position) : 1;
							}
						}
					});
				} else if (manager instanceof StaggeredGridLayoutManager) {
					StaggeredGridLayoutManager.LayoutParams p = new StaggeredGridLayoutManager.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Staggered grids have no span lookup, so the footer's own layout params mark
					// it full span instead.
					p.setFullSpan(true);
					loadMoreView.itemView.setLayoutParams(p);
				}
				recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener(scrollBottomListener));

				footerAdded = true;
			}
		}
	}

	/**
	 * Fires only when enabled, with no pull refresh running, the footer not already loading and
	 * more data still reported. showLoading runs before the listener, so a second trigger before
	 * the result arrives is ignored.
	 */
	final void loadMore() {
		if (loadMoreEnabled && !refreshLayout.isRefreshing() && !loadMoreView.isLoading() && loadMoreView.hasMore()) {
			loadMoreView.showLoading();
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	@Override
	public void onRefreshComplete(boolean hasMore) {
		refreshLayout.setRefreshing(false);
		// Before a footer exists, only the spinner is stopped.
		if (footerAdded) {
			if (hasMore) {
				loadMoreView.showNormal();
			} else {
				loadMoreView.showNoMore();
			}
		}
	}

	@Override
	public void onRefreshFailed() {
		refreshLayout.setRefreshing(false);
		if (footerAdded) {
			loadMoreView.showFail();
		}
	}

	@Override
	public void setLoadMoreListener(ILoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void setFooterText(int id) {
		if (footerAdded) {
			loadMoreView.setFooterText(id);
		}
	}

	public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
	}

	public interface OnLoadMoreListener extends ILoadMoreListener {
	}

	public void setLoadMoreEnabled(boolean enable) {
		setLoadMoreEnable(enable);
	}

	public void setOnLoadMoreListener(ILoadMoreListener listener) {
		setLoadMoreListener(listener);
	}

	public void loadComplete(boolean hasMore) {
		onRefreshComplete(hasMore);
	}

	public void setLoadMoreComplete(boolean hasMore) {
		onRefreshComplete(hasMore);
	}

	/**
	 * Goes through onRefreshFailed, so besides stopping the spinner it puts an attached footer
	 * into its failure state.
	 */
	public void stopRefresh() {
		onRefreshFailed();
	}

	public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
		// The wrapper replaces the constructor's placeholder. A pull that starts while a load-more
		// is running is cancelled instead of being passed on.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// the footer view only exists once load more has been enabled
				if (loadMoreView == null || !loadMoreView.isLoading()) {
					listener.onRefresh();
				} else {
					refreshLayout.setRefreshing(false);
				}
			}
		});
	}
}
