// Stand-in for the Getui push SDK's log (com.igexin, not served here).
package com.igexin.b.a.c;

import android.util.Log;

public class b_2 {
    public static void a(String msg) {
        Log.d("GTSDK", msg);
    }
}
