package com.ralvovan.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralvovan.R;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

class MajorGridAdapter extends PullLayoutAdapter {
  final SearchCaseActivity activity;

  MajorGridAdapter(SearchCaseActivity activity,List list){
      super(list);
    this.activity=activity;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = View.inflate(activity, R.layout.list_item_major_grid, null);
    }
    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
    checkBox.setText((CharSequence)getItem(position));
    return convertView;
  }
}
