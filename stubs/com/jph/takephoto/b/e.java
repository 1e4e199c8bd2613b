// Stand-in for TakePhoto's TContextWrap (com.jph.takephoto, not served here): the activity a
// permission check runs for.
package com.jph.takephoto.b;

import android.app.Activity;

public class e {
    private final Activity activity;

    private e(Activity activity) {
        this.activity = activity;
    }

    /** of. */
    public static e a(Activity activity) {
        return new e(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
