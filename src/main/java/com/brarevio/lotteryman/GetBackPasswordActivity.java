/*
 * Runs the two-step password recovery flow. In step 1 the user enters a phone number and asks for
 * an SMS code, and "next" asks the server whether that number is registered. If it is, the step 2
 * panel shows the phone and a new-password field. Confirming submits the phone, the code typed in
 * step 1 and the new password. After a code is sent, a Timer thread posts one message per second
 * to a main-thread Handler, which counts down on the send button. Both finish and onDestroy cancel
 * that timer.
 */
package com.brarevio.lotteryman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.callback.SuccessListener;
import com.brarevio.lottery.login.LoginHelper;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BaseCallback;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.uitl.UserUtils;
import com.brarevio.lottery.view.AlertDialogs;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import cn.app.data.remote.api.AccountRecordApi;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 找回密码
 */
public class GetBackPasswordActivity extends BaseActivity {
	private LinearLayout step1Layout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button sendCodeBtn;
	private Button nextBtn;
	private LinearLayout step2Layout;
	private TextView phoneText;
	private EditText passwordEdit;
	private Button sureBtn;
	private ImageView clearPhoneImg;
    private ImageView clearPasswordImg;

	/**
	 * These three values are copied from the input fields when a button is tapped, then passed to
	 * the network calls.
	 */
	private String verifyCode = "";
	private String phone = "";
	private String newPassword = "";
	private Handler handler;
	private Timer timer;

    protected ProgressDialog progressDialog;
	private String initialPhone = "";
	/**
	 * Seconds left on the resend button. It is reset to 60 once the countdown ends, so the next
	 * send starts fresh.
	 */
	private int countdown = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initData();
		bindViews();
		setListeners();
		initPage();
	}

	protected void initData()
	{
		setContentView(R.layout.activity_getback_password);
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				initialPhone = bundle.getString("phone");
			}
		}

		// The no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread. This lets the Timer thread update the button safely by posting messages.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Starting from 60, the ticks show "60 秒" down to "0 秒", which is 61 messages. The
				// next tick finds -1, restores the button text, enables the button and cancels the
				// timer.
				if (countdown >= 0) {
					sendCodeBtn.setText(countdown +" 秒");
					countdown--;
				} else {
					sendCodeBtn.setText("点击获取验证码");
					sendCodeBtn.setEnabled(true);
					countdown = 60;
					if(timer != null){
						timer.cancel();
					}
				}
			}
		};
	}

	protected void bindViews()
	{
		step1Layout = findViewById(R.id.pnl1);
		phoneEdit = findViewById(R.id.phoneNumEt);
		codeEdit = findViewById(R.id.msnCodeEt);
		sendCodeBtn = findViewById(R.id.sendMSNCodeBtn);
		nextBtn = findViewById(R.id.nextBtn);

		step2Layout = findViewById(R.id.pnl2);
		phoneText = findViewById(R.id.phoneNumTv);
		passwordEdit = findViewById(R.id.passWordEt);
		sureBtn = findViewById(R.id.sureBtn);
        clearPhoneImg = findViewById(R.id.delNameImg);
        clearPasswordImg = findViewById(R.id.seePswImg1);
	}

	protected void setListeners()
	{
		AppHelper.throttleClick(sendCodeBtn, (v) -> {
			phone = phoneEdit.getText().toString().trim();
			// Only the length is checked: the input must be exactly 11 characters after trimming.
			if (phone.length() != 11) {
				ToastUtil.showToast(GetBackPasswordActivity.this, "请输入手机号");
				return;
			}
			sendVerifyCode();
		});


		nextBtn.setOnClickListener((v) -> {
			phone = phoneEdit.getText().toString().trim();
			if (phone.length() != 11) {
				ToastUtil.showToast(GetBackPasswordActivity.this, "请输入手机号");
				return;
			}
			// Only this account check moves the screen to step 2.
			queryAccount();
		});


		sureBtn.setOnClickListener((v) -> {
			newPassword = passwordEdit.getText().toString().trim();
			// The password is checked before the code. Each only has to be non-empty. The code is
			// read from the step 1 field, which keeps its text while hidden.
			if (newPassword.length() == 0) {
				ToastUtil.showToast(GetBackPasswordActivity.this, "请输入新密码");
				return;
			}

			verifyCode = codeEdit.getText().toString().trim();
			if (verifyCode.length() == 0) {
				ToastUtil.showToast(GetBackPasswordActivity.this, "请输入验证码");
				return;
			}

			resetPassword();
		});

        clearPhoneImg.setOnClickListener((view) -> {
            phoneEdit.setText("");
        });

        clearPasswordImg.setOnClickListener((view) -> {
            passwordEdit.setText("");
        });
    }

    public void queryAccount(){
        // The loading dialog is shown before the request, and each of the three callbacks below
        // dismisses it.
        progressDialog = LoadingDialog.show(this);
        AccountRecordApi.getInstance().checkPhoneRegistered(phone).enqueue(new BaseCallback<BaseDataModel<Map<String, Object>>>() {
            @Override
            public void onFailure(Call<BaseDataModel<Map<String, Object>>> request, Throwable t) {
                super.onFailure(request, t);
                LoadingDialog.dismiss(progressDialog);

            }

            @Override
            protected void onError(Response<BaseDataModel<Map<String, Object>>> response) {
                super.onError(response);
                LoadingDialog.dismiss(progressDialog);
            }

            @Override
            protected void onSuccess(Response<BaseDataModel<Map<String, Object>>> response) {
                super.onSuccess(response);
                LoadingDialog.dismiss(progressDialog);
                BaseDataModel<Map<String, Object>> body = response.body();
                if (body.status == 0) {
                    // "ishave" true switches to step 2 and sets the title. False offers a dialog
                    // that opens RegisterActivity with the phone prefilled and then closes this
                    // screen.
                    if ((Boolean) (body.model.get("ishave"))) {
                        setActionBarTitle("设置密码");
                        phoneText.setText(phone);
                        step1Layout.setVisibility(View.GONE);
                        step2Layout.setVisibility(View.VISIBLE);
                    } else {
                        AlertDialogs.create(GetBackPasswordActivity.this, "",
                                phone + "号未在" + getResources().getString(R.string.app_name) + "注册。\n是否注册新账号?", "去注册", (dialog, which) -> {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phone);
                                    AppHelper.startActivity(GetBackPasswordActivity.this, RegisterActivity.class, bundle);
                                    finish();
                                }, null, null, null, false).show();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), body.msg);
                }
            }
        });
    }



	public void sendVerifyCode(){
		LoginHelper.sendVerifyCode(this, LoginHelper.LoginType.FIND_PASSWORD, phone, null,
				null, null, new SuccessListener(){
					@Override
					public void onSuccess() {
						// The button is disabled and the countdown started only after sending
						// succeeds. The schedule has 0 ms delay and a 1000 ms period, so the first
						// tick comes at once.
						sendCodeBtn.setEnabled(false);
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								handler.sendEmptyMessage(0);
							}
						}, 0, 1000);
					}
				});
	}

	public void resetPassword(){
		// Results are observed on the main thread, so the dialogs and toasts run on the UI thread.
		// On status 0, confirming the dialog logs out the session and closes the screen, so the
		// user signs in with the new password.
		AccountRecordApi.getInstance().resetPassword(phone, verifyCode, newPassword).observeOn(AndroidSchedulers.mainThread()).subscribe(model -> {
			switch (model.status){
				case 0: {
					AlertDialogs.create(this, "", "密码设置成功， 去登录", "确定", (dialog, which) -> {
						Session.logout(this);
						finish();
					}, "", null, null, false).show();
				}
				break;
				// Any non-zero status shows the server's msg. Request errors show a generic retry
				// message.
				default:{
					ToastUtil.showToast(this, model.msg);
				}
			}
		}, (Throwable e) -> {
			ToastUtil.showToast(this, "请求异常，请稍后再试");
			ThrowableExtension.printStackTrace(e);
		});
	}
    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
	protected void initPage()
	{
		setActionBarTitle("找回密码");

        //输入初始手机号
        if(initialPhone != null && !initialPhone.equals("")){
            phoneEdit.setText(initialPhone);
        }

		UserUtils.loadVid(getApplicationContext());
	}



	public void finish()
	{
		// The timer is cancelled and cleared here, so the countdown stops as soon as the screen is
		// closed.
		if(timer!=null)
		{
            timer.cancel();
            timer = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// Also when destroyed without finish (on rotation, say), so the timer thread does not keep
		// posting to this activity's handler.
		if(timer!=null)
		{
            timer.cancel();
		}
		super.onDestroy();
	}
}
