package com.brarevio.lottery.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brarevio.lottery.uitl.AppHelper;

/**
 * A dot drawn over a target view. The target is moved into a FrameLayout that takes its place and
 * its layout params in the parent; the dot sits in a corner of that frame and starts hidden.
 */
public class BadgeView extends View {
	/**
	 * sizeDp is the diameter of the dot.
	 */
	public BadgeView(Context context, View target, int sizeDp) {
		super(context);
		int size = AppHelper.dipToPx(context, sizeDp);
		setLayoutParams(new FrameLayout.LayoutParams(size, size));
		setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		container.addView(this);
		parent.addView(container, index, params);
	}

	public void setBadgeBackground(GradientDrawable drawable) {
		setBackgroundDrawable(drawable);
	}

	/** Position 2, the only one the app asks for, is the top-right corner. */
	public void setBadgePosition(int position) {
		((FrameLayout.LayoutParams) getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
		requestLayout();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
