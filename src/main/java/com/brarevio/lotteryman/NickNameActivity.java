/*
 * Lets the logged-in user change their nickname. The field is prefilled from the cached user's
 * name when that name is non-empty. On submit, the trimmed text must be 1 to 12 characters long
 * before it is posted as "newnickname". The background callback stores the raw reply in
 * responseJson and the result callback parses it from there. On status 0 the screen shows any
 * message in the reply, updates the cached user's name, sends the "update_userinfo" broadcast
 * action, sets result code 1 and finishes.
 */
package com.brarevio.lotteryman;

import android.app.ProgressDialog;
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
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.LoadingDialog;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 修改昵称
 */
public class NickNameActivity extends com.brarevio.lotteryman.activities.BaseActivity {
    protected HashMap<String, String> params;
    protected Gson gson;

    protected ProgressDialog progressDialog;

    private EditText nicknameEt;
    private Button sureBtn;

    /**
     * Set at click time and read again in the result callback, so the cached user gets the same
     * value that was sent.
     */
    private String nickname;
    private BaseDataModel<HashMap<String, Object>> nicknameResult = new BaseDataModel<>();
    /**
     * Carries the reply from the background callback to the result callback, since both use Void
     * and pass nothing directly. It starts as "" and is overwritten on each request.
     */
    private String responseJson = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = new HashMap<>();
        gson = new GsonBuilder().disableHtmlEscaping().create();
        initContent();
        initViews();
        initListeners();
        initNickname();
        setActionBarTitle("修改昵称");
    }

    protected void initContent() {
        setContentView(R.layout.activity_nickname);
    }

    protected void initViews() {
        nicknameEt = this.findViewById(R.id.nicknameEt);
        sureBtn = this.findViewById(R.id.sureBtn);
    }

    protected void initListeners() {
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = nicknameEt.getText().toString().trim();
                // Length counts UTF-16 chars after trim; for example, "  abc " becomes "abc" with
                // length 3 and is accepted, while 13 chars or empty input are rejected.
                if (nickname.length() > 12 || nickname.length() < 1) {
                    ToastUtil.showToast(NickNameActivity.this, "昵称必须在1到12个字之间");
                } else {

                    // The params map is reused across clicks, so this key is overwritten each time
                    // rather than added again.
                    params.put("newnickname", nickname);
                    AppHelper.executeRequest(new PreExecuteCallback<Void>() {

                        @Override
                        public void onPreExecute() {
                            progressDialog = LoadingDialog.show(NickNameActivity.this);
                        }
                    }, new BackgroundCallable<Void>() {
                        @Override
                        public Void doInBackground() {
                            responseJson = HttpRequester.getInstance(NickNameActivity.this).post(ApiUrls.getEditNickNameUrl(), params);
                            return null;
                        }
                    }, new ResultCallback<Void>() {
                        @Override
                        public void onResult(Void result) {
                            LoadingDialog.dismiss(progressDialog);
                            // An empty reply is reported with the shared network-error text.
                            if (responseJson.equals("")) {
                                ToastUtil.showToast(NickNameActivity.this, getResources().getString(R.string.netwrong_str));
                            } else {
                                try {
                                    // If parsing throws, nicknameResult is cleared, so the null
                                    // check catches malformed JSON too.
                                    nicknameResult = gson.fromJson(responseJson, new TypeToken<BaseDataModel<HashMap<String, Object>>>() {
                                    }.getType());
                                } catch (JsonSyntaxException e) {
                                    Log.e("iws", "NickName json转换错误 e:" + e);
                                    nicknameResult = null;
                                }
                                if (nicknameResult == null) {
                                    ToastUtil.showToast(NickNameActivity.this, "修改昵称异常");
                                } else {
                                    // Addition info is saved for any parsed reply, whatever its
                                    // status.
                                    AppHelper.saveAdditionInfo(nicknameResult.addition);
                                    if (nicknameResult.status == 0) {
                                        // The model map may carry an optional "msg" entry, which
                                        // is shown only when its text is non-empty.
                                        Object obj = nicknameResult.model.get("msg");
                                        if (obj != null) {
                                            String s = obj.toString();
                                            if (StringUtil.isNotEmpty(s)) {
                                                ToastUtil.showToast(NickNameActivity.this, s);
                                            }
                                        }

                                        if (LotteryManApplication.currentUser != null) {
                                            LotteryManApplication.currentUser.name = nickname;
                                        }
                                        AppHelper.sendBroadcastAction(NickNameActivity.this, "update_userinfo");
                                        // Result code 1 tells the caller the nickname was changed.
                                        setResult(1);
                                        finish();
                                    } else {
                                        ToastUtil.showToast(NickNameActivity.this, nicknameResult.msg);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    protected void initNickname() {
        if (LotteryManApplication.currentUser != null) {
            // An empty cached name leaves the field blank instead of prefilling it.
            if (!LotteryManApplication.currentUser.name.equals("")) {
                nicknameEt.setText(LotteryManApplication.currentUser.name);
            }
        }
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }
}
