/*
 * Wraps Glide to load a file, URL, Bitmap or byte array as a Bitmap into an ImageView or Target.
 * The overloads differ in the RequestOptions they apply: centerInside, centerCrop, a custom
 * transform or circleCrop, with a placeholder and an error image. Every method first returns
 * without loading when isActivityDestroyed reports a null context or a destroyed Activity, because
 * Glide refuses loads for a destroyed Activity. Exceptions thrown while building the request are
 * caught and logged.
 */
package com.brarevio.lottery.uitl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ImageLoader {

    public static void loadImage(Context context, File file, ImageView iv, Target<Bitmap> target) {
        if (isActivityDestroyed(context)) {
            return;
        }
        // An ImageView takes precedence over target. If both are null, nothing is loaded.
        if (iv != null) {
            try {
                Glide.with(context)
                        .asBitmap()
                        .load(file)
                        .into(iv);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            if (target == null) {
                return;
            }
            try {
                Glide.with(context).asBitmap().load(file).into(target);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * Applies no RequestOptions, so Glide's defaults and the ImageView's scale type decide the
     * fit.
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }

        try {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(iv);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadImage(final Context context, Bitmap bitmap, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            // error is used only as the placeholder shown while loading. No separate error image
            // is set.
            RequestOptions requestOptions = new RequestOptions().centerInside().placeholder(error);

            Glide.with(context)
                    .asBitmap()
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(iv);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadImage(final Context context, String url, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            // centerCrop fills the view and crops the overflow. error is again only the
            // placeholder.
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(error);

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(iv);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadImage(final Context context, String url, Drawable error, Drawable onloading, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            // onloading shows during the load and error on failure. No scaling option is set.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(onloading)
                    .error(error);

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(iv);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadImage(final Context context, byte[] bytes, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            // Same options as the Bitmap overload: centerInside with error as the placeholder
            // only.
            RequestOptions requestOptions = new RequestOptions().centerInside().placeholder(error);

            Glide.with(context)
                    .asBitmap()
                    .load(bytes)
                    .apply(requestOptions)
                    .into(iv);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadImage(final Context context, String url, int error, Transformation<Bitmap> transform, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            // The custom transform is applied after centerCrop. error serves as both placeholder
            // and failure image.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .transform(transform)
                    .placeholder(error)
                    .error(error);

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(iv);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void loadImageCropped(final Context context, String url, int error, ImageView iv) {
        if (isActivityDestroyed(context)) {
            return;
        }
        try {
            // circleCrop runs after centerCrop, giving a round image. error serves as both
            // placeholder and failure image.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .circleCrop()
                    .placeholder(error)
                    .error(error);

            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .apply(requestOptions)
                    .into(iv);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Treats a null context as destroyed. Activity.isDestroyed exists only from API 17
     * (JELLY_BEAN_MR1), so on older devices an Activity always counts as alive.
     */
    private static boolean isActivityDestroyed(Context activity) {
        if (activity == null) return true;
        if (activity instanceof FragmentActivity) {
            // FragmentActivity extends Activity, so this branch gives the same result as the next
            // one.
            return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) && ((FragmentActivity) activity).isDestroyed();
        }
        if (activity instanceof Activity) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) activity).isDestroyed();
        }
        // Non-Activity contexts, such as the Application, are always treated as alive.
        return false;


    }
}
