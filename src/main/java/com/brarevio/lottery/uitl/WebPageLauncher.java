/*
 * Builds addresses for various site pages and opens them in BrowserActivity through AppHelper,
 * passing the address in the "url" bundle entry. Pages under the API host root go through
 * withAuthIfSiteUrl, so they gain session parameters. The live, sport and article pages use a
 * fixed portal address and open as built. The recharge page starts the browser for a result with a
 * fixed title, so the calling activity receives the outcome under the given request code.
 */
package com.brarevio.lottery.uitl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.brarevio.lotteryman.BrowserActivity;

public class WebPageLauncher {

    /**
     * Goes through AppHelper.startActivity, so a non-activity context falls back to the
     * application's stored activity context.
     */
    public static void openBrowser(Context activity, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        AppHelper.startActivity(activity, BrowserActivity.class, bundle);
    }

    private static void openBrowserForResult(Activity activity, Bundle bundle, int code) {
        AppHelper.startActivityForResult(activity, BrowserActivity.class, bundle, code);
    }

    public static void openMatchDetail(Context context, String id, String gcode) {
        String url = ApiUrls.getHostRoot() + "match/detail/" + id
                + "/" + gcode + "?notop=1";
        // The built address already contains '?', so withAuthIfSiteUrl starts its parameters with
        // '&', e.g. ...?notop=1&token=...
        openBrowser(context, AppHelper.withAuthIfSiteUrl(url));
    }

    public static void openHelpPage(Context context) {
        String url = ApiUrls.getHostRoot() + "help/detail.html?nid=2319";
        openBrowser(context, AppHelper.withAuthIfSiteUrl(url));
    }

    public static void openBonusIntro(Context context) {
        String url = ApiUrls.getHostRoot() + "Bonus/Intro.html?redirect=false";
        openBrowser(context, AppHelper.withAuthIfSiteUrl(url));
    }

    public static void openRechargePage(Activity activity, String url, int code) {
        Bundle bundle = new Bundle();
        // The recharge address is used exactly as given; no session parameters are added here.
        bundle.putString("url", url);
        bundle.putString("title", "充值");
        openBrowserForResult(activity, bundle, code);
    }

    public static void openAceDetail(Context context, int id) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "acedetail/" + id));
    }

    public static void openAceCategory(Context context) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "acecate/Sporttrey320"));
    }

    public static void openExpertDetail(Context context, int id) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "detail/expert/" + id));
    }

    /**
     * 高手详情页
     *
     * @param context 当前context
     * @param room_id 高手的id
     * @param code    彩种
     */
    public static void openExpertPage(Context context, String room_id, String code) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "expert/" + room_id
                + "/" + code + "?notop=1"));
    }

    public static void openFreeList(Context context) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "freelist/Sporttrey320"));
    }

    public static void openFollowRecommend(Context context) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "followrecommend/Sporttrey320"));
    }

    public static void openBuyList(Context context) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "buylist/Sporttrey320/"));
    }

    public static void openGuessIssueList(Context context) {
        openBrowser(context, AppHelper.withAuthIfSiteUrl(ApiUrls.getHostRoot() + "guess/issuelist/selling"));
    }

    public static void openLiveRoom(Context context, String game, String iid) {
        // These portal links skip withAuthIfSiteUrl, so no token or device values are appended.
        openBrowser(context, "https://webportal.example/"
                + "live/" + game + "/" + iid);
    }

    public static void openSportPage(Context context, String id) {
        openBrowser(context, "https://webportal.example/"
                + "sport/" + id);
    }

    public static void openArticle(Context context, String id) {
        openBrowser(context, "https://webportal.example/"
                + "c/article/" + id);
    }
}
