/*
 * Puts a header above one content view and lets the user drag it open while the content is
 * scrolled to its top. The intercept step decides when a downward drag belongs to this layout.
 * onTouchEvent sizes the header to half the finger travel. Releasing past the threshold holds the
 * header open while onLoadMore runs, and loadFinish must then be called to collapse it.
 */
package com.ralvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.R;

/**
 * 下拉加载更早内容的容器（私信聊天）：内容控件已到顶时下拉，松手后触发 onLoadMore，
 * 数据到达后调用 loadFinish 收起头部。布局中只放一个内容子控件，头部（refresh_head）自动加入。
 */
public class PullToLoadLayout extends LinearLayout {

	public interface OnLoadListener {
		/** 下拉松手后触发加载更早的内容 */
		void onLoadMore(PullToLoadLayout pullToLoadLayout);
	}

	/** 结果：成功 */
	private static final int SUCCEED = 0;

	private OnLoadListener listener;
	private View headView;
	private View contentView;
	private TextView stateText;
	private float downY;
	/**
	 * Mirrors the header's current height in pixels.
	 */
	private int pull = 0;
	private boolean loading = false;

	public PullToLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnRefreshListener(OnLoadListener listener) {
		this.listener = listener;
	}

	/** 加载结束，result：0 成功，1 失败 */
	public void loadFinish(int result) {
		// Needs onFinishInflate to have run, since stateText and headView are set there; the
		// header collapses at once.
		loading = false;
		stateText.setText(result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
		setPull(0);
	}

	/** 松手即加载的下拉距离 */
	private int loadDistance() {
		// 60 dp, for example 120 px at density 2.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	private void setPull(int distance) {
		pull = distance;
		headView.getLayoutParams().height = distance;
		// At zero the header is GONE, so it takes no space.
		headView.setVisibility(distance > 0 ? VISIBLE : GONE);
		headView.requestLayout();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the header is inserted at index 0, so child 0 is the content from XML.
		contentView = getChildAt(0);
		headView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_head, this, false);
		stateText = (TextView) headView.findViewById(R.id.state_tv);
		addView(headView, 0);
		setPull(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Takes over only a downward move beyond touch slop while idle, with a listener set
			// and content unable to scroll further up.
			return !loading && listener != null
					&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& (contentView == null || !contentView.canScrollVertically(-1));
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!loading) {
				// Header height is half the finger travel and never negative; a 300 px drag gives
				// 150, past the threshold at density 2.
				setPull((int) Math.max(0, (ev.getY() - downY) / 2));
				stateText.setText(pull >= loadDistance() ? R.string.release_to_load : R.string.pull_to_load_earlier);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released past the threshold, the header stays at threshold height until loadFinish;
			// otherwise it snaps shut.
			if (!loading && pull >= loadDistance() && listener != null) {
				loading = true;
				setPull(loadDistance());
				stateText.setText(R.string.loading);
				listener.onLoadMore(this);
			} else if (!loading) {
				setPull(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
