/*
 * Binds a bank card in two steps that share the `step` field, the `params` map and the
 * `progressDialog` field. On creation, `loadUserInfo` fetches the member's details; it closes the
 * screen on failure, or when no real name is on file after sending the user to IdentityActivity.
 * At step 0 the user types a card number, which a TextWatcher regroups into blocks of four, and
 * `submitCardNumber` posts it to look up the card type. A non-credit card moves the screen to step
 * 1, where `bindCard` posts the number and bank name and closes the screen on success.
 */
package com.brarevio.lotteryman;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.model.BankCardTypeModel;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.UserDetailInfoModel;
import com.brarevio.lottery.uitl.ApiUrls;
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

/**
 * 银行卡设置
 */
public class BankcardActivity extends BaseActivity {

    /**
     * 0 while the card number is being entered, 1 once the lookup succeeded and the bind can be
     * confirmed. The confirm button dispatches on this value.
     */
    private int step = 0;
    private LinearLayout step1Layout;
    private EditText bankNumEdit;
    private TextView bindNameText;
    private LinearLayout step2Layout;
    private EditText bankTypeEdit;
    private EditText finalNumEdit;
    private Button sureButton;

    /**
     * One request-parameter map reused by all three requests. `submitCardNumber` and `bindCard`
     * clear it before filling it, while `loadUserInfo` posts it as it stands, which is empty when
     * it runs from onCreate.
     */
    protected HashMap<String, String> params;
    protected Gson gson;
    /**
     * Holds the dialog of the latest request. Each `onPreExecute` replaces it and the matching
     * `onResult` dismisses it.
     */
    protected ProgressDialog progressDialog;
    private BaseDataModel<BankCardTypeModel> bankCardTypeResult;
    private BaseDataModel<Object> bindResult;
    private BaseDataModel<UserDetailInfoModel> userInfo = new BaseDataModel<UserDetailInfoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        params = new HashMap<String, String>();
        gson = new GsonBuilder().disableHtmlEscaping().create();

        // Views must be looked up before listeners attach to them, and `resetToFirstStep` uses
        // `sureButton` and starts the user-info request, so it comes last.
        initLayout();
        initViews();
        initListeners();
        resetToFirstStep();

        setActionBarTitle("绑定银行卡");
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    protected void initLayout() {
        setContentView(R.layout.activity_bankcard);
    }

    protected void initViews() {
        step1Layout = findViewById(R.id.bankCardStep1);
        bankNumEdit = findViewById(R.id.bankNumEt);
        bindNameText = findViewById(R.id.bindNameTv);
        step2Layout = findViewById(R.id.bankCardStep2);
        bankTypeEdit = findViewById(R.id.bankcardType);
        finalNumEdit = findViewById(R.id.bankcardFinalNum);
        sureButton = findViewById(R.id.sureBtn);
    }

    protected void initListeners() {
        sureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Step 0 sends the typed number for a card-type lookup; any other step performs
                // the bind.
                if(step==0)
                {
                    submitCardNumber();
                }else{
                    bindCard();
                }
            }
        });

        bankNumEdit.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;
            int currentLength = 0;
            boolean shouldFormat = false;
            int cursorPosition = 0; // records cursor position
            private char[] chars;
            // Copy of the field's new text, emptied in `beforeTextChanged` and refilled in
            // `onTextChanged` on every change.
            private StringBuffer buffer = new StringBuffer();
            // Number of spaces before the edit. `afterTextChanged` compares it with the spaces it
            // inserts to move the cursor forward.
            int spaceCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i ++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentLength = s.length();
                buffer.append(s.toString());

                // Formatting is armed only when the length changed and exceeds 3, so replacing one
                // character or typing the first three digits leaves the text alone. The
                // `!shouldFormat` guard matters because `setText` in `afterTextChanged` re-enters
                // this watcher while the flag is still true. The nested pass therefore clears the
                // flag and does not reformat its own output.
                if (currentLength != previousLength && currentLength > 3 && !shouldFormat) { // only when user is adding or deleting can invoke the reforming
                    shouldFormat = true;
                } else {
                    shouldFormat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (shouldFormat) { // give it a format
                    cursorPosition = bankNumEdit.getSelectionEnd(); // tells the position of cursor

                    // Removes every existing space so the grouping below always starts from plain
                    // characters. `i` only advances when nothing was deleted.
                    for (int i = 0; i < buffer.length(); ) {
                        if (buffer.charAt(i) == ' ') {
                            buffer.deleteCharAt(i); // clear the space characters which already exists currently
                        } else {
                            i++;
                        }
                    }

                    int count = 0;
                    // Checks positions 4, 9, 14 and 19 of the growing string, which yields blocks
                    // of four. For example, 16 digits become "1234 5678 1234 5678", since length
                    // 19 ends the loop before position 19. A 17th digit makes the length 20, so a
                    // space lands before it.
                    for (int i = 0; i < buffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');
                            count++; // record how many space characters have inserted
                        }
                    }

                    // Shifts the cursor only when more spaces exist now than before. For example,
                    // typing the fifth digit of "12345" gives `count` 1 against `spaceCount` 0, so
                    // the cursor moves from 5 to 6, just after the "5" in "1234 5". Deletions
                    // never move it back here.
                    if (count > spaceCount) {
                        cursorPosition = cursorPosition + (count - spaceCount); // reset cursor position
                    }

                    chars = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), chars, 0); // convert StringBuffer to char[]

                    String stringResult = buffer.toString();
                    // Keeps the cursor within the reformatted text so `setSelection` gets a valid
                    // index.
                    if (cursorPosition > stringResult.length()) {
                        cursorPosition = stringResult.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    bankNumEdit.setText(stringResult); // set text
                    Editable etext = bankNumEdit.getText();
                    Selection.setSelection(etext, cursorPosition); // reset the cursor's position
                    shouldFormat = false;
                }
            }
        });
    }

    protected void resetToFirstStep() {
        // Returns the button and `step` to card entry, then starts the request that fills the
        // cardholder's name.
        sureButton.setText("下一步");
        step = 0;

        //加载用户信息
        loadUserInfo();
    }

    private void submitCardNumber() {
        String bankNum = bankNumEdit.getText().toString().trim();
        if(bankNum.length()==0){
            ToastUtil.showToast(this,"请输入银行卡号");
            return;
        }

        // Cleared so keys from an earlier request are not sent along with the card number.
        params.clear();
        // Strips the spaces the watcher inserted before sending the number.
        params.put("bankCard", bankNum.replaceAll(" ",""));

        // Made afresh before each lookup, so a previous lookup's result is never reused for this
        // one.
        bankCardTypeResult = new BaseDataModel<BankCardTypeModel>();
        AppHelper.executeRequest(new PreExecuteCallback<String>() {
            @Override
            public void onPreExecute() {
                progressDialog = LoadingDialog.show(BankcardActivity.this);
            }
        }, new BackgroundCallable() {
            @Override
            public Object doInBackground() {
                return queryBankCardType();
            }

            public String queryBankCardType() {
                return HttpRequester.getInstance(BankcardActivity.this).post(ApiUrls.getBankNameUrl(), params);
            }
        }, new ResultCallback<String>() {

            @Override
            public void onResult(String result) {
                LoadingDialog.dismiss(progressDialog);

                // An empty response is reported as a network error, and the screen stays on step
                // 0.
                if (result.equals("")) {
                    ToastUtil.showToast(BankcardActivity.this,
                            getResources().getString(R.string.netwrong_str));
                } else {
                    try {
                        bankCardTypeResult = gson.fromJson(result,
                                new TypeToken<BaseDataModel<BankCardTypeModel>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        Log.e("iws", "getbankname" + " json转换错误 e:" + e);
                    }

                    if (bankCardTypeResult == null) {

                        ToastUtil.showToast(BankcardActivity.this, "获取银行卡信息异常");
                    } else if (bankCardTypeResult.status == 0) {

                        // A credit card is rejected and the screen stays on step 0. Any other card
                        // moves to step 1 even when no bank name came back. In that case the bank
                        // field is left for the user, and `bindCard` refuses to proceed while it
                        // is empty.
                        if(bankCardTypeResult.model.cardtype.equals("信用卡")) {
                            ToastUtil.showToast(BankcardActivity.this, "不支持信用卡，请绑定储蓄卡");
                        }else {
                            if(bankCardTypeResult.model.bankname.equals("")) {
                                ToastUtil.showToast(BankcardActivity.this, "请检查卡号是否有误");
                            }else{
                                bankTypeEdit.setText(bankCardTypeResult.model.bankname);
                            }
                            // The number shown here still contains the formatting spaces;
                            // `bindCard` strips them again before sending.
                            finalNumEdit.setText(bankNum);
                            step1Layout.setVisibility(View.GONE);
                            step2Layout.setVisibility(View.VISIBLE);
                            step = 1;
                            sureButton.setText("确认绑定");
                        }

                    } else {
                        ToastUtil.showToast(BankcardActivity.this, bankCardTypeResult.msg);
                    }
                }
            }
        });
    }

    private void bindCard() {
        // Reads the step-two fields, so the bind uses whatever the user left there, not
        // necessarily the looked-up values.
        String bankNum = finalNumEdit.getText().toString().trim();
        if(bankNum.length()==0){
            ToastUtil.showToast(this,"请输入银行卡号");
            return;
        }

        String bankName = bankTypeEdit.getText().toString().trim();
        if(bankName.length()==0){
            ToastUtil.showToast(this,"请输入发卡银行");
            return;
        }

        params.clear();
        params.put("bankCard", bankNum.replaceAll(" ",""));
        params.put("bankName", bankName);

        bindResult = new BaseDataModel<Object>();
        AppHelper.executeRequest(new PreExecuteCallback<String>() {
            @Override
            public void onPreExecute() {
                progressDialog = LoadingDialog.show(BankcardActivity.this);
            }
        }, new BackgroundCallable() {
            @Override
            public Object doInBackground() {
                return submitBindCard();
            }

            public String submitBindCard() {
                return HttpRequester.getInstance(BankcardActivity.this).post(ApiUrls.getBindBankCardUrl(), params);
            }
        }, new ResultCallback<String>() {

            @Override
            public void onResult(String result) {
                LoadingDialog.dismiss(progressDialog);

                if (result.equals("")) {
                    ToastUtil.showToast(BankcardActivity.this,
                            getResources().getString(R.string.netwrong_str));
                } else {
                    try {
                        bindResult = gson.fromJson(result,
                                new TypeToken<BaseDataModel<Object>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        Log.e("iws", "bindbankcard" + " json转换错误 e:" + e);
                    }

                    if (bindResult == null) {

                        ToastUtil.showToast(BankcardActivity.this, "绑定银行卡失败");
                    } else if (bindResult.status == 0) {

                        ToastUtil.showToast(BankcardActivity.this, "绑定银行卡成功");

                        // The screen closes only on success; any failure keeps step 1 open for
                        // another attempt.
                        BankcardActivity.this.finish();

                    } else {
                        ToastUtil.showToast(BankcardActivity.this, bindResult.msg);
                    }
                }
            }
        });
    }

    private void loadUserInfo() {
        AppHelper.executeRequest(new PreExecuteCallback<String>() {
            @Override
            public void onPreExecute() {
                progressDialog = LoadingDialog.show(BankcardActivity.this);
            }
        }, new BackgroundCallable() {
            @Override
            public Object doInBackground() {
                return queryUserInfo();
            }

            public String queryUserInfo() {
                // Posts the shared `params` map, which holds no entries when this runs from
                // onCreate.
                return HttpRequester.getInstance(BankcardActivity.this).post(ApiUrls.getMemberUrl(), params);
            }
        }, new ResultCallback<String>() {

            @Override
            public void onResult(String result) {
                LoadingDialog.dismiss(progressDialog);

                if (result.equals("")) {
                    ToastUtil.showToast(BankcardActivity.this,
                            getResources().getString(R.string.netwrong_str));
                    // Any failure to load the member info closes the screen, since step one needs
                    // the cardholder's name.
                    BankcardActivity.this.finish();
                } else {
                    try {
                        userInfo = gson.fromJson(result,
                                new TypeToken<BaseDataModel<UserDetailInfoModel>>() {
                                }.getType());
                    } catch (JsonSyntaxException e) {
                        Log.e("iws", "UserInfo" + " json转换错误 e:" + e);
                    }

                    if (userInfo == null) {
                        ToastUtil.showToast(BankcardActivity.this, "获取个人信息异常");
                        BankcardActivity.this.finish();
                    } else {

                        // The addition data is saved whenever present, before the status is
                        // checked, so it is kept even for a non-zero status.
                        if(userInfo.addition!=null)
                        {
                            AppHelper.saveAdditionInfo(userInfo.addition);
                        }


                        if (userInfo.status == 0) {

                            // A missing identity or an empty name sends the user to
                            // IdentityActivity and closes this screen. The return skips filling
                            // the name.
                            if (userInfo.model.identity == null || userInfo.model.identity.name.equals("")) {
                                //没有实名，要先实名
                                ToastUtil.showToast(BankcardActivity.this, "请先实名认证");
                                AppHelper.startActivity(BankcardActivity.this, IdentityActivity.class, null);
                                BankcardActivity.this.finish();
                                return;
                            }

                            // Shows the verified name the card will be bound under.
                            bindNameText.setText(userInfo.model.identity.name);
                        } else {
                            ToastUtil.showToast(BankcardActivity.this, userInfo.msg);
                            BankcardActivity.this.finish();
                        }
                    }
                }
            }
        });
    }
}
