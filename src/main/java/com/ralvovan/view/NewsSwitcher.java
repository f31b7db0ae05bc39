/*
 * Cycles a single-line TextView through NewsInfo titles every 3 seconds by posting switchTask to
 * itself. The cycle starts on setTextList and on attach and stops on detach. A tap reports the
 * item currently shown.
 */
package com.ralvovan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvovan.entity.NewsInfo;

import java.util.ArrayList;

/**
 * 首页新闻标题轮换显示，点击当前标题回调
 */
public class NewsSwitcher extends TextView implements View.OnClickListener {

	public interface NewsListener {
		void onNewsClick(NewsInfo news);

		void onNewsSelected(NewsInfo news);
	}

	/** 轮换间隔 */
	private static final int INTERVAL = 3000;

	private ArrayList newsList = new ArrayList();
	private int index = 0;
	private NewsListener listener;

	private final Runnable switchTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one item the task stops rescheduling itself; three items step the index
			// 0, 1, 2, 0.
			if (newsList.size() > 1) {
				index = (index + 1) % newsList.size();
				showCurrent();
				postDelayed(this, INTERVAL);
			}
		}
	};

	public NewsSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(this);
	}

	/** 设置新闻列表（NewsInfo），从第一条开始轮换 */
	public void setTextList(ArrayList list) {
		// The caller's list is kept by reference, and null becomes an empty list.
		newsList = list != null ? list : new ArrayList();
		index = 0;
		showCurrent();
		// Removing pending callbacks before posting keeps only one cycle running.
		removeCallbacks(switchTask);
		postDelayed(switchTask, INTERVAL);
	}

	public void setOnItemClickListener(NewsListener listener) {
		this.listener = listener;
	}

	private NewsInfo current() {
		// Items must be NewsInfo. An empty list yields null, which shows as empty text and is
		// ignored on click.
		return newsList.isEmpty() ? null : (NewsInfo) newsList.get(index);
	}

	private void showCurrent() {
		NewsInfo news = current();
		setText(news != null ? news.getTitle() : "");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(switchTask);
		postDelayed(switchTask, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(switchTask);
	}

	@Override
	public void onClick(View v) {
		NewsInfo news = current();
		if (listener != null && news != null) {
			listener.onNewsClick(news);
		}
	}
}
