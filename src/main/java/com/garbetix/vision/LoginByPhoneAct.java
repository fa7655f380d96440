/*
 * Logs a user in with phone number and password, then loads their profile and finishes with
 * RESULT_OK. Tapping the login view validates both inputs and posts an OAuth password-grant
 * request. The returned token is saved and then sent as a bearer token to fetch the user, whose
 * success handler saves the user and phone, starts the chat login when credentials exist, posts
 * login events and starts push. A loading animation starts once the token request is queued and is
 * hidden by each success or error callback. The eye icon toggles password masking.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

public class LoginByPhoneAct extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginByPhoneAct";

    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before that call.
     */
    @Bind(R.id.loginact_input_cellphone) EditText cellphoneInput;//手机号
    @Bind(R.id.loginact_input_password) EditText passwordInput;//密码
    @Bind(R.id.loginact_show_password) ImageView showPasswordView;//显示密码
    @Bind(R.id.tv_loginact_login) TextView loginView;//登录

    /**
     * Read before it is flipped in onClick: with false the tap masks the password, with true it
     * reveals it.
     */
    private boolean passwordVisible = false;

    /**
     * Request code 10000 lets the caller recognise this screen's result; loadUserInfo sets
     * RESULT_OK only after both requests succeed.
     */
    public static void callMe(Activity context) {
        context.startActivityForResult(new Intent(context, LoginByPhoneAct.class),
                10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        loginView.setOnClickListener(this);
        showPasswordView.setOnClickListener(this);
        // Brings up the keyboard on the phone field, which is then limited to numeric input.
        AppUtils.openInputKeyBoard(this, cellphoneInput);
        cellphoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.btn_register) void register() {
        // Records an analytics event through TCAgent before opening registration.
        TCAgent.onEvent(this, "注册-手机");
        NewRegisterAct.callMe(this);
    }

    @OnClick(R.id.tv_loginact_forget_password) void forgetPassWord() {
        ForgetPassWordAct.callMe(this);
    }

    @Override
    public void onClick(View v) {
        // initViews routes the login and show-password views here; register and forgot-password go
        // through their @OnClick methods instead.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.loginact_show_password://显示密码
                // With an empty password the toggle does nothing and the flag keeps its value.
                if(TextUtils.isEmpty(passwordInput.getEditableText().toString())) {
                    return;
                }
                // Trace from false: the first tap clears the icon's selected state and applies
                // masking, then the flag becomes true; the second tap selects the icon, shows the
                // text plainly and sets the flag back to false.
                showPasswordView.setSelected(passwordVisible);
                if(passwordVisible) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                passwordInput.postInvalidate();
                // Switching the transformation method can move the cursor, so it is put back after
                // the last character when the text is Spannable.
                CharSequence text = passwordInput.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable)text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.tv_loginact_login:
                login2();
                break;
            default:
        }
    }

    private void login2() {
        // Fails on empty text or when AppUtils.isCellPhoneNum rejects it; the toast asks for an
        // 11-digit number and nothing is sent.
        if(TextUtils.isEmpty(cellphoneInput.getText().toString()) ||
                !AppUtils.isCellPhoneNum(cellphoneInput.getText().toString())) {
            AppUtils.showToast(this, "请输入11位手机号");
            return;
        }

        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            AppUtils.showToast(this, "请输入密码");
            return;
        }

        // On success the token handler saves the typed password and the token, then chains
        // loadUserInfo; on error it hides the animation and hands the error to handleVolleyError.
        BasicRequest<OAuthToken> request = new BasicRequest<>(
                Request.Method.POST, APPConstant.oauthTokenUrl,OAuthToken.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadingGif(false);
                        handleVolleyError(error);
                    }
                }, new BasicRequest.ResponseListener<OAuthToken>() {
            @Override
            public void onResponse(int statusCode, OAuthToken response) {
                showLoadingGif(false);
                // Reads the field at response time, so it stores whatever the field holds then.
                UserPreference.saveUserPassWord(LoginByPhoneAct.this, "password", passwordInput.getText().toString());
                UserPreference.saveOAuthToken(getApplicationContext(), response);
                loadUserInfo(response);
            }
        });
        // Password grant: the phone is the username, the password goes through
        // AppUtils.md5Password, and the Authorization header comes from getBasicOAuth.
        request.addParam("grant_type", "password");
        request.addParam("username", cellphoneInput.getText().toString());
        request.addParam("password", AppUtils.md5Password(passwordInput.getText().toString()));
        request.addParam("scope", "trust");
        request.setAuthorization(getBasicOAuth());
        addToRequestQueue(request, "LoginByPhoneActonLogin");
        // The animation starts only after the request is queued under its tag.
        showLoadingGif(true);
    }

    /**
     * Needs the token from the password grant; its access token goes out as a Bearer header to
     * fetch the signed-in user.
     */
    void loadUserInfo(OAuthToken oAuthToken) {
        BasicRequest<User> userRequest = new BasicRequest<>(Request.Method.GET, APPConstant.userSelfUrl, User.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadingGif(false);
                        handleVolleyError(error);
                    }
                }, new BasicRequest.ResponseListener<User>() {
            @Override
            public void onResponse(int statusCode, final User user) {
                // Chat login runs only when both credentials are non-null and completes
                // asynchronously, so the screen finishes without waiting for it.
                if (user.getEasemobUsername() != null && user.getEasemobPassword() != null) {
                    loginChatServer(user);
                }
                showLoadingGif(false);
                UserPreference.saveUser(getApplicationContext(), user);
                // The stored number goes through AppUtils.revertPhoneNum, while the first event
                // below carries the raw typed text.
                UserPreference.saveUserPhoneNum(LoginByPhoneAct.this, "userCellPhone",
                        AppUtils.revertPhoneNum(cellphoneInput.getText().toString()));
                // Three String events reach EventBus subscribers in this order: the typed phone
                // number, "action_login" and "userJouneryVideoCount".
                EventBus.getDefault().post(cellphoneInput.getText().toString());
                EventBus.getDefault().post("action_login");
                EventBus.getDefault().post("userJouneryVideoCount");
                AppUtils.showToast(getApplicationContext(), R.string.login_success);
                // setResult comes before finish so the result reaches the activity that used
                // callMe.
                setResult(RESULT_OK);
                XiaoMiPush.getInstance(getApplicationContext()).init(true, true);
                finish();
            }
        });
        userRequest.setAuthorization("Bearer " + oAuthToken.getAccess_token());
        addToRequestQueue(userRequest, "LoginByPhoneActloadUserInfo");
    }

    /**
     * On success sets the chat nickname from the user's name and loads groups and conversations
     * into memory; failures are only logged and progress reports are ignored.
     */
    void loginChatServer(final User user) {
        EMClient.getInstance().login(user.getEasemobUsername(), user.getEasemobPassword(), new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "登录聊天服务器成功！");
                EMClient.getInstance().updateCurrentUserNick(user.getName());
                //获取所有群组
                EMClient.getInstance().groupManager().loadAllGroups();
                //加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.d(TAG, "登录聊天服务器失败！");
            }
        });
    }
}
