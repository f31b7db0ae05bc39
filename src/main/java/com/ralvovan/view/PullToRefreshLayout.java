/*
 * Stacks an inserted header, the single content view and an inserted footer, and shifts all three
 * by pullDownY + pullUpY during layout. dispatchTouchEvent turns finger travel into those offsets
 * and drives the states from INIT to a release state, then to REFRESHING or LOADING, then to DONE
 * and back to INIT. It calls the listener on release. backStep eases the offsets toward their
 * resting targets in 10 ms frames. The owner must call a finish method when data arrives so the
 * panel retracts.
 */
package com.ralvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;

/**
 * 下拉刷新、上拉加载更多的容器。
 * 布局中只放一个内容子控件（PullableListView 或其它控件），头部（refresh_head）和尾部（load_more）自动加入。
 */
public class PullToRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		/** 下拉松手后触发刷新 */
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		/** 上拉松手后触发加载更多 */
		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** 结果：成功 */
	private static final int SUCCEED = 0;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** 手指移动距离与控件移动距离之比 */
	private static final float RESISTANCE = 2f;
	/** 显示结果后收回的延时 */
	private static final int RESULT_DELAY = 800;
	private static final int FRAME = 10;

	private int state = INIT;
	private OnRefreshListener listener;
	/**
	 * pullDownY is never negative and reveals the header; pullUpY is never positive and reveals
	 * the footer.
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	private float lastY;
	/**
	 * Turns false once a second finger touches and stays false until the next first-finger down.
	 */
	private boolean canPull = true;
	/**
	 * True while the finger is moving an offset; backStep leaves the offsets alone meanwhile.
	 */
	private boolean pulling = false;
	private boolean animating = false;

	private View headView;
	private View contentView;
	private View footView;
	private TextView stateText;
	private TextView loadStateText;

	private final Runnable backStep = new Runnable() {
		@Override
		public void run() {
			// Speed grows with how far the panel is open: 200 px in a 1000 px view gives 8 + 1 = 9
			// px per frame. max(1, …) avoids dividing by zero before measuring.
			float speed = 8 + 5 * Math.max(pullDownY, Math.abs(pullUpY)) / Math.max(1, getMeasuredHeight());
			// While refreshing the panel rests at header height, while loading at minus footer
			// height, and otherwise at zero.
			float downTarget = state == REFRESHING ? refreshDist() : 0;
			float upTarget = state == LOADING ? -loadDist() : 0;
			if (!pulling) {
				pullDownY = approach(pullDownY, downTarget, speed);
				pullUpY = approach(pullUpY, upTarget, speed);
			}
			requestLayout();
			// The loop stops when the targets are reached or the finger takes over; reaching zero
			// in DONE resets to INIT and its texts.
			if (!pulling && (pullDownY != downTarget || pullUpY != upTarget)) {
				postDelayed(this, FRAME);
			} else {
				animating = false;
				if (state == DONE && pullDownY == 0 && pullUpY == 0) {
					changeState(INIT);
				}
			}
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，refreshResult：0 成功，1 失败 */
	public void refreshFinish(int refreshResult) {
		finish(refreshResult);
	}

	/** 加载更多结束，refreshResult：0 成功，1 失败 */
	public void loadmoreFinish(int refreshResult) {
		finish(refreshResult);
	}

	/** 数据到达后结束正在进行的刷新或加载，refreshResult：0 成功，1 失败 */
	public void setRefreshState(int refreshResult) {
		finish(refreshResult);
	}

	private void finish(int result) {
		boolean ok = result == SUCCEED;
		// Only the busy side gets a result text; calls when neither refreshing nor loading do
		// nothing more.
		if (state == REFRESHING) {
			setText(stateText, ok ? R.string.refresh_succeed : R.string.refresh_fail);
		} else if (state == LOADING) {
			setText(loadStateText, ok ? R.string.load_succeed : R.string.load_fail);
		}
		if (state != REFRESHING && state != LOADING) {
			return;
		}
		// With the panel still visible, the result stays on screen for 800 ms before retracting;
		// otherwise DONE follows at once.
		if (pullDownY > 0 || pullUpY < 0) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					hide();
				}
			}, RESULT_DELAY);
		} else {
			changeState(DONE);
			hide();
		}
	}

	/**
	 * Only INIT resets both texts; DONE sets none, so the result text stays while the panel slides
	 * back.
	 */
	private void changeState(int to) {
		state = to;
		switch (to) {
		case INIT:
			setText(stateText, R.string.pull_to_refresh);
			setText(loadStateText, R.string.pullup_to_load);
			break;
		case RELEASE_TO_REFRESH:
			setText(stateText, R.string.release_to_refresh);
			break;
		case REFRESHING:
			setText(stateText, R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			setText(loadStateText, R.string.release_to_load);
			break;
		case LOADING:
			setText(loadStateText, R.string.loading);
			break;
		}
	}

	private static void setText(TextView view, int resId) {
		if (view != null) {
			view.setText(resId);
		}
	}

	private void hide() {
		if (!animating) {
			animating = true;
			post(backStep);
		}
	}

	/**
	 * Moves toward the target by speed without overshooting: value 5, target 0 and speed 9 give 0.
	 */
	private static float approach(float value, float target, float speed) {
		if (value > target) {
			return Math.max(target, value - speed);
		}
		return Math.min(target, value + speed);
	}

	/**
	 * Header and footer heights are both the release thresholds and the hold positions, and both
	 * are 0 before measuring.
	 */
	private float refreshDist() {
		return headView != null ? headView.getMeasuredHeight() : 0;
	}

	private float loadDist() {
		return footView != null ? footView.getMeasuredHeight() : 0;
	}

	private boolean canPullDown() {
		// A PullableListView decides for itself; any other content can be pulled down once it
		// cannot scroll further up.
		if (contentView instanceof PullableListView) {
			return ((PullableListView) contentView).canPullDown();
		}
		return contentView != null && !contentView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (contentView instanceof PullableListView) {
			return ((PullableListView) contentView).canPullUp();
		}
		return contentView != null && !contentView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			canPull = true;
			pulling = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			canPull = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Finger travel is halved by RESISTANCE, so a 100 px move shifts the panel 50 px.
			float dy = (ev.getY() - lastY) / RESISTANCE;
			lastY = ev.getY();
			if (!canPull || listener == null) {
				break;
			}
			// A down-pull continues while the header shows. It starts on a downward move only when
			// nothing is pulled up, the content is at its top and no load is running.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown() && state != LOADING)) {
				pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				pulling = pullDownY > 0;
				// During a refresh the state stays REFRESHING; otherwise passing header height
				// arms the release.
				if (state != REFRESHING) {
					changeState(pullDownY >= refreshDist() ? RELEASE_TO_REFRESH : INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && canPullUp() && state != REFRESHING)) {
				pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				pulling = pullUpY < 0;
				if (state != LOADING) {
					changeState(-pullUpY >= loadDist() ? RELEASE_TO_LOAD : INIT);
				}
			} else {
				pulling = false;
			}
			if (pulling) {
				requestLayout();
				// 拉动时不让内容控件响应点击和长按
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasPulling = pulling;
			pulling = false;
			// Releasing in an armed state starts the busy state and calls the listener; hide then
			// animates toward the hold or rest position.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			if (wasPulling || pullDownY > 0 || pullUpY < 0) {
				hide();
			}
			break;
		}
		// Children still get the event, possibly turned into a cancel, and returning true keeps
		// the whole gesture coming here.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Child 0 is read before the header is inserted at index 0 and the footer appended, giving
		// header, content, footer.
		contentView = getChildAt(0);
		headView = inflater.inflate(R.layout.refresh_head, this, false);
		footView = inflater.inflate(R.layout.load_more, this, false);
		addView(headView, 0);
		addView(footView);
		stateText = (TextView) headView.findViewById(R.id.state_tv);
		loadStateText = (TextView) footView.findViewById(R.id.loadstate_tv);
		changeState(INIT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// With an unspecified height, as inside a scroll container, the layout takes the content's
		// own height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && contentView != null) {
			measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
			height = contentView.getMeasuredHeight();
		}
		int exact = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == contentView) {
				child.measure(exact, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			} else {
				child.measure(exact, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// With 120 px pulled down, the header spans 0 to 120 and the content starts at 120. At
		// offset 0 the header sits above and the footer below the visible area.
		int offset = (int) (pullDownY + pullUpY);
		if (headView != null) {
			headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		}
		if (contentView != null) {
			contentView.layout(0, offset, width, offset + contentView.getMeasuredHeight());
			if (footView != null) {
				int bottom = offset + contentView.getMeasuredHeight();
				footView.layout(0, bottom, width, bottom + footView.getMeasuredHeight());
			}
		}
	}
}
