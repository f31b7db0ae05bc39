/*
 * Turns each adapter entry into a child view and flows the children left to right in rows,
 * starting a new row when the next child does not fit. onMeasure and onLayout apply the same
 * wrapping rule with the same gap between tags and between rows, and both skip GONE children.
 */
package com.ralvovan.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 标签云：按行依次排列标签，一行放不下时换行
 */
public class TagCloudLayout extends ViewGroup {

	/** 标签点击监听器 */
	public interface OnTagClickListener {
		void onTagClick(int position);
	}

	OnTagClickListener onTagClickListener = null;
	private final int spacing;

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The gap comes from TagCloudConfiguration, built from this view's layout attributes.
		spacing = new TagCloudConfiguration(context, attrs).getSpacing();
	}

	/** 按适配器的条目生成标签 */
	public void setAdapter(BaseAdapter adapter) {
		// Views are built only here, so the adapter must be passed again before later data changes
		// appear.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, this);
			view.setOnClickListener(new TagClickListener(this, i));
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int available = width - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		int maxLineWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// When the width is known, children get at most the inner width, so one long tag is
			// capped to a single row.
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(available, 0), bounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Example: inner width 200, spacing 10, three tags 90 wide. x goes 0, 100, 200; the
			// third tag needs 290 > 200, so it wraps.
			if (bounded && x > 0 && x + child.getMeasuredWidth() > available) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			maxLineWidth = Math.max(maxLineWidth, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// A bounded spec uses its full size whatever its mode; an unbounded one uses the widest
		// row plus padding.
		int measuredWidth = bounded ? width : maxLineWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// x is relative to the content area, so the left padding is added only when the child
			// is placed.
			if (x > 0 && x + child.getMeasuredWidth() > available) {
				y += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
