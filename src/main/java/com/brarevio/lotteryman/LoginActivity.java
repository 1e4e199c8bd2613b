/*
 * Logs a user in with a phone number and password, or with WeChat. At startup it prefills saved
 * credentials, reads needBackToUserCenter from the intent, and asks the server for an auth setting
 * that sets signNeedCode. That flag goes to RegisterActivity and to LoginHelper.login, so its
 * default of true applies until the reply arrives. The activity registers with EventBus for its
 * lifetime; a LoginUserHolder event is handed to LoginHelper.thirdLogin on the main thread. The
 * register and forgot-password buttons finish this screen after opening their target.
 */
package com.brarevio.lotteryman;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarevio.lottery.event.LoginUserHolder;
import com.brarevio.lottery.login.LoginHelper;
import com.brarevio.lottery.uitl.AccountStore;
import com.brarevio.lottery.uitl.ApiUrls;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.HttpRequester;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.uitl.UserUtils;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.LoginActivityBinding;
import com.alnevia.qiujiang.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends com.brarevio.lotteryman.activities.BaseActivity {
    /**
     * Created in initParams and not used elsewhere in this class.
     */
    protected HashMap<String, String> params;
    protected Gson gson;

    private EditText phoneEt;
    private EditText passwordEt;
    private CheckBox savePwCheckBox;
    private TextView forgetPwTv;
    private Button loginBtn;
    private Button registerBtn;
    private ImageView delNameImg;
    private ImageView clearPasswordImg;

    private LoginActivityBinding binding;

    /**
     * Defaults to true and is overwritten only by a successful auth-setting reply; the register
     * button and doLogin read its value at click time.
     */
    private boolean signNeedCode=true;
    /**
     * Read from the intent in initData and passed unchanged to both the phone login and the WeChat
     * login.
     */
    private boolean needBackToUserCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams sets the content view through data binding, so it must run before initViews
        // looks up views. Registration comes last, after the views exist.
        initParams();
        initViews();
        initListeners();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so events stop reaching a
        // screen that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The answer of a WeChat login (WXEntryActivity) logs in here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginUserHolder holder) {
        LoginHelper.thirdLogin(this, holder.getModel(), needBackToUserCenter);
    }

    protected void initParams() {
        params = new HashMap<>();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        // Besides setting the content view, the binding supplies wxLoginImage, which is wired in
        // initListeners.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        setActionBarTitle("登录");
    }


    protected void initViews() {
        phoneEt = this.findViewById(R.id.phoneNumEt);
        passwordEt = this.findViewById(R.id.passWordEt);
        savePwCheckBox = this.findViewById(R.id.savePw);
        forgetPwTv = this.findViewById(R.id.forgetPw);
        loginBtn = this.findViewById(R.id.loginBtn);
        registerBtn = this.findViewById(R.id.registerBtn);
        delNameImg = this.findViewById(R.id.delNameImg);
        clearPasswordImg = this.findViewById(R.id.seePswImg);
    }


    protected void initListeners() {
        // Both fields are cleared before the text watchers are attached, so the clear icons are
        // not updated by this step. The later prefill in initData happens after the watchers exist
        // and does update them.
        phoneEt.setText("");
        passwordEt.setText("");

        // The login, register, forgot-password and WeChat controls are wired through
        // AppHelper.throttleClick rather than plain click listeners.
        AppHelper.throttleClick(loginBtn, o -> {
            doLogin();
        });

        AppHelper.throttleClick(registerBtn, o->{
            Bundle bundle = new Bundle();
            // Passes the flag as known at click time, which may still be the default true if the
            // auth-setting reply has not come back.
            bundle.putBoolean("signNeedCode",signNeedCode);
            AppHelper.startActivity(LoginActivity.this, RegisterActivity.class, bundle);
            LoginActivity.this.finish();
        });

        AppHelper.throttleClick(forgetPwTv, o->{
            Bundle bundle = new Bundle();
            // The phone text is passed untrimmed, unlike doLogin, which trims it.
            bundle.putString("phone", phoneEt.getText().toString());
            AppHelper.startActivity(LoginActivity.this, GetBackPasswordActivity.class, bundle);
            LoginActivity.this.finish();
        });

        delNameImg.setOnClickListener(view -> phoneEt.setText(""));
        clearPasswordImg.setOnClickListener(view -> passwordEt.setText(""));

        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE hides the icon but keeps its layout space, so the field does not shift
                // as text appears or empties.
                if (s.toString().length() > 0) {
                    delNameImg.setVisibility(View.VISIBLE);
                } else {
                    delNameImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                clearPasswordImg.setVisibility(View.VISIBLE);
            } else {
                clearPasswordImg.setVisibility(View.INVISIBLE);
            }
            }
        });

        AppHelper.throttleClick(binding.wxLoginImage,o->{
            WXEntryActivity.loginWithWeChat();
        });
    }

    protected void initData() {
        // Falls back to false both when there is no intent and when the extra is missing.
        needBackToUserCenter = getIntent() != null ? getIntent().getBooleanExtra("needBackToUserCenter", false) : false;
        // Prefills the phone number and password that LoginHelper saved in AccountStore (the
        // password only when savePw was checked).
        String[] account = AccountStore.loadCredentials(this);
        // Index 0 is the phone number and index 1 the password.
        if (account != null) {
            phoneEt.setText(account[0]);
            passwordEt.setText(account[1]);
        }

        checkVipAuthSetting();
        UserUtils.loadVid(getApplicationContext());
    }

    private void checkVipAuthSetting() {
        AppHelper.executeRequest(() -> {
        }, () -> HttpRequester.getInstance(LoginActivity.this).get(ApiUrls.getAuthSettingUrl()), s -> {
            try {
                // A reply that starts with the "vipErrorMsg" marker is shown as a toast with every
                // occurrence of the marker removed, so "vipErrorMsgX" shows "X".
                if (s.startsWith("vipErrorMsg")) {
                    ToastUtil.showToast(LoginActivity.this, s.replace("vipErrorMsg", ""));
                } else {
                    Map<String, Object> dic = null;
                    try {
                        dic = gson.fromJson(s, new TypeToken<Map<String, Object>>() {
                        }.getType());
                    } catch (JsonSyntaxException e1) {
                        Log.e("iws", "checkVipcAuthSetting  json转换错误 e:" + e1);
                    }
                    if (dic == null) {
                        ToastUtil.showToast(LoginActivity.this, "请求接口异常");
                    } else {
                        // With a Map target, Gson turns a JSON boolean into a Boolean, which the
                        // cast unboxes. Any exception here is caught by the outer handler and only
                        // logged, leaving signNeedCode as it was.
                        signNeedCode=(boolean)dic.get("signNeedCode");
                    }
                }
            } catch (Exception ex) {
                Log.e("iws", "checkVipcAuthSetting e:" + ex);
            }
        });
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    private void doLogin() {
        // Both values are trimmed, so whitespace-only input is rejected with a toast.
        String phoneNum = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString().trim();
        if (phoneNum.length() == 0) {
            ToastUtil.showToast(LoginActivity.this, "请输入手机号");
        } else if (password.length() == 0) {
            ToastUtil.showToast(LoginActivity.this, "请输入密码");
        } else {
            //取得当前获得焦点的输入框
            View localView = this.getCurrentFocus();
            // When no view has focus, one of the two fields is picked so that
            // hideSoftInputFromWindow still gets a window token.
            if (localView == null) {
                if (phoneEt.hasFocus()) {
                    localView = phoneEt;
                } else {
                    localView = passwordEt;
                }
            }
            //隐藏软键盘（输入法）
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The save-password checkbox state is read at the moment of login and handed to
            // LoginHelper.
            LoginHelper.login(this, phoneNum, password, signNeedCode, savePwCheckBox.isChecked(), needBackToUserCenter);

        }
    }
}
