/*
 * Receives Getui push SDK callbacks and turns push messages into stored preferences, broadcasts
 * and activity launches. Transmitted payloads and notification contents are each saved under their
 * own preference key and announced by a broadcast. A transmitted payload can also trigger an
 * automatic login at most once per 24 hours. The static handlePushMessage parses a push JSON into
 * a PushModel, picks a target screen from action001 and opens it through openPushTarget, which
 * also clears the saved payload.
 */
package com.brarevio.lottery.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarevio.lottery.login.LoginHelper;
import com.brarevio.lottery.model.PushModel;
import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lotteryman.BrowserActivity;
import com.brarevio.lotteryman.FeedbackActivity;
import com.brarevio.lotteryman.activities.MessageCenterActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.function.BlankActivity;
import com.alnevia.qiujiang.function.account.MyPaidRecordActivity;
import com.alnevia.qiujiang.function.record.MasterRecordActivity;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.orhanobut.logger.Logger;

public class GTPushIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.d("onReceiveServicePid", new Object[0]);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset, both for this log and
        // for storage.
        Logger.d("onReceiveMessageData :" + (msg.getPayload() != null ? new String(msg.getPayload()) : null), new Object[0]);
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The payload is stored before the broadcast goes out, so a receiver that reads the
            // "payload" key finds the new value.
            AppHelper.putStringPref(context, "payload", new String(payload));
            AppHelper.sendBroadcastAction(context, "actionpushinfofromgetui");
            //每天最多刷新一次
            long currentTimeMillis = System.currentTimeMillis();
            // 86400000 ms is 24 hours. A message 23 hours after the last auto-login is skipped;
            // one 25 hours after it logs in again.
            if (currentTimeMillis - LotteryManApplication.lastAutoLoginTime > 86400000L) {

                LoginHelper.autoLogin(context, false);
                // The timestamp is a static field of the application class, so the limit is shared
                // by every caller in the process.
                LotteryManApplication.lastAutoLoginTime = currentTimeMillis;
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.d("onReceiveClientId:" + clientid, new Object[0]);
        // Each new client id leads to binding the push client through AppHelper.
        AppHelper.bindPushClient(context);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.d("onReceiveOnlineState", new Object[0]);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.d("onReceiveCommandResult", new Object[0]);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Logger.d("onNotificationMessageArrived", new Object[0]);
        // Notification content goes to its own key, "newPushMessage", so it does not overwrite a
        // transmitted payload kept under "payload".
        AppHelper.putStringPref(context, "newPushMessage", new String(gtNotificationMessage.getContent()));
        AppHelper.sendBroadcastAction(context, "action_push_info_arrived");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Logger.d("onNotificationMessageClicked", new Object[0]);
    }


    /**
     * Null input returns at once. Malformed JSON, or a message without action001, throws inside
     * the try and is only printed, so no screen opens.
     */
    public static void handlePushMessage(Context context, String newPushMessage) {
        if (newPushMessage == null) {
            return;
        }

        try {
            PushModel pushNews = new GsonBuilder().disableHtmlEscaping().create().fromJson(newPushMessage, PushModel.class);
            // Actions are compared case-sensitively, so "messagecenter" falls through to the
            // launcher branch.
            if (pushNews.action001.equals("feedback")) {
                Bundle bundle = new Bundle();
                // Prefixing with "" turns a null title or content into the text "null" instead of
                // a null extra.
                bundle.putString("title", "" + pushNews.title);
                bundle.putString("content", "" + pushNews.content);
                AppHelper.sendBroadcastWithExtras(context, "actionpushinfofeedback", bundle);


                Intent hp = new Intent();
                hp.setClass(context, FeedbackActivity.class);
                hp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openPushTarget(context, pushNews.type + pushNews.msgType, pushNews.title, pushNews.content, hp);
            } else if (pushNews.action001.equals("ocmsg")) {
                Intent hp = new Intent();
                hp.setClass(context, MyPaidRecordActivity.class);
                hp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                hp.putExtras(bundle);
                openPushTarget(context, pushNews.type + pushNews.msgType, pushNews.title, pushNews.content, hp);
            } else if (pushNews.action001.equals("focusmsg")) {
                Intent hp = new Intent();
                hp.setClass(context, MasterRecordActivity.class);
                hp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The member id travels as a plain extra; the other branches wrap their values in
                // a Bundle.
                hp.putExtra("memberid", pushNews.memberid);
                openPushTarget(context, pushNews.type + pushNews.msgType, pushNews.title, pushNews.content, hp);

            } else if (pushNews.action001.equals("browser")) {
                Intent hp = new Intent();
                hp.setClass(context, BrowserActivity.class);
                hp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("url", pushNews.url);
                hp.putExtras(bundle);
                openPushTarget(context, pushNews.type + pushNews.msgType, pushNews.title, pushNews.content, hp);
            } else if (pushNews.action001.equals("MessageCenter")) {
                // Opens the message center only when a token is stored. Otherwise this action
                // does nothing.
                if (!StringUtil.isEmpty(LotteryManApplication.token)) {
                    Intent hp = new Intent();
                    hp.setClass(context, MessageCenterActivity.class);
                    openPushTarget(context, pushNews.type + pushNews.msgType, pushNews.title, pushNews.content, hp);
                }
            } else {
                // For any other action, the raw JSON is saved and also passed as the "payload"
                // extra. openPushTarget removes the saved key right after launching, so
                // afterwards only the extra carries it.
                AppHelper.putStringPref(context, "payload", newPushMessage);
                // The launcher-style intent names BlankActivity explicitly. NEW_TASK allows
                // starting it from this non-activity context, and RESET_TASK_IF_NEEDED lets an
                // existing task be reset the way a launcher tap would.
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.setAction(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startIntent.setComponent(new ComponentName(context, BlankActivity.class));
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("payload", newPushMessage);
                startIntent.putExtras(bundle);
                openPushTarget(context, pushNews.type + pushNews.msgType, pushNews.title, pushNews.content, startIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the intent first and then removes the "payload" preference. Every launch from
     * handlePushMessage therefore also clears any payload saved earlier by onReceiveMessageData.
     */
    private static void openPushTarget(Context context, int id, String title, String msg, Intent intent) {
        AppHelper.startIntent(context, intent);
        AppHelper.removePref(context, "payload");
    }
}
