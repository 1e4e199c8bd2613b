// Stand-in for the Getui push SDK's state check that drops arriving data (com.igexin, not served
// here): the SDK here is never stopped, so data is never dropped.
package com.igexin.push.util;

public class n {
    public static boolean d() {
        return false;
    }
}
