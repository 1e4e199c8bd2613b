// Stand-in for TakePhoto's PermissionManager (com.jph.takephoto, not served here). Taking or
// picking a photo writes it into a file in shared storage, which before Android 10 needs the
// storage permission: it is asked for, and the held call made once it is granted.
package com.jph.takephoto.c;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.b.TImage;
import com.jph.takephoto.b.e;
import com.jph.takephoto.b.j;

import java.lang.reflect.Method;
import java.util.Arrays;

public class b_2 {
    private static final int REQUEST_CODE = 0x3003;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** TPermissionType. */
    public enum b_3 {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** checkPermission: WAIT when the permission had to be asked for. */
    public static b_3 a(e contextWrap, Method method) {
        // Only the take and pick calls (those given a file's uri) write a file.
        if (!Arrays.asList(method.getParameterTypes()).contains(Uri.class)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return b_3.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            return b_3.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        return b_3.WAIT;
    }

    /** onRequestPermissionsResult: the answer to the request made above. */
    public static b_3 a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return b_3.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return b_3.DENIED;
            }
        }
        return grantResults.length > 0 ? b_3.GRANTED : b_3.DENIED;
    }

    /** handlePermissionsResult: makes the held call once granted, or tells the listener it failed. */
    public static void a(Activity activity, b_3 type, com.jph.takephoto.b.b_2 invokeParam,
                         com.jph.takephoto.app.a_2.a_3 listener) {
        if (invokeParam == null) {
            return;
        }
        if (type == b_3.GRANTED) {
            try {
                invokeParam.invoke();
            } catch (Exception ex) {
                listener.a(new j(new TImage(null, null)), ex.toString());
            }
        } else if (type == b_3.DENIED) {
            listener.a(new j(new TImage(null, null)), "permission denied");
        }
    }
}
