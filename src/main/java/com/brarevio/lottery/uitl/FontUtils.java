/*
 * Builds a Typeface from a font file in the app's assets; createFromAsset throws if the asset is
 * missing.
 */
package com.brarevio.lottery.uitl;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils
{
    public static Typeface loadTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(), "fonts/TradeGothicLTStd-BdCn20.ttf");
    }
}
