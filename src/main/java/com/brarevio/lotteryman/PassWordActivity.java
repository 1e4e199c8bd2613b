/*
 * Changes or sets the account password. In change mode the first field holds the current password
 * and the second holds the new one; in set mode the two fields hold the new password and its
 * confirmation. onCreate must run readIntent before findViews, because readIntent inflates the
 * layout and picks the mode that setupTitle reads later. A tap on the confirm button validates the
 * fields and posts oldpassword and newpassword through AppHelper.executeRequest. The result
 * callback parses the reply, and on success it logs the session out, returns result code 2 and
 * closes the screen.
 */
package com.brarevio.lotteryman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AccountStore;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PassWordActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout passwordPanel;
	private EditText passwordEdit;
	private EditText newPasswordEdit;
	private TextView passwordTipView;
	private ImageView clearPasswordImage;
	private ImageView clearNewPasswordImage;
	private Button sureButton;
	private TextView forgetPasswordView;
	/**
	 * Request body reused on every submit; each put replaces the previous attempt's values under
	 * the same two keys.
	 */
	protected HashMap<String, String> requestParams;
	private String oldPassword = "";
	private String newPassword = "";
	private String confirmPassword = "";
	protected Gson gson;
	private BaseDataModel<Object> baseModel = new BaseDataModel<Object>();
	/**
	 * Written by the background step and read by the result callback, so the reply passes between
	 * the two through this field rather than through the return value.
	 */
	private String responseText = "";
	/**
	 * True when the "igval" extra is true, which picks set mode for titles, hints and the meaning
	 * of each field. A missing bundle or extra leaves change mode.
	 */
	private boolean isSettingPassword = false;
	protected ProgressDialog progressDialog;
	private String mobile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestParams = new HashMap<String, String>();
		gson = new GsonBuilder().disableHtmlEscaping().create();
		readIntent();
		findViews();
		setListeners();
		setupTitle();
	}

	protected void readIntent() {
		// The layout must be inflated here, before findViews, because findViewById returns null
		// until a content view is set.
		setContentView(R.layout.activity_password);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				isSettingPassword = bundle.getBoolean("igval");
				mobile = bundle.getString("mobile");
			}
		}
	}

	protected void findViews() {
		passwordTipView = findViewById(R.id.passWordTip);
		passwordPanel = findViewById(R.id.pwPnl);
		passwordEdit = findViewById(R.id.passWordEt);
		newPasswordEdit = findViewById(R.id.newPassWordEt);
		sureButton = findViewById(R.id.sureBtn);
		clearPasswordImage = findViewById(R.id.seePswImg1);
		clearNewPasswordImage = findViewById(R.id.seePswImg2);
		forgetPasswordView = findViewById(R.id.forgetPw);
	}

	protected void setListeners() {
		sureButton.setOnClickListener(this);
		clearPasswordImage.setOnClickListener(this);
		clearNewPasswordImage.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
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
				// The clear icon shows only while the field has text, and an empty field hides it.
				if (s.toString().length() > 0) {
					clearPasswordImage.setVisibility(View.VISIBLE);
				} else {
					clearPasswordImage.setVisibility(View.INVISIBLE);
				}

			}
		});
		newPasswordEdit.addTextChangedListener(new TextWatcher() {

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
					clearNewPasswordImage.setVisibility(View.VISIBLE);
				} else {
					clearNewPasswordImage.setVisibility(View.INVISIBLE);
				}

			}
		});

		// Setting empty text fires the watchers above, so both clear icons start hidden.
		passwordEdit.setText("");
		newPasswordEdit.setText("");
	}

	protected void setupTitle() {
		if (isSettingPassword) {
			setActionBarTitle("设置密码");
			// The tip is shown only in set mode.
			passwordTipView.setVisibility(View.VISIBLE);
			passwordTipView.setText("为保障资金安全需设手机登录密码");
			passwordEdit.setHint("输入新密码6-20位字符");
			newPasswordEdit.setHint("确认新密码");
			sureButton.setText("确认密码");
		} else {
			setActionBarTitle("修改密码");
			sureButton.setText("确认修改");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sureBtn: {
			if (isSettingPassword) {
				// Set mode sends an empty old password. Here the second field serves only as the
				// confirmation and must equal the first after trimming.
				oldPassword = "";
				newPassword = passwordEdit.getText().toString().trim();
				if (newPassword.length() == 0) {
					ToastUtil.showToast(this, "请输入新密码");
					return;
				} else if (newPassword.length() < 6 || newPassword.length() > 20) {
					ToastUtil.showToast(this, "请输入6-20位密码");
					return;
				} else if (!newPassword.matches("^[A-Za-z0-9]+$")) {
					ToastUtil.showToast(this, "密码必须由字母或数字组成");
					return;
				}
				confirmPassword = newPasswordEdit.getText().toString().trim();
				if (confirmPassword.length() == 0) {
					ToastUtil.showToast(this, "请确认新密码");
					return;
				} else if (!confirmPassword.equals(newPassword)) {
					ToastUtil.showToast(this, "两次输入的密码不一致");
					return;
				}
			} else {
				oldPassword = passwordEdit.getText().toString().trim();
				if (oldPassword.length() == 0) {
					ToastUtil.showToast(this, "请输入原密码");
					return;
				}

				newPassword = newPasswordEdit.getText().toString().trim();
				if (newPassword.length() == 0) {
					ToastUtil.showToast(this, "请输入新密码");
					return;
				} else if (newPassword.length() < 6 || newPassword.length() > 20) {
					ToastUtil.showToast(this, "请输入6-20位密码");
					return;
				} else if (!newPassword.matches("^[A-Za-z0-9]+$")) {
					ToastUtil.showToast(this, "密码必须由字母或数字组成");
					return;
				}
				// Change mode has no confirmation field, so the new password counts as confirmed.
				confirmPassword = newPassword;
			}
			requestParams.put("oldpassword", oldPassword);
			requestParams.put("newpassword", newPassword);
			// The three callbacks run in order: the loading dialog is shown, the POST runs in the
			// background, then onResult dismisses the dialog and reads responseText.
			AppHelper.executeRequest(new PreExecuteCallback<Void>() {

				@Override
				public void onPreExecute() {
					progressDialog = LoadingDialog.show(PassWordActivity.this);
				}
			}, new BackgroundCallable() {

				@Override
				public Object doInBackground() {
					return postPassword();
				}

				public Void postPassword() {
					responseText = HttpRequester.getInstance(
							PassWordActivity.this).post(
							ApiUrls.getModifyPasswordUrl(), requestParams);
					return null;
				}
			}, new ResultCallback<Void>() {

				@Override
				public void onResult(Void rs) {
					LoadingDialog.dismiss(progressDialog);
					Log.e("iws", "rs:" + responseText);
					// An empty reply is treated as a network failure, and nothing is parsed.
					if (responseText.equals("")) {
						ToastUtil.showToast(PassWordActivity.this, PassWordActivity.this
								.getResources().getString(R.string.netwrong_str));
						return;
					} else {
						try {
							// If parsing throws, baseModel is cleared. fromJson can also return
							// null. The check below handles both.
							baseModel = gson
									.fromJson(
											responseText,
											new TypeToken<BaseDataModel<Object>>() {
											}.getType());
						} catch (JsonSyntaxException e) {
							Log.e("iws", "PassWord json转换错误 e:" + e);
							baseModel = null;
						}
						if (baseModel == null) {
							ToastUtil.showToast(PassWordActivity.this, "修改密码异常");
							return;
						}
						// The addition data is stored before the status is checked, so it is saved
						// for failed changes too.
						AppHelper.saveAdditionInfo(baseModel.addition);
						if (baseModel.status == 0) {
							ToastUtil.showToast(PassWordActivity.this, "修改密码成功");
							// After a successful change the session is logged out, and result code
							// 2 reports this to the caller.
							Session.logout(PassWordActivity.this);
							setResult(2);
							finish();
						} else {
							ToastUtil.showToast(PassWordActivity.this, baseModel.msg);

						}
					}
				}

			});

			break;

		}

		case R.id.forgetPw: {

			// The first stored credential entry is passed on as the phone number. Null or empty
			// credentials send an empty string.
			String[] credentials = AccountStore.loadCredentials(getApplicationContext());
			Bundle bundle = new Bundle();
			bundle.putString(
					"phone",
					credentials != null && credentials.length > 0 ? credentials[0] : "");
			AppHelper.startActivity(PassWordActivity.this, GetBackPasswordActivity.class, bundle);
			// This screen closes, so the recovery screen takes its place rather than stacking on
			// top of it.
			finish();
			break;

		}

		case R.id.seePswImg1:
			// Clearing the field also hides this icon through the watcher on passwordEdit.
			passwordEdit.setText("");
			break;
		case R.id.seePswImg2:
			newPasswordEdit.setText("");
			break;
		default:
			break;
		}

	}

	@Override
	protected boolean setDisplayHomeAsUpEnabled() {
		return true;
	}
}
