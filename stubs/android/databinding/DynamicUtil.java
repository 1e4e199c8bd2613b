// Stand-in for the data-binding runtime's DynamicUtil (later than com.android.databinding:library
// 1.3.1, the last version served here): unboxes a bound value, null giving the default.
package android.databinding;

public class DynamicUtil {
    public static boolean safeUnbox(Boolean value) {
        return value != null && value;
    }
}
