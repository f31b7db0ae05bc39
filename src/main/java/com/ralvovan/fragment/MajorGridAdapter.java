package com.ralvovan.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ralvovan.R;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

class MajorGridAdapter extends PullLayoutAdapter {
    final OfferListFragment fragment;

    MajorGridAdapter(OfferListFragment offerListFragment, List majorList) {
        super(majorList);
        this.fragment = offerListFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.fragment.getActivity(), R.layout.list_item_major_grid, null);
        }
        ((CheckBox) convertView.findViewById(R.id.check_box)).setText((CharSequence) getItem(position));
        return convertView;
    }
}
