package com.brarevio.lottery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of tabs, one per page of a ViewPager, that follows the pager. The selected tab
 * sits on a translucent rounded highlight in the selected color, its title in that color and, unless
 * setShutDownLarge(true), slightly enlarged.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private boolean distributeEvenly;
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private int tabColor = Color.GRAY;
	private int selectedTabColor = Color.BLACK;
	private int radius;
	private boolean shutDownLarge;
	private int selectedPosition;
	private float selectionOffset;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
		setFillViewport(distributeEvenly);
	}

	/**
	 * Tabs are inflated from layoutResId, their title set on the TextView textViewId.
	 */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	public void setTabColors(int color, int selectedColor) {
		tabColor = color;
		selectedTabColor = selectedColor;
		updateTabs();
	}

	/**
	 * Corner radius of the highlight, in pixels.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
		invalidate();
	}

	public void setShutDownLarge(boolean shutDownLarge) {
		this.shutDownLarge = shutDownLarge;
		updateTabs();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View tab;
			TextView title;
			if (tabViewLayoutId != 0) {
				tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
				title = (TextView) tab.findViewById(tabViewTextViewId);
			} else {
				title = new TextView(getContext());
				title.setGravity(Gravity.CENTER);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
				title.setPadding(padding, 0, padding, 0);
				tab = title;
			}
			title.setText(adapter.getPageTitle(i));
			final int position = i;
			tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
			tabStrip.addView(tab, distributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		selectedPosition = viewPager.getCurrentItem();
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				selectedPosition = position;
				selectionOffset = positionOffset;
				View tab = tabStrip.getChildAt(position);
				if (tab != null) {
					smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
				}
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				selectedPosition = position;
				selectionOffset = 0f;
				updateTabs();
			}
		});
		updateTabs();
	}

	private void updateTabs() {
		int current = viewPager == null ? -1 : viewPager.getCurrentItem();
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View tab = tabStrip.getChildAt(i);
			TextView title = (TextView) (tabViewLayoutId != 0 ? tab.findViewById(tabViewTextViewId) : tab);
			title.setTextColor(i == current ? selectedTabColor : tabColor);
			float scale = i == current && !shutDownLarge ? 1.15f : 1f;
			title.setScaleX(scale);
			title.setScaleY(scale);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View selected = tabStrip.getChildAt(selectedPosition);
		if (selected != null) {
			float left = selected.getLeft();
			float right = selected.getRight();
			View next = tabStrip.getChildAt(selectedPosition + 1);
			if (next != null && selectionOffset > 0f) {
				left += selectionOffset * (next.getLeft() - left);
				right += selectionOffset * (next.getRight() - right);
			}
			float inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
			indicatorPaint.setColor(selectedTabColor);
			indicatorPaint.setAlpha(0x40);
			canvas.drawRoundRect(new RectF(left + inset, inset, right - inset, getHeight() - inset), radius, radius, indicatorPaint);
		}
		super.dispatchDraw(canvas);
	}
}
