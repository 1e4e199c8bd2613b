/*
 * A HorizontalScrollView that drives horizontal scrolling from its own Scroller while that
 * Scroller is animating. It also passes every scroll change to an optional listener, set either
 * through the public field or through the setter.
 */
package com.brarevio.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import com.brarevio.lottery.callback.ScrollChangedListener;

public class MyHorizontalScrollView extends HorizontalScrollView {
	private Scroller scroller;
	private Context context;
	private int scrollDuration = 500;
	public ScrollChangedListener scrollListener = null;

	public MyHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
		initScroller();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initScroller();
	}

	public void initScroller() {
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		// While the Scroller is still animating, each frame moves to its current x with y fixed at
		// 0 and posts an invalidate to request the next frame. Once the animation ends, the
		// platform's own computeScroll takes over again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else {
			super.computeScroll();
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			// Scroll changes are passed to ScrollChangedListener.onScrollChanged with the same four arguments.
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param onScrollChangedListener
	 */
	public void setOnScrollChangedListener(ScrollChangedListener onScrollChangedListener) {
		// Passing null stops forwarding, since onScrollChanged checks for null before calling.
		this.scrollListener = onScrollChangedListener;
	}
}
