/*
 * Signs accounts in against the server and keeps the resulting user in LotteryManApplication's
 * static fields. login and autoLogin both funnel into doLogin, which sends the phone and password,
 * dismisses the optional loading dialog on every outcome, stores or clears remembered credentials
 * according to saveAccount, and runs onLoggedIn once Session.isLoggedIn holds. thirdLogin fills
 * the same static fields from an already-answered third-party model and also ends in onLoggedIn.
 * sendVerifyCode requests an SMS code and, when the server demands an image captcha, shows a
 * dialog, loads the captcha as SVG or bitmap, and sends the request again with the typed answer.
 */
package com.brarevio.lottery.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.app.base.net.api.RetrofitManager;

import com.brarevio.lottery.callback.SuccessListener;
import com.brarevio.lottery.event.UserInfoUpdateEvent;
import com.brarevio.lottery.model.BaseDataModel;
import com.brarevio.lottery.model.ResponeseInfo;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.model.VipcLoginUserModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.BaseCallback;
import com.brarevio.lottery.uitl.AccountStore;
import com.brarevio.lottery.uitl.ImageLoader;
import com.brarevio.lottery.uitl.PrefUtil;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lottery.view.AlertDialogs;
import com.brarevio.lotteryman.LoginActivity;
import com.brarevio.lotteryman.RegisterActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.alnevia.qiujiang.databinding.MsgCodeEditBinding;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginHelper {
    /**
     * Always shows the loading dialog, unlike autoLogin, and hands saveAccount and
     * backToUserCenter straight to doLogin.
     */
    public static void login(final Context context, final String phone, final String pwd, boolean isThirdLogin, boolean saveAccount, boolean backToUserCenter) {
        doLogin(context, phone, pwd, saveAccount, true, backToUserCenter);
    }

    /**
     * Replays stored credentials silently: values[0] and values[1] are passed to doLogin as phone
     * and password. When the autoLogin flag is false, no request is made. When it is true and both
     * values are non-empty, doLogin runs with no dialog and with false for backToUserCenter, so
     * onLoggedIn sends the update_userinfo broadcast.
     */
    public static void autoLogin(final Context context, boolean backToUserCenter) {
        String []values = AccountStore.loadCredentials(context);
        boolean saveAccount = PrefUtil.getBoolean(context, "autoLogin", false);
        if (!saveAccount) {
            // Only the phone is written back here, and no login is attempted.
            AccountStore.saveAccount(context, values[0]);
        } else if (StringUtil.isNotEmpty(values[0]) && StringUtil.isNotEmpty(values[1])) {
            doLogin(context, values[0], values[1], saveAccount, false, false);
        }
    }

    /**
     * Purpose of a verification-code request; sendVerifyCode carries it into its captcha retry,
     * and buildParams does not read it.
     */
    public enum LoginType {
        REGISTER,
        LOGIN,
        FIND_PASSWORD,
        BIND_PHONE
    }

    /**
     * Sends phone, password, and the application's imei and channelId through the login service;
     * Retrofit's enqueue is asynchronous, so the method returns before any result arrives.
     */
    public static void doLogin(final Context context, final String phone, final String pwd, final boolean saveAccount, final boolean showLoadingDialog, final boolean backToUserCenter) {
        // A null dialog marks the silent path, so each callback branch checks for null before
        // dismissing.
        final ProgressDialog dialog = showLoadingDialog? LoadingDialog.show(context):null;

        RetrofitManager.getLoginService().doLogin(phone, pwd, LotteryManApplication.imei, LotteryManApplication.channelId).enqueue(new BaseCallback<BaseDataModel<UserModel>>() {
            @Override
            public void onFailure(retrofit2.Call<BaseDataModel<UserModel>> request, Throwable e) {
                // Failure and error both dismiss the dialog after the base handling, so neither
                // path leaves the loading dialog showing.
                super.onFailure(request, e);
                if (dialog != null) {
                    LoadingDialog.dismiss(dialog);
                }
            }

            @Override
            protected void onError(retrofit2.Response<BaseDataModel<UserModel>> response) {
                super.onError(response);
                if (dialog != null) {
                    LoadingDialog.dismiss(dialog);
                }
            }

            @Override
            protected void onSuccess(retrofit2.Response<BaseDataModel<UserModel>> response) {
                try {
                    if(dialog != null) {
                        LoadingDialog.dismiss(dialog);
                    }

                    BaseDataModel<UserModel> dataModel = response.body();
                    // Computed before the status check because a non-zero status on a
                    // RegisterActivity opens LoginActivity with the phone in its extras bundle
                    // instead of showing the server message.
                    final boolean isRegister = context instanceof RegisterActivity;
                    if(dataModel != null) {
                        // Addition data is saved whatever the status, including for rejected
                        // logins.
                        AppHelper.saveAdditionInfo(dataModel.addition);
                        // Status 0 is the success code; any other value goes to the register or
                        // toast branches below.
                        if(dataModel.status == 0) {
                            LotteryManApplication.currentUser = dataModel.model;
                            if(null != LotteryManApplication.currentUser) {
                                // With saveAccount true, phone and password are stored and the
                                // autoLogin flag is set, so autoLogin can replay them later. With
                                // false, only the phone is stored and the flag is cleared, which
                                // makes autoLogin skip the network call.
                                if (saveAccount) {
                                    PrefUtil.putBoolean(LotteryManApplication.appContext, "autoLogin", true);
                                    AccountStore.saveCredentials(LotteryManApplication.appContext, phone, pwd, "");
                                } else {
                                    PrefUtil.putBoolean(LotteryManApplication.appContext, "autoLogin", false);
                                    AccountStore.saveAccount(LotteryManApplication.appContext, phone);
                                }
                            }
                            // Only the login and register screens are finished; any other context
                            // stays open.
                            if(context instanceof LoginActivity || isRegister) {
                                ((Activity) context).finish();
                            }
                        } else if(isRegister) {
                            ToastUtil.showToast(context, "注册成功，请登录您的账号");
                            Bundle b = new Bundle();
                            b.putString("phone", phone);
                            AppHelper.startActivity(context, LoginActivity.class, b);
                            ((Activity) context).finish();
                        } else {
                            ToastUtil.showToast(context, dataModel.msg);
                        }
                    }

                    // Checked after every status, so a session that already has a user and token
                    // still triggers onLoggedIn. Because only currentUser is set above, the token
                    // must already be non-empty for this to pass.
                    if(Session.isLoggedIn()) {
                        onLoggedIn(context, backToUserCenter);
                    }
                } catch (Exception e) {
                    // Exceptions from the handling above are printed and swallowed, and no
                    // callback reports them to the caller.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Shared final step for phone and third-party logins. The update_userinfo broadcast goes out
     * only when not returning to the user centre, while push binding and the UserInfoUpdateEvent
     * carrying the same flag are issued every time.
     */
    private static void onLoggedIn(Context context, boolean backToUserCenter) {
        if (!backToUserCenter) {
            AppHelper.sendBroadcastAction(context, "update_userinfo");
        }
        AppHelper.bindPushClient(context);
        EventBus.getDefault().post(new UserInfoUpdateEvent(backToUserCenter));
    }

    /**
     * WeChat login: the server's answer to the WeChat code carries the session token (utk), kept
     * as a phone login keeps its token.
     */
    public static void thirdLogin(Activity context, VipcLoginUserModel model, boolean backToUserCenter) {
        // Builds a minimal user from the third-party model and uses utk both as the user key and
        // as the global token, so Session.isLoggedIn becomes true whenever utk is non-empty.
        UserModel user = new UserModel();
        user.key = model.utk;
        user.id = model._id;
        user.name = model.nickname;
        LotteryManApplication.currentUser = user;
        LotteryManApplication.token = model.utk;
        // finish only schedules the activity's destruction, so the context still works for
        // onLoggedIn's broadcast and push binding.
        context.finish();
        onLoggedIn(context, backToUserCenter);
    }

    /**
     * Asks the server for an SMS code; on success with ok equal to 1 it shows a toast and calls
     * successListener. When the error body names an imageVerifyUri, it shows a captcha dialog and
     * calls itself again with an empty message code and the typed captcha, so the cycle repeats
     * for as long as the server keeps asking.
     */
    public static void sendVerifyCode(final Activity context, final LoginType type, final String phone, final String pwd, String code, String imageVerifyCode, final SuccessListener successListener) {
        // Argument order fixes the JSON keys: phone becomes mobile, pwd becomes password, code
        // becomes messageCode and imageVerifyCode keeps its name; nutk is left out because only
        // four values are passed.
        JsonObject body = buildParams(phone, pwd, code, imageVerifyCode);
        RetrofitManager.getCodeService().sendMsgCode(body)
                .enqueue(new BaseCallback<ResponeseInfo>() {
            @Override
            protected void onError(retrofit2.Response<ResponeseInfo> response) {
                // The error body is parsed as JSON, and any read or parse failure drops to the
                // catch below, where it is only printed.
                if (response != null && response.errorBody() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String codeImageUrl = "";
                        if (jsonObject.has("imageVerifyUri")) {
                            codeImageUrl = jsonObject.getString("imageVerifyUri");
                        }
                        if (StringUtil.isNotEmpty(codeImageUrl)) {
                            // Appends the visitor id after either ? or &, depending on whether the
                            // URI already has a query: a plain captcha path gains ?vid= plus the
                            // id, while one ending in ?t=1 gains &vid= plus the id.
                            String url = codeImageUrl + (codeImageUrl.lastIndexOf("?") != -1 ? "&" : "?") + "vid=" + LotteryManApplication.visitorId;
                            // The binding is inflated before the dialog and shared with the fetch
                            // callbacks, which fill its codeWebView or captchaImage once the image
                            // arrives.
                            final MsgCodeEditBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_msg_code_edit, null, false);
                            AlertDialogs.createDialog(context, "", "确定", (dialog, which) -> {
                                String content = binding.codeEdit.getText().toString().trim();
                                // Empty input only shows a toast; a non-empty answer restarts
                                // sendVerifyCode with that answer as imageVerifyCode.
                                if (StringUtil.isEmpty(content)) {
                                    ToastUtil.showToast(context, "请输入验证码");
                                } else {
                                    sendVerifyCode(context, type, phone, pwd, "", content, successListener);
                                }
                            }, "取消", (dialog, which) -> {

                            }, "请填写图形验证码",
                                    false,  binding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.view_height_105dp))).show();

                            // The captcha image is fetched with OkGo's OkHttpClient only after the
                            // dialog is shown, so the dialog first appears without an image.
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();
                            OkHttpClient client = OkGo.getInstance().getOkHttpClient();
                            client.newCall(request).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    ToastUtil.showToast(context, "获取验证码失败，请重试");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        // The content subtype decides how the captcha is drawn:
                                        // svg+xml text goes into the WebView, and anything else is
                                        // read as bytes for the image view.
                                        if ("svg+xml".equalsIgnoreCase(response.body().contentType().subtype())) {
                                            // The body is read here on the OkHttp callback thread,
                                            // and only the view work is moved to the main thread.
                                            String svg = response.body().string();

                                            // render the SVG captcha on the main thread
                                            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                                                @Override
                                                public void run() {
                                                    WebView view = binding.codeWebView;
                                                    WebSettings settings = view.getSettings();
                                                    settings.setUserAgentString(settings.getUserAgentString() + LotteryManApplication.userAgent);
                                                    settings.setJavaScriptEnabled(true);
                                                    settings.setDomStorageEnabled(true);
                                                    settings.setSupportZoom(false);
                                                    settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                                                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                                                    settings.setUseWideViewPort(true);
                                                    settings.setLoadWithOverviewMode(true);
                                                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                                                    view.setVerticalScrollBarEnabled(false);
                                                    view.setHorizontalScrollBarEnabled(false);
                                                    view.setWebViewClient(new WebViewClient() {
                                                        @Override
                                                        public void onPageFinished(WebView view, String url) {
                                                            super.onPageFinished(view, url);
                                                            view.scrollTo(0, 9999);
                                                        }
                                                    });
                                                    view.setWebChromeClient(new WebChromeClient());
                                                    view.setVisibility(View.VISIBLE);
                                                    // Consuming every touch keeps the user from
                                                    // scrolling or zooming the captcha page.
                                                    view.setOnTouchListener((v, event) -> true);
                                                    // Wraps the raw SVG in a centred HTML page with a
                                                    // device-width viewport so it fits the WebView.
                                                    String s = new StringBuffer().append("<html><head>")
                                                            .append("<meta name=\"viewport\" content=\"width=device-width, minimum-scale=0\">")
                                                            .append("</head><body style=\"margin:auto; text-align:center;\">")
                                                            .append(svg).append("</body></html>").toString();
                                                    view.loadDataWithBaseURL("", s, "", "", null);
                                                }
                                            });
                                        } else {
                                            // The bytes are read off the main thread, and only the
                                            // image load is posted through runOnUiThread.
                                            final byte[] b = response.body().bytes();
                                            context.runOnUiThread(() -> {
                                                try {
                                                    ImageLoader.loadImage(context, b, R.drawable.default_nophoto, binding.captchaImage);
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            });
                                        }
                                    } else {
                                        // Unsuccessful responses are closed explicitly; on the
                                        // success paths, string and bytes consume and close the
                                        // body.
                                        response.close();
                                        ToastUtil.showToast(context, "获取验证码失败，请重试");
                                    }
                                }
                            });
                        } else {
                            // With no captcha URI, the server message is shown instead; org.json's
                            // getString throws when message is absent, which lands in the catch.
                            String message = jsonObject.getString("message");
                            if (StringUtil.isNotEmpty(message)) {
                                Context appContext = LotteryManApplication.appContext;
                                ToastUtil.showToast(appContext, message);
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            protected void onSuccess(retrofit2.Response<ResponeseInfo> response) {
                super.onSuccess(response);
                // Only ok equal to 1 counts as sent; any other value is ignored without a toast or
                // callback.
                switch (response.body().ok) {
                    case 1:
                        ToastUtil.showToast(context, "发送成功");
                        if(successListener != null) {
                            successListener.onSuccess();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Maps positional values to JSON keys in a fixed order and always adds the pf, fr and appId
     * constants. Missing trailing values are omitted, so three arguments yield only mobile,
     * password and messageCode plus the constants.
     */
    private static JsonObject buildParams(String ...params) {
        JsonObject json = new JsonObject();
        if (params.length > 0) json.addProperty("mobile", params[0]);
        if (params.length > 1) json.addProperty("password", params[1]);
        if (params.length > 2) json.addProperty("messageCode", params[2]);
        if (params.length > 3) json.addProperty("imageVerifyCode", params[3]);
        if (params.length > 4) json.addProperty("nutk", params[4]);
        json.addProperty("pf", "android");
        json.addProperty("fr", "qiujiang");
        json.addProperty("appId", "qiujiang");
        return json;
    }
}
