/*
 * A bridge object for WebView JavaScript: methods marked @JavascriptInterface can be called from
 * the page and turn into EventBus posts or closing the hosting Activity. Share details live in
 * static fields, so every instance sees the last values set until clearShareInfos resets them to
 * empty strings.
 */
package com.brarevio.lottery.uitl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.brarevio.lottery.event.MemberEvent;
import com.brarevio.lottery.event.TagEvent;

import org.greenrobot.eventbus.EventBus;

public class WebApi {
    /**
     * Static, so shared across all WebApi instances.
     */
    public static String titleForShare = "", textForShare = "", imageUrlForShare = "", weburlForShare = "";
    private Context context;
    private ShareStatusListener shareStatusListener;

    public interface ShareStatusListener {
    }

    public WebApi(Context c) {
        context = c;
    }

    public void setShareInfos(String titleForShare, String textForShare, String imageUrlForShare, String weburlForShare){
        WebApi.titleForShare = titleForShare;
        WebApi.textForShare = textForShare;
        WebApi.imageUrlForShare = imageUrlForShare;
        WebApi.weburlForShare = weburlForShare;
    }

    public static void clearShareInfos(){
        titleForShare = "";
        textForShare = "";
        imageUrlForShare = "";
        weburlForShare = "";
    }

    public void shareWechat(String title, String body, String imageUrl, String weburl, String type) {
        try {
            // Exceptions are logged under the "iws" tag and not passed to the caller.
            AppHelper.noOpPushHandler(context, title, body, imageUrl, weburl, null);
        } catch (Exception e) {
            Log.e("iws","shareWechat e:"+e);
        }
    }

    public void setOnshareStatusListener(ShareStatusListener listener) {
        shareStatusListener = listener;
    }

    @JavascriptInterface
    public void MatchToggleFocus(){
        TagEvent tagEvent = new TagEvent("all");
        EventBus.getDefault().post(tagEvent);
    }

    @JavascriptInterface
    public void toggleMemberFocus(String memberId, int followStatus){
        // followStatus is forwarded unchanged in the MemberEvent.
        EventBus.getDefault().post(new MemberEvent(memberId, followStatus));
    }

    /**
     * Requires the context given to the constructor to be an Activity; any other context makes
     * this cast throw ClassCastException.
     */
    @JavascriptInterface
    public void webFinish() {
        ((Activity) context).finish();
    }
}
