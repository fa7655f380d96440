/*
 * Login and registration screen offering two routes. In the phone route the user requests an SMS
 * code, shown as a 60-second countdown driven by a background CountTime thread and the
 * countHandler. The code is then verified and RegisterAct opens. In the social route QQ or Weibo
 * authorize through UMShareAPI, while WeChat exchanges an auth code received as a WXRespEvent.
 * Both fill openId and socialToken, then trade them for an OAuth token, load the user profile and
 * sign in to the chat server. A 422 reply means no account is linked yet and sends the user to
 * RegisterAct with the returned profile. Swipes or the direct-login icon expand and collapse the
 * social login panel.
 */
package com.garbetix.vision;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garbetix.vision.event.WXRespEvent;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AnimatorUtil;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.GuidePreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.SimpleAnimatorListener;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.util.WeiBoPreference;
import com.garbetix.vision.volley.AbstractRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ResponseError;
import com.garbetix.vision.volley.ThirdLoginError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class LoginAct extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.scrollview_login) ScrollView scrollView;
    @Bind(R.id.newregisteract_input_cellphone) EditText phoneEditText;
    @Bind(R.id.newregisteract_send_yanzhengma) TextView sendCodeView;
    @Bind(R.id.newregisteract_input_verifycode) EditText verifyCodeEditText;
    @Bind(R.id.newregisteract_input_password) EditText passwordEditText;
    @Bind(R.id.newregisteract_show_password) ImageView showPasswordIcon;
    @Bind(R.id.newregisteract_tv_joinus) TextView joinUsView;
    @Bind(R.id.lay_login) LinearLayout loginLayout;
    @Bind(R.id.btn_direct_login) ImageView directLoginIcon;
    @Bind(R.id.login_right_now) TextView loginNowView;


    /**
     * Set by the QQ, Weibo and WeChat click handlers before authorization starts. It is later sent
     * as grant_type and passed on to RegisterAct, so it must be set before loginWithSocialToken
     * runs.
     */
    private String loginType;
    /**
     * Checked by asynchronous authorization callbacks so that no login request starts once
     * onDestroy has run.
     */
    boolean destroyed;
    /**
     * Filled either by the UMShare authorization result or by the WeChat token exchange, and then
     * sent as social_token.
     */
    String socialToken;
    String openId;
    private final String tag="LoginAct";
    /**
     * Positions of the last down and up events on the scroll view, used by the swipe detection in
     * initViews.
     */
    float touchDownX=0;
    float touchUpX = 0;
    float touchDownY=0;
    float touchUpY = 0;
    /**
     * Last number that passed validation in sendVerificationCode.
     */
    private String cellPhone = "";
    /**
     * Seconds left before the send-code button becomes usable again; 0 when no countdown is
     * running.
     */
    int countDown;
    /**
     * True means the next tap on the eye icon reveals the password.
     */
    private boolean showPassword = true;

    public static void callMe(Activity activity) {
        AppUtils.callActivity(activity, LoginAct.class);
    }

    public static void callMe(Context context) {
        AppUtils.callActivity(context, LoginAct.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing countTime makes the running CountTime loop stop at its next check. Removing
        // queued messages keeps pending ticks from touching views after destruction.
        destroyed = true;
        countTime = null;
        countHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent bars are only requested when AppUtils.isAfterAPI23 returns true.
        if (AppUtils.isAfterAPI23()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.login_act);
        // Must come before initViews, which dereferences the bound fields.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive the WeChat auth code.
        EventBus.getDefault().register(this);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initViews() {
        destroyed = false;
        phoneEditText.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        verifyCodeEditText.setOnClickListener(this);
        passwordEditText.setOnClickListener(this);
        joinUsView.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Swiping up shows the third-party login panel, swiping down hides it
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The expanded height of the social login panel is this dimension in
                        // pixels, and the collapsed height is 0.
                        int tabViewSize = getResources().getDimensionPixelSize(R.dimen.tab_record_video_size);

                        touchUpX = event.getX();
                        touchUpY = event.getY();
                        // The vertical movement must exceed 50 pixels. For example, a press at
                        // y=400 released at y=320 gives 80 and expands the panel, a release at
                        // y=470 collapses it, and a release at y=430 (30 down) does nothing. The
                        // selected state of directLoginIcon is updated only when the animation
                        // ends.
                        if ((touchDownY - touchUpY) > 50) {
                            AnimatorUtil.animateHeight(loginLayout, 0, tabViewSize, new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    directLoginIcon.setSelected(true);
                                }
                            });
                        } else if ((touchUpY - touchDownY) > 50) {
                            AnimatorUtil.animateHeight(loginLayout, tabViewSize, 0, new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    directLoginIcon.setSelected(false);
                                }
                            });
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally.
                return false;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog still showing when the activity returns to the foreground.
        dismissDialog();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    /**
     * Exchanges openId and socialToken for an app OAuth token. On success the token is saved and
     * loadUserInfo continues the chain. A 422 reply carries a ThirdLoginError whose message is
     * shown before the user moves on to registration. Every other error goes to handleVolleyError.
     */
    void loginWithSocialToken() {
        BasicRequest loginRequest = new BasicRequest(Request.Method.POST, APPConstant.oauthTokenUrl,
                OAuthToken.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                if (error instanceof ResponseError && ((ResponseError) error).httpCode == 422) {
                    final ThirdLoginError thirdLoginError = (ThirdLoginError) ((ResponseError) error).errorMessage;
                    AppUtils.showToast(getApplicationContext(), thirdLoginError.message);
                    registerWithProfile(thirdLoginError);
                } else {
                    handleVolleyError(error);
                }
            }
        }, new BasicRequest.ResponseListener<OAuthToken>() {
            @Override
            public void onResponse(int status, OAuthToken response) {
                UserPreference.saveOAuthToken(getApplicationContext(), response);
                loadUserInfo(response);
            }
        });
        loginRequest.addParam("grant_type", loginType);
        loginRequest.addParam("puid", openId);
        loginRequest.addParam("social_token", socialToken);
        loginRequest.addParam("scope", "trust");
        loginRequest.setAuthorization(getBasicOAuth());
        // The filter returns true only for HTTP 422, so only that status has its body parsed as
        // ThirdLoginError. The cast in the error listener relies on this.
        loginRequest.setErrorClass(ThirdLoginError.class, new AbstractRequest.ErrorFilter() {
            @Override
            public boolean filterError(int httpCode) {
                if (httpCode == 422) {
                    return true;
                }
                return false;
            }
        });
        addToRequestQueue(loginRequest, "LoginActonLogin");
        showDialog();
    }

    /**
     * Fetches the signed-in user's profile. The header is built as token type, a space and the
     * access token; for example, type bearer and token abc becomes "bearer abc".
     */
    void loadUserInfo(final OAuthToken token) {
        BasicRequest profileRequest = new BasicRequest(Request.Method.GET, APPConstant.userSelfUrl,
                User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the saved token is overwritten with an empty OAuthToken, so the token
                // stored by loginWithSocialToken does not linger.
                OAuthToken t = new OAuthToken();
                UserPreference.saveOAuthToken(getApplicationContext(), t);
                dismissDialog();
                handleVolleyError(error);
            }
        }, new BasicRequest.ResponseListener<User>() {
            @Override
            public void onResponse(int status, final User response) {
                // The chat sign-in only starts when both credentials are present. It runs
                // asynchronously and does not hold up the steps below.
                if(response.getEasemobUsername() != null && response.getEasemobPassword() != null) {
                    loginEasemob(response);
                }

                dismissDialog();
                UserPreference.saveUser(getApplicationContext(), response);
                XiaoMiPush.getInstance(getApplicationContext()).init(true, true);
                AppUtils.showToast(getApplicationContext(), R.string.login_success);
                // A user without a mobile number is sent to BindCellPhoneAct; otherwise
                // "action_login" is posted. In both cases the video-count event is posted and this
                // screen finishes.
                if(response.getMobile() == null) {
                    BindCellPhoneAct.callMe(LoginAct.this, true);
                } else {
                    EventBus.getDefault().post("action_login");
                }
                EventBus.getDefault().post("userJouneryVideoCount");

                LoginAct.this.finish();
            }
        });
        profileRequest.setAuthorization(token.getToken_type() + " " + token.getAccess_token());
        addToRequestQueue(profileRequest, "LoginActloadUserInfo");
    }

    /**
     * Signs in to the chat server with the profile's credentials. On success it sets the nickname
     * and loads the groups and conversations; failure is only logged.
     */
    void loginEasemob(final User user){
        EMClient.getInstance().login(user.getEasemobUsername(), user.getEasemobPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.d("LoginAct", "登录聊天服务器成功！");
                EMClient.getInstance().updateCurrentUserNick(user.getName());
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(final int code, final String message) {
                LogUtil.d("LoginAct", "登录聊天服务器失败！");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    @OnClick(R.id.login_right_now)
    void onPhoneLoginClick() {
        TCAgent.onEvent(this, "注册-已有账号登陆");
        LoginByPhoneAct.callMe(LoginAct.this);
    }

    @OnClick(R.id.btn_qq)
    void onQqLoginClick() {
        TCAgent.onEvent(this, "注册-第三方登录-QQ");
        loginType = "qq";
        authorize(SHARE_MEDIA.QQ);
    }

    @OnClick(R.id.btn_weibo)
    void onWeiboLoginClick() {
        TCAgent.onEvent(this, "注册-第三方登录-微博");
        loginType = "weibo";
        authorize(SHARE_MEDIA.SINA);
    }

    @OnClick(R.id.btn_wx)
    void onWeixinLoginClick() {
        TCAgent.onEvent(this, "注册-第三方登录-微信");
        loginType = "weixin";
        // The WeChat route does not go through UMShareAPI. It sends a SendAuth request, and the
        // resulting code reaches onEventMainThread as a WXRespEvent.
        if (getWxApi().isWXAppInstalled() == false) {
            AppUtils.showToast(getApplicationContext(), R.string.weixin_error);
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_vision";
            getWxApi().sendReq(req);
        }
    }

    @OnClick(R.id.btn_term)
    void onTermClick() {
        TCAgent.onEvent(this, "注册-旅视协议");
        WebAct.callMeNoMenu(LoginAct.this, APPConstant.termsUrl);
    }

    @OnClick(R.id.btn_direct_login)
    void toggleLoginPanel(final View view) {
        int tabViewSize = (int)getResources().getDimensionPixelSize(R.dimen.tab_record_video_size);
        if (view.isSelected()) {
            AnimatorUtil.animateHeight(loginLayout, tabViewSize, 0, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setSelected(false);
                }
            });
        } else {
            AnimatorUtil.animateHeight(loginLayout, 0, tabViewSize, new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setSelected(true);
                }
            });
        }
    }


    @OnClick(R.id.btn_back)
    void onBackClick() {
        // Clears the "isClickIndex" guide flag before closing, as the hardware back key also does.
        GuidePreference.saveGuide(LoginAct.this, "isClickIndex", false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is handled here, not its auto-repeats.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            GuidePreference.saveGuide(LoginAct.this, "isClickIndex", false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus calls this method by its name on the main thread. It continues the WeChat flow with
     * the auth code from the event.
     */
    public void onEventMainThread(WXRespEvent event) {
        getWeixinOpenId(event.getCode());
    }

    private UMShareAPI shareApi = null;

    /**
     * The UMShareAPI instance is created on first use and kept, so that onActivityResult can
     * forward results to it. onStart shows the progress dialog and every other callback dismisses
     * it.
     */
    void authorize(final SHARE_MEDIA media) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(LoginAct.this);
        }
        shareApi.doOauthVerify(LoginAct.this, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                showDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, final Map<String, String> map) {
                dismissDialog();
                if (!destroyed) {
                    // A non-empty uid is required. The token is taken from access_token, falling
                    // back to access_secret when that key is absent, and only Weibo credentials
                    // are also saved to WeiBoPreference.
                    if (map != null && !TextUtils.isEmpty(map.get("uid"))) {
                        AppUtils.showToast(getApplicationContext(), R.string.oauth_success);
                        openId = map.get("uid");
                        socialToken = map.get("access_token");
                        if (socialToken == null) {
                            socialToken = map.get("access_secret");
                        }
                        if (media == SHARE_MEDIA.SINA) {
                            WeiBoPreference.saveAccessToken(LoginAct.this, openId, socialToken);
                        }
                        requestLoginAfterAuth();
                    } else {
                        AppUtils.showToast(getApplicationContext(), R.string.oauth_failed);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                dismissDialog();
                LogUtil.e(tag,share_media.toString());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissDialog();
                LogUtil.e(tag,share_media.toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 10000 closes this screen.
        if(resultCode==RESULT_OK){
            if (requestCode == 10000) {
                finish();
            }
        }
        // Forwarding results to UMShareAPI is how the QQ and Weibo authorization results reach the
        // listener set up in authorize.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }



    void getWeixinOpenId(String wexinCode) {
        // Builds the WeChat access-token request from the app id, secret and received code. The
        // base address can be replaced through the "vision.wxApiBase" system property.
        final Uri.Builder uriBuilder = Uri.parse(System.getProperty("vision.wxApiBase", "https://api.weixin.qq.com/") + "sns/oauth2/access_token").buildUpon();
        uriBuilder.appendQueryParameter("appid", MyApplication.getWxAppId());
        uriBuilder.appendQueryParameter("secret", MyApplication.getWxSecret());
        uriBuilder.appendQueryParameter("code", wexinCode);
        uriBuilder.appendQueryParameter("grant_type", "authorization_code");
        StringRequest request = new StringRequest(uriBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject responseJson = null;
                // getString throws when openid or access_token is missing, so in that case the
                // login is never attempted and the error is only logged.
                try {
                    responseJson = new JSONObject(s);
                    openId = responseJson.getString("openid");
                    socialToken = responseJson.getString("access_token");
                    requestLoginAfterAuth();
                } catch (JSONException e) {
                    LogUtil.e(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                handleVolleyError(volleyError);
                dismissDialog();
            }
        });
        addToRequestQueue(request, "LoginActgetWeixinOpenid");
        showDialog();
    }
    /**
     * The destroyed check stops a late authorization result from starting a login after the screen
     * is gone.
     */
    void requestLoginAfterAuth() {
        if (!destroyed) {
            LogUtil.d(tag, "openId:"+openId);
            loginWithSocialToken();
        }
    }

    /**
     * Hands the social credentials and the profile from the 422 reply to RegisterAct, then closes
     * this screen.
     */
    void registerWithProfile(ThirdLoginError error) {
        final Bundle params = new Bundle();
        params.putString("type", loginType);
        params.putString("puid", openId);
        params.putString("token", socialToken);

        RegisterAct.callMe(LoginAct.this, params, error.userProfile);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.newregisteract_input_cellphone:
                TCAgent.onEvent(this,"注册-输入手机号");
                break;
            case R.id.newregisteract_send_yanzhengma:
                TCAgent.onEvent(this,"注册-发送验证码");
                sendVerificationCode();
                break;
            case R.id.newregisteract_input_verifycode:
                TCAgent.onEvent(this,"注册-输入验证码");
                break;
            case R.id.newregisteract_input_password:
                TCAgent.onEvent(this,"注册-设置密码");
                break;
            case R.id.newregisteract_show_password:
                TCAgent.onEvent(this,"注册-显示密码ICON");
                // Toggling is skipped while the password is empty. When showPassword is true the
                // icon becomes selected and the text turns plain; the flag then flips for the next
                // tap.
                if(!TextUtils.isEmpty(passwordEditText.getEditableText().toString())) {
                    showPasswordIcon.setSelected(showPassword);
                    if (showPassword) {
                        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    showPassword = !showPassword;
                    passwordEditText.postInvalidate();
                    // Moves the cursor to the end of the text after the transformation method
                    // changes.
                    CharSequence charSequence = passwordEditText.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
            case R.id.newregisteract_tv_joinus:
                submitRegistration();
                break;
        }
    }
    /**
     * Validates the number with AppUtils.isCellPhoneNum, posts it to request an SMS code and
     * starts the countdown at once without waiting for the reply. A failed request stops the
     * countdown and re-enables the button.
     */
    private void sendVerificationCode() {
        final String cellPhone = phoneEditText.getText().toString();
        if (!AppUtils.isCellPhoneNum(cellPhone)) {
            Toast.makeText(this, "请输入11位数字的手机号~", Toast.LENGTH_SHORT).show();
        } else {
            this.cellPhone = cellPhone;
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.mobileVerifyCodesUrl, null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleVolleyError(error);
                            // Clearing countTime ends the running CountTime. The empty message 0
                            // has a null obj, so it passes the handler's stale-message check and
                            // restores the button immediately.
                            countTime = null;
                            countHandler.sendEmptyMessage(0);
                            sendCodeView.setEnabled(true);
                        }
                    },
                    new BasicRequest.ResponseListener() {
                        @Override
                        public void onResponse(int status, Object response) {

                        }
                    });
            request.addParam("mobile", cellPhone);
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, "LoginActsendVerificationCode");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                sendCodeView.setBackground(null);
            } else {
                sendCodeView.setBackgroundDrawable(null);
            }
            // Starts at 60, matching the first value CountTime sends.
            countDown = 60;
            sendCodeView.setText(countDown + "秒后重新发送");
            countTime = new CountTime();
            new Thread(countTime).start();
            sendCodeView.setEnabled(false);
        }
    }
    /**
     * Volatile because the main thread replaces or clears it while the CountTime thread reads it
     * in its loop condition.
     */
    volatile CountTime countTime;
    // msg.what carries the remaining seconds; 0 restores the send button
    Handler countHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Drops ticks from a CountTime that is no longer current, for example one cleared by a
            // failed request. Messages with a null obj, like the one from the error path, are
            // always handled.
            if (msg.obj != null && msg.obj != countTime) {
                return;
            }

            if (msg.what == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    sendCodeView.setBackground(getResources().getDrawable(R.mipmap.jian_3x));
                } else {
                    sendCodeView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jian_3x));
                }
                sendCodeView.setText("");
                sendCodeView.setEnabled(true);
                countDown = 0;
            } else {
                countDown = msg.what;
                sendCodeView.setText(msg.what + "秒后重新发送");
            }
        }

    };
    /**
     * Sends one message per second carrying the remaining count as what and this instance as obj,
     * from 60 down to 0. That makes 61 messages, with the final 0 arriving after about 60 seconds
     * to restore the button. It stops early once countTime no longer refers to this instance.
     */
    class CountTime implements Runnable {
        @Override
        public void run() {
            int count = 60;
            while (count >= 0 && countTime == this) {
                countHandler.obtainMessage(count, this).sendToTarget();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                count--;
            }
        }
    }
    /**
     * Checks that the phone, code and password fields are filled and that AppUtils.isValidPSd
     * accepts the password, then posts the phone and code to the verify endpoint. On success the
     * three values go to RegisterAct, and this screen stays open.
     */
    private void submitRegistration() {
        TCAgent.onEvent(this,"注册-加入我们");
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            AppUtils.showToast(this, "请输入11位手机号获取验证码");
        } else if (TextUtils.isEmpty(verifyCodeEditText.getText().toString())) {
            AppUtils.showToast(this, "请输入6位验证码");
        } else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            AppUtils.showToast(this, "请设置你的密码");
        } else if (!AppUtils.isValidPSd(passwordEditText.getText().toString())) {
            AppUtils.showToast(this, "请设置6位以上的密码(数字、字母)");
        } else {
            BasicRequest request = new BasicRequest(Request.Method.POST, APPConstant.mobileVerifyCodesUrl + "/verify", null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleVolleyError(error);
                            showLoadingGif(false);
                        }
                    },
                    new BasicRequest.ResponseListener() {
                        @Override
                        public void onResponse(int status, Object response) {
                            showLoadingGif(false);
                            final Bundle bundle = new Bundle();
                            bundle.putString("mobile", phoneEditText.getText().toString());
                            bundle.putString("password", passwordEditText.getText().toString());
                            bundle.putString("mobileCode", verifyCodeEditText.getText().toString());
                            RegisterAct.callMe(LoginAct.this, bundle, null);
                        }
                    });
            request.addParam("mobile", phoneEditText.getText().toString());
            request.addParam("mobileCode", verifyCodeEditText.getText().toString());
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, "LoginActjoinUs");
            showLoadingGif(true);
        }
    }
}
