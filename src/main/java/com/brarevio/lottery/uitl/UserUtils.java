package com.brarevio.lottery.uitl;

import android.content.Context;
import android.util.Log;

import com.brarevio.lottery.async.NetworkTask;
import com.brarevio.lottery.event.MemberEvent;
import com.brarevio.lottery.login.Session;
import com.brarevio.lottery.model.BaseDataModel;
import com.alnevia.qiujiang.LotteryManApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import cn.app.data.remote.api.AccountRecordApi;
import org.greenrobot.eventbus.EventBus;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserUtils {
    /**
     * Fills LotteryManApplication.visitorId with the visitor id. It reads the "vid" preference
     * and asks the server only when both the preference and memory are empty. On the server path,
     * visitorId is set only once a reply arrives.
     */
    public static void loadVid(final Context context){
        final String vid = AppHelper.getStringPref(context, "vid");
        // Neither the stored preference nor memory holds a vid: ask the server for one
        if(StringUtil.isEmpty(vid) && StringUtil.isEmpty(LotteryManApplication.visitorId)) {
            AccountRecordApi.getService().fetchVid()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                         String serverVid = "";
                         // The reply model is read as a raw HashMap. A null model, a null map or a
                         // missing key leaves serverVid empty, and an empty id is never stored.
                         if(model != null && model.model != null && ((HashMap)model.model).containsKey("vid")) {
                              serverVid = (String)((HashMap)model.model).get("vid");
                         }
                        if (StringUtil.isNotEmpty(serverVid)) {
                            LotteryManApplication.visitorId = serverVid;
                            AppHelper.putStringPref(context, "vid", serverVid);
                        }
                    }, throwable -> ThrowableExtension.printStackTrace(throwable));
        }
        else if(StringUtil.isEmpty(LotteryManApplication.visitorId)){
            // A stored vid with an empty in-memory account is copied into memory with no request.
            // If both are already set, nothing changes.
            LotteryManApplication.visitorId = AppHelper.getStringPref(context, "vid");
        }
    }

    /**
     * Does nothing unless Session.requireLogin() returns true. followStatus is sent as a string in
     * the "followstatus" field.
     */
    public static void doFollow(final Context context,final String memberId, final int followStatus)
    {
        if(Session.requireLogin())
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("memberId",memberId);
            map.put("followstatus",String.valueOf(followStatus));
            NetworkTask.execute(() -> {
            }, () -> HttpRequester.getInstance(context).post(ApiUrls.getToggleFocusMasterUrl(), map), rs -> {
                try{

                    if(StringUtil.isEmpty(rs)) {
                        ToastUtil.showNetworkError(context);
                        return;
                    }

                    // A parse failure is only logged here. The null model then triggers the
                    // generic toast below.
                    BaseDataModel<Object> model = null;
                    try {
                        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                        model = gson.fromJson(rs,  new TypeToken<BaseDataModel<Object>>() {
                        }.getType());
                    }catch (JsonSyntaxException e){
                        Log.e("iws", "DarenToolView doFollow json转换错误 e:" + e);
                    }
                    if (model == null)
                    {
                        ToastUtil.showToast(context, "获取关注信息异常");
                        return;
                    }

                    // addition is saved before status is checked, so it is kept even when the
                    // toggle fails.
                    AppHelper.saveAdditionInfo(model.addition);

                    // Status 0 is success. Any other status shows the server's msg text.
                    if (model.status == 0) {
                        EventBus.getDefault().post(new MemberEvent(memberId, followStatus));
                    }
                    else
                        ToastUtil.showToast(context, model.msg);

                }catch(Exception e){
                    Log.e("iws", "DarenToolView doFollow e:" + e);
                }
            });


        }

    }
}
