/*
 * Registers a new account from a phone number, a password and, unless disabled, an SMS code.
 * readIntent inflates the layout, reads the preset phone and the code flag, and builds the handler
 * that drives the resend countdown; findViews then hides the code row when the flag is false.
 * Sending a code starts a one-second timer whose ticks the handler turns into button text. A valid
 * register tap calls register, which posts the form and, on success, logs in with the same phone
 * and password.
 */
package com.brarevio.lotteryman;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.app.data.remote.api.AccountRecordApi;

import com.brarevio.lottery.callback.SuccessListener;
import com.brarevio.lottery.login.LoginHelper;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BaseCallback;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.uitl.UserUtils;
import com.brarevio.lottery.uitl.WebPageLauncher;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

/**
 * Registration screen. The SMS code field is shown and required unless the caller passes
 * "signNeedCode" as false.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit; // 手机号码
	private EditText passwordEdit; // 密码
	private Button registButton; // 注册按钮
	private View statementView;
	private ImageView delNameImage; // 删除手机号的按钮
	private ImageView clearPasswordImage; // 清除密码
	private Button sendCodeButton; // 发送验证码
	private EditText codeEdit; // 验证码
	private String phone = "";
	private String password = "";
	private String presetPhone = "";
	/**
	 * Seconds left on the resend button. The handler counts it down from 60 past 0 and sets it
	 * back to 60 when the countdown ends.
	 */
	private int countdownSeconds = 60;
	private Timer countdownTimer;
	private Handler countdownHandler;
	private String smsCode = "";
	private boolean needSmsCode = true; // 是否需要验证码
	private View smsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		findViews();
		setListeners();
		fillPhone();
	}

	protected void readIntent() {
		setContentView(R.layout.activity_register);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				presetPhone = bundle.getString("phone");
				// A missing extra keeps the field default of true, as a start without extras does.
				needSmsCode = bundle.getBoolean("signNeedCode", needSmsCode);
			}
		}

		// The Timer thread only posts messages, and this handler, created on the thread running
		// onCreate, updates the button there. Starting at 60, the ticks show "60 秒" down to "0 秒"
		// (61 ticks). The 62nd tick, at -1, re-enables the button and cancels the timer.
		countdownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (countdownSeconds >= 0) {
					sendCodeButton.setText(countdownSeconds + " 秒");
					countdownSeconds--;
				} else {
					sendCodeButton.setText("点击获取验证码");
					sendCodeButton.setEnabled(true);
					countdownSeconds = 60;
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
				}
			}
		};
	}

	protected void findViews() {
		phoneEdit = findViewById(R.id.phoneNumEt);
		passwordEdit = findViewById(R.id.passWordEt);
		registButton = findViewById(R.id.registBtn);
		statementView = findViewById(R.id.statementTv);
		delNameImage = findViewById(R.id.delNameImg);
		clearPasswordImage = findViewById(R.id.seePswImg1);
		sendCodeButton = findViewById(R.id.sendMSNCodeBtn);
		codeEdit = findViewById(R.id.msnCodeEt);
		smsLayout = findViewById(R.id.smsLV);
		// 不需要验证码时隐藏验证码布局
		if (!needSmsCode) {
			smsLayout.setVisibility(View.GONE);
		}
		setActionBarTitle("注册");
	}

	protected void setListeners() {
		registButton.setOnClickListener(this);
		statementView.setOnClickListener(this);
		delNameImage.setOnClickListener(this);
		clearPasswordImage.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					delNameImage.setVisibility(View.VISIBLE);
				} else {
					delNameImage.setVisibility(View.INVISIBLE);
				}

			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					clearPasswordImage.setVisibility(View.VISIBLE);
				} else {
					clearPasswordImage.setVisibility(View.INVISIBLE);
				}

			}
		});

		// Empty text fires the watchers, so both icons start hidden. fillPhone may then fill the
		// phone field, which shows its icon.
		phoneEdit.setText("");
		passwordEdit.setText("");
	}

	protected void fillPhone() {
		// A null or empty preset leaves the phone field empty.
		if (presetPhone != null && !presetPhone.equals("")) {
			phoneEdit.setText(presetPhone);
		} else {
			phoneEdit.setText("");
		}
		UserUtils.loadVid(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delNameImg:
			phoneEdit.setText("");
			break;
		case R.id.seePswImg1:
			passwordEdit.setText("");
			break;
		// 发送验证码
		case R.id.sendMSNCodeBtn:
			phone = phoneEdit.getText().toString().trim();
			// Only the length is checked, so any 11-character input passes and "1380013800" (10)
			// does not.
			if (phone.length() != 11) {
				ToastUtil
						.showToast(RegisterActivity.this, "请正确输入手机号");
				return;
			}
			LoginHelper.sendVerifyCode(RegisterActivity.this,
				LoginHelper.LoginType.REGISTER, phone, null, null, null, new SuccessListener() {
					@Override
					public void onSuccess() {
						// The button is disabled only from this callback, so it stays enabled
						// until LoginHelper calls onSuccess.
						startCountdown();
					}
				});
			break;
		// 注册按钮
		case R.id.registBtn:
			phone = phoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			smsCode = codeEdit.getText().toString().trim();
			if (phone.length() != 11) {
				ToastUtil
						.showToast(RegisterActivity.this, "请输入手机号");
				return;
			}
			// Registration allows 6 to 12 letters or digits after trimming, fewer than the 6 to 20
			// the password screen accepts; "abcdefghijklm" (13) is rejected.
			if (password.length() == 0) {
				ToastUtil.showToast(RegisterActivity.this, "请输入密码");
				return;
			} else if (password.length() < 6 || password.length() > 12) {
				ToastUtil.showToast(RegisterActivity.this, "请输入6-12位密码");
				return;
			} else if (!password.matches("^[A-Za-z0-9]+$")) {
				ToastUtil.showToast(RegisterActivity.this,
						"密码必须由字母或数字组成");
				return;
			}

			// With the code row hidden, an empty code passes and is sent as an empty string.
			if (smsCode.length() == 0 && needSmsCode) {
				ToastUtil.showToast(RegisterActivity.this, "请输入验证码");
				return;
			}
			register();
			break;
		case R.id.statementTv:
			WebPageLauncher.openHelpPage(RegisterActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		sendCodeButton.setEnabled(false);
		// Each successful send creates a new Timer with delay 0, so the first tick comes at once
		// and the rest follow every 1000 ms.
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	public void register() {
		int vid = 0;

		try {
			// If channelId fails to parse as a number, vid stays at 0.
			vid = Integer.valueOf(LotteryManApplication.channelId);
		}catch (Exception e) {}

		AccountRecordApi.getService().register(phone,
				password,
				smsCode,
				AppHelper.getClientId(),
				vid)
				.enqueue(new BaseCallback<BaseDataModel<UserModel>>() {
					@Override
					protected void onSuccess(Response<BaseDataModel<UserModel>> response) {
						// Status 0 alone is not enough: the returned model must also carry a
						// non-empty id before the app logs in.
						if (response.body().status == 0) {
							if (response.body().model != null && StringUtil.isNotEmpty(response.body().model.id)) {
								ToastUtil.showToast(RegisterActivity.this.getApplicationContext(), "");

								// Logs in with the phone and password just submitted for
								// registration.
								LoginHelper.login(
										RegisterActivity.this,
										phone,
										password,
										true, true, true);
								MobclickAgent.onEvent(RegisterActivity.this, "register");
							} else {
								ToastUtil.showToast(
										RegisterActivity.this,
										"请求异常，请稍后再试");
							}
						} else {
							// A non-zero status shows the server's msg text as the toast.
							ToastUtil.showToast(
									RegisterActivity.this.getApplicationContext(),
									response.body().msg);
						}
					}
				});
	}

	@Override
	protected boolean setDisplayHomeAsUpEnabled() {
		return true;
	}
}
