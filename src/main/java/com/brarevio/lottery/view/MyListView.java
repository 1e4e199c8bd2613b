/*
 * Extends ListView with a pull-down refresh header and a scroll-distance callback. The header row
 * is inflated, measured and hidden behind a negative top padding of its own height, then added as
 * list position 0. onTouchEvent moves that padding with the finger and drives a state machine in
 * headerState (0 past the threshold, 1 pulling, 2 refreshing, 3 idle), and updateHeaderView
 * redraws the header for each state. Releasing past the threshold calls the RefreshListener, and
 * onRefreshComplete must be called afterwards to hide the header. onScroll reports, once per
 * change, whether the list has scrolled about one screen of rows.
 */
package com.brarevio.lottery.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarevio.lottery.callback.ScrollChangedListener;
import com.brarevio.lottery.callback.ResultListener;
import com.brarevio.lottery.callback.RefreshListener;
import com.alnevia.qiujiang.R;

import java.text.SimpleDateFormat;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private Context context;
	public ScrollChangedListener scrollChangedListener;
	public ResultListener overTwoViewListener;
	/**
	 * Position of the first visible row as last reported by onScroll; the header is row 0, so 0
	 * means the list is at its top and a pull may begin.
	 */
	private int firstVisibleItem;
	private int headerState;
	private float lastTouchY;
	/**
	 * Set when a pull crosses into state 0, and cleared by the next state-1 update or when the
	 * finger lifts.
	 */
	private boolean thresholdJustCrossed;
	private String pullLabel="下拉刷新";
	private String releaseLabel="松开刷新";
	private int arrowResId=R.drawable.arrow;

	private int touchStartY;
	private int headerHeight;
	private int headerWidth;
	/**
	 * True once a gesture has started or reached row 0; only an armed gesture moves the header.
	 */
	private boolean pullArmed;

	private RefreshListener refreshListener;

	private LayoutInflater inflater; // 定义inflater

	private ImageView progressBar;
	private ImageView arrowImageView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private LinearLayout headerLayout;
	/**
	 * Stays false until setonRefreshListener runs, so the header cannot be pulled before a
	 * listener exists.
	 */
	private boolean refreshEnabled;
	private boolean scrollingDown=false;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	/**
	 * Last value passed to overTwoViewListener, kept so the listener hears only changes.
	 */
	public boolean overTwoViewShown=false;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initHeader(context);
	}

	public MyListView(Context context) {
		super(context);
		this.context = context;
		initHeader(context);
	}

	private AnimationDrawable animationDrawable;

	private void initHeader(Context context) {
		inflater = LayoutInflater.from(context);
		headerLayout = (LinearLayout) inflater.inflate(R.layout.listviewhead, null);
		arrowImageView = headerLayout.findViewById(R.id.head_arrowImageView);
		progressBar = headerLayout.findViewById(R.id.head_progressBar);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		tipsTextView = headerLayout.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = headerLayout.findViewById(R.id.head_lastUpdatedTextView);
		// Measured while detached so its natural height is known; that height is both the hidden
		// offset and the pull threshold.
		measureView(headerLayout);
		headerHeight = headerLayout.getMeasuredHeight();
		headerWidth = headerLayout.getMeasuredWidth();
		headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
		headerLayout.invalidate();
		addHeaderView(headerLayout, null, false);
		setOnScrollListener(this);

		// The spinner is the AnimationDrawable set as the progress image's background; states 2
		// and 3 start and stop it.
		animationDrawable = (AnimationDrawable) progressBar.getBackground();
		headerState = 3;
		refreshEnabled = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored before the early return so pull detection in onTouchEvent stays current even
		// without an overTwoViewListener.
		this.firstVisibleItem = firstVisibleItem;
		
		if (overTwoViewListener==null||totalItemCount<=0) {
			return;
		}
		
        int screenHeight = getHeight();
        int itemHeight = getChildAt(0).getHeight();
        // Estimates the scrolled distance from the first child's height, taking all rows as equal;
        // rows of 100 px in an 800 px list report true once the first visible position reaches 9
        // (900 > 800).
        if (firstVisibleItem * itemHeight > screenHeight) {
        	if(!overTwoViewShown){
                overTwoViewListener.onResult(true);
                overTwoViewShown=true;
        	}
        } else{
        	if(overTwoViewShown){
                overTwoViewListener.onResult(false);
                overTwoViewShown=false;
        	}
        }
       
		
	}
	
	public void setOnOverTwoViewListener(ResultListener OverTwoViewListener){
		this.overTwoViewListener = OverTwoViewListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollChangedListener(ScrollChangedListener onScrollChangedListener) {
		this.scrollChangedListener = onScrollChangedListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {	
		
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			scrollingDown=false;
			lastTouchY=event.getY();
		break;
		case MotionEvent.ACTION_MOVE:
			
			if (scrollChangedListener!=null) {
				// Each MOVE overwrites the flag, so only the last move before lifting decides
				// whether the listener fires.
				if (event.getY()-lastTouchY>0) {
					scrollingDown=true;
				}else{
					scrollingDown=false;
				}
			}
			
			lastTouchY=event.getY();
			break;
		case MotionEvent.ACTION_UP:
			
			if (scrollingDown) {
				if (scrollChangedListener!=null) {
					// All-zero arguments: the listener only learns that the gesture ended moving
					// downward.
					scrollChangedListener.onScrollChanged(0, 0, 0, 0);
				}
			}
			
			break;
		}
		
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (firstVisibleItem == 0 && !pullArmed) {
					pullArmed = true;
					touchStartY = (int) event.getY();
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				int currentY = (int) event.getY();
				// A gesture that began lower down arms itself once row 0 comes into view, and the
				// drag is measured from that point.
				if (!pullArmed && firstVisibleItem == 0) {
					pullArmed = true;
					touchStartY = currentY;
				}

				// Each block below may change headerState and the next block sees the new value,
				// so one MOVE can go from 3 to 1 and then set the state-1 padding.
				if (headerState != 2 && pullArmed && headerState != 4) {
					if (headerState == 0) {
						setSelection(0);
						// Pull distance is divided by 3 with integer division; with headerHeight
						// 60, a 150 px drag gives 50 < 60 and drops back to state 1.
						if (((currentY - touchStartY) / 3 < headerHeight) && (currentY - touchStartY) > 0) {
							headerState = 1;
							updateHeaderView();
						} else if ((currentY - touchStartY) <= 0) {
							headerState = 3;
							updateHeaderView();
						}
					}
					if (headerState == 1) {
						setSelection(0);
						// With headerHeight 60, a 180 px drag gives 60 >= 60, so the header is
						// fully out and releasing will refresh.
						if ((currentY - touchStartY) / 3 >= headerHeight) {
							headerState = 0;
							thresholdJustCrossed = true;
							updateHeaderView();
						} else if ((currentY - touchStartY) <= 0) {
							headerState = 3;
							updateHeaderView();
						}
					}
					if (headerState == 3 && (currentY - touchStartY) > 0) {
						headerState = 1;
						updateHeaderView();
					}
					if (headerState == 1) {
						// Padding grows from -headerHeight by a third of the drag, e.g. -60 +
						// 150/3 = -10 leaves 10 px of the header hidden.
						headerLayout
								.setPadding(
										0,
										-1
												* headerHeight
												+ (currentY - touchStartY)
												/ 3, 0, 0);
					}
					if (headerState == 0) {
						headerLayout.setPadding(0,
								(currentY - touchStartY) / 3 - headerHeight, 0,
								0);
					}
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (headerState == 2 || headerState == 4) {
					
				}
				if (headerState == 3) {
					
				}
				if (headerState == 1) {
					headerState = 3;
					updateHeaderView();
				}
				// State 2 pins the header at padding 0 with the spinner running until
				// onRefreshComplete.
				if (headerState == 0) {
					headerState = 2;
					updateHeaderView();
					notifyRefresh();
				}
				pullArmed = false;
				thresholdJustCrossed = false;

			}
			}
		}
		// The event always goes on to ListView, so normal scrolling happens alongside the pull.
		return super.onTouchEvent(event);
	}

	private void updateHeaderView() {

		switch (headerState) {
		case 0:
			arrowImageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText(releaseLabel);
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.VISIBLE);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			arrowImageView.setVisibility(View.VISIBLE);

			if (thresholdJustCrossed) {
				thresholdJustCrossed = false;
				tipsTextView.setText(pullLabel);
			} else {
				tipsTextView.setText(pullLabel);
			}
			break;
		case 2:
			headerLayout.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			animationDrawable.start();
			arrowImageView.setVisibility(View.GONE);
			tipsTextView.setText("好运加载中....");
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case 3:
			headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			animationDrawable.stop();
			tipsTextView.setText(pullLabel);
			lastUpdatedTextView.setVisibility(View.VISIBLE);
			break;
		case 4:
			break;
		}

	}

	public void setonRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		this.refreshEnabled = true;
	}

	/**
	 * Ends the refresh the listener was told of: the header hides and pulling works again.
	 */
	public void onRefreshComplete() {
		headerState = 3;
		updateHeaderView();
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * A positive fixed height is measured exactly; otherwise height is unconstrained so the view
	 * reports its content height, and width follows its layout params against a zero-size
	 * unspecified parent.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height = params.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, childHeightSpec);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		// Stamps the header's last-updated label with the current time before the list gets its
		// data.
		lastUpdatedTextView.setText("上次更新:" + timeFormat.format(new java.util.Date()));
		super.setAdapter(adapter);
	}
}
