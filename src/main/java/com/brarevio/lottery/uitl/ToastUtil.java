/*
 * Shows short, centered toasts, either for fixed network, data and login messages or for any text
 * the caller passes. When showing fails on a thread without a Looper, the same call is reposted to
 * the main thread's Looper.
 */
package com.brarevio.lottery.uitl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.alnevia.qiujiang.R;

public class ToastUtil {
    public static void showNetworkError(Context context) {
        showToast(context, context.getResources().getString(R.string.netwrong_str));
    }

    public static void showDataError(Context context) {
        showToast(context, context.getResources().getString(R.string.errors_get_data));
    }

    public static void showNotLoggedIn(Context context) {
        showToast(context, "你还没有登录 ，请先登录");
    }

    public static void showToast(Context context, CharSequence text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text,
                                             int duration) {
        // Null or empty text shows nothing and returns at once.
        if (text == null || text.length() == 0) {
            return;
        }

        try {
            // The duration is passed through unchanged; showToast always uses Toast.LENGTH_SHORT.
            Toast t = Toast.makeText(context, text, duration);
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
        } catch (Exception ex) {
            // A thread without a Looper shows the toast through the main thread
            if (Looper.myLooper() != null) throw ex;
            new Handler(Looper.getMainLooper()).post(() -> showToastWithDuration(context, text, duration));
        }
    }
}
