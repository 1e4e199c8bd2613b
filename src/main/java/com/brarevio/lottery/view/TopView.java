/*
 * Builds its children in code. The constructor adds a white 18sp title centred in the bar and a
 * back TextView pinned to the left at full height, carrying the back-arrow drawable. setTitle only
 * changes the title text. setBackBtn sets the text and reveals the back view, whose click finishes
 * the host when the context is an Activity.
 */
package com.brarevio.lottery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevia.qiujiang.R;
import com.brarevio.lottery.uitl.AppHelper;

/**
 * A title bar placed in a layout: a centred title and a back button, hidden until setBackBtn,
 * that closes the activity.
 */
public class TopView extends RelativeLayout {
	private TextView titleTv;
	private TextView backTv;

	public TopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.shape_action_bar_bg);
		// The minimum height from the rgsHeight dimen keeps an empty bar at full size.
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.rgsHeight));

		titleTv = new TextView(context);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleTv, titleParams);

		backTv = new TextView(context);
		backTv.setTextColor(Color.WHITE);
		backTv.setGravity(Gravity.CENTER_VERTICAL);
		backTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back, 0, 0, 0);
		int padding = AppHelper.dipToPx(context, 10);
		backTv.setPadding(padding, 0, padding, 0);
		backTv.setVisibility(View.GONE);
		backTv.setOnClickListener(v -> {
			// Any other context, such as a wrapper around the Activity, makes the click do
			// nothing.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		});
		// MATCH_PARENT height with vertical centring gives a tall touch area with the arrow
		// centred in it.
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		backParams.addRule(CENTER_VERTICAL);
		addView(backTv, backParams);
	}

	public void setTitle(String title) {
		titleTv.setText(title);
	}

	/**
	 * Shows the back button with text beside its arrow ("" for the arrow alone).
	 */
	public void setBackBtn(String text) {
		// A null argument shows no text, leaving the arrow alone, just as "" does.
		backTv.setText(text);
		backTv.setVisibility(View.VISIBLE);
	}
}
