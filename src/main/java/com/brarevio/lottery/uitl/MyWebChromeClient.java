package com.brarevio.lottery.uitl;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brarevio.lotteryman.BrowserActivity;

/**
 * Lets a page's file input pick an image: the pick goes to BrowserActivity.onActivityResult,
 * which hands the Uri to mUploadMessage and clears it.
 */
public class MyWebChromeClient extends WebChromeClient {
    private BrowserActivity activity;
    public ValueCallback<Uri> mUploadMessage;

    public MyWebChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    // Android 4.1-4.4 call this by name.
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        pickImage();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mUploadMessage = uri -> filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        pickImage();
        return true;
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), activity.FILECHOOSER_RESULTCODE);
    }
}
