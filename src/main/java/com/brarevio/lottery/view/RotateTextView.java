package com.brarevio.lottery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn turned about its centre, background included, like a stamp: the result marks
 * of a finished plan (see BindingAdapters.setResultStyle).
 */
public class RotateTextView extends TextView {
	private static final float DEGREES = -30f;

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
		super.draw(canvas);
		canvas.restore();
	}
}
