/*
 * Wraps one scrollable child (a ListView or ScrollView) in a RelativeLayout with a pull-down
 * header, a pull-up footer or both, chosen by the ptrMode XML attribute or setMode. setupViews
 * adds header and footer before the content and hides them with negative padding, while onLayout
 * gives the content matching margins. onInterceptTouchEvent takes a vertical drag at the content's
 * top or bottom, onTouchEvent then scrolls the whole layout through moveContent, and on release it
 * either bounces back through the Scroller or enters the refreshing or loading state and calls the
 * listener. Callers end that state with completeRefresh or completeLoadMore.
 */
package com.brarevio.lottery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.brarevio.lottery.callback.LoadMoreListener;
import com.brarevio.lottery.callback.RefreshListener;
import com.alnevia.qiujiang.R;

import java.text.SimpleDateFormat;

public class PullToRefreshViewForFeedBack extends RelativeLayout {
	
	/**
	 * 方向属性,值枚举不能随意改动,切记
	 */
	private int mode = DIRECTION_DOWN;
	/**
	 * Measured height of header or footer; in DIRECTION_BOTH the footer is measured last, so its
	 * height serves both edges. It is both the hidden offset and the drag threshold.
	 */
	private int refreshHeight;
	private float lastY;
	/**
	 * Y where the drag started; moveContent measures the whole drag from here, not step by step.
	 */
	private float downY;
	private float downX;
	/**
	 * 内容View添加到RelativeLayout中的实际index 
	 * 需要注意处理
	 */
	private int contentIndex = 1;
	
	private int touchSlop;
	private boolean isDragging = false;
	/**
	 * One of the DIREC_MOVE constants, fixed when onInterceptTouchEvent starts a drag and kept
	 * until release.
	 */
	private int dragDirection;
	/**
	 * 0 pull hint, 1 past the threshold, 2 refreshing after a pull, 3 refreshing set through
	 * setRefreshing; 2 and 3 both count as refreshing.
	 */
	private int headerState = 0;
	private boolean disableScrollingWhileRefreshing = false;
	private LoadMoreListener loadMoreListener;
	private Scroller scroller;
	private RefreshListener refreshListener;
	private boolean pullToRefreshEnabled = true;
	
	/**
	 * 0 until the first drag that ends after a refresh began; while 0, moveContent measures drags
	 * from the open header instead of from zero.
	 */
	private int headerTouchReleased = 0;
	private int footerTouchReleased = 0;
	
	private String pullLabel="下拉刷新";
	private String releaseLabel="松开刷新";
	private String loadMoreLabel="上拉刷新";

	private LinearLayout headerLayout;
	private TextView headerTipsText;
	private TextView headerUpdatedText;
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	
	private LinearLayout footerLayout;
	private TextView footerTipsText;
	private TextView footerUpdatedText;
	private ImageView footerArrow;
	private ProgressBar footerProgressBar;
	private int footerState =0;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private Context context;

	/**
	 * 向上拖拽
	 */
	private static final int DIREC_MOVE_UP = 2;
	/**
	 * 向下拖拽
	 */
	private static final int DIREC_MOVE_DOWN = 1;
	/**
	 * 直接移动
	 */
	private static final int DIREC_MOVE = 0;

	/**
	 * 只支持下拉刷新
	 */
	private static final int DIRECTION_DOWN = 1;
	/**
	 * 只支持上拉加载
	 */
	private static final int DIRECTION_UP = 2;
	/**
	 * 上下都支持
	 */
	private static final int DIRECTION_BOTH = 3;
	
	public PullToRefreshViewForFeedBack(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshViewForFeedBack(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		this.scroller = new Scroller(context);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.context = context;
		if (attrs != null) {
			// The styled attributes are recycled right after reading ptrMode; with no attribute
			// the mode is DIRECTION_DOWN.
			TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs,R.styleable.ptr);
			mode = obtainStyledAttributes.getInt(R.styleable.ptr_ptrMode, DIRECTION_DOWN); // 默认支持下拉
			obtainStyledAttributes.recycle();
		}
		setupViews();
	}
	
	/**
	 * Runs from the constructor, before any XML children are added, and from setMode. The header
	 * lands at index 0 and the footer right after it, before the content, and contentIndex depends
	 * on that order.
	 */
	public void setupViews() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
		if (mode == DIRECTION_DOWN || mode == DIRECTION_BOTH) {
			
			// Header and footer both inflate the same layout and look up the same view ids inside
			// it.
			headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listviewfoot, null);
			headerArrow = headerLayout.findViewById(R.id.head_arrowImageView);
			headerProgressBar = headerLayout.findViewById(R.id.head_progressBar);
			headerArrow.setMinimumWidth(70);
			headerArrow.setMinimumHeight(50);
			headerTipsText = headerLayout.findViewById(R.id.head_tipsTextView);
			headerUpdatedText = headerLayout.findViewById(R.id.head_lastUpdatedTextView);			
			headerUpdatedText.setVisibility(View.VISIBLE);
			
			addView(headerLayout, 0, layoutParams);
			
			measureView(headerLayout);
			refreshHeight = headerLayout.getMeasuredHeight();
		}
		
		if (mode == DIRECTION_UP || mode == DIRECTION_BOTH) {
			footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listviewfoot, null);
			footerArrow = footerLayout.findViewById(R.id.head_arrowImageView);
			footerProgressBar = footerLayout.findViewById(R.id.head_progressBar);
			footerArrow.setMinimumWidth(70);
			footerArrow.setMinimumHeight(50);
			footerTipsText = footerLayout.findViewById(R.id.head_tipsTextView);
			footerUpdatedText = footerLayout.findViewById(R.id.head_lastUpdatedTextView);
			footerUpdatedText.setVisibility(View.VISIBLE);
			
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Bottom-aligned, so negative bottom padding is enough to hide it.
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// In DIRECTION_BOTH the footer goes after the header at index 1, otherwise first at 0,
			// so the content always starts at contentIndex.
			addView(footerLayout, mode == DIRECTION_BOTH ? 1 : 0, layoutParams2);
			measureView(footerLayout);
			refreshHeight = footerLayout.getMeasuredHeight();
		}
		
		// Turns the arrow half a turn about its centre; fillAfter keeps it flipped after the 250
		// ms run, and flipDownAnimation turns it back in 200 ms.
		flipUpAnimation = new RotateAnimation(0, -180,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
	
		// Negative padding of refreshHeight pushes the header above, or the footer below, the
		// visible area; scrolling by refreshHeight brings one back.
		switch (mode) {
		case DIRECTION_DOWN:
		default:
			contentIndex = 1;
			this.setPadding(0,- refreshHeight, 0, 0);
			break;
		case DIRECTION_UP:
			contentIndex = 1;
			this.setPadding(0, 0,0, - refreshHeight);
			break;
		case DIRECTION_BOTH:
			contentIndex = 2;
			this.setPadding(0, - refreshHeight,0, - refreshHeight);
			break;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after the parent's layout and sets margins on the content child so it clears header
		// and footer; the content must sit at contentIndex with RelativeLayout params.
		switch (mode) {
		case DIRECTION_UP:
			((RelativeLayout.LayoutParams) (getChildAt(contentIndex).getLayoutParams())).setMargins(0, 0, 0, refreshHeight);
			break;
		case DIRECTION_DOWN:
		default:
			((RelativeLayout.LayoutParams) (getChildAt(contentIndex).getLayoutParams())).setMargins(0, refreshHeight,0,0);
			break;
		case DIRECTION_BOTH:
			((RelativeLayout.LayoutParams) (getChildAt(contentIndex).getLayoutParams())).setMargins(0, refreshHeight,0,refreshHeight);
			break;
		}
	}
	
	private void measureView(View view) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int height = layoutParams.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, childHeightSpec);
	}


	
	/**
	 * Scrolls the whole layout after the finger and flips the hint once the drag passes
	 * refreshHeight. Pulls are halved: with downY 100 and lastY 300 a pull-down gives
	 * round(-200/2) = -100, which beyond refreshHeight 80 turns headerState 0 into 1.
	 */
	private boolean moveContent() {
		// 记录当前滑动的位置
		int currScrollY = getScrollY();
		int scrollBy = 0;
		switch (dragDirection) {
		case DIREC_MOVE:
			// DIREC_MOVE follows the finger one to one; it is chosen while a refresh or load keeps
			// the header or footer open.
			scrollBy = Math.round(downY - lastY);
			break;
		case DIREC_MOVE_UP:
			scrollBy = Math.round(Math.max(downY - lastY, 0) / 2);
			break;
		case DIREC_MOVE_DOWN:
			// min(…, 0) keeps a pull-down at zero or below, so it can never scroll the other way.
			scrollBy = Math.round(Math.min(downY - lastY, 0) / 2);
			break;
		}
		// 当前是刷新状态并且本次刷新后尚未松手
		if (isHeaderRefreshing() && headerTouchReleased == 0) {
			// 校验滑动后是否越界,越界则回到原点
			if (( - refreshHeight) + scrollBy < 0) {
				scrollToY(( - refreshHeight) + scrollBy);
			} else {
				scrollToY(0);
			}
		} else {
			// 当前为加载状态并且本次加载后尚未松手
			if (isFooterLoading() && footerTouchReleased == 0) {
				// 校验滑动后是否越界,越界则回到原点
				if (refreshHeight + scrollBy > 0) {
					scrollToY(refreshHeight + scrollBy);
				} else {
					scrollToY(0);
				}
			} else {
				scrollToY(scrollBy);
			}
		}
		if (scrollBy != 0) {
			// 根据滑动方向不同更新不同的提示状态
			switch (dragDirection) {
			// 当前为直接滑动,什么都不做
			case DIREC_MOVE:
				break;
			case DIREC_MOVE_UP:
				// Uses the absolute drag, so the hint switches back and forth as the finger
				// crosses refreshHeight; a footer already loading (state 2 or 3) is left as it is.
				if (footerState == 0 && refreshHeight < Math.abs(scrollBy)) {
					footerState = 1;
					showFooterReleaseHint();
					return true;
				} else if (footerState == 1 && refreshHeight >= Math.abs(scrollBy)) {
					footerState = 0;
					showFooterPullHint();
					return true;
				}
				break;
			case DIREC_MOVE_DOWN:
				if (headerState == 0 && refreshHeight < Math.abs(scrollBy)) {
					headerState = 1;
					showHeaderReleaseHint();
					return true;
				} else if (headerState == 1 && refreshHeight >= Math.abs(scrollBy)) {
					headerState = 0;
					showHeaderPullHint();
					return true;
				}
				break;
			}
		}
		// With no hint change, reports whether the scroll target differs from where the view was.
		return currScrollY != scrollBy;
	}
	/**
	 * Clearing first drops any held rotation so each flip starts afresh.
	 */
	public void showHeaderReleaseHint() {
		headerArrow.setVisibility(View.VISIBLE);
		headerProgressBar.setVisibility(View.GONE);
		headerTipsText.setVisibility(View.VISIBLE);
		headerTipsText.setText(releaseLabel);
		
		headerArrow.clearAnimation();
		headerArrow.startAnimation(flipUpAnimation);
	}
	public void showFooterReleaseHint() {
		footerArrow.setVisibility(View.VISIBLE);
		footerProgressBar.setVisibility(View.GONE);
		footerTipsText.setVisibility(View.VISIBLE);
		
		footerUpdatedText.setVisibility(View.VISIBLE);
		
		footerArrow.clearAnimation();
		footerArrow.startAnimation(flipUpAnimation);
		footerTipsText.setText(releaseLabel);
	}
	public void showHeaderPullHint() {
		headerProgressBar.setVisibility(View.GONE);
		headerTipsText.setVisibility(View.VISIBLE);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.clearAnimation();
		headerArrow.startAnimation(flipDownAnimation);
		headerTipsText.setText(pullLabel);
	}
	public void showFooterPullHint() {
		footerProgressBar.setVisibility(View.GONE);
		footerTipsText.setVisibility(View.VISIBLE);
		footerUpdatedText.setVisibility(View.VISIBLE);
		footerArrow.clearAnimation();
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.clearAnimation();
		footerArrow.startAnimation(flipDownAnimation);
		footerTipsText.setText(loadMoreLabel);
	}
	public void showHeaderLoading() {
		headerProgressBar.setVisibility(View.VISIBLE);
		headerArrow.clearAnimation();
		headerArrow.setVisibility(View.GONE);
		headerTipsText.setText("好运加载中....");
	}
	public void showFooterLoading() {
		footerProgressBar.setVisibility(View.VISIBLE);
		footerArrow.clearAnimation();
		footerArrow.setVisibility(View.GONE);
		footerTipsText.setText("好运加载中....");
	}
	/**
	 * Restores the idle look with no animation; the last-updated text is kept.
	 */
	public void resetHeaderHint() {
		headerProgressBar.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.clearAnimation();
		headerTipsText.setText(pullLabel);		
	}
	
	public void resetFooterHint() {
		footerProgressBar.setVisibility(View.GONE);
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.clearAnimation();
		footerTipsText.setText(loadMoreLabel);
	}
	/**
	 * Any mode value other than the three constants returns false, so no drag can start.
	 */
	private boolean canStartDrag() {
		switch (mode) {
		case DIRECTION_BOTH:
			return isAtBottom() || isAtTop();
		case DIRECTION_DOWN:
			return isAtTop();
		case DIRECTION_UP:
			return isAtBottom();
		}
		return false;
	}

	private boolean isAtTop() {
		// Needs a child besides header or footer, the content at contentIndex; other child types
		// never count as at the top.
		if (getChildCount() > 1) {
			View childAt = getChildAt(0 + contentIndex);
			if (childAt instanceof ListView) {
				int top = 0;
				try {
					// An empty ListView has no child 0; the exception is swallowed and top stays
					// 0, so with a small top padding an empty list counts as at the top.
					top = ((ListView) childAt).getChildAt(0).getTop();
				} catch (Exception e) {
				}
				// Allows under 3 px between the first row's top and the list's top padding.
				if (Math.abs(top - ((ListView) childAt).getListPaddingTop()) < 3
						&& ((ListView) childAt).getFirstVisiblePosition() == 0) {
					return true;
				}
			} else if (childAt instanceof ScrollView) {
				if (((ScrollView) childAt).getScrollY() == 0) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isAtBottom() {
		if (getChildCount() > 1) {
			View childAt = getChildAt(0 + contentIndex);
			if (childAt instanceof ListView) {
				int count = ((ListView) childAt).getChildCount();
				// An empty ListView counts as at the bottom.
				if (count == 0) {
					return true;
				} else {
					//第一要素:距离底部的距离为0
					//第二要素：最后要见到
					if (((ListView) childAt).getChildAt(count - 1).getBottom()- ((ListView) childAt).getBottom() <= 0
							&& ((ListView) childAt).getLastVisiblePosition()== (((ListView) childAt).getCount() - 1)) {
						return true;
					}
				}
			} else if (childAt instanceof ScrollView) {
				
				// True once the scroll offset plus visible height reaches the height of the
				// ScrollView's child.
				if (((ScrollView) childAt).getScrollY() + ((ScrollView) childAt).getHeight()
						- ((ScrollView) childAt).getChildAt(0).getHeight() >= 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	public final void completeRefresh() {
		// Also clears the release flag so a later refresh again measures drags from the open
		// header; a header must exist, as headerUpdatedText is only set with one.
		resetHeader();
		headerTouchReleased = 0;
		headerUpdatedText.setText("上次更新:" + timeFormat.format(new java.util.Date()));
	}
	
	public final void completeLoadMore() {
		resetFooter();
		footerTouchReleased = 0;
		footerUpdatedText.setText("上次更新:" + timeFormat.format(new java.util.Date()));
	}
	
	/**
	 * 是否在刷新
	 */
	public final boolean isHeaderRefreshing() {
		// 3 is set only by setRefreshing; both values mean a refresh runs until completeRefresh.
		return headerState == 2 || headerState == 3;
	}
	
	/**
	 * 是否在加载中
	 */
	public final boolean isFooterLoading() {
		return footerState == 2 || footerState == 3;
	}
	
	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}
	
	/**
	 * Returns the drag direction, not the ptr mode, which getMode returns.
	 */
	protected final int getCurrentMode() {
		return dragDirection;
	}
	
	protected final LinearLayout getFooterLayout() {
		return footerLayout;
	}
	
	protected final LinearLayout getHeaderLayout() {
		return headerLayout;
	}
	
	protected final int getHeaderHeight() {
		return refreshHeight;
	}
	
	protected final int getMode() {
		return mode;
	}
	
	/**
	 * Rebuilds header and footer for the new mode; contentIndex and padding are recomputed, and
	 * the next layout pass resets the content margins.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		removeView(headerLayout);
		removeView(footerLayout);
		setupViews();
	}


	
	/**
	 * 设置是否可用
	 */
	public final void setPullToRefreshEnabled(boolean pullToRefreshEnabled) {
		this.pullToRefreshEnabled = pullToRefreshEnabled;
	}
	/**
	 * 设置为刷新中
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isHeaderRefreshing()) {
			setRefreshingInternal(doScroll);
			// Overwrites the 2 set by setRefreshingInternal; isHeaderRefreshing treats both alike.
			headerState = 3;
		}
	}
	
	/**
	 * 设置为加载中
	 */
	public final void setLoadingMore(boolean doScroll) {
		if (!isFooterLoading()) {
			setLoadingMoreInternal(doScroll);
			footerState = 3;
		}
	}

	protected void resetHeader() {
		headerState = 0;
		isDragging = false;
		if (headerLayout != null) {
			resetHeaderHint();
		}
		animateScrollTo(0);
	}
	
	protected void resetFooter() {
		footerState = 0;
		isDragging = false;
		if (footerLayout != null) {
			resetFooterHint();
		}
		animateScrollTo(0);
	}
	
	protected void setRefreshingInternal(boolean doScroll) {
		headerState = 2;
		headerTouchReleased = 0;
		if (headerLayout != null) {
			showHeaderLoading();
		}
		if (doScroll) {
			// Scrolls to -refreshHeight so the header stays fully shown while refreshing.
			animateScrollTo( - refreshHeight);
		}
	}
	
	protected void setLoadingMoreInternal(boolean doScroll) {
		footerState = 2;
		footerTouchReleased = 0;
		if (footerLayout != null) {
			showFooterLoading();
		}
		if (doScroll) {
			// Scrolls to +refreshHeight so the footer stays shown while loading.
			animateScrollTo(refreshHeight);
		}
	}

	/**
	 * 移动到设定位置
	 */
	protected final void scrollToY(int scrollToY) {
		scrollTo(0, scrollToY);
	}
	
	/**
	 * 动画移动到设定位置
	 */
	protected final void animateScrollTo(int y) {
		// dy is the remaining distance to y, animated over 500 ms; from scrollY -120 to 0 the
		// layout moves by 120.
		scroller.startScroll(0, getScrollY(), 0, -(getScrollY() - y), 500);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		// Called while drawing; each step scrolls to the Scroller's current value and asks for
		// another redraw until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			// 通知View重绘-invalidate()->onDraw()->computeScroll()
			postInvalidate();
		}
	}
	
	/**
	 * 设置刷新监听
	 */
	public final void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * 设置加载更多监听
	 */
	public final void setOnLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/**
	 * 判断是否拦截触摸事件以开始拖拽
	 */
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// 根据设置来判断,不支持PTR直接调用
		if (pullToRefreshEnabled) {			
			// 当刷新球仍在滑动中时,直接拦截所有的事件
			if ((isHeaderRefreshing() || isFooterLoading()) && disableScrollingWhileRefreshing) {
				result = true;
			} else {
				switch (ev.getAction()) {
				// 举手放弃事件,仍然在刷新中不获取Y值
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					isDragging = false;
					break;
				}
				default:
					// Once a drag is under way this block is skipped and the event is simply
					// intercepted.
					if (ev.getAction() == MotionEvent.ACTION_DOWN || !isDragging) {
						switch (ev.getAction()) {
						// 在按住事件不进行拖动判断
						case MotionEvent.ACTION_DOWN:
							// 滑动球列表切顶端或者底端时,才开始捕捉落下事件的Y值
							if (canStartDrag()) {
								downY = ev.getY();
								downX=ev.getX();
								lastY = downY;
								isDragging = false;
							}
							break;
						// 拖动事件
						case MotionEvent.ACTION_MOVE:
							if (canStartDrag()) {
								float y = ev.getY();
								float diff = y - lastY;
								float absDiff = Math.abs(diff);
								float absDiffX=Math.abs(ev.getX()-downX);
								// The move must exceed the system touch slop and be more vertical
								// than horizontal, so sideways swipes stay with the child.
								if (absDiff > touchSlop && absDiff > absDiffX) {
									// 下拉滑动超过最小滑动单位,开始移动内容View
									if ((mode == DIRECTION_DOWN || mode == DIRECTION_BOTH) && diff >= 0.0001f && isAtTop()) {
										lastY = y;
										isDragging = true;
										dragDirection = DIREC_MOVE_DOWN;
									}
									// 上拉滑动超过最小滑动单位,开始移动内容View
									else if ((mode == DIRECTION_UP || mode == DIRECTION_BOTH) && diff <= 0.0001f && isAtBottom()) {
										lastY = y;
										isDragging = true;
										dragDirection = DIREC_MOVE_UP;
									} else if ((isHeaderRefreshing() && getScrollY() < 0) || (isFooterLoading() && getScrollY() > 0)) {
										lastY = y;
										isDragging = true;
										dragDirection = DIREC_MOVE;
									}
								}
							}
						}
					}
					// 当手指落下或者移动时校验返回值
					result = isDragging;
				}
			}
		}
		return result;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (pullToRefreshEnabled) {
			// Only a running refresh, not a load, swallows events here.
			if (isHeaderRefreshing() && disableScrollingWhileRefreshing) {
				return true;
			}
			// A DOWN that touches a screen edge is declined.
			if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// 开始滑动事件
				if (canStartDrag()) {
					downY = event.getY();
					lastY = downY;
					// Consuming DOWN keeps the following MOVE and UP events coming here when no
					// child took the gesture.
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// 拦截事件中标记了允许拖拽时
				if (isDragging) {
					lastY = event.getY();
					// 移动视图,根据不同模式返回值判断是否刷新状态
					moveContent();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				// 拦截手指抬起事件
				if (isDragging) {
					isDragging = false;
					
					// Marks that the drag made during this refresh has ended, so later drags are
					// measured from zero.
					if (isHeaderRefreshing() && headerTouchReleased == 0) {
						headerTouchReleased = 1;
					}
					if (isFooterLoading() && footerTouchReleased == 0) {
						footerTouchReleased = 1;
					}
					// 根据当前移动状态来判断是否进行回弹
					switch (dragDirection) {
					case DIREC_MOVE:
						// A drag during a refresh or load ends scrolled back to 0, hiding the open
						// header or footer while the work goes on.
						animateScrollTo(0);
						break;
					case DIREC_MOVE_UP:
						// 向上的方向列表,触发加载
						if (footerState == 1 && loadMoreListener != null) {
							setLoadingMoreInternal(true);
							loadMoreListener.onLoadMore();
						} else {
							// 没有达到加载条件,返回原始状态
							animateScrollTo(0);
						}
						break;
					case DIREC_MOVE_DOWN:
						// 向下的方向列表,触发刷新
						if (headerState == 1 && refreshListener != null) {
							setRefreshingInternal(true);
							refreshListener.onRefresh();
						} else {
							// 没有达到刷新条件,返回原始状态
							animateScrollTo(0);
						}
						break;
					}
					return true;
				}
			}
			}
		}
		return false;
	}
}
