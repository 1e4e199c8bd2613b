package com.brarevio.lottery.uitl;

import android.content.Context;
import android.util.Base64;

import com.brarevio.lottery.model.VipcPayWxSdkModel;
import com.alnevia.qiujiang.LotteryManApplication;

import org.json.JSONObject;

public class VipcUriHandler {
    public static void handleVipcUri(final Context context, final String vipcAgreement){
        try {
            // replace strips every occurrence of the prefix, not only a leading one.
            String param = vipcAgreement.replace("vipc://", "");
            String string = new String(Base64.decode(param, Base64.DEFAULT));
            AppHelper.logDebug(string);
            JSONObject jsonData = new JSONObject(string);

            String action = jsonData.optString("action", "");
            String type = jsonData.optString("type", "");
            JSONObject arguments = jsonData.optJSONObject("arguments");
            //根据vipc://事件进行不同操作
            if(action.equals("page")){//页面操作
                if(type.equals("pay")){
                    String orderId = arguments.optString("item0","");
                    String channel= arguments.optString("item1","");
                    // money falls back to 0 when item2 is absent or not a number.
                    int money = arguments.optInt("item2", 0);
                    WxPayUtil.startWechatPay(context,orderId,money,channel);
                    LotteryManApplication.lastContext = context;
                }
            }else if ("put".equals(action)){//put事件
                if ("vPayWeixin".equals(type)){//调用微信支付
                    // item0 to item6 are passed in the model constructor's parameter order.
                    VipcPayWxSdkModel vipcPayWxSdkModel = new VipcPayWxSdkModel(arguments.optString("item0"),arguments.optString("item1")
                            ,arguments.optString("item2"),arguments.optString("item3"),arguments.optString("item4")
                            ,arguments.optString("item5"),arguments.optString("item6"));
                    WxPayUtil.sendWechatPayRequest(context,vipcPayWxSdkModel);
                }
            }
        } catch (Exception e) {
            AppHelper.logDebug("vipcAgreement e:" + e);
        }

    }
}
