/*
 * Binds a real name and ID card number to the logged-in account. The submit button checks that
 * both trimmed fields are non-empty, then shows a confirmation dialog, and only its positive
 * button sends the request. The request goes through AppHelper.executeRequest with three
 * callbacks: the first shows a loading dialog, the second posts the shared params map, and the
 * third parses the reply into identityResult. On status 0 the cached user's identity flag is set
 * to 1, the "update_userinfo" broadcast action is sent and the screen closes; any other status
 * shows the server message.
 */
package com.brarevio.lotteryman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.AlertDialogs;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lottery.view.TopView;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 确认身份
 */
public class IdentityActivity extends BaseActivity {
	private TopView topView;
	private EditText nameEt;
	private EditText idnEt;
	private Button sureBtn;
	/**
	 * Holds the parsed reply of the latest submission; each response replaces it, so the initial
	 * empty instance is only a placeholder.
	 */
	private BaseDataModel<Object> identityResult = new BaseDataModel<>();
	protected Context context = this;
	protected HashMap<String, String> params = new HashMap<String, String>();
	protected Gson gson = LotteryManApplication.gson;
	/**
	 * Set by the pre-execute callback and dismissed first thing in the result callback, so both
	 * callbacks share this one reference.
	 */
	protected ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById finds nothing without a
		// content view; initListeners and initTitle in turn need the views that initViews looks
		// up.
		initLayout();
		initViews();
		initListeners();
		initTitle();
		initData();
	}

	@Override
	protected boolean setDisplayHomeAsUpEnabled() {
		return false;
	}

	protected void initLayout() {
		setContentView(R.layout.activity_identity);
	}

	protected void initViews() {
		topView = findViewById(R.id.topView);
		nameEt = findViewById(R.id.nameEt);
		idnEt = findViewById(R.id.idnEt);
		sureBtn = findViewById(R.id.sureBtn);
	}

	protected void initListeners() {
		sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitIdentity();
			}
		});
	}

	protected void initTitle() {
		topView.setTitle("绑定身份证");
		topView.setBackBtn("");
	}

	protected void initData() {

	}

	/**
	 * Nothing is sent until the user confirms the dialog; an empty field only shows a toast and
	 * returns.
	 */
	private void submitIdentity() {
		final String name = nameEt.getText().toString().trim();
		final String idcard = idnEt.getText().toString().trim();
		// Checked after trim, so input made only of spaces counts as empty.
		if (name.length() <= 0) {
			ToastUtil.showToast(context, "请输入真实姓名");
		} else if (idcard.length() <= 0) {
			ToastUtil.showToast(context, "请输入身份证号");
		} else {
			AlertDialogs.confirm(context, "绑定", "资料一旦提交不能修改,确认绑定?", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// params is a shared map field, so these keys are overwritten on each
					// submission rather than added again.
					params.put("name", name);
					params.put("idcard", idcard);
					// The three callbacks passed here split the work: the first shows the loading
					// dialog, the second performs the HTTP post, and the third receives its
					// string.
					AppHelper.executeRequest(new PreExecuteCallback<String>() {
						@Override
						public void onPreExecute() {
							progressDialog = LoadingDialog.show(context);
						}
					}, new BackgroundCallable<String>() {

						@Override
						public String doInBackground() {
							return HttpRequester.getInstance(context).post(ApiUrls.getIdentityUrl(), params);
						}
					}, new ResultCallback<String>() {
						@Override
						public void onResult(String rs) {
							LoadingDialog.dismiss(progressDialog);
							// An empty response string is reported with the shared network-error
							// text instead of being parsed.
							if (rs.equals("")) {
								ToastUtil.showToast(context, context.getResources().getString(R.string.netwrong_str));
							} else {
								Log.e("iws", "rs:" + rs);
								try {
									// If parsing throws, identityResult is cleared, so the null
									// check below catches malformed JSON too.
									identityResult = gson.fromJson(rs, new TypeToken<BaseDataModel<Object>>() {
											}.getType());
								} catch (JsonSyntaxException e1) {
									Log.e("iws", "Identity json转换错误 e:" + e1);
									identityResult = null;
								}
								if (identityResult == null) {
									ToastUtil.showToast(context, "绑定身份证异常");
								} else {
									// Any addition data in the reply is saved before the status is
									// checked, so it is kept even when binding fails.
									if (identityResult.addition != null) {
										AppHelper.saveAdditionInfo(identityResult.addition);
									}
									if (identityResult.status == 0) {
										ToastUtil.showToast(context, "绑定身份证成功");
										if (LotteryManApplication.currentUser != null) {
											// Only the locally cached user is updated here; the
											// flag is set to 1 without fetching the user again.
											LotteryManApplication.currentUser.identity = 1;
										}
										// The broadcast goes out before finish(), while the
										// context is still valid.
										AppHelper.sendBroadcastAction(context, "update_userinfo");
										finish();
									} else {
										ToastUtil.showToast(context, identityResult.msg);
									}
								}
							}
						}
					});
				}
			}).show();
		}
	}
}
