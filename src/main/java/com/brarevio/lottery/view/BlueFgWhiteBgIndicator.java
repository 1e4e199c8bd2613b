/*
 * A SlidingTabLayout preset with evenly distributed tabs, the second theme color as background,
 * white for both normal and selected tab colors, and a radius of 50. Each tab uses the
 * tab_indicator layout, with its text1 view holding the title. Every constructor applies this
 * style right after the superclass constructor.
 */
package com.brarevio.lottery.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alnevia.qiujiang.R;

public class BlueFgWhiteBgIndicator extends SlidingTabLayout {
    public BlueFgWhiteBgIndicator(Context context) {
        super(context);
        applyStyle(context, null, 0);
    }

    public BlueFgWhiteBgIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs, 0);
    }

    public BlueFgWhiteBgIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle(context, attrs, defStyle);
    }

    protected void applyStyle(Context context, AttributeSet attrs, int defStyle) {
        setDistributeEvenly(true);
        setBackgroundColor(context.getResources().getColor(R.color.second_theme_color));
        setSelectedColor(context);
        setRadius(50);
        setShutDownLarge(true);
        setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
    }

    /**
     * Subclasses can override this to change the tab colors. Here both arguments get the same
     * white, so selected and unselected tabs share one color.
     */
    protected void setSelectedColor(Context context){
        int color = context.getResources().getColor(R.color.color_white_ffffff);
        setTabColors(color, color);
    }

    @Override
    public void setTabColors(int color, int selectedColor) {
        super.setTabColors(color, selectedColor);
    }
}
