/*
 * A ListView with a loading footer that, once the user stops or flings the list with the footer
 * row in view, calls the registered listener to load more rows. onScroll records whether the last
 * visible position is the final row, onScrollStateChanged acts on that flag, and isLoadingMore
 * blocks repeat calls until hideFooterView clears it.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.R;

public class PullToLoadMoreListview extends ListView implements AbsListView.OnScrollListener {
   private static final String logTag="RefreshListView";
    private int firstVisibleItem;//当前在屏幕显示的第一个的position
    /**
     * Set in onScroll; totalItemCount includes the footer, so this becomes true only once the
     * footer row is visible.
     */
    private boolean atListEnd;//是否滑到最后一条
    public TextView footerHintView;
    public ProgressBar footerProgressBar;
    private View footerView;
    private int footerHeight;
    /**
     * Guards against repeated load requests; set when a load starts or the footer is shown, and
     * cleared only by hideFooterView.
     */
    private boolean isLoadingMore=false;
    private OnRefreshListener refreshListener;
    public PullToLoadMoreListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterView();
        // The list registers itself as its own scroll listener, so a later setOnScrollListener
        // call elsewhere would replace this load-more behaviour.
        setOnScrollListener(this);
    }
    //初始化脚部布局
    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.xlistview_footer, null);
        footerHintView=(TextView)footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgressBar=(ProgressBar)footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHeight=footerView.getMeasuredHeight();
        addFooterView(footerView);//添加底部布局
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // FLING counts as well as IDLE, so a fast swipe that reaches the footer starts loading
        // without waiting for the list to settle.
        if ((scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) && atListEnd && !isLoadingMore) {
            isLoadingMore = true;
            //滚动到底部
            setSelection(getCount());
            if (refreshListener != null) {
                // The listener gets the footer's text and progress views to update; until
                // hideFooterView is called no further load request fires.
                refreshListener.onLoadingMore(footerHintView,footerProgressBar);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        if (getLastVisiblePosition() == totalItemCount - 1) {
            atListEnd = true;
        } else {
            atListEnd=false;
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener=refreshListener;
    }

    public void hideFooterView(){
        // INVISIBLE keeps the footer's space in the list, unlike GONE.
        footerView.setVisibility(View.INVISIBLE);
        isLoadingMore=false;
    }
    public void showFooterView(){
        footerView.setVisibility(VISIBLE);
        isLoadingMore=true;
    }

    public interface OnRefreshListener{
        void onLoadingMore(TextView footerHintView,ProgressBar footerProgressBar);
    }
}
