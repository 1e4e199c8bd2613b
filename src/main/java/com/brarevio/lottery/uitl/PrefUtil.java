/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * prefsFileName. Every call opens the file by that name, so reassigning the public field redirects
 * all later reads and writes. Exceptions are printed and replaced by a fallback result.
 */
package com.brarevio.lottery.uitl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class PrefUtil {
    public static String prefsFileName = "qiujiang";

    public static boolean putString(Context context, String key, String value) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit writes synchronously and returns whether the write succeeded; false is also
            // returned if an exception is thrown before it.
            result = editor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public static String getString(Context context, String key, String defaultValue) {
        // If opening or reading the preferences throws, "" is returned rather than defaultValue.
        String result = "";
        try {
            result = context.getSharedPreferences(prefsFileName, context.MODE_PRIVATE).getString(key, defaultValue);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        boolean result = false;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsFileName, context.MODE_PRIVATE).edit();
            editor.putBoolean(key, value);
            result = editor.commit();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;

    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // As with strings, an exception gives false whatever defaultValue was passed.
        boolean result = false;
        try {
            result = context.getSharedPreferences(prefsFileName, context.MODE_PRIVATE).getBoolean(key, defaultValue);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
