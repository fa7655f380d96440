/*
 * Lists the honors belonging to the video id passed in the "id" extra. onCreate binds views, shows
 * the loading animation, builds a reusable help dialog around a WebView, and attaches the adapter
 * before the first load. The honors list is shared with the adapter and changed in place, so each
 * change is followed by notifyDataSetChanged. Pull-to-refresh calls the same loader with refresh
 * set, which replaces the list. Both the success and error callbacks stop the refresh spinner.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.HonorAdapter;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.HonorModel;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VideoHubActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = "VideoHubActivity";
    /**
     * Read again from the intent on every load, so it always matches the id that callMe supplied.
     */
    private String videoId = "";

    @Bind(R.id.btn_videoHub)
    Button videoHubButton;

    @Bind(R.id.lv_videoHub)
    ListView videoHubList;
    @Bind(R.id.videohub_texthint)
    TextView hintText;
    @Bind(R.id.videohub_swipeRefreshlayout)
    SwipeRefreshLayout refreshLayout;

    private ImageView helpImage;
    private WebView helpWebView;
    AlertDialog helpDialog;

    HonorAdapter honorAdapter;

    /**
     * This same instance is handed to HonorAdapter; assigning a new list here would disconnect the
     * adapter from later loads.
     */
    List<HonorModel> honors = new ArrayList<>();

    public static void callMe(Activity activity, String id){
        Intent intent = new Intent(activity, VideoHubActivity.class);
        // loadHonors reads the "id" key; an empty or missing id means no request is ever sent.
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_hub);
        // Must come before initViews, which uses refreshLayout and videoHubList right away.
        ButterKnife.bind(this);

        // Hidden by the error callback, or by a success callback whose result is non-null.
        showLoadingGif(true);

        initViews();
        loadHonors(true);
    }

    private void initViews(){
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        //dialog
        LinearLayout linearContent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.videohub_gethelp_window, null);
        // The dialog content is inflated once with no parent; the same dialog is shown again each
        // time the button is pressed.
        helpWebView = (WebView) linearContent.findViewById(R.id.webView_gethelp_window);
        helpImage = (ImageView) linearContent.findViewById(R.id.img_gethelp_window);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(linearContent);
        helpDialog = builder.create();
        // A touch outside does not close the dialog; the click listener on the help image below
        // dismisses it.
        helpDialog.setCanceledOnTouchOutside(false);
        helpWebView.getSettings().setUseWideViewPort(true);
        // Returning true after loading the URL into the same view keeps link navigation inside the
        // dialog's WebView.
        helpWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Loaded once at creation, so the page may already be ready when the dialog is first
        // shown.
        helpWebView.loadUrl(APPConstant.howToGetHonorUrl);
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.dismiss();
            }
        });

        //list view
        honorAdapter = new HonorAdapter(this, honors);
        videoHubList.setDivider(null);
        videoHubList.setAdapter(honorAdapter);
    }

    @OnClick(R.id.btn_videoHub)
    void showHelpDialog(){
        helpDialog.show();
    }

    private void loadHonors(final boolean refresh){
        // Requests are only built when the id is non-empty; otherwise this method does nothing.
        videoId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(videoId)) {
            // The endpoint is the user path prefix plus the id plus "/honors"; for an id of "42"
            // the URL ends with "42/honors".
            BasicListRequest<HonorModel> getHonorRequest = new BasicListRequest<>(Request.Method.GET, APPConstant.userPathPrefixUrl + videoId + "/honors", HonorModel.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                    refreshLayout.setRefreshing(false);
                    showLoadingGif(false);
                }
            }, new BasicListRequest.ListResponseListener<HonorModel>() {
                @Override
                public void onResponse(int statusCode, BasicResponse<HonorModel> result) {
                    // A null result leaves the list, the hint and the loading animation unchanged,
                    // but the spinner is still stopped below.
                    if (result != null ) {
                        showLoadingGif(false);
                        // When refresh is false, new items are appended to the existing ones;
                        // every caller shown here passes true, so each load replaces the list.
                        if (refresh) {
                            honors.clear();
                        }
                        honors.addAll(result.getContent());
                        // The hint is shown only when the merged list is empty. The adapter is
                        // always notified.
                        honorAdapter.notifyDataSetChanged();
                        if (honors.size() == 0) {
                            hintText.setVisibility(View.VISIBLE);
                        } else {
                            hintText.setVisibility(View.GONE);
                        }
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
            getHonorRequest.setAcceptVersion("1.0");
            // The tag here is TAG joined with "loadHonorData", giving
            // "VideoHubActivityloadHonorData".
            addToRequestQueue(getHonorRequest, TAG + "loadHonorData");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, with TAG as the page name, so each
        // visible period is counted once.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed keeps its window from outliving
        // the activity.
        if (helpDialog != null) {
            helpDialog.dismiss();
        }
        super.onDestroy();
        // Runs after super.onDestroy and clears the four bound view fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        loadHonors(true);
    }
}
