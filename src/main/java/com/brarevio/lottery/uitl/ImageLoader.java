package com.brarevio.lottery.uitl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d.e;

import java.io.File;

/**
 * Every loader returns early once the hosting activity is destroyed. Exceptions are logged, never
 * thrown to the caller.
 */
public class ImageLoader {

    /**
     * With a view, the file goes into iv and target is ignored. Without a view, target is used,
     * and if both are null nothing happens.
     */
    public static void loadImage(Context context, File file, ImageView iv, com.bumptech.glide.d.a.h target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        if (iv != null) {
            try {
                c_2.b(context)
                        .f()
                        .a(file)
                        .a(iv);
            } catch (Exception e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }
        } else {
            if (target == null) {
                return;
            }
            try {
                c_2.b(context).f().a(file).a(target);
            } catch (Exception e) {
                com.google.a.a.a.a.a.a_2.a(e);
            }
        }
    }


    /**
     * Unlike the other url overloads, no error image is set here.
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }

        try {
            c_2.b(context)
                    .f()
                    .a(url)
                    .a(iv);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void loadImage(final Context context, Bitmap bitmap, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            e requestOptions = new e().h().a(error);

            c_2.b(context)
                    .f()
                    .a(bitmap)
                    .a(requestOptions)
                    .a(iv);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void loadImage(final Context context, String url, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            e requestOptions = new e().e().a(error);

            c_2.b(context)
                    .f()
                    .a(url)
                    .a(requestOptions)
                    .a(iv);

        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void loadImage(final Context context, String url, Drawable error, Drawable onloading, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            e requestOptions = new e()
                    .a(onloading)
                    .b(error);

            c_2.b(context)
                    .f()
                    .a(url)
                    .a(requestOptions)
                    .a(iv);

        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void loadImage(final Context context, byte[] bytes, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            e requestOptions = new e().h().a(error);

            c_2.b(context)
                    .f()
                    .a(bytes)
                    .a(requestOptions)
                    .a(iv);
        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void loadImage(final Context context, String url, int error, com.bumptech.glide.load.d.a.e transform, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            e requestOptions = new e().e()
                    .a(transform)
                    .a(error)
                    .b(error);

            c_2.b(context)
                    .f()
                    .a(url)
                    .a(requestOptions)
                    .a(iv);

        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }

    public static void loadImageCropped(final Context context, String url, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            e requestOptions = new e().e()
                    .i()
                    .a(error)
                    .b(error);

            c_2.b(context)
                    .f()
                    .a(url)
                    .a(requestOptions)
                    .a(iv);

        } catch (Exception e) {
            com.google.a.a.a.a.a.a_2.a(e);
        }
    }


    /**
     * A null context counts as destroyed. isDestroyed() exists only from API 17 (JELLY_BEAN_MR1),
     * so on older devices an activity always counts as alive. Non-Activity contexts, such as the
     * application context, are never treated as destroyed.
     */
    private static boolean isActivityDestroyed(Context activity) {
        if (activity == null) return true;
        if (activity instanceof FragmentActivity) {
            // The same API 17 check as the Activity branch, written as a negated "less than".
            return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) && ((FragmentActivity) activity).isDestroyed();
        }
        if (activity instanceof Activity) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) activity).isDestroyed();
        }
        return false;


    }
}
