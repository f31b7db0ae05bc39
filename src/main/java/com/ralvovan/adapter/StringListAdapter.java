/*
 * Shows a list of strings in one or two text columns, inflating a new row on every call with no
 * view reuse. When twoColumns is true each row shows one string and hides the second view. When it
 * is false each row shows a pair of consecutive strings, and getCount halves the row count to
 * match.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

/**
 * Description: 显示简单字符串列表的适配器
 */
public class StringListAdapter extends PullLayoutAdapter {

    /**
     * true is the one-string-per-row layout; see getView.
     */
    private boolean twoColumns = true;

    /**
     * -1 means keep the layout's colour. As an int, -1 is also opaque white, so white cannot be
     * applied through setTextColor.
     */
    private int textColor = -1;

    public StringListAdapter(List list) {
        super(list);
    }

    public void setTwoColumns(boolean value) {
        twoColumns = value;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = View.inflate(App.getInstance(),
                R.layout.list_item_school_detail_string, null);

        TextView tv1 = (TextView) convertView.findViewById(R.id.text_view_1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.text_view_2);

        if (twoColumns) {
            tv1.setText((CharSequence) items.get(position));
            tv2.setVisibility(View.GONE);
        } else {
            // Row n shows items 2n and 2n+1; for example five strings give rows (0,1), (2,3) and
            // (4,""), the last with an empty second column.
            tv1.setText((CharSequence) items.get(position * 2));
            if (items.size() > position * 2 + 1) {
                tv2.setText((CharSequence) items.get(position * 2 + 1));
            } else {
                tv2.setText("");
            }
        }

        // Only the first column gets the custom colour.
        if (-1 != textColor) {
            tv1.setTextColor(textColor);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // In paired mode the count rounds up: with 5 strings, 5/2 + 5%2 = 2 + 1 = 3 rows.
        return !twoColumns ?
                super.getCount() / 2 + super.getCount() % 2 : super
                .getCount();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
