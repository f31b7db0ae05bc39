/*
 * Lays out topic tags as text views in wrapped rows and, in select mode, toggles a tag's checked
 * state when it is tapped. setTagsList creates one TextView per tag in list order, so a tag's
 * index in tags is also its child index; setChecked relies on that to restyle the right view.
 * checkedTags holds the chosen tags, compared with equals, and getTopices returns them in display
 * order rather than in the order they were picked.
 */
package com.ralvovan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.entity.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题标签组: 标签 (TextEntity, 显示其文本) 按行排列, 排满换行;
 * 选择模式下点击标签选中或取消选中, 并通知 OnTagChangeListener
 */
public class TagGroupCreate extends ViewGroup {

	/** 标签选中状态改变 */
	public interface OnTagChangeListener {
		void onTagChanged(TagGroupCreate group, TextEntity tag, boolean checked);
	}

	private static final int CHECKED_COLOR = 0xff0058d2;
	private static final int UNCHECKED_COLOR = 0xff7b838e;

	/**
	 * Both are pixel values converted from 8dp and 6dp in the constructor.
	 */
	private final int spacing;
	private final int padding;
	private boolean appendMode = false;
	private boolean selectMode = false;
	private List tags = new ArrayList();
	private final List checkedTags = new ArrayList();
	private OnTagChangeListener listener = null;

	public TagGroupCreate(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = dp(8);
		padding = dp(6);
	}

	/** 追加模式: 可在组内输入新标签 (本页不用, 新话题在 CreateTopicActivity 输入) */
	public void setAppendMode(boolean appendMode) {
		this.appendMode = appendMode;
	}

	/** 选择模式: 点击标签切换选中 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setOnTagChangeListener(OnTagChangeListener listener) {
		this.listener = listener;
	}

	/** 显示标签; 仍在列表中的已选标签保持选中 */
	public void setTagsList(List tagList) {
		removeAllViews();
		tags = tagList == null ? new ArrayList() : tagList;
		// Drops chosen tags that are not in the new list, so a tag present in both lists stays
		// checked and its new view is drawn checked below.
		checkedTags.retainAll(tags);
		for (Object item : tags) {
			final TextEntity tag = (TextEntity) item;
			TextView view = new TextView(getContext());
			view.setText(tag.getText());
			view.setPadding(padding * 2, padding, padding * 2, padding);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps change nothing unless select mode is on and append mode is off.
					if (selectMode && !appendMode) {
						boolean checked = !checkedTags.contains(tag);
						setChecked(tag, checked);
						if (listener != null) {
							listener.onTagChanged(TagGroupCreate.this, tag, checked);
						}
					}
				}
			});
			addView(view);
			showChecked(view, checkedTags.contains(tag));
		}
		requestLayout();
	}

	public void setChecked(TextEntity tag, boolean checked) {
		// Removing first means a tag is held at most once, whether or not it was already checked.
		checkedTags.remove(tag);
		if (checked) {
			checkedTags.add(tag);
		}
		int index = tags.indexOf(tag);
		// Restyles only when the tag is shown; a tag that is not in the list is still recorded in
		// checkedTags.
		if (index >= 0 && index < getChildCount()) {
			showChecked((TextView) getChildAt(index), checked);
		}
	}

	/** 选中的话题, 按显示顺序 */
	public List getTopices() {
		List result = new ArrayList();
		for (Object tag : tags) {
			if (checkedTags.contains(tag)) {
				result.add(tag);
			}
		}
		return result;
	}

	private void showChecked(TextView view, boolean checked) {
		view.setSelected(checked);
		view.setTextColor(checked ? Color.WHITE : UNCHECKED_COLOR);
		view.setBackgroundColor(checked ? CHECKED_COLOR : Color.TRANSPARENT);
	}

	private int dp(int value) {
		// The cast truncates, so 6dp at density 1.5 gives 9 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are measured without limits, so a tag is never narrowed, and one wider than
			// the row sits alone on its line.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Wraps only when the width is known, and never before the first tag of a line.
			// Example with maxWidth 300, spacing 16 and three tags 120 wide: x goes 0, 136, 272;
			// the third tag needs 392 > 300, so a new line starts and x becomes 136, while width
			// stays 256.
			if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			width = Math.max(width, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Here x runs in the view's own coordinates starting at the left padding, so the limit is
		// the right edge minus the right padding.
		int maxWidth = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxWidth) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
