/*
 * Stores one phone number, password and extra string in a private SharedPreferences file and reads
 * them back as a three-element array in that order. saveAccount writes only a phone number and
 * blanks the other two values, falling back to the stored number when given an empty one.
 */
package com.brarevio.lottery.uitl;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class AccountStore {
    public static void saveAccount(Context context, String phoneNumber) {
        // An empty argument re-saves the stored number. So saveAccount(context, "") keeps the
        // phone but still clears the password and extension.
        if(StringUtil.isEmpty(phoneNumber)) {
            String phones[] = loadCredentials(context);
            phoneNumber = "";
            if(phones != null && phones.length > 0)
                phoneNumber = phones[0];
        }
        saveCredentials(context, phoneNumber, "", "");
    }

    public static void saveCredentials(Context context, String phoneNumber, String pwd, String extension) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("qiujianguser", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("ph", phoneNumber);
            editor.putString("psd", pwd);
            editor.putString("psd2", extension);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a loadCredentials call right after sees the new values.
            editor.apply();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static String[] loadCredentials(Context context) {
        String info[] = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("qiujianguser", Context.MODE_PRIVATE);
            String phoneNumber = prefs.getString("ph", "");
            String pwd = prefs.getString("psd", "");
            String extension = prefs.getString("psd2", "");
            info = new String[] { phoneNumber, pwd, extension };
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Null only if reading threw. Missing keys come back as empty strings.
        return info;
    }
}
