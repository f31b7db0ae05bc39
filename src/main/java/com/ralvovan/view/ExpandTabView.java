/*
 * Lays out one equal-width ToggleButton per filter view and drops that view below the bar in a
 * single shared PopupWindow. Each button carries its index as a tag, which picks the matching
 * popup content. selectedButton tracks the one checked tab, and every close path ends in
 * onDismiss, which unchecks it. setTabs must run before any tab works, and release is meant for
 * page teardown.
 */
package com.ralvovan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * 筛选标签栏：每个标签是一个 ToggleButton，点击后在其下方弹出对应的筛选视图（如 ViewLeft）
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	/**
	 * Parallel lists indexed by tab position.
	 */
	private final ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
	private final ArrayList<RelativeLayout> popupContents = new ArrayList<RelativeLayout>();
	private ToggleButton selectedButton = null;
	private PopupWindow popupWindow = null;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置标签
	 *
	 * @param titles 各标签的初始文字
	 * @param itemCounts 各筛选视图的条目数（决定弹出高度）
	 * @param views 各标签对应的筛选视图
	 */
	public void setTabs(ArrayList titles, int[] itemCounts, ArrayList views) {
		removeAllViews();
		toggleButtons.clear();
		popupContents.clear();
		int itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);
		for (int i = 0; i < views.size(); i++) {
			RelativeLayout content = new RelativeLayout(getContext());
			// Rows are 40 dp each and the popup is capped at 60% of screen height. With density 2
			// and a 1920 px screen, 10 rows give 800 px and 20 rows are cut to 1152 px. A missing
			// or zero count still gives one row.
			int height = Math.min(maxHeight, itemHeight * Math.max(1, itemCounts != null && i < itemCounts.length ? itemCounts[i] : 1));
			content.addView((View) views.get(i), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			content.setBackgroundColor(0x80000000);
			// Taps on the translucent area around the filter view close the popup.
			content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closePopup();
				}
			});
			popupContents.add(content);

			final ToggleButton button = new ToggleButton(getContext());
			String title = titles != null && i < titles.size() ? String.valueOf(titles.get(i)) : "";
			// Setting textOn and textOff to the title keeps the label unchanged when the button
			// checks or unchecks.
			button.setTextOn(title);
			button.setTextOff(title);
			button.setText(title);
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(button);
				}
			});
			toggleButtons.add(button);
			// Zero width with weight 1 gives every tab an equal share of the bar.
			addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		}
	}

	/**
	 * Runs after the ToggleButton has already flipped itself, so isChecked is the new state; any
	 * other checked tab is unchecked first.
	 */
	private void toggle(ToggleButton button) {
		if (selectedButton != null && selectedButton != button) {
			selectedButton.setChecked(false);
		}
		selectedButton = button;
		if (button.isChecked()) {
			showPopup(((Integer) button.getTag()).intValue());
		} else {
			closePopup();
		}
	}

	/**
	 * The window is built once and reused. It is not focusable and closes on outside touches,
	 * reporting back through onDismiss.
	 */
	private void showPopup(int position) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(this);
		}
		popupWindow.setContentView(popupContents.get(position));
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(this, 0, 0);
		}
	}

	/** 收起弹出的筛选视图 */
	public void closePopup() {
		// When nothing is showing, onDismiss is called directly so the checked tab is still
		// cleared.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			onDismiss();
		}
	}

	@Override
	public void onDismiss() {
		if (selectedButton != null) {
			selectedButton.setChecked(false);
		}
		selectedButton = null;
	}

	/** 标签的文字 */
	public String getTitle(int position) {
		// Positions past the last tab return an empty string.
		if (position < toggleButtons.size() && toggleButtons.get(position).getText() != null) {
			return toggleButtons.get(position).getText().toString();
		}
		return "";
	}

	/** 设置标签的文字 */
	public void setTitle(String title, int position) {
		if (position < toggleButtons.size()) {
			ToggleButton button = toggleButtons.get(position);
			button.setTextOn(title);
			button.setTextOff(title);
			button.setText(title);
		}
	}

	/** 页面销毁时释放弹出窗口 */
	public void release() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Clearing the field makes a later showPopup build a fresh window.
		popupWindow = null;
	}
}
