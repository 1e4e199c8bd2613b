// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd:jsbridge, not served here). The app
// uses it as a plain WebView: it registers no bridge handler and sets its own WebViewClient, so
// nothing of the bridge is left to stand in for.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
