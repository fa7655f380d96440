/*
 * Shows a dimmed dialog-style screen for one video that lets the user toggle its collected state,
 * open sharing or reporting, or cancel. callMe starts it for a result with the Video under "data",
 * and onCreate binds the views and reads that video to set the initial label. Toggling sends an
 * authorized GET (add) or DELETE (remove) request. Only the success listener flips collected and
 * the views, and it also posts "action_collect_changed" on EventBus. Every close that goes through
 * finish returns the final collected flag to the caller as "isCollected".
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class VideoDetailDialogActivity extends BaseActivity
{

    /**
     * Request code the caller passes to startActivityForResult; the caller matches it in
     * onActivityResult to read the "isCollected" extra.
     */
    public static final int REQUEST_CODE = 521;

    private final String tag = "VideoDetailDialogActivity";

    @Bind(R.id.iv_shoucang)
    ImageView iv_shoucang;

    @Bind(R.id.iv_fenxiang)
    ImageView iv_fenxiang;

    @Bind(R.id.iv_jubao)
    ImageView iv_jubao;

    @Bind(R.id.tv_shoucang)
    TextView tv_shoucang;


    private Video video;

    public static void callMe(Activity activity, Video video)
    {
        Intent intent = new Intent(activity, VideoDetailDialogActivity.class);
        intent.putExtra("data", video);
        activity.startActivityForResult(intent, REQUEST_CODE);
        // Runs right after the start so these enter and exit animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (AppUtils.isAfterAPI19())
        {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_video_detail_dialog);

        // Dims whatever is behind this window by half; dimAmount takes effect only together with
        // FLAG_DIM_BEHIND.
        getWindow().getAttributes().dimAmount = .5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Binding must follow setContentView and come before updateCollectState, which writes to
        // the bound views.
        ButterKnife.bind(this);
        if (AppUtils.isAfterAPI19())
        {
            if (AppUtils.checkDeviceHasNavigationBar(this))
            {
                // On devices with a navigation bar, hides the bar while keeping it reachable with
                // an immersive swipe.
                int res = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                getWindow().getDecorView().setSystemUiVisibility(res);
            }
        }
        updateCollectState();
    }

    /**
     * Reads the Video put in by callMe, so the intent must carry one under "data"; collected
     * starts from the model and decides which label is shown.
     */
    private void updateCollectState()
    {

        video = getIntent().getParcelableExtra("data");
        collected = video.isCollected();
        if (collected)
        {
            iv_shoucang.setImageResource(R.drawable.shoucang_on);
            tv_shoucang.setText("已收藏");
        } else
        {
            tv_shoucang.setText("收藏");
        }
    }

    @OnClick(R.id.tv_share_dialog_cancel)
    void onMainClick()
    {
        finish();
    }

    /**
     * Current collected state; it changes only in the request success listeners, and finish
     * returns it to the caller.
     */
    boolean collected;

    @OnClick(R.id.iv_shoucang)
    void onShouCangClick()
    {
        // Only one branch can run per click: collected is flipped in the later response, not here,
        // and && evaluates fastClickCheck only after the state test passes.
        if (!collected && AppUtils.fastClickCheck())
        {
            addCollect(video.getTravelVideoId());
        }
        if (collected && AppUtils.fastClickCheck())
        {
            removeCollect(video.getTravelVideoId());
        }
    }

    void addCollect(String videoId)
    {
        // Without a logged-in user, opens login instead and leaves collected unchanged.
        if (!UserPreference.hasUserWithLogin(VideoDetailDialogActivity.this))
        {
            LoginAct.callMe(VideoDetailDialogActivity.this);
        } else
        {
            TCAgent.onEvent(this, "视频详情页-收藏");
            BasicRequest request = new BasicRequest(Request.Method.GET, APPConstant.favoritesSaveUrl,
                    null, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    handleVolleyError(error);
                }
            }, new BasicRequest.ResponseListener()
            {
                @Override
                public void onResponse(int statusCode, Object what)
                {
                    // The views and the flag change only after the server accepts, so a failed
                    // request leaves the old state on screen.
                    iv_shoucang.setImageResource(R.drawable.shoucang_on);
                    collected = true;
                    // Tells other EventBus subscribers that the collected state changed.
                    EventBus.getDefault().post("action_collect_changed");
                    tv_shoucang.setText("已收藏");
                }
            });
            request.addParam("travelVideoId", videoId);
            request.setAcceptVersion("2.0");
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            // Queue tag for this request; removeCollect uses a tag that includes the video id
            // instead.
            addToRequestQueue(request, tag + "collect");
            LogUtil.d(tag, "collect");
        }
    }

    void removeCollect(String videoId)
    {
        if (!UserPreference.hasUserWithLogin(VideoDetailDialogActivity.this))
        {
            LoginAct.callMe(VideoDetailDialogActivity.this);
        } else
        {
            // Removal sends DELETE to favoritesUrl with the same travelVideoId parameter, version
            // header and token as addCollect.
            BasicRequest request = new BasicRequest(Request.Method.DELETE, APPConstant.favoritesUrl, null,
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            handleVolleyError(error);
                        }
                    }, new BasicRequest.ResponseListener()
            {
                @Override
                public void onResponse(int statusCode, Object response)
                {
                    iv_shoucang.setImageResource(R.drawable.shoucang_off);
                    collected = false;
                    EventBus.getDefault().post("action_collect_changed");
                    tv_shoucang.setText("收藏");
                }
            }
            );
            request.addParam("travelVideoId", videoId);
            request.setAcceptVersion("2.0");
            request.setAuthorization(UserPreference.getTypeAndToken(this));
            addToRequestQueue(request, tag + "/deleteCollect/" + videoId);
            LogUtil.d(tag, "deleteCollect/" + videoId);
        }
    }

    @OnClick(R.id.iv_fenxiang)
    void onShareClick()
    {
        // Share and report both need the video read in onCreate and are both throttled by
        // fastClickCheck.
        if (video != null && AppUtils.fastClickCheck())
        {
            // show share dialog
            ShareDialogAct.callMe(this, video);
        }
    }

    @OnClick(R.id.iv_jubao)
    void onJuBaoClick()
    {
        if (video != null && AppUtils.fastClickCheck())
        {
            ReportDialogActivity.callMe(this, video);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        // Always reports RESULT_OK with the current flag, so the caller gets the state even when
        // nothing was toggled.
        Intent data = new Intent();
        data.putExtra("isCollected", collected);
        setResult(RESULT_OK, data);
        super.finish();
        // Must follow super.finish so the closing transition is replaced.
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
}
