package com.brarevio.lottery.uitl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情: each public String field is the text key of one emoticon, and its name is the name of the
 * emoticon's drawable. FeedbackActivity reads the fields by reflection, so keep their names.
 * The text keeps the keys; the emoticons are ImageSpans laid over them, so toString() gives the
 * keys back.
 */
public class SmileUtils {
    public static final String ee_1 = "[微笑]";
    public static final String ee_2 = "[大笑]";
    public static final String ee_3 = "[害羞]";
    public static final String ee_4 = "[眨眼]";
    public static final String ee_5 = "[酷]";
    public static final String ee_6 = "[惊讶]";
    public static final String ee_7 = "[难过]";
    public static final String ee_8 = "[大哭]";
    public static final String ee_9 = "[生气]";
    public static final String ee_10 = "[疑问]";
    public static final String ee_11 = "[睡觉]";
    public static final String ee_12 = "[再见]";
    public static final String ee_13 = "[赞]";
    public static final String ee_14 = "[握手]";
    public static final String ee_15 = "[爱心]";
    public static final String ee_16 = "[玫瑰]";

    /**
     * The field names, in the order the emoticon panel shows them.
     */
    public static final List<String> fields = Arrays.asList("ee_1", "ee_2", "ee_3", "ee_4", "ee_5", "ee_6", "ee_7", "ee_8",
            "ee_9", "ee_10", "ee_11", "ee_12", "ee_13", "ee_14", "ee_15", "ee_16");

    /** key -> field (drawable) name */
    private static final Map<String, String> emoticons = new HashMap<>();

    static {
        for (String name : fields) {
            try {
                emoticons.put((String) SmileUtils.class.getField(name).get(null), name);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static boolean containsKey(String key) {
        return emoticons.containsKey(key);
    }

    /**
     * Returns a copy of text, with the spans it already has, and an emoticon over every key.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        String s = text.toString();
        int size = AppHelper.dipToPx(context, 20);
        for (Map.Entry<String, String> emoticon : emoticons.entrySet()) {
            String key = emoticon.getKey();
            int resId = context.getResources().getIdentifier(emoticon.getValue(), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            for (int start = s.indexOf(key); start >= 0; start = s.indexOf(key, start + key.length())) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
