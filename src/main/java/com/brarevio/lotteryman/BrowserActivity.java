/*
 * Hosts a JavaScript-bridge WebView that opens a URL and routes the links tapped inside it. The
 * URL comes from the "url" extra, or is cut from the intent's data string after its first "=".
 * onCreate runs AppInit, ViewInit, ViewListen and DataInit in that order: read the extras,
 * configure the view and user agent, attach the clients, then load. The WebViewClient shows a
 * loading dialog for each page and hides the toolbar when the page has notop=1. For each
 * navigation it chooses whether to load in place, pass the link to VipcUriHandler, start an
 * activity built from an action001 link, or launch an intent: URI. When a link leads to
 * LoginActivity, its target is kept in redirectUrl and loaded in onResume after the user comes
 * back.
 */
package com.brarevio.lotteryman;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarevio.lottery.uitl.AppHelper;
import com.brarevio.lottery.uitl.MyWebChromeClient;
import com.brarevio.lottery.uitl.StringUtil;
import com.brarevio.lottery.uitl.ToastUtil;
import com.brarevio.lottery.uitl.VipcUriHandler;
import com.brarevio.lottery.uitl.WebApi;
import com.brarevio.lottery.view.LoadingDialog;
import com.brarevio.lotteryman.activities.BaseActivity;
import com.alnevia.qiujiang.LotteryManApplication;
import com.alnevia.qiujiang.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 通用链接处理器
 */
public class BrowserActivity extends BaseActivity
{
    /**
     * Can become null when the extras bundle has no "url" key, which is why AppInit and DataInit
     * test for both null and empty.
     */
    private String url = "";
    private String title = "";
    private BridgeWebView webView;
    private Toolbar toolbar;
    private View closeBtn;

    /**
     * Set when a link resolves to LoginActivity. onResume loads it once and then resets it to
     * empty.
     */
    private String redirectUrl;
    /**
     * Read from the "nanim" extra. When true, opening uses the bottom slide-in animation and
     * finishThis uses the slide-down exit.
     */
    private boolean needAnimation = false;
    /**
     * Created in ViewListen. It is public because onActivityResult hands the chosen file to its
     * mUploadMessage.
     */
    public MyWebChromeClient chromeClient = null;

    /**
     * onActivityResult forwards a result only when its request code equals this value.
     */
    public int FILECHOOSER_RESULTCODE = 10023;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Order matters: AppInit sets the layout that ViewInit's findViewById calls need, and
        // ViewListen needs those views. DataInit loads last, so the first page already passes
        // through the WebViewClient.
        super.onCreate(savedInstanceState);
        AppInit();
        ViewInit();
        ViewListen();
        DataInit();
    }

    @Override
    protected boolean isSetStatusBarColor() {
        return true;
    }

    protected void AppInit()
    {
        setContentView(R.layout.activity_browser);
        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                url = bundle.getString("url");
                title = bundle.getString("title");
                needAnimation = bundle.getBoolean("nanim");
            }
            if(needAnimation)
            {
                overridePendingTransition(R.anim.bottom_view_in, R.anim.donothing);
            }

            // 支持跳转内部
            try {
                if(url == null || url.length() == 0)
                {
                    String uriStr = intent.getDataString();
                    url = uriStr.substring(uriStr.indexOf("=") + 1);
                    // The "http" prefix test also matches https links, so those are left
                    // unchanged.
                    if(!url.startsWith("http")){
                        url = "http://" + url;
                    }
                    // Links carrying action001 are handed to the activity built from the URL, and
                    // this screen closes.
                    if (url.contains("&action001="))
                    {
                        AppHelper.startIntent(this, AppHelper.createIntentFromUrl(this, new String[]{url}));
                        finishThis();
                    }
                }
            }catch(Exception e){
                ThrowableExtension.printStackTrace(e);
            }
        }
        Log.e("iws", "url:"+url);
    }

    @SuppressLint("JavascriptInterface")
    protected void ViewInit()
    {
        // When no title extra was given, the app name is shown instead.
        String temptitle = StringUtil.isEmpty(title) ? getResources().getString(R.string.app_name) : title;
        toolbar = initToolbar(temptitle, null, 0, true, R.id.root);
        closeBtn = findViewById(R.id.closeBtn);
        webView = findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        WebApi webApi = new WebApi(this);
        // Page JavaScript reaches WebApi through the global name "android".
        webView.addJavascriptInterface(webApi, "android");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
        webView.getSettings().setDatabaseEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The user agent becomes the default string, plus LotteryManApplication.userAgent, plus "
        // VipcTools_cpdr_Android/<versionName>/<channelId>". This lets pages see the app version
        // and channel.
        String ua = webView.getSettings().getUserAgentString() + LotteryManApplication.userAgent;
        ua += " VipcTools_cpdr_Android/"+LotteryManApplication.versionName+"/"+LotteryManApplication.channelId;
        webView.getSettings().setUserAgentString(ua);
        AppHelper.logDebug(webView.getSettings().getUserAgentString());

        webView.requestFocusFromTouch();

        webApi.setOnshareStatusListener(new WebApi.ShareStatusListener() {

        });
    }

    protected void ViewListen()
    {

        // The close button exits even when web history remains. onPageFinished shows it only when
        // there is history to go back through.
        closeBtn.setOnClickListener((v) -> {
            finishThis();
        });

        chromeClient = new MyWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AppHelper.logDebug("onPageStarted:"+url);
                super.onPageStarted(view, url, favicon);

                // Any earlier dialog is dismissed first, so a chain of redirects does not stack
                // several loading dialogs.
                LoadingDialog.dismiss(progressDialog);
                progressDialog = LoadingDialog.show(BrowserActivity.this);

                //是否隐藏导航
                try {
                    // Only this local copy is decoded, so an encoded query such as notop%3D1 can
                    // still be matched. If decoding fails, the raw URL is used.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                String notop = AppHelper.getUrlParam(url, "notop");
                // The toolbar is hidden only when the notop value is exactly "1". Any other value
                // shows it again, so each new page sets the visibility afresh.
                toolbar.setVisibility(notop.equals("1") ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LoadingDialog.dismiss(progressDialog);
                // Back navigates inside the WebView while history exists, so the close button
                // gives a direct way out only in that case.
                if(webView.canGoBack())
                {
                    closeBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    closeBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String originUrl) {

                AppHelper.logDebug("shouldOverrideUrlLoading:"+originUrl);

                if(originUrl.contains("action001=") || originUrl.startsWith("http") || originUrl.startsWith("https") || originUrl.startsWith("vipc://"))
                {
                    //内部跳转
                    WebView.HitTestResult htr = view.getHitTestResult();
                    // hitType stays -1 only when getHitTestResult returns null. That case is
                    // treated as a redirect, and returning false lets the WebView load the URL
                    // itself.
                    int hitType = -1;
                    if (htr != null)
                    {
                        hitType = htr.getType();
                    }

                    if (hitType == -1)
                    {
                        // 重定向
                        return false;
                    }
                    else
                    {
                        if (!originUrl.contains("action001="))
                        {
                            if (originUrl.startsWith("vipc://"))
                            {
                                VipcUriHandler.handleVipcUri(BrowserActivity.this, originUrl);
                            }
                            else
                            {
                                // Plain web links are reloaded through withAuthIfSiteUrl, and the
                                // final return true stops the WebView from loading the raw URL.
                                view.loadUrl(AppHelper.withAuthIfSiteUrl(originUrl));
                            }
                        }
                        else
                        {
                            // The action001 link is turned into an Intent. A null intent means
                            // nothing to open: the pending redirect is cleared and the page
                            // closes.
                            Intent intent = AppHelper.createIntentFromUrl(BrowserActivity.this, new String[]{originUrl});
                            if (intent != null)
                            {

                                try
                                {
                                    ComponentName name = intent.getComponent();
                                    String browser = BrowserActivity.class.getName();
                                    String activity = name.getClassName();
                                    // 同一个activity直接启动本地
                                    if (browser.equals(activity))
                                    {
                                        view.loadUrl(AppHelper.withAuthIfSiteUrl(originUrl));
                                        return true;
                                    }

                                    //检测到登录界面，记录登录后跳转的url
                                    if (LoginActivity.class.getName().equals(activity))
                                    {
                                        // The "url" extra of the login intent is remembered, so
                                        // onResume can load it after the user returns from login.
                                        redirectUrl = intent.getStringExtra("url");
                                    }
                                }
                                catch (Exception e)
                                {
                                    ThrowableExtension.printStackTrace(e);
                                }

                                // The intent is still started if inspecting its component threw,
                                // for example when getComponent returned null.
                                AppHelper.startIntent(BrowserActivity.this, intent);
                            }
                            else
                            {
                                redirectUrl = "";
                            }

                            // The page closes unless the intent carries a "boolean" extra set to
                            // false. A missing extra defaults to true.
                            if (intent == null || intent.getBooleanExtra("boolean", true))
                            {
                                finishThis();
                            }
                        }
                    }
                }
                else
                {
                    // 处理intent协议
                    try
                    {
                        // Non-web links are parsed as intent: URIs. Clearing the component and
                        // selector and adding BROWSABLE makes Android resolve them through intent
                        // filters, not through a class named inside the link.
                        Intent intent = Intent.parseUri(originUrl, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                        // Links containing "pay" keep this page open and fall through to the final
                        // return. All others finish after launching.
                        if (!originUrl.contains("pay"))
                        {
                            finish();
                            return true;
                        }
                    }
                    catch (Exception e)
                    {
                        // This catches both parse failures and the ActivityNotFoundException
                        // thrown when no installed app accepts the intent. The toast asks the user
                        // to install the client.
                        AppHelper.logDebug("INTENT_SCHEME e:" + e);
                        ToastUtil.showToast(getApplicationContext(),  "无法调起第三方客户端, 请确认是否已经安装");
                    }


                }

                // Returning true means the WebView itself does not load originUrl on this path.
                return true;
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Other request codes, or a result with no pending upload callback, are ignored.
        if (requestCode != FILECHOOSER_RESULTCODE || chromeClient.mUploadMessage == null)
            return;

        Uri result = null;
        // A cancelled pick or one with no data delivers null. The callback is then cleared, so it
        // fires only once per chooser.
        if (intent != null && resultCode == RESULT_OK)
        {
            result = intent.getData();
        }
        chromeClient.mUploadMessage.onReceiveValue(result);
        chromeClient.mUploadMessage = null;
    }

    public void onBackPressed()
    {
        // Back walks the web history first and leaves the screen only at the first page.
        if(webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            finishThis();
        }
    }

    @Override
    protected boolean setDisplayHomeAsUpEnabled() {
        return false;
    }

    protected void DataInit()
    {
        setCookie();

        // This also catches the case where the AppInit fallback failed and left url null or empty:
        // a toast reports the bad link and nothing is loaded.
        if(url!=null && !url.equals(""))
        {
            webView.loadUrl(url);
        }
        else
        {
            ToastUtil.showToast(this,  "链接地址有误");
        }
    }

    private void setCookie()
    {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pending redirect is loaded with auth and then cleared, so later resumes do not
        // reload it.
        if(StringUtil.isNotEmpty(redirectUrl))
        {
            webView.loadUrl(AppHelper.withAuthIfSiteUrl(redirectUrl));
            redirectUrl = "";
        }
    }

    @Override
    protected void onDestroy()
    {
        // The cache is cleared and the loading dialog dismissed before the WebView is destroyed,
        // while the activity window still exists.
        webView.clearCache(true);
        LoadingDialog.dismiss(progressDialog);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Matches onBackPressed and consumes the back key by returning true. Other keys return
        // false.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            if( webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finishThis();
            }
            return true;
        }

        return false;
    }

    private void finishThis()
    {
        // overridePendingTransition is called after finish, so the slide-down animation applies to
        // this exit.
        finish();
        if (needAnimation)
        {
            overridePendingTransition(R.anim.donothing, R.anim.bottom_view_downout);
        }
    }
}
