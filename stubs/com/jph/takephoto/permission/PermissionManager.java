// Stand-in for TakePhoto's PermissionManager (com.jph.takephoto, not served here). Taking or
// picking a photo writes it into a file in shared storage, which before Android 10 needs the
// storage permission: it is asked for, and the held call made once it is granted.
package com.jph.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.lang.reflect.Method;
import java.util.Arrays;

public class PermissionManager {
    private static final int REQUEST_CODE = 0x3003;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /** WAIT when the permission had to be asked for. */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Only the take and pick calls (those given a file's uri) write a file.
        if (!Arrays.asList(method.getParameterTypes()).contains(Uri.class)
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        if (ContextCompat.checkSelfPermission(activity, PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** The answer to the request made above. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.NOT_NEED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return grantResults.length > 0 ? TPermissionType.GRANTED : TPermissionType.DENIED;
    }

    /** Makes the held call once granted, or tells the listener it failed. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (invokeParam == null) {
            return;
        }
        if (type == TPermissionType.GRANTED) {
            try {
                invokeParam.invoke();
            } catch (Exception ex) {
                listener.takeFail(new TResult(new TImage(null, null)), ex.toString());
            }
        } else if (type == TPermissionType.DENIED) {
            listener.takeFail(new TResult(new TImage(null, null)), "permission denied");
        }
    }
}
