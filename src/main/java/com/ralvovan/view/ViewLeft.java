/*
 * Shows a white single-column list of TextEntity options, highlights one selected row and reports
 * taps. setData and setDataStrings replace the options and reset the selection to the first row.
 * selectItem picks a row by value without notifying the listener, while a tap both moves the
 * highlight and calls OnItemSelectListener.
 */
package com.ralvovan.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvovan.entity.TextEntity;

import java.util.ArrayList;

/**
 * 筛选列表：ExpandTabView 弹出的单列选项列表，选中一项时回调 OnItemSelectListener
 */
public class ViewLeft extends RelativeLayout implements AdapterView.OnItemClickListener {

	/** 选项选择监听器 */
	public interface OnItemSelectListener {
		void onSelect(TextEntity entity);
	}

	private final ListView listView;
	private final ItemAdapter adapter = new ItemAdapter();
	private final ArrayList<TextEntity> items = new ArrayList<TextEntity>();
	private OnItemSelectListener onSelectListener = null;
	/**
	 * Index into items of the highlighted row; it stays 0 for an empty list, where it points at no
	 * row.
	 */
	private int selectedPosition = 0;
	private float textSize = 16;

	public ViewLeft(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnSelectListener(OnItemSelectListener listener) {
		this.onSelectListener = listener;
	}

	/** 设置选项 */
	public void setData(ArrayList data) {
		items.clear();
		if (data != null) {
			for (Object item : data) {
				// Each element must be a TextEntity, otherwise the cast throws ClassCastException.
				items.add((TextEntity) item);
			}
		}
		selectedPosition = 0;
		adapter.notifyDataSetChanged();
	}

	/** 用文字设置选项（显示文字即选项的值） */
	public void setDataStrings(ArrayList data) {
		ArrayList entities = new ArrayList();
		if (data != null) {
			for (Object text : data) {
				// String.valueOf turns a null element into the text "null".
				entities.add(new TextEntity(String.valueOf(text)));
			}
		}
		setData(entities);
	}

	/**
	 * 选中文字或值为 value 的选项，找不到时选中第一项
	 *
	 * @return 选中项的位置
	 */
	public int selectItem(String value) {
		// Reset first, so a null or unmatched value falls back to row 0, which is also the value
		// returned.
		selectedPosition = 0;
		if (value != null) {
			for (int i = 0; i < items.size(); i++) {
				TextEntity entity = items.get(i);
				// The first row whose text or title equals value wins.
				if (value.equals(entity.getText()) || value.equals(entity.getTitle())) {
					selectedPosition = i;
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
		return selectedPosition;
	}

	/** 选项文字大小（sp） */
	public void setTextSize(int size) {
		this.textSize = size;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		// Redraws before the callback, so the new highlight is already in place when the listener
		// runs.
		adapter.notifyDataSetChanged();
		if (onSelectListener != null) {
			onSelectListener.onSelect(items.get(position));
		}
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row only when it is a TextView. Padding is 10dp taken from the
			// display density, doubled on the left.
			TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			textView.setPadding(padding * 2, padding, padding, padding);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			textView.setText(items.get(position).getText());
			textView.setTextColor(position == selectedPosition ? Color.rgb(0x2b, 0x9a, 0xe8) : Color.DKGRAY);
			return textView;
		}
	}
}
