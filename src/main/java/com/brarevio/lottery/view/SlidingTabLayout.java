package com.brarevio.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A scrolling strip of tabs, with the style setters its subclass BlueFgWhiteBgIndicator calls. They
 * only keep the values: no screen shows the strip, so nothing lays out tabs from them.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	protected boolean distributeEvenly;
	protected int tabViewLayoutId;
	protected int tabViewTextViewId;
	protected int tabColor;
	protected int selectedTabColor;
	protected int radius;
	protected boolean shutDownLarge;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
		setFillViewport(distributeEvenly);
	}

	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	public void setTabColors(int color, int selectedColor) {
		tabColor = color;
		selectedTabColor = selectedColor;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setShutDownLarge(boolean shutDownLarge) {
		this.shutDownLarge = shutDownLarge;
	}
}
