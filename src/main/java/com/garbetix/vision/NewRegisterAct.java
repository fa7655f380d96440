/*
 * First registration screen: the user enters a phone number, requests a verification code, enters
 * that code and a password, then taps join. Sending a code validates the number, posts it, and
 * starts a 60-second countdown thread that posts each remaining second to handler, which updates
 * the button on the UI thread and restores it at 0. Joining validates the fields in order, posts
 * the number and code to the verify endpoint, and on success opens RegisterAct with mobile,
 * password and code in a Bundle. countThread is shared between the UI and countdown threads under
 * the activity's monitor, and onDestroy stops the thread and drops pending messages.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.volley.BasicRequest;
import com.tendcloud.tenddata.TCAgent;

/**
 * 注册界面
 */
public class NewRegisterAct extends BaseActivity implements View.OnClickListener {
    /**
     * Prefix of the request tags used by this screen.
     */
    public static final String TAG = "NewRegisterAct";
    @Bind(R.id.newregisteract_input_cellphone)
    EditText phoneEditText;//输入手机号码
    @Bind(R.id.newregisteract_send_yanzhengma)
    TextView sendCodeView;//发送验证码
    @Bind(R.id.newregisteract_input_verifycode)
    EditText verifyCodeEditText;//输入验证码
    @Bind(R.id.newregisteract_input_password)
    EditText passwordEditText; //输入密码
    @Bind(R.id.newregisteract_show_password)
    ImageView showPasswordIcon; // 显示或者隐藏密码的图标
    @Bind(R.id.newregisteract_tv_joinus)
    TextView joinUsView; //加入我们的按钮
    /**
     * Holds the last number that passed validation in sendVerificationCode.
     */
    private String phone = ""; // 电话号码
    /**
     * True means the next click on the icon reveals the password; false means it masks it.
     */
    private boolean pwdCheck = true; // 判断，显示密码的图标是否被选中
    /**
     * Written by the countdown thread while it runs, and set to 0 by the handler when it resets
     * the button.
     */
    int countdown; // 验证码倒计时
    /**
     * The countdown thread that currently owns countdown; older threads stop when replaced.
     */
    private volatile Thread countThread;

    /**
     * 启动注册界面
     *
     * @param activity
     */
    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, NewRegisterAct.class));
    }

    /**
     * 界面创建时
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // Binding must follow setContentView so the views exist, and initListeners must follow
        // binding because it uses the bound fields.
        ButterKnife.bind(this);
        initListeners();
    }

    /**
     * 设置界面的监听器
     */
    private void initListeners() {
        phoneEditText.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        verifyCodeEditText.setOnClickListener(this);
        passwordEditText.setOnClickListener(this);
        joinUsView.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        // Both the number and code fields get a numeric keyboard.
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER); //只能输入数字
        verifyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER); //只能输入数字
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Nulling under the lock makes the countdown loop exit at its next identity check, even if
        // the interrupt arrives outside the sleep.
        synchronized (this) {
            if (countThread != null) {
                countThread.interrupt();
                countThread = null;
            }
        }
        // Drops queued countdown messages so handleMessage does not touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 结束当前页面
                finish();
                break;
            case R.id.newregisteract_send_yanzhengma: // 发出验证码
                sendVerificationCode();//发送网络请求,上传手机号码到后台
                break;
            case R.id.newregisteract_show_password: // 显示或隐藏密码
                String password = passwordEditText.getEditableText().toString();
                // With an empty password the click is ignored: the icon and pwdCheck stay
                // unchanged.
                if (!TextUtils.isEmpty(password)) {
                    // Example: pwdCheck true selects the icon and shows plain text, then flips to
                    // false, so the next click deselects the icon and masks the text again.
                    showPasswordIcon.setSelected(pwdCheck);
                    if (pwdCheck){
                        passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }else{
                        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    pwdCheck = !pwdCheck;
                    passwordEditText.postInvalidate();
                    //切换后将EditText光标置于末尾
                    CharSequence charSequence = passwordEditText.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
            case R.id.newregisteract_tv_joinus: //加入我们
                submitRegistration();//发送网络请求
                break;
        }
    }

    /**
     * 发送验证码到手机号码
     */
    private void sendVerificationCode() {
        // 先检验手机号码，是否合法
        String phone = phoneEditText.getText().toString();
        // An invalid number only shows a toast; no request is sent and no countdown starts.
        if (!AppUtils.isCellPhoneNum(phone)) {
            Toast.makeText(this, "\u8bf7\u8f93\u516511\u4f4d\u6570\u5b57\u7684\u624b\u673a\u53f7~", Toast.LENGTH_SHORT).show();
        } else {
            this.phone = phone;//做一下本地处理
            // 上传到网络上去
            BasicRequest<Object> request = new BasicRequest<>(Request.Method.POST,
                    APPConstant.mobileVerifyCodesUrl, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handleVolleyError(error);
                    // Message 0 resets the button at once, so the user can retry after a failed
                    // send.
                    handler.sendEmptyMessage(0);
                    sendCodeView.setEnabled(true);
                }
            }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int statusCode, Object response) {
                }
            }
            );
            request.addParam("mobile", phone);
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, TAG + "sendVerificationCode");
            // 设置验证码的倒计时，防止多次重复发送
            if (Build.VERSION.SDK_INT >= 16) {
                sendCodeView.setBackground(null);
            } else {
                sendCodeView.setBackgroundDrawable(null);
            }
            countdown = 60;
            sendCodeView.setText(countdown + "\u79d2\u540e\u91cd\u65b0\u53d1\u9001");
            // Replacing the thread under the lock interrupts the old one; it then returns either
            // from its sleep or at the identity check, so only the newest thread posts.
            synchronized (this) {
                if (countThread != null) {
                    countThread.interrupt();
                }
                countThread = new Thread(new CountTime());
            }
            countThread.start();
            // Disabled so the code cannot be requested again until the handler re-enables it.
            sendCodeView.setEnabled(false);
        }
    }

    /**
     * 简单的倒计时,60秒的倒计时
     */
    class CountTime implements Runnable {
        /**
         * Posts 60, 59, … 0, one per second: 61 messages over about 61 seconds. The final 0 resets
         * the button. The loop stops early when interrupted or replaced by a newer countdown thread.
         */
        @Override
        public void run() {
            countdown = 60;
            // The identity check stops an older thread once onDestroy or a newer countdown has
            // replaced it.
            while (countdown >= 0 && countThread == Thread.currentThread()) {
                handler.sendEmptyMessage(countdown);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                // Taking the activity lock means the decrement cannot happen after onDestroy or
                // sendVerificationCode has replaced countThread under the same lock.
                synchronized (NewRegisterAct.this) {
                    if (countThread != Thread.currentThread()) {
                        return;
                    }
                    countdown--;
                }
            }
        }

    }

    /**
     * 提交注册信息
     */
    private void submitRegistration() {
        // The event is recorded on every tap, including taps that then fail validation.
        TCAgent.onEvent(this, "\u6ce8\u518c-\u624b\u673a-\u6ce8\u518c"); // 注册按钮事件统计

        // 判断手机号码，验证码，密码是否合法
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            AppUtils.showToast(this, "\u8bf7\u8f93\u516511\u4f4d\u624b\u673a\u53f7\u83b7\u53d6\u9a8c\u8bc1\u7801");
        } else if (TextUtils.isEmpty(verifyCodeEditText.getText().toString())) {
            AppUtils.showToast(this, "\u8bf7\u8f93\u51656\u4f4d\u9a8c\u8bc1\u7801");
        } else if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            AppUtils.showToast(this, "\u8bf7\u8bbe\u7f6e\u4f60\u7684\u5bc6\u7801");
        } else if (!AppUtils.isValidPSd(passwordEditText.getText().toString())) {
            AppUtils.showToast(this, "\u8bf7\u8bbe\u7f6e6\u4f4d\u4ee5\u4e0a\u7684\u5bc6\u7801(\u6570\u5b57\u3001\u5b57\u6bcd)");
        } else {
            // 验证输入的验证码
            BasicRequest<Object> request = new BasicRequest<>(Request.Method.POST,
                    APPConstant.mobileVerifyCodesUrl + "/verify", null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleVolleyError(error);
                            showLoadingGif(false);
                        }
                    }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int statusCode, Object response) {
                    showLoadingGif(false); // 一定得要隐藏动画，否则转盘一直在转
                    Bundle bundle = new Bundle();
                    // The fields are read again when the response arrives, so the Bundle carries
                    // whatever they hold at that moment.
                    bundle.putString("mobile", phoneEditText.getText().toString());
                    bundle.putString("password", passwordEditText.getText().toString());
                    bundle.putString("mobileCode", verifyCodeEditText.getText().toString());
                    RegisterAct.callMe(NewRegisterAct.this, bundle, null); // 调转到注册第二个界面
                }
            }
            );
            request.addParam("mobile", phoneEditText.getText().toString());
            request.addParam("mobileCode", verifyCodeEditText.getText().toString());
            request.setAuthorization(getBasicOAuth());
            addToRequestQueue(request, TAG + "joinUs");
            // The loading animation is shown after the request is queued; both listeners hide it
            // again.
            showLoadingGif(true);
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views posted from the countdown thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 is the reset signal, sent both by the last countdown step and by a failed send
            // request.
            if (msg.what == 0) {
                if (Build.VERSION.SDK_INT >= 16) {
                    sendCodeView.setBackground(getResources().getDrawable(R.mipmap.jian_3x));
                } else {
                    sendCodeView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jian_3x));
                }

                sendCodeView.setText("");
                sendCodeView.setEnabled(true);
                countdown = 0;
            } else {
                // Any other value is the number of seconds left, shown on the button.
                sendCodeView.setText(msg.what + "\u79d2\u540e\u91cd\u65b0\u53d1\u9001");
            }
        }
    };
}
