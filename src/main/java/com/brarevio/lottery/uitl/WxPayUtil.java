/*
 * Starts WeChat Pay through the Tencent open SDK in two ways. startWechatPay posts the channel and
 * amount to the pay-order URL with the order ID appended, shows a loading dialog, and reads the
 * response as either an error text or a JSON payment model. sendWechatPayRequest uses a model
 * already in hand. Both paths register the model's appId with the SDK, copy the model into a
 * PayReq, store appId in LotteryManApplication.sessionToken and send the request. The loading
 * dialog is kept in a static field shared by all calls.
 */
package com.brarevio.lottery.uitl;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.brarevio.lottery.async.BackgroundCallable;
import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.async.PreExecuteCallback;
import com.brarevio.lottery.async.ResultCallback;
import com.brarevio.lottery.model.VipcPayWxSdkModel;
import com.brarevio.lottery.view.LoadingDialog;
import com.alnevia.qiujiang.LotteryManApplication;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayUtil {

    //微信支付
    private static ProgressDialog progressDialog;
    public static void startWechatPay(final Context context,final String orderId,final int money,final String channel){
        // The body is {"channel":..., "money":..., "app":true}; a JSONException is ignored, so the
        // body may hold only the keys put before it.
        final JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            json.put("money", money);
            json.put("app", true);
        } catch (JSONException e) { }
        final String paramJson = json.toString();
        // NetworkTask.execute gets three callbacks: a pre-execute one that shows the dialog, a
        // background callable that performs the post, and a result callback that handles the
        // response string.
        NetworkTask.execute(new PreExecuteCallback<String>() {
            @Override
            public void onPreExecute() {
                // The static field holds only the most recently shown dialog, and that dialog is
                // the one each finally block dismisses.
                progressDialog = LoadingDialog.showLoading(context);
            }
        }, new BackgroundCallable() {
            @Override
            public Object doInBackground() {
                return requestPayOrder();
            }

            public String requestPayOrder() {
                HttpRequester httpRequester = HttpRequester.getInstance(context);
                // The order ID is concatenated directly onto the pay-order URL, and the JSON built
                // above is the post body.
                String response = httpRequester.post(ApiUrls.getPayOrderUrl() + orderId,paramJson);
                return response;
            }
        }, new ResultCallback<String>() {
            @Override
            public void onResult(String vipcpayApiData) {
                try {
                    AppHelper.logDebug("vipcpay:" + vipcpayApiData);
                    // A response that begins with vipErrorMsg is an error message: the prefix is
                    // stripped and the rest is toasted. The finally block still dismisses the
                    // dialog after this return.
                    if (vipcpayApiData.startsWith("vipErrorMsg")) {
                        ToastUtil.showToast(context, vipcpayApiData.replace("vipErrorMsg", ""));
                        return ;
                    }

                    VipcPayWxSdkModel userInfoModelsData = null;
                    try{
                        // A syntax error leaves the model null, which leads to the generic error
                        // toast below.
                        userInfoModelsData = LotteryManApplication.gson.fromJson(vipcpayApiData, new TypeToken<VipcPayWxSdkModel>() {}.getType());
                    }catch (JsonSyntaxException syn){
                        Log.e("iws", "payWechartSDK  json转换错误 e:" + syn);
                    }
                    if(userInfoModelsData == null) {
                        ToastUtil.showToast(context, "请求接口异常");
                        return;
                    }

                    IWXAPI api = WXAPIFactory.createWXAPI(context,userInfoModelsData.appId);
                    AppHelper.logDebug("registerApp:" + api.registerApp(userInfoModelsData.appId));

                    PayReq requ = new PayReq();
                    requ.appId = userInfoModelsData.appId;
                    requ.partnerId = userInfoModelsData.partnerId;
                    requ.prepayId = userInfoModelsData.prepayId;
                    requ.nonceStr = userInfoModelsData.nonceStr;
                    requ.timeStamp = userInfoModelsData.timeStamp;
                    // The model's packageText fills the SDK's packageValue; the other fields map
                    // by the same names.
                    requ.packageValue = userInfoModelsData.packageText;
                    requ.sign = userInfoModelsData.sign;
                    LotteryManApplication.sessionToken = userInfoModelsData.appId;

                    // The boolean from sendReq is only logged and does not change the flow.
                    boolean sendReq = api.sendReq(requ);
                    AppHelper.logDebug("sendReq:" + sendReq);

                } catch (Exception e) {
                    // Any other exception, such as a null response, ends in the generic error
                    // toast.
                    Log.e("iws", "payWechartSDK e:" + e);
                    ToastUtil.showToast(context, "请求接口异常");
                } finally {
                    LoadingDialog.dismissLoading(progressDialog);
                }
            }
        });
    }

    public static void sendWechatPayRequest(final Context context,final VipcPayWxSdkModel vipcPayWxSdkModel){
        try {
            // Unlike startWechatPay, this path shows no dialog or toast and only logs failures.
            // Its field mapping into PayReq must stay the same as the one in onResult.
            IWXAPI api = WXAPIFactory.createWXAPI(context,vipcPayWxSdkModel.appId);
            AppHelper.logDebug("registerApp:" + api.registerApp(vipcPayWxSdkModel.appId));

            PayReq requ = new PayReq();
            requ.appId = vipcPayWxSdkModel.appId;
            requ.partnerId = vipcPayWxSdkModel.partnerId;
            requ.prepayId = vipcPayWxSdkModel.prepayId;
            requ.nonceStr = vipcPayWxSdkModel.nonceStr;
            requ.timeStamp = vipcPayWxSdkModel.timeStamp;
            requ.packageValue = vipcPayWxSdkModel.packageText;
            requ.sign = vipcPayWxSdkModel.sign;
            LotteryManApplication.sessionToken = vipcPayWxSdkModel.appId;

            boolean sendReq = api.sendReq(requ);
            AppHelper.logDebug("sendReq:" + sendReq);
        } catch (Exception e) {
            Log.e("iws", "payWechatSDK e:" + e);
        }
    }
}
