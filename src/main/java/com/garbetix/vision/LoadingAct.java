/*
 * Shows a splash screen for about four seconds while it loads the stored user's profile, refreshes
 * a token that is close to expiring, asks for runtime permissions and fetches a promotional boot
 * picture. A background thread posts one message per second, with values 4 down to 0, to a
 * main-thread Handler. Tick 4 chooses between the guide screen and the picture request, tick 3
 * reveals the skip label, and tick 0 marks the wait as over. The splash moves on only when both
 * animationEnded and permissionGranted are true, so the later of the timer and the permission
 * callback triggers enterNextPage. Tapping skip or the picture sets the shared countdown to -1,
 * which stops the timer thread and navigates directly.
 */
package com.garbetix.vision;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.BootPicture;
import com.garbetix.vision.model.User;
import com.garbetix.vision.task.BootPictureTask;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.BootPicturePreference;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.SimpleAnimationListener;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.umeng.analytics.MobclickAgent;

/**
 *  闪屏
 */
public class LoadingAct extends BaseActivity {

    /**
     * Serves as the log tag and the analytics page name, and is the prefix of every request tag
     * sent from this screen.
     */
    private final String TAG = LoadingAct.class.getCanonicalName();

    /**
     * Hidden until tick 3, then shows the remaining seconds followed by the skip text on every
     * tick.
     */
    TextView skipTextView;
    /**
     * Shows the boot picture once one has loaded; taps on it are ignored while bootPicture is
     * still null.
     */
    ImageView loadingImageView;

    /**
     * Built lazily by startSplashAnimation and cancelled in onDestroy if it was ever built.
     */
    private AnimationSet animationSet = null;

    // 定位权限请求码
    private final int permissionRequestCode = 16;
    // 权限请求未结束前不进入下一页面
    private boolean permissionGranted = true;
    // 动画或计时是否已结束
    boolean animationEnded = false;

    private boolean skipped = false;

    // 获取开机动画锚点图片
    String bootPictureUrl;
    /**
     * Set only by a successful boot picture response; its link type decides where a tap on the
     * image leads.
     */
    BootPicture bootPicture = null;

    // 跳过启动等待时间
    int countdown = 0;

    /**
     * Finishes at once when an existing instance is brought to the front, so only one splash runs.
     * Otherwise it wires the two click targets, then starts the profile load, the timer, the token
     * check and the permission request in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // This Activity is pulled to front. Finish it to not create multiple instances of it.
            finish();
        } else {

            if(AppUtils.isAfterAPI19()){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

            setContentView(R.layout.activity_loading);
            skipTextView = (TextView) findViewById(R.id.tv_time_skip);
            loadingImageView = (ImageView) findViewById(R.id.iv_loading);
            // Skip sets countdown to -1 first so the timer thread leaves its loop and no later
            // tick navigates a second time.
            skipTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countdown = -1;
                    MainActivity.callMe(LoadingAct.this);
                    LoadingAct.this.finish();
                }
            });
            // MainActivity is opened before the switch in every branch, so types 0 and 2, unknown
            // types, and entries without a content id or link still leave the user on the main
            // screen after finish.
            loadingImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bootPicture!=null){
                        countdown = -1;
                        MainActivity.callMe(LoadingAct.this);
                        switch(bootPicture.getLinkTypeId()) {
                            case 0:
                                finish();
                                break;
                            case 1:

                                if(bootPicture.getContentId() != null) {
                                    UserHomeAct.callMe(LoadingAct.this, bootPicture.getContentId());
                                }
                                finish();
                                // 用户
                                break;
                            case 2:
                                // 推荐列表
                                finish();
                                break;
                            case 3:
                                // 活动
                                if(bootPicture.getContentId() != null) {
                                    SpecialSelectDetailAct.callMe(LoadingAct.this, bootPicture.getContentId());
                                }
                                finish();
                                break;
                            case 4:
                                // 话题
                                if(bootPicture.getContentId() != null) {
                                    TopicDetailActivity.callMe(LoadingAct.this, bootPicture.getContentId(), bootPicture.getImageHref());
                                }
                                finish();
                                break;
                            case 5:
                                // 专题
                                if(bootPicture.getContentId() != null) {
                                    ThemeActivity.callMe(LoadingAct.this, bootPicture.getContentId());
                                }
                                finish();
                                break;
                            case 6:

                                if(bootPicture.getLink() != null) {
                                    WebAct.callMe(LoadingAct.this, bootPicture.getLink());
                                }
                                finish();
                                // webview
                                break;
                            case 7:
                                if(bootPicture.getContentId() != null) {
                                    MediaCenterAct.callMe(LoadingAct.this, bootPicture.getContentId());
                                }
                                finish();
                                break;
                            default:
                                finish();


                        }
                    }

                }
            });
            loadUserInfo();

            // The thread only posts messages, and all view updates and navigation happen in
            // handler on the main thread.
            Thread timerThread = new Thread(new MyThread());
            timerThread.start();

            refreshTokenIfExpired();

            // When the permissions are missing, permissionGranted stays false until
            // onRequestPermissionsResult runs, which holds back enterNextPage even after tick 0.
            if (!AppUtils.hasPermission(this, APPConstant.phoneStoragePermissions)) {
                permissionGranted = false;
                // 如果系统没有授予权限，则需要判断我们是否应该在开始一个权限请求之前
                // 向用户显示一个理由。

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // Provide an additional rationale to the user. This would happen if the user
                    // denied the request previously, but didn't check the "Don't ask again"
                    // checkbox.

                    new AlertDialog.Builder(this).setMessage(R.string.permission_location_message)
                            .setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // The dialog cannot be cancelled, so the request is issued
                                    // only from its positive button.
                                    ActivityCompat
                                            .requestPermissions(LoadingAct.this, APPConstant.phoneStoragePermissions,
                                                    permissionRequestCode);
                                }
                            }).setCancelable(false).create().show();
                } else {
                    // 请求位置权限，等用户响应后，系统会调用 onRequestPermissionsResult 方法 (回调)，
                    // 第二个参数是我们请求的权限名称数组,
                    // 第三个参数是我们定义的一个区分不同权限请求的常量.
                    ActivityCompat.requestPermissions(LoadingAct.this, APPConstant.phoneStoragePermissions,
                            permissionRequestCode);
                }

            }
        }
    }

    /**
     * Runs only when a user is stored. It sends a GET with the stored token type and token as
     * authorization and overwrites the stored user with the response; errors are ignored, so the
     * cached user stays as it was.
     */
    void loadUserInfo() {
        if (UserPreference.hasUser(this)) {
            BasicRequest loadUserRequest = new BasicRequest(Request.Method.GET,
                    APPConstant.userSelfUrl, User.class, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }, new BasicRequest.ResponseListener<User>() {

                @Override
                public void onResponse(int rspCode, User response) {
                    if (response != null) {
                        UserPreference.saveUser(getApplicationContext(), response);
                    }
                }
            });
            loadUserRequest.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
            addToRequestQueue(loadUserRequest, TAG + "loadUserInfo");
        }
    }

    /**
     * Any answer to this request code, granted or denied, ends the wait; a denial is only logged
     * and navigation still proceeds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            permissionGranted = true;
            if (AppUtils.hasPermission(this, APPConstant.phoneStoragePermissions)) {
                LogUtil.d(TAG, "Permission granted");
            } else {
                LogUtil.e(TAG, "Permission denied");
            }
            // 权限请求结束后，若计时已结束则进入下一页面
            enterNextPage();
        }
    }

    /**
     * Posts the values 4, 3, 2, 1, 0 one second apart, so tick 0 arrives about four seconds after
     * tick 4. If another path sets countdown to -1 during the sleep, the decrement makes it -2 and
     * the loop ends without a further tick.
     */
    private class MyThread implements Runnable {
        public void run() {
            countdown = 4;
            while (countdown >= 0) {
                try {
                    Message m = new Message();
                    m.what = countdown;
                    handler.sendMessage(m);
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                countdown--;
            }
        }

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            skipTextView.setText(msg.what + " 跳过");
            // Tick 0 sets animationEnded, but enterNextPage still waits for permissionGranted; the
            // permission callback then completes the move.
            if (msg.what == 0) {
                // 计时到 0 时进入下一页面
                animationEnded = true;
                enterNextPage();
            } else {
                if (msg.what == 3) {

                    skipTextView.setVisibility(View.VISIBLE);
                } else if (msg.what == 4) {
                    // Tick 4 is the first message. When the guide has not been seen, the user goes
                    // straight to GuideAct and countdown is set to -1 so no tick 0 follows.
                    if (GuidePreference.getGuide(getApplicationContext(), false)) {
                        loadBootPicture();
                    } else {
                        GuideAct.callMe(LoadingAct.this);
                        countdown = -1;
                        finish();
                    }

                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Runs however the activity ends, including the skip and picture taps, so pending ticks cannot
     * start a page after the splash is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationSet != null) {
            animationSet.cancel();
        }
        // Stops the timer and drops its queued ticks, so leaving the splash opens no next page.
        countdown = -1;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Analytics page tracking is paired here and in onPause under the same TAG.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * It runs from the timer, from the permission result and from animation end, and it acts only
     * when both conditions hold.
     */
    void enterNextPage() {
        // 计时或动画结束且权限请求已结束则进入下一页面
        if (animationEnded && permissionGranted) {
            // The same guide flag is checked on tick 4, so this branch mostly matters when tick 4
            // has already taken the guide path and finished.
            if (!GuidePreference.getGuide(getApplicationContext(), false)) {
                GuideAct.callMe(this);
            } else {
                MainActivity.callMe(this);
            }
            // finish can run twice if both the timer and the animation end call this, because the
            // two flags stay true.
            finish();
        }
    }

    /**
     * 获取开机动画锚点图片及相关信息
     */
    void loadBootPicture() {

        Point point = AppUtils.getDisplayMetricsSize(getApplicationContext());

        BasicRequest bootPicRequest = new BasicRequest(Request.Method.GET,
                APPConstant.bootPictureUrl, BootPicture.class,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }, new BasicRequest.ResponseListener<BootPicture>() {

            @Override
            public void onResponse(int rspCode, BootPicture response) {
                if (response != null) {
                    bootPicture = response;
                    bootPictureUrl = bootPicture.getImageHref();
                    AsyncImage.loadPhotoLoading(getApplicationContext(), bootPictureUrl, loadingImageView);
                }
            }
        });
        bootPicRequest.setAcceptVersion("1.0");
        bootPicRequest.addParam("platform", "ANDROID");
        bootPicRequest.addParam("width", String.valueOf(point.x));
        bootPicRequest.addParam("height", String.valueOf(point.y));
        // The cache limit is 24 * 60 * 60 * 1000 = 86,400,000, a day counted in milliseconds.
        bootPicRequest.setShouldCache(true);
        bootPicRequest.setCacheLimit(24 * 60 * 60 * 1000);
        String reqTag = TAG + "loadBootPic";
        addToRequestQueue(bootPicRequest, reqTag);
        LogUtil.d(TAG, "loadBootPic");
    }

    /***
     * 显示本地缓存的开机图片（未下载则下载），然后请求最新的图片信息
     */
    void showCachedBootPicture() {
        BootPicture cachedPicture = BootPicturePreference
                .getPicture(getApplicationContext());
        if (cachedPicture != null) {
            long curr = System.currentTimeMillis() / 1000;
            // 清除过期的图片
            if (cachedPicture.getEndTime() < curr) {
                BootPicturePreference.clear(getApplicationContext());
            } else if (cachedPicture.getStartTime() < curr) {
                // An empty path means the file has not been saved yet, so it is downloaded from
                // imageHref this time and not shown.
                if (TextUtils.isEmpty(cachedPicture.getPath())) {
                    bootPictureUrl = cachedPicture.getImageHref();
                    downloadBootPicture();
                } else {
                    Bitmap bitmap = AsyncImage
                            .loadImageSync(cachedPicture.getPath());
                    loadingImageView.setImageBitmap(bitmap);
                }
            }
        }
        // Runs in every case, even when nothing was cached, so the newest picture data is
        // requested each time.
        loadBootPicture();
    }
    /**
     * Uses the current bootPictureUrl, so callers must set it before calling this method.
     */
    void downloadBootPicture() {
        new BootPictureTask(getApplicationContext(), bootPictureUrl)
                .execute();
        LogUtil.d(TAG, "downloadPicture");
    }
    /**
     * Zooms the image to 125% while shifting it up and left by 12.5% of the screen. For a
     * full-screen view the shift keeps the zoom centered: on a 1080-pixel width, the extra 270
     * pixels are offset by moving 135 left.
     */
    private void startSplashAnimation() {

        // The null check means the animation is built and started at most once.
        if (animationSet == null) {
            ScaleAnimation scale = new ScaleAnimation(1.0F, 1.25F, 1.0F, 1.25F);
            scale.setDuration(3000L);
            scale.setFillAfter(true); // 动画执行完后是否停留在执行完的状态
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float xMove = dm.widthPixels * 0.125F;
            float yMove = dm.heightPixels * 0.125F;
            TranslateAnimation translate = new TranslateAnimation(0.0F, -xMove,
                    0.0F, -yMove);
            translate.setDuration(3000L);
            translate.setFillAfter(true);
            // 集合
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(scale);
            animationSet.addAnimation(translate);
            animationSet.setFillAfter(true);
            // The set shares this accelerating interpolator with both child animations, so they
            // speed up together over the 3000 ms.
            animationSet.setInterpolator(new AccelerateInterpolator());

            // The end of the animation plays the same role as tick 0, so whichever comes first can
            // lead to the next page if permissions are settled.
            animationSet.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    animationEnded = true;
                    enterNextPage();
                }
            });

            loadingImageView.startAnimation(animationSet);
        }
    }
    /**
     * Refreshes only for a stored user whose token is not valid for the next 60 * 60 = 3600 units;
     * BaseActivity's justRefreshToken does the refresh.
     */
    void refreshTokenIfExpired() {

        if(UserPreference.hasUser(getApplicationContext())) {
            // 表明本地有用户信息
            if (!UserPreference.isTokenValidAfter(getApplicationContext(), 60 * 60)) {
                this.justRefreshToken();
            }
        }
    }
}
