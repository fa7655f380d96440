/*
 * Screen that shows videos for the user to pick from and returns the choice to the caller. The
 * list comes from the launching intent's "data" extra when present; otherwise it comes from paged
 * GET requests in loadVideoData, whose callbacks fill videoList and update the page, loading and
 * empty-view state. Videos from the "select" extra are kept at the top. TalkAdapter reports picks
 * and unpicks through onItemClick and onItemReMove, which animate rows through the LoadMoreAdapter
 * set on the RecyclerView. The complete button puts the adapter's selection and data into the
 * result and finishes.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.TalkAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LinearItemDecoration;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TalkActivity extends BaseActivity implements TalkAdapter.onItemClickListener{


    @Bind(R.id.rv_list)
    RecyclerView recyclerView;

    @Bind(R.id.tv_no_data)
    TextView noDataView;

    @Bind(R.id.sl_list)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows handed to the adapter. Page-0 responses clear and refill it in place, while onItemClick
     * and onItemReMove replace the reference with the list the adapter passes back.
     */
    ArrayList<Video> videoList;

    /**
     * Videos passed in as "select"; may be null. A server response can shrink it to the single
     * matching video found on a page.
     */
    ArrayList<Video> selectedVideos;

    private TalkAdapter adapter;

    private final String tag = "TalkActivity";

    LoadMoreAdapter loadMoreAdapter;

    SwipeRefreshHelper refreshHelper;

    /**
     * Number of the next page to request. loadVideoData(true) resets it to 0, and it is
     * incremented only when a response brings items.
     */
    int page = 0;
    /**
     * True from queuing a request until its response or error callback runs. loadVideoData sends
     * nothing while it is set.
     */
    boolean loading = false;

    /**
     * Starts this screen for a result; either list may be null, and a null videos list makes the
     * screen load from the server. The result comes back under "selected" and "data".
     */
    public static void callMe(Activity from,int requestCode,ArrayList<Video> videos,ArrayList<Video> selected){
        Intent i =new Intent(from,TalkActivity.class);
        i.putParcelableArrayListExtra("data",videos);
        i.putParcelableArrayListExtra("select",selected);
        from.startActivityForResult(i,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        // Binding must come before initViews, which uses recyclerView and swipeRefreshLayout
        // straight away.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        selectedVideos = getIntent().getParcelableArrayListExtra("select");
        videoList = getIntent().getParcelableArrayListExtra("data");

        if (videoList != null) {
            // move the selected videos to the top of the list
            if (selectedVideos != null) {
                // removeAll then addAll(0, ...) moves every selected video to the top in selection
                // order, matching by Video.equals. For example, [A,B,C] with selected [C] becomes
                // [C,A,B]. A selected video absent from the list is still added at the top.
                videoList.removeAll(selectedVideos);
                videoList.addAll(0, selectedVideos);
                for (int i=0;i<selectedVideos.size();i++){
                }
            }
            adapter = new TalkAdapter(this,videoList,selectedVideos);
        } else if (videoList == null && selectedVideos != null) {
            // With no list but a selection, the adapter keeps the selection while rows come from
            // the server.
            videoList = new ArrayList<>();
            adapter = new TalkAdapter(this,videoList,selectedVideos);
        } else {
            videoList = new ArrayList<>();
            // Neither extra present: start empty with no selection.
            adapter = new TalkAdapter(this,videoList,null);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(
                LinearLayoutManager.VERTICAL));

        adapter.setOnItemClickListener(this);

        // The RecyclerView gets the wrapper, so item-change notifications elsewhere go to
        // loadMoreAdapter rather than adapter.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull gesture is disabled, and the refresh listener below only stops the spinner.
        swipeRefreshLayout.setEnabled(false);

        refreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Only a server-fed list loads more pages; a list passed in is treated as complete, so
        // false is reported at once.
        refreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                ArrayList<Video> img_list = getIntent().getParcelableArrayListExtra("data");
                if (img_list==null){
                    loadVideoData(false);
                }else {
                    refreshHelper.onRefreshComplete(false);
                }
            }
        });

        // only load from the server when no list was passed in
        ArrayList<Video> img_list = getIntent().getParcelableArrayListExtra("data");
        // The extra is re-read rather than videoList tested, because videoList was replaced by an
        // empty list when the extra was missing.
        if (img_list==null){
            loadVideoData(true);
        }

    }

    /**
     * Queues a GET for page `page` with size 10, unless a request is already in flight, in which
     * case the call does nothing. clearOld only resets page to 0 and cancels nothing, so a reset
     * during a load still waits for the old answer.
     */
    final void loadVideoData(final boolean clearOld){
        if (clearOld){
            page = 0;
        }

        if (!loading){
            BasicListRequest<Video> request = new BasicListRequest<Video>
                    (Request.Method.GET, APPConstant.VIDEO_LIST_URL, Video.class,
                            new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            recyclerView.setVisibility(View.GONE);
                            handleVolleyError(volleyError);
                            loading = false;
                        }
                    }, new BasicListRequest.ListResponseListener<Video>() {
                                @Override
                                public void onResponse(int flag, BasicResponse<Video> response) {
                                    if(response != null) {

                                        List<Video> vl = response.getContent();

                                        // page is incremented only further down, so 0 here means
                                        // this response answers a first-page request and replaces
                                        // the list.
                                        if (page == 0) {
                                            videoList.clear();
                                            if (vl != null && !vl.isEmpty()) {
                                                noDataView.setVisibility(View.GONE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                noDataView.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }

                                        if (vl != null && !vl.isEmpty()) {
                                            page++;
                                            if (selectedVideos!=null&&selectedVideos.size()>0){
                                               // move the selected video to the front of the page
                                               int selectIndex = -1;
                                               for (Video v:vl){
                                                   // selectIndex ends at a position whose id equals the
                                                   // first selected video's id, or -1 when this page
                                                   // has none.
                                                   selectIndex = v.getId().equals(selectedVideos.get(0).getId()) ? vl.indexOf(v) : selectIndex;
                                               }
                                                if (selectIndex>-1){
                                                    // Example: ids [5,8,2] with selected id 2 move index
                                                    // 2 to give [2,5,8], and selectedVideos becomes just
                                                    // that entry.
                                                    Video video= vl.remove(selectIndex);
                                                    vl.add(0,video);
                                                    selectedVideos.clear();
                                                    selectedVideos.add(video);
                                                }
                                           }
                                            videoList.addAll(vl);
                                        }

                                        // Example: holding 20 of 35 total passes true to the
                                        // helper; holding 35 or more passes false.
                                        if ( videoList.size() >= response.getTotalElements()) {
                                            refreshHelper.onRefreshComplete(false);
                                        } else {
                                            refreshHelper.onRefreshComplete(true);
                                        }

                                    }
                                    // Runs even for a null response, so the success callback
                                    // always releases the loading flag.
                                    loadMoreAdapter.notifyDataSetChanged();
                                    loading = false;
                                }
                            });
            request.setAcceptVersion("1.0.a");
            // The page value is fixed into the request here, while the response callback reads the
            // field again when the answer arrives.
            request.addParam("page", String.valueOf(page));
            request.addParam("size", String.valueOf(10));
            request.addParam("statusm", "index");
            request.setShouldCache(true);
            addToRequestQueue(request, tag+"loadVideoData/");
            // Set once the request is queued; it blocks further loadVideoData calls until one of
            // the callbacks clears it.
            loading = true;
            LogUtil.d(tag, "loadVideoData/");
        }

    }

    @OnClick({R.id.btn_complete})
    void onComplete(){
        // Returns the adapter's current selection under "selected" and its list under "data" with
        // RESULT_OK, then closes the screen.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selected",adapter.getSelected());
        data.putParcelableArrayListExtra("data",adapter.getData());
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session timing are reported to MobclickAgent under the tag name; onPause ends
        // them in the matching order.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }


    @Override
    public void onItemClick(ImageView icon, TextView name, int position,ArrayList<Video> videoList) {
        // Adopts the list the adapter passes back, marks the row as picked, and animates it to the
        // top. The move goes through loadMoreAdapter because that is the adapter set on the
        // RecyclerView.
        this.videoList = videoList;
        icon.setVisibility(View.VISIBLE);
        name.setTextColor(getResources().getColor(R.color.text_light_red));
        loadMoreAdapter.notifyItemMoved(position, 0);
    }

    @Override
    public void onItemReMove(ImageView icon, TextView name,int from,int to,ArrayList<Video> videoList) {
        this.videoList = videoList;
        icon.setVisibility(View.GONE);
        name.setTextColor(getResources().getColor(R.color.text_dark));
        // The row is moved down one step at a time. For example, from 0 to 3 issues moves 0→1, 1→2
        // and 2→3; nothing moves when to is not above from.
        int c = to - from;
        for (int i=0;i<c;i++){
            loadMoreAdapter.notifyItemMoved(from, from+1);
            from++;
        }
        recyclerView.scrollToPosition(0);
    }
}
