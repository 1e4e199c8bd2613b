/*
 * Edits the user's profile remark and submits it to the server. initData sets the layout and reads
 * the "remark" extra, findViews fills the edit box with it, and the confirm button trims and
 * checks the length. submitRemark then posts the remark through NetworkTask. onResult parses the
 * reply with Gson into a BaseDataModel holding a map of booleans. The screen closes only when the
 * status is 0 and the model's "result" flag is true.
 */
package com.brarevio.lotteryman;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class DarenJianjieActivity extends BaseActivity
{
	private EditText remarkEdit;
	private Button sureButton;
	private String remark = "";
	protected Gson gson;
	private BaseDataModel<Object> dataModel = new BaseDataModel<Object>();


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// HTML escaping is disabled. In this class the instance is used only to parse the
		// response.
		gson = new GsonBuilder().disableHtmlEscaping().create();
		initData();
		findViews();
		setListeners();
		setActionBarTitle("编辑简介");
	}

	private String extraText = "";

	@Override
	protected boolean setDisplayHomeAsUpEnabled() {
		return true;
	}

	protected void initData()
	{
		// The layout is set here, before findViews looks up its views.
		setContentView(R.layout.activity_darenjianjie);
		Intent intent = getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				remark = bundle.getString("remark");
			}
		}
	}

	protected void findViews() {
		remarkEdit = findViewById(R.id.nicknameEt);
		sureButton = findViewById(R.id.sureBtn);
		// getString returns null when the extra is absent, so the box is filled only when a remark
		// was passed.
		if (remark != null) {
			remarkEdit.setText(remark);
		}
	}

	protected void setListeners() {
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text replaces the remark field, so a later tap checks fresh input.
				remark = remarkEdit.getText().toString().trim();
				// Accepted lengths are 1 to 88 characters after trimming. For example, "  a "
				// becomes "a", length 1, and is sent, while 89 characters are rejected.
				if (remark.length()>88 || remark.length() < 1) {
					ToastUtil.showToast(DarenJianjieActivity.this, "简介必须在2到88个字之间");
				} else {
					submitRemark(remark);
				}
			}
		});
	}

	public void submitRemark(final String remark) {
		// A map of its own per request, so a second tap cannot change the one still being sent.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("remark", remark);
		// The pre-execute step does nothing. The raw string returned by the POST in doInBackground
		// is what onResult receives.
		NetworkTask.execute(new PreExecuteCallback<String>() {

					@Override
					public void onPreExecute() {
					}
				}, new BackgroundCallable() {

					@Override
					public Object doInBackground() {
						return request();
					}

					public String request() {
						return HttpRequester.getInstance(DarenJianjieActivity.this).post(ApiUrls.getOrderMasterRemarkUrl(), params);
					}
				}, new ResultCallback<String>() {

					@Override
					public void onResult(String result) {

						try
						{
							// An empty response is treated as a network failure.
							if (result.equals("")) {
								ToastUtil.showToast(DarenJianjieActivity.this,
										getResources().getString(R.string.netwrong_str));

							} else {
								BaseDataModel<HashMap<String, Boolean>> hashMapBaseDataModel = null;
								try {
									// A JSON syntax error is only logged. The model stays null,
									// which leads to the data-error toast below.
									hashMapBaseDataModel = gson
											.fromJson(result, new TypeToken<BaseDataModel<HashMap<String, Boolean>>>() {
											}.getType());
								} catch (JsonSyntaxException e1) {
									Log.e("iws", "HemaiListView json转换错误 e:" + e1);
								}
								if (hashMapBaseDataModel == null) {
									ToastUtil.showDataError(DarenJianjieActivity.this);
								} else {
									// The addition data is saved before the status is checked, so
									// it is stored for every parsed reply.
									AppHelper.saveAdditionInfo(hashMapBaseDataModel.addition);
									// Status 0 means the request was accepted, and the "result"
									// flag then decides between the success and failure toasts.
									// Any other status shows the server's msg. If the "result" key
									// is missing, unboxing throws and the outer catch only logs
									// it.
									if (hashMapBaseDataModel.status == 0) {
										if (hashMapBaseDataModel.model.get("result")) {
											ToastUtil.showToast(DarenJianjieActivity.this, "保存成功，等待审核！");
											finish();
										} else {
											ToastUtil.showToast(DarenJianjieActivity.this, "设置失败！");
										}
									} else {
										ToastUtil.showToast(DarenJianjieActivity.this, hashMapBaseDataModel.msg);
									}
								}
							}
						}
						catch (Exception e)
						{
							ThrowableExtension.printStackTrace(e);
						}
					}
				});
	}
}
