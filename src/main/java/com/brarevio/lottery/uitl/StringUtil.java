package com.brarevio.lottery.uitl;

/**
 * Null-safe string tests.
 */
public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True for null, "" and text of only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    /**
     * A forecast row shows the plan's own league text when it has one (isTextVisible), and the
     * match's league name otherwise: the two are shown one at a time.
     */
    public static boolean isTextVisible(String text) {
        return !isBlank(text);
    }

    public static boolean isLeagueVisible(String text) {
        return !isTextVisible(text);
    }
}
