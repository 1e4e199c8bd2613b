/*
 * Session state lives in LotteryManApplication's static fields, and a session counts as active
 * only when currentUser is non-null and the token is non-empty. requireLogin sends the user to
 * LoginActivity when no session is active, and logout resets the fields, clears the stored account
 * and notifies listeners.
 */
package com.brarevio.lottery.login;

import android.content.Context;

import com.brarevio.lottery.event.UserInfoUpdateEvent;
import com.brarevio.lottery.model.UserModel;
import com.brarevio.lottery.uitl.AccountStore;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lotteryman.LoginActivity;
import com.alnevia.qiujiang.LotteryManApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆会话
 */
public class Session {
    public static boolean isLoggedIn() {
        return LotteryManApplication.currentUser != null && StringUtil.isNotEmpty(LotteryManApplication.token);
    }

    public static boolean requireLogin() {
        if (!isLoggedIn()) {
            AppHelper.startActivity(LotteryManApplication.appContext, LoginActivity.class, null);
            ToastUtil.showNotLoggedIn(LotteryManApplication.appContext);
            return false;
        } else {
            return true;
        }
    }

    public static void logout(Context context) {
        LotteryManApplication.token = "";
        LotteryManApplication.money = 0;
        // currentUser becomes an empty UserModel rather than null, so isLoggedIn reports false
        // only because the token is now empty.
        LotteryManApplication.currentUser = new UserModel();

        AccountStore.saveAccount(LotteryManApplication.appContext, "");
        EventBus.getDefault().post(new UserInfoUpdateEvent());
        AppHelper.startActivity(context, LoginActivity.class, null);
    }
}
