/*
 * A footer view for loading more list items. It inflates the morebtn layout into itself, switches
 * its label between a loading text and a tap-to-load-more prompt, and hides the no-data text.
 */
package com.brarevio.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevia.qiujiang.R;

public class LoadMoreView extends LinearLayout {

	private Context context = null;

	private LayoutInflater inflater = null;

	private LinearLayout moreBtnPanel;

	private TextView moreTextView;

	private TextView noDataTextView;

	/**
	 * Only the attribute-set constructor exists, so the view can be built from a layout but not by
	 * new LoadMoreView(context) alone.
	 */
	public LoadMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		this.inflater = LayoutInflater.from(context);
		// Passing this as root attaches the inflated layout to this LinearLayout, so the
		// findViewById calls below search it.
		View view = this.inflater.inflate(R.layout.morebtn,
				this);

		moreBtnPanel = view.findViewById(R.id.moreBtnPnl);
		moreTextView = view.findViewById(R.id.moreTv);
		noDataTextView = view.findViewById(R.id.nodataTv);
	}

	/*
	 * state:加载完全设置false 加载中设置true
	 */
	public void setBtnState(boolean state) {
		if (state) {
			moreTextView.setText("加载中...");
		} else {
			moreTextView.setText("点击加载更多");
		}
		// Either state shows the label and removes the no-data text from the layout.
		moreTextView.setVisibility(View.VISIBLE);
		noDataTextView.setVisibility(View.GONE);
	}

	public void setVisible(boolean flag) {
		if (flag) {
			this.setVisibility(View.VISIBLE);
		}else {
			// GONE rather than INVISIBLE, so the hidden footer also gives up its space.
			this.setVisibility(View.GONE);
		}
	}
}
