/*
 * Builds the request URLs for the app's action, passport and pay endpoints. Each base first asks
 * isTestEnvironment: in a debug build with the environment preference set to "1", fixed test bases
 * are returned. Otherwise followApiHost keeps the built-in base unless apiHost has been reassigned
 * at runtime, in which case a path under the new apiHost is used. Action URLs are base + name +
 * ".action" plus a query of client identifiers read from LotteryManApplication and AppHelper,
 * rebuilt on every call.
 */
package com.brarevio.lottery.uitl;

import android.content.Context;

import com.alnevia.qiujiang.LotteryManApplication;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ApiUrls {
    /**
     * Public and mutable; assigning a new value redirects every base that goes through
     * followApiHost, but not getApiBase in test mode.
     */
    public static String apiHost = "https://api.sportsapp.example/api/";
    public static String imageHost = "https://image.lotteryhost.example";
    /**
     * Snapshot of apiHost taken at class initialization, so followApiHost can tell whether apiHost
     * was changed afterwards.
     */
    private static final String defaultApiHost = apiHost;

    /**
     * Evaluated once when the class loads, so it reflects the environment and apiHost of that
     * moment, not later changes.
     */
    private static String caiApiBase = getHostRoot() + "caiapi/";

    public static  String getApiBase() {
        if (isTestEnvironment())
            return "http://api.testhost.example/api/";
        return apiHost;
    }

    /**
     * The default base while apiHost keeps its default, else apiHost + path.
     */
    private static String followApiHost(String defaultBase, String path) {
        // Example: with apiHost reassigned to "H/api/", getPassportBase yields "H/api/passport/";
        // with apiHost untouched it yields the built-in passport base.
        return apiHost.equals(defaultApiHost) ? defaultBase : apiHost + path;
    }

    public static  String getHostRoot() {
        if (isTestEnvironment())
            return "http://web.testhost.example/";
        return followApiHost("https://sportsapp.example/", "web/");
    }

    public static  String getPassportBase() {
        if (isTestEnvironment())
            return "http://beta.passport.testhost.example/api/";
        return followApiHost("https://passport.lotteryhost.example/api/", "passport/");
    }


    public static boolean isTestEnvironment() {
        // isDebug is checked first, so in release builds the preference is never read and test
        // bases are never used.
        return LotteryManApplication.isDebug && AppHelper.getStringPref(LotteryManApplication.appContext, "cache_systemenvironment").equals("1");
    }

    private static String buildCommonQuery() {
        // The current time in milliseconds makes the query differ between calls made in different
        // milliseconds; the other fields are read from application state at call time.
        return "?r=" + System.currentTimeMillis()
                + "&version=100"
                + "&tid=" + LotteryManApplication.channelId
                + "&tyid=" + AppHelper.getClientId()
                + "&clientver=" + LotteryManApplication.versionName
                + "&imei=" + LotteryManApplication.imei;
    }

    public static String getClientParams(Context context) {
        String clientparam = "";
        try {
            // Unlike buildCommonQuery, this " ;"-separated form also carries the token and visitor
            // id; if building it throws, the empty string is returned.
            clientparam = "version=100"
                    + " ;tid=" + LotteryManApplication.channelId
                    + " ;tyid=" + AppHelper.getClientId()
                    + " ;clientver=" + LotteryManApplication.versionName
                    + " ;imei=" + LotteryManApplication.imei
                    + " ;token=" + LotteryManApplication.token
                    + " ;vid=" + LotteryManApplication.visitorId
                    + " ;domain=lotteryhost.example";

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return clientparam;
    }

    private static String buildActionUrl(String actionName) {
        // Example: buildActionUrl("Reply") gives the API base +
        // "Reply.action?r=<millis>&version=100&...".
        return getApiBase() + actionName + ".action" + buildCommonQuery();
    }

    private static String appendCommonQuery(String apiBase) {
        return apiBase + buildCommonQuery();
    }

    private static String buildPassportUrl(String path) {
        // A slash is inserted between path and query, so "auth/setting" becomes
        // ".../auth/setting/?r=...".
        return getPassportBase()
                + path
                + "/" + buildCommonQuery();
    }

    public static String getPushListUrl() {
        return buildActionUrl("PushList");
    }

    public static String getReplyUrl() {
        return buildActionUrl("Reply");
    }

    public static String getMemberUrl() {
        return buildActionUrl("Member");
    }

    //照片上传
    public static String getUploadPicUrl() {
        return buildActionUrl("UploadPicJson");
    }

    public static String getModifyPasswordUrl() {
        return buildActionUrl("modifypassword");
    }

    public static String getEditNickNameUrl() {
        return buildActionUrl("EditNickName");
    }

    public static String getVersionUrl() {
        return buildActionUrl("version");
    }

    public static String getPushMessageConfigUrl() {
        return buildActionUrl("GetPushMessageConfig");
    }

    public static String setPushMessageConfigUrl() {
        return buildActionUrl("SetPushMessageConfig");
    }


    public static String getPushBindingUrl() {
        return buildActionUrl("PushBinding");
    }

    public static String getQuitUrl() {
        return buildActionUrl("Quit");
    }

    public static String getMatchForCpaUrl() {
        return buildActionUrl("MatchForCPA");
    }

    public static String getToggleFocusMasterUrl() {
        // Same shape as buildActionUrl, with the action suffix written out by hand.
        return appendCommonQuery(getApiBase() + "ToggleFollowOrderRecommendMaster.action");
    }

    public static String getOrderMasterRemarkUrl() {
        return appendCommonQuery(getApiBase() + "OrderRecommendMasterRemark.action");
    }

    public static String getActivesUrl() {
        return buildActionUrl("getactives");
    }

    public static String getPayOrderUrl() {
        // Unlike the other getters, no test-environment switch and no common query are applied
        // here.
        return followApiHost("https://pay.lotteryhost.example/i/order/", "pay/i/order/");
    }

    /**
     * 用户接口
     */
    public static String getIdentityUrl() {
        return buildActionUrl("Identity");
    }


    public static String getBankNameUrl() {
        return buildActionUrl("GetBankName");
    }


    public static String getBindBankCardUrl() {
        return buildActionUrl("BindBankCard");
    }

    public static String getRechargeUrl() {
        return buildActionUrl("Recharge");
    }

    public static String getAuthSettingUrl() {
        return buildPassportUrl("auth/setting");
    }

}
