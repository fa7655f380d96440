/*
 * Runs a password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code with a new password. Clicks on the send, show-password and complete views all
 * go through onClick. Requesting a code starts a CountTime thread that posts the seconds left to
 * the handler. The handler relabels the send view each second and restores it when 0 arrives.
 * Submitting validates the fields and sends a PUT whose success path stores the password and
 * closes the screen. onDestroy stops the thread and drops pending messages.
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
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

public class ForgetPassWordAct extends BaseActivity implements View.OnClickListener{
    private static final String TAG = ForgetPassWordAct.class.getSimpleName();

    private String phone = "";
    /**
     * True means the next toggle click reveals the text; each effective click flips it.
     */
    private boolean psdVisible = true;     //密码显示的状态

    /**
     * These fields stay package-visible so ForgetPassWordAct$$ViewBinder can assign them. They are
     * null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.forget_et_input_phone)EditText et_phone;
    @Bind(R.id.forget_tv_send_verifycode)TextView tv_send;
    @Bind(R.id.forget_et_input_veirfycode)EditText et_veirifycode;
    @Bind(R.id.forget_et_reset_psd)EditText et_resetPsd;
    @Bind(R.id.forget_tv_reset_showPsd)ImageView tv_showPsd;
    @Bind(R.id.forget_tv_complete)TextView tv_complete;

    /**
     * Opens this screen from any activity with an explicit intent and no extras.
     */
    public static void callMe(Activity activity){
        activity.startActivity(new Intent(activity, ForgetPassWordAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        // Must run before initListeners, which dereferences the bound views.
        ButterKnife.bind(this);
        initListeners();
    }

    private void initListeners(){
        tv_send.setOnClickListener(this);
        tv_showPsd.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        // Numeric input type gives a number keyboard for the phone and code fields.
        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_veirifycode.setInputType(InputType.TYPE_CLASS_NUMBER);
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
        // Interrupting ends the countdown thread at its sleep or its interrupt check. Removing all
        // messages keeps queued updates from touching views after destruction.
        if (countThread != null) {
            countThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.forget_tv_send_verifycode:
                sendVerificationCode();
                break;
            case R.id.forget_tv_reset_showPsd:
                // Does nothing while the password is empty. Example: with psdVisible true, a click
                // marks the icon selected, shows plain text and sets psdVisible false; the next
                // click masks the text again.
                if (!TextUtils.isEmpty (et_resetPsd.getEditableText().toString())){
                    tv_showPsd.setSelected(psdVisible);
                    if(psdVisible){
                        et_resetPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }else{
                        et_resetPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    psdVisible = !psdVisible;
                    et_resetPsd.postInvalidate();
                    // Puts the cursor back at the end of the text after the transformation swap.
                    CharSequence charSequence = et_resetPsd.getText();
                    if (charSequence instanceof Spannable){
                        Spannable spanText = (Spannable)charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                }
                break;
            case R.id.forget_tv_complete:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private void sendVerificationCode(){
        // An invalid number only shows a toast. A valid one is kept in phone before the request is
        // built.
        final String mobile = et_phone.getText().toString();
        if(!AppUtils.isCellPhoneNum(mobile)){
            Toast.makeText(this, "请输入11位数字的手机号~", Toast.LENGTH_SHORT).show();
            return;
        }else{
            this.phone = mobile;
        }
        // The success callback is empty, so the countdown starts right after enqueueing without
        // waiting for a reply. On error, message 0 restores the send view and it is re-enabled.
        final BasicRequest verifyRequest = new BasicRequest(Request.Method.POST, APPConstant.mobileVerifyCodesUrl + "/password", null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
                handler.sendEmptyMessage(0);
                tv_send.setEnabled(true);
            }
        }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object result) {
            }
        });
        verifyRequest.addParam("mobile", mobile);
        verifyRequest.setAuthorization(getBasicOAuth());
        addToRequestQueue(verifyRequest, ForgetPassWordAct.class.getSimpleName() + "sendVerificationCode");
        // setBackground exists from API 16, and older devices use setBackgroundDrawable. The
        // background is removed while the countdown text shows and restored by message 0.
        if (Build.VERSION.SDK_INT >= 16) {
            tv_send.setBackground(null);
        } else {
            tv_send.setBackgroundDrawable(null);
        }
        // A previous countdown thread returns at its next sleep or interrupt check once
        // interrupted.
        if (countThread != null) {
            countThread.interrupt();
        }
        countdown = 60;
        tv_send.setText(countdown + "秒后重新发送");
        countThread = new Thread(new CountTime());
        countThread.start();
        // Stays disabled until the handler gets message 0 or the request fails.
        tv_send.setEnabled(false);
    }

    /**
     * Checks run in order: phone non-empty, code non-empty, password non-empty, then
     * AppUtils.isValidPSd. The first failure shows a toast and returns before any request is
     * built.
     */
    private void resetPassword(){
        if(TextUtils.isEmpty(et_phone.getText().toString())){
            AppUtils.showToast(ForgetPassWordAct.this, "请输入11位手机号获取验证码");
            return;
        }
        if(TextUtils.isEmpty(et_veirifycode.getText().toString())){
            AppUtils.showToast(ForgetPassWordAct.this, "请输入6位验证码");
            return;
        }
        if (TextUtils.isEmpty(et_resetPsd.getText().toString())){
            AppUtils.showToast(ForgetPassWordAct.this, "请设置你的密码");
            return;
        }
        if(!AppUtils.isValidPSd(et_resetPsd.getText().toString())){
            AppUtils.showToast(ForgetPassWordAct.this, "请设置6位以上的密码");
            return;
        }
        // Both callbacks hide the loading GIF that is shown after enqueueing. Success stores the
        // entered password through UserPreference, shows a toast and finishes.
        BasicRequest request = new BasicRequest(Request.Method.PUT, APPConstant.usersUrl + "/password", User.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showLoadingGif(false);
                        handleVolleyError(error);
                    }
                }, new BasicRequest.ResponseListener<User>() {
                    @Override
                    public void onResponse(int code, User user) {
                        showLoadingGif(false);
                        UserPreference.saveUserPassWord(ForgetPassWordAct.this,"password",et_resetPsd.getText().toString());
                        AppUtils.showToast(ForgetPassWordAct.this, "修改密码成功,请重新登录");
                        finish();
                    }
                });

        // username is read from the phone field at submit time, not from phone.
        request.addParam("username", et_phone.getText().toString());
        request.addParam("mobileCode", et_veirifycode.getText().toString());
        // Only the AppUtils.md5Password form of the password is sent.
        request.addParam("password", AppUtils.md5Password(et_resetPsd.getText().toString()));
        request.setAuthorization(getBasicOAuth());
        addToRequestQueue(request, ForgetPassWordAct.class.getSimpleName() + "onComplete");
        showLoadingGif(true);
    }

    /**
     * Built while the activity is constructed on the main thread, so messages from CountTime are
     * handled where views may be touched. what carries the seconds left. 0 restores the
     * background, clears the text, enables the view and zeroes countdown. Any other value, such as
     * 42, shows 42 plus the resend suffix.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                if (Build.VERSION.SDK_INT >= 16) {
                    tv_send.setBackground(getResources().getDrawable(R.mipmap.jian_3x));
                } else {
                    tv_send.setBackgroundDrawable(getResources().getDrawable(R.mipmap.jian_3x));
                }
                tv_send.setText("");
                tv_send.setEnabled(true);
                countdown = 0;
                return;
            }
            tv_send.setText(msg.what+"秒后重新发送");
        }
    };
    /**
     * Volatile so writes from the counting thread and the main-thread reset are visible to each
     * other.
     */
    volatile int countdown;
    private Thread countThread;

    /**
     * Posts countdown once per second, from 60 down to 0. Example: after sending 0 it sleeps once
     * more, decrements to -1 and leaves the loop.
     */
    class CountTime implements Runnable{
        @Override
        public void run() {
            countdown = 60;
            while (countdown >= 0){
                handler.sendEmptyMessage(countdown);
                try{
                    Thread.sleep(1000);
                }catch (InterruptedException e){
                    // An interrupt during sleep ends the thread without sending more counts.
                    e.printStackTrace();
                    return;
                }
                // Catches an interrupt that arrived while the thread was not sleeping.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                countdown --;
            }
        }
    }
}
