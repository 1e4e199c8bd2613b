/*
 * Shows and edits the push-notification settings of a logged-in user. Without a stored token, the
 * screen opens login and closes itself before anything else is set up. Otherwise loadPushConfig
 * fetches the config and keeps it in pushConfig, then wires the do-not-disturb switch and the push
 * panel. The panel opens PushMasterListActivity with the current recommendpush flag and reads the
 * changed flag back under request code 1100. After a switch toggle or that result, savePushConfig
 * posts every flag of pushConfig as "1" or "0".
 */
package com.brarevio.lotteryman;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.PushMessageConfigModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lotteryman.activities.PushMasterListActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.InfoPushSettingActivityBinding;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 资讯推送选项界面
 */
public class InfosPushSettingActivity extends com.brarevio.lotteryman.activities.BaseActivity implements View.OnClickListener

{
	private RelativeLayout pushPanel;
	private InfoPushSettingActivityBinding binding;
	/**
	 * Replaced by each config response, and set to null when the JSON cannot be parsed.
	 */
	private BaseDataModel<PushMessageConfigModel> configResult = new BaseDataModel<>();

	/**
	 * Stays a default instance until a load succeeds; savePushConfig sends all of its flags, so
	 * the server copy has to be loaded first.
	 */
	private PushMessageConfigModel pushConfig = new PushMessageConfigModel();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An empty stored token counts as not logged in. The activity redirects to login and
		// finishes without inflating its layout or loading config.
		if(StringUtil.isEmpty(LotteryManApplication.token)) {
			AppHelper.startActivity(this, LoginActivity.class, null);
			ToastUtil.showNotLoggedIn(this);
			finish();
		} else {

			initBinding();
			initViews();
			initListeners();

			setActionBarTitle("推送设置");
			loadPushConfig();
		}
	}

	protected void initBinding() {
		// The data binding sets the content view and gives typed access to the pushSwitch include
		// used after loading.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_infospush_setting_new_2);
	}

	protected void initViews() {
		// No click listener is attached here; the panel becomes clickable only after a successful
		// config load.
		pushPanel = this.findViewById(R.id.pushPnl);
	}

	protected void initListeners() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected boolean setDisplayHomeAsUpEnabled() {
		return true;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.pushPnl: {
			Intent intent = new Intent(this, PushMasterListActivity.class);
			// The current flag goes out under the key "boolean", and request code 1100 must match
			// the case in onActivityResult.
			intent.putExtra("boolean", pushConfig.recommendpush);
			AppHelper.startIntentForResult(this, intent, 1100);
		}
			break;
		default:
			break;
		}
	}

	public void loadPushConfig() {
		// A one-element array lets both anonymous callbacks share the dialog, because a captured
		// local has to be effectively final and could not be reassigned.
		final ProgressDialog[] dialogs = new ProgressDialog[1];
		AppHelper.executeRequest(new PreExecuteCallback<String>() {
			@Override
			public void onPreExecute() {
				dialogs[0] = LoadingDialog.show(InfosPushSettingActivity.this);
			}
		}, new BackgroundCallable<String>() {

			@Override
			public String doInBackground() {
				// Posts an empty parameter map; the third argument is false here, while
				// savePushConfig uses the two-argument form.
				return HttpRequester.getInstance(InfosPushSettingActivity.this).post(ApiUrls.getPushMessageConfigUrl(), new HashMap<String, String>(), false);
			}
		}, new ResultCallback<String>() {

			@Override
			public void onResult(String response) {
				LoadingDialog.dismiss(dialogs[0]);
				try {
					if (response.equals("")) {
						ToastUtil.showToast(InfosPushSettingActivity.this, getResources().getString(R.string.netwrong_str));
					} else {
						try {
							// A Gson with HTML escaping disabled is built for each response rather
							// than sharing one.
							Gson gson = new GsonBuilder().disableHtmlEscaping().create();
							configResult = gson.fromJson(response, new TypeToken<BaseDataModel<PushMessageConfigModel>>() {
							}.getType());
						} catch (JsonSyntaxException e) {
							Log.e("iws", "Feedback json转换错误 e:" + e);
							configResult = null;
						}
						if (configResult == null) {
							ToastUtil.showDataError(InfosPushSettingActivity.this);
						} else {
							// Addition info is saved for every parsed reply, before the status
							// check.
							AppHelper.saveAdditionInfo(configResult.addition);
							if (configResult.status == 0) {

								pushConfig = configResult.model;
								// The switch state is set before its listener is attached, so
								// showing the loaded value does not trigger a save.
								binding.pushSwitch.switchButton.setChecked(pushConfig.isdontdisturb);

								pushPanel.setOnClickListener(InfosPushSettingActivity.this);

								// Each toggle updates the local config and posts the whole config
								// at once.
								binding.pushSwitch.switchButton.setOnCheckedChangeListener((button, isdontdisturb) -> {
									pushConfig.isdontdisturb = isdontdisturb;
									savePushConfig();
								});
							}
						}
					}
				} catch (Exception e) {
					// Any other exception in handling the response is only printed, so the screen
					// shows no message for it.
					e.printStackTrace();
				}
			}
		});
	}

	public void savePushConfig() {
		// A new map is built on each call. Each boolean becomes "1" or "0"; for example,
		// isdontdisturb true is sent as "1" and recommendpush false as "0".
		final HashMap<String, String> params = new HashMap<>();
		params.put("_default", "" + (pushConfig._default ? 1 : 0));
		params.put("isopen", "" + (pushConfig.isopen ? 1 : 0));
		params.put("isbonuscodepush", "" + (pushConfig.isbonuscodepush ? 1 : 0));
		params.put("highresult", "" + (pushConfig.highresult ? 1 : 0));
		params.put("matchresult", "" + (pushConfig.matchresult ? 1 : 0));
		params.put("isissuepush", "" + (pushConfig.isissuepush ? 1 : 0));
		params.put("isdontdisturb", "" + (pushConfig.isdontdisturb ? 1 : 0));
		params.put("isnewfans", "" + (pushConfig.isnewfans ? 1 : 0));
		params.put("iscomment", "" + (pushConfig.iscomment ? 1 : 0));
		params.put("isatme", "" + (pushConfig.isatme ? 1 : 0));
		params.put("isreward", "" + (pushConfig.isreward ? 1 : 0));
		params.put("ismyfocus", "" + (pushConfig.ismyfocus ? 1 : 0));
		params.put("recommendpush", "" + (pushConfig.recommendpush ? 1 : 0));
		params.put("packagepush", "" + (pushConfig.packagepush ? 1 : 0));
		AppHelper.executeRequest(new PreExecuteCallback<String>() {
			@Override
			public void onPreExecute() {
			}
		}, new BackgroundCallable<String>() {

			@Override
			public String doInBackground() {
				return HttpRequester.getInstance(InfosPushSettingActivity.this).post(ApiUrls.setPushMessageConfigUrl(), params);
			}
		}, new ResultCallback<String>() {

			@Override
			public void onResult(String response) {
				// The reply is only logged, so pushConfig keeps the new value locally even if the
				// server rejects the save.
				Log.e("iws", "SetPushMessageConfig pCallbackValue " + response);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only RESULT_OK applies the returned flag; a missing "boolean" extra reads as false and
		// is saved as "0".
		case 1100:
			if (resultCode == Activity.RESULT_OK) {
				pushConfig.recommendpush = data.getBooleanExtra("boolean", false);
				savePushConfig();
			}
			break;
		}
	}
}
