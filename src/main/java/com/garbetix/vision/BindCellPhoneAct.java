/*
 * Binds a new mobile number to the stored user: the user requests an SMS code, waits out a
 * 60-second resend countdown, then submits the number and code. onClick routes taps to
 * sendVerificationCode and completeBindCellPhone, which post Volley requests. A CountTime thread
 * decrements the shared countdown fields under the activity's lock and reports each second to
 * countdownHandler, which updates the send view. Replacing or nulling countdownThread is how a
 * running countdown is told to stop.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BindCellPhoneAct extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.input_cellphone)

	EditText phoneInput;
	@Bind(R.id.input_yanzhengma)
	EditText codeInput;
	@Bind(R.id.send_yanzhengma)

	TextView sendCodeView;

	@Bind(R.id.bind_cellPhone_complete)
	ImageView completeView;
	@Bind(R.id.bind_cellPhone_progressbar)
	ProgressBar progressBar;
	@Bind(R.id.btn_skip)
		//跳过按钮
	Button skipButton;
	@Bind(R.id.btn_back)
		//返回按钮
	ImageButton backButton;

	private static final String TAG = "BindCellPhoneAct";
	private boolean showSkipButton = false;
	private String boundPhone = "";	//原有的绑定电话

	/**
	 * Launches with only the type extra. True swaps the back button for a skip button, and no
	 * bound number is passed.
	 */
	public static void callMe(Activity activity, boolean type) {
		Intent intent = new Intent(activity, BindCellPhoneAct.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	/**
	 * Launches with the currently bound number so that number cannot be bound again. The type
	 * extra is then absent and reads as false, so the back button is shown.
	 */
	public static void callMe(Activity activity, String data) {
		Intent intent = new Intent(activity, BindCellPhoneAct.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_cell_phone);
		ButterKnife.bind(this);
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Either key may be missing: getStringExtra then gives null and getBoolean gives
			// false. Later checks use TextUtils.isEmpty, so a null value means there is no bound
			// number.
			boundPhone = getIntent().getStringExtra("data");
			showSkipButton = getIntent().getExtras().getBoolean("type");
		}

		sendCodeView.setOnClickListener(this);
		completeView.setOnClickListener(this);
		if (showSkipButton) {
			backButton.setVisibility(View.GONE);
			skipButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			skipButton.setVisibility(View.GONE);
		}
		backButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		EventBus.getDefault().post("action_login");

		AppUtils.openInputKeyBoard(this, phoneInput);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send_yanzhengma://发送验证码
				// Refuses to request a code for the number that is already bound. With no bound
				// number, every input goes on to sendVerificationCode.
				if (!TextUtils.isEmpty(boundPhone)
						&& boundPhone.equals(phoneInput.getText().toString())) {
					Toast.makeText(this, "绑定号码不能和之前一样哦!", Toast.LENGTH_SHORT).show();
				} else {
					sendVerificationCode();
				}
				break;
			case R.id.bind_cellPhone_complete://完善绑定手机号码，提交
				completeBindCellPhone();
				break;
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_skip:
				finish();
				break;
		}
	}

	String pendingPhone = "";
	int countdownSeconds = 60;
	boolean countingDown = true;
	CountTime countdownThread;
	/**
	 * Runs on the thread that created the activity. A what of 0 means the countdown is over, so
	 * the send view gets its background back and loses its text. Any other what is the number of
	 * seconds left; for example, 59 shows the resend message with 59.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					sendCodeView.setBackground(getResources().getDrawable(
							R.mipmap.jian_3x));
				} else {
					sendCodeView.setBackgroundDrawable(getResources()
							.getDrawable(R.mipmap.jian_3x));
				}
				sendCodeView.setText("");
			} else {
				sendCodeView.setText(msg.what + "秒后重新发送");
			}
		}

	};

	/**
	 * 发送短信验证码
	 */
	private void sendVerificationCode() {
		final String phoneNum = phoneInput.getText().toString();
		if (!AppUtils.isCellPhoneNum(phoneNum)) {
			Toast.makeText(this, "请输入11位数字的手机号~", Toast.LENGTH_SHORT).show();
		} else {
			pendingPhone = phoneNum;
			BasicRequest request = new BasicRequest(Request.Method.POST,
					APPConstant.mobileVerifyCodesUrl, null,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On failure the countdown is cut short. Message 0 restores the send
							// view at once. Setting the seconds to 1 makes the running thread's
							// next tick decrement to 0, post 0 again and leave its loop.
							handleVolleyError(error);
							countdownHandler.sendEmptyMessage(0);
							countdownSeconds = 1;
							countingDown = false;
						}
					}, new BasicRequest.ResponseListener() {
				@Override
				public void onResponse(int code, Object data) {
				}
			});
			request.addParam("mobile", phoneNum);
			request.setAuthorization(getBasicOAuth());
			addToRequestQueue(request, "BindCellPhoneActsendVerificationCode");

			//进入倒计时状态
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				sendCodeView.setBackground(null);
			} else {
				sendCodeView.setBackgroundDrawable(null);
			}
			// Replacing countdownThread under the lock makes any earlier thread see on its next
			// tick that it is no longer current, so it stops. Tapping send again therefore
			// restarts the count from 60 with only one live counter.
			synchronized (this) {
				countingDown = true;
				countdownSeconds = 60;
				countdownThread = new CountTime();
			}
			sendCodeView.setText(60 + "秒后重新发送");
			countdownThread.start();
		}
	}

	class CountTime extends Thread {
		@Override
		public void run() {
			super.run();
			if (countingDown) {
				while (countdownSeconds > 0) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (BindCellPhoneAct.this) {
						// Stops when a newer countdown has replaced this thread or onDestroy has
						// nulled the field.
						if (this != countdownThread) {
							break;
						}
						countdownSeconds--;
						countdownHandler.sendEmptyMessage(countdownSeconds);
					}
				}
			}
		}
	}

	/**
	 * 完善绑定手机号码,绑定手机与验证码
	 */
	private void completeBindCellPhone() {
		final String code = codeInput.getText().toString();
		pendingPhone = phoneInput.getText().toString();
		//判断是否为空
		if ((pendingPhone.length() == 0)) {
			Toast.makeText(this, "请输入手机号~" + "", Toast.LENGTH_SHORT).show();
			phoneInput.requestFocus();
			codeInput.setText("");
		} else if (!AppUtils.isVerificationCode(code)) {
			Toast.makeText(this, "请输入6位数字验证码~", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(boundPhone)
				&& boundPhone.equals(pendingPhone)) {
			Toast.makeText(this, "绑定号码不能和之前一样哦!", Toast.LENGTH_SHORT).show();
		} else {
			final String phone = pendingPhone;
			// Updates the stored user's record at usersBaseUrl followed by that user's id. It
			// sends the new number as username along with the SMS code, authorized with the stored
			// type and token rather than the getBasicOAuth value used when sending the code.
			BasicRequest request = new BasicRequest(Request.Method.PUT,
					APPConstant.usersBaseUrl
							+ UserPreference.getUser(this).getId(), null,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							progressBar.setVisibility(View.GONE);
							handleVolleyError(error);
							// On any failure, clears the saved bind flag stored under the
							// bindcellphone key.
							UserPreference.saveBindCellPhoneFlag(getApplicationContext(), "bindcellphone", null);
						}
					}, new BasicRequest.ResponseListener() {
				@Override
				public void onResponse(int code, Object data) {
					progressBar.setVisibility(View.GONE);

					User user = UserPreference.getUser(BindCellPhoneAct.this);
					// The number is the one sent with this request.
					user.setMobile(AppUtils.revertPhoneNum(phone));
					UserPreference.saveUser(BindCellPhoneAct.this, user);
					UserPreference.saveUserPhoneNum(BindCellPhoneAct.this, "userCellPhone", AppUtils.revertPhoneNum(phone));
					Toast.makeText(BindCellPhoneAct.this, "绑定手机号码成功", Toast.LENGTH_SHORT).show();
					// Posts the raw number first and then the bindsuccess string. The stored user
					// and the userCellPhone entry hold the number after revertPhoneNum instead.
					EventBus.getDefault().post(phone);

					EventBus.getDefault().post("bindsuccess");
					finish();
				}
			});
			request.addParam("nickname", UserPreference.getName(this));
			request.addParam("username", pendingPhone);
			request.addParam("mobileCode", code);
			request.setAuthorization(UserPreference.getTypeAndToken(this));
			addToRequestQueue(request, "BindCellPhoneActcompleteBindCellPhone");
			progressBar.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the thread under the lock stops the countdown at its next tick. Removing queued
		// messages keeps any tick that was already posted from touching this screen's views.
		synchronized (this) {
			countdownThread = null;
		}
		countdownHandler.removeCallbacksAndMessages(null);
	}
}
