/*
 * Backs a menu list whose rows are, in order, an optional title, the plain data entries, an
 * optional special entry and an optional cancel entry. The constructor builds one list of row
 * strings and a parallel types array, where 0 is plain, 1 title, 2 special and 3 cancel. getView
 * picks a layout for each type, and isEnabled makes the title row unclickable.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * 菜单列表：可选的标题、普通项、特殊项和取消项
 */

public class MenuListAdapter extends BaseAdapter {

	private Context context;
    private List items;
    private boolean hasTitle = false;   // title或取消数据有可能不存在
    /**
     * Holds the row type for each position. It is sized for the data plus the three optional rows,
     * so when some of those rows are absent the slots past getCount stay unused at 0.
     */
    private int[] types;
    
	@SuppressWarnings("unchecked")
	public MenuListAdapter(Context ctx, String title, String[] data,
			String specialLable, String cancel) {
		super();
        // A null or empty data array yields an empty mutable list, so the title, special and
        // cancel rows can still be added.
        if (data != null && data.length != 0) {
            this.items = new ArrayList(Arrays.asList(data));
        } else {
            this.items = new ArrayList();
        }

		// Example: title "T", data {a, b}, special "S" and cancel "C" give items [T, a, b, S, C]
		// and types [1, 0, 0, 2, 3]. The special and cancel indexes come from items.size() just
		// before each add, so they shift by one when a title was inserted.
		types = new int[items.size() + 3];
		context = ctx;
		if (title != null && !title.equals("")) {
			types[0] = 1;
			hasTitle = true;
			items.add(0, title);
		}
		if(specialLable != null && !specialLable.equals("")){
			types[items.size()] = 2;
			items.add(specialLable);
		}
		if (cancel != null && !cancel.equals("")) {
			types[items.size()] = 3;
			items.add(cancel);
		}
	}

	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position == 0 && hasTitle) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

	public View getView(int position, View convertView, ViewGroup container) {
		String text = (String) getItem(position);
		int type = types[position];
		MenuItemHolder holder;
		// A recycled view is reused only if its holder was made for the same row type; otherwise a
		// view is inflated from that type's layout.
		if (convertView == null || ((MenuItemHolder) convertView.getTag()).type != type) {// FIXME 重复代码要用工厂方法
			holder = new MenuItemHolder();
			if(type == 3){
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
			}else if (type == 0) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
			} else if (type == 1) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
			}else if (type == 2) {
				convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_special, null);
			}
			holder.label = (TextView) convertView.findViewById(R.id.popup_text);
			holder.type = type;

			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		holder.label.setText(text);
		return convertView;
	}

	static class MenuItemHolder {
		TextView label;
		int type;
	}
}
