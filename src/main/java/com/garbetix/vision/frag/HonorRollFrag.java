/*
 * Shows a grid of honors above a five-column, paged list of users loaded for one user id. setUp
 * must supply the honors and the user id before the view is created, because onViewCreated hands
 * the honors to the grid adapter and every request puts the id in its URL. Tapping an honor opens
 * HonorRollDialogActivity for that user and honor. Users load through a refresh and load-more
 * cycle: onLazyLoad starts the first refresh, each response appends a page, and the helper learns
 * from the server's total whether more remain.
 */
package com.garbetix.vision.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.HonorRollDialogActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.adapter.HonorRollAdapter;
import com.garbetix.vision.adapter.HonorRollUserAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.HonorListBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class HonorRollFrag extends BaseFragment implements IQuickReturn {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.gridView_big_classify)
    GridView classifyGrid;

    private Dialog dialog;
    private FrameLayout frameLayout;


    /**
     * Supplied by setUp and shown as given in classifyGrid; this fragment never loads or edits it.
     */
    private List<HonorListBean> honors;

    LoadMoreAdapter loadMoreAdapter;

    SwipeRefreshHelper swipeRefreshHelper;

    private final String TAG = "HonorRollFrag";

    /**
     * Handed to HonorRollUserAdapter in onViewCreated, and every change to it is followed by
     * loadMoreAdapter.notifyDataSetChanged().
     */
    ArrayList<HonorListBean> users = new ArrayList<HonorListBean>();
    private RecyclerView.OnScrollListener scrollListener = null;
    String userId = "";

    /**
     * Index of the next page to request, starting at 0; it is reset on refresh and advances only
     * when a response brings items.
     */
    int page = 0;

    public HonorRollFrag() {
        super();
    }

    /**
     * Must run before onViewCreated, which passes honors to HonorRollAdapter; id goes into each
     * request URL and into the dialog opened on a tap.
     */
    public void setUp(List<HonorListBean> honors,String id){
        this.honors = honors;
        this.userId = id;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Takes effect only if set before onViewCreated, which attaches the listener; onDestroyView
     * removes it again.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        // itemListener is a field initializer, so it is already set when this runs even though it
        // is declared further down.
        HonorRollAdapter adapter = new HonorRollAdapter(getActivity() ,honors, itemListener);
        classifyGrid.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        HonorRollUserAdapter adapter1 = new HonorRollUserAdapter(getContext() , users);
        loadMoreAdapter = new LoadMoreAdapter(adapter1);
        recyclerView.setAdapter(loadMoreAdapter);
        // Five columns here; GAP_HANDLING_NONE keeps the layout manager from moving items between
        // spans to fill gaps.
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        // A refresh gesture reloads from page 0, while load-more appends the next page to the same
        // list.
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHonorUsers(true);
            }
        });
        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadHonorUsers(false);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.frag_honor_roll_list;
    }


    @Override
    public void onLazyLoad() {
        // Loads only when the list is empty, so coming back to the fragment keeps the users
        // already fetched.
        if (users.isEmpty()) {
            // setRefreshing is posted to the view's queue rather than called directly, so the
            // spinner is set after the current pass.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            loadHonorUsers(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void quickReturn() {
        // recyclerView stays null until ButterKnife binds the view, so the scroll is skipped
        // before then.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Opens HonorRollDialogActivity with the user id from setUp and the honor that was tapped.
     */
    private HonorRollAdapter.Listener itemListener = new HonorRollAdapter.Listener() {
        @Override
        public void onItemClick(HonorListBean bean) {
            HonorRollDialogActivity.callMe(getActivity() , userId , bean);
        }
    };

    /**
     * Requests one page of 20 users for userId, with no honorId parameter, so only the URL path
     * narrows the result. Example: with 30 in total, page 0 brings 20 and onRefreshComplete gets
     * true; page 1 brings 10, and since 30 >= 30 it gets false.
     */
    void loadHonorUsers(final boolean refresh) {
        if(refresh){
            users.clear();
            // Notifies right after clearing so the list doesn't show removed items while the
            // request is pending.
            loadMoreAdapter.notifyDataSetChanged();
            page = 0;
        }
        String url = APPConstant.spotsUrl+"/"+userId+"/users" ;
        BasicListRequest mRequest = new BasicListRequest(Request.Method.GET, url, HonorListBean.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ends the refresh state first, then passes the error to the host activity, which
                // must be a BaseActivity for the cast to hold.
                swipeRefreshHelper.onRefreshFailed();
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.handleVolleyError(error);
            }
        }, new BasicListRequest.ListResponseListener<HonorListBean>() {
            @Override
            public void onResponse(int code, BasicResponse<HonorListBean> response) {
                if(response != null){
                    List<HonorListBean> data = response.getContent();
                    // An empty or null page leaves page unchanged, so the next load-more asks for
                    // the same page again.
                    if(data != null && !data.isEmpty()){
                        page++;
                        users.addAll(data);
                    }
                    if(users.size() >= response.getTotalElements()){
                        swipeRefreshHelper.onRefreshComplete(false);
                    }else {
                        swipeRefreshHelper.onRefreshComplete(true);
                    }
                }
                // Runs even when the response is null, so the list redraws after every success
                // callback.
                loadMoreAdapter.notifyDataSetChanged();
            }
        });
        // page is read while the request is built, before any response can increment it.
        mRequest.addParam("page", String.valueOf(page));
        mRequest.addParam("size", String.valueOf(20));
        mRequest.setAcceptVersion("1.0.P");
        addRequest(mRequest, "HonorRollFragloadHonorUserData");
        LogUtil.d(TAG,"HonorUser" );
    }

}
