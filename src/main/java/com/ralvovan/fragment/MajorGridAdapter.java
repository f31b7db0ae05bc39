/*
 * Shows each list item as a checkbox labelled with its text, and keeps each position's checked
 * state in a sparse map so reused rows show the right state. Rows are inflated from the fragment's
 * activity. Callers read state with isChecked and reset it with clearChecked.
 */
package com.ralvovan.fragment;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralvovan.R;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

class MajorGridAdapter extends PullLayoutAdapter {
    final OfferListFragment fragment;
    /**
     * Positions never toggled read as false.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

    MajorGridAdapter(OfferListFragment offerListFragment, List majorList) {
        super(majorList);
        this.fragment = offerListFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(this.fragment.getActivity(), R.layout.list_item_major_grid, null);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        checkBox.setText((CharSequence) getItem(position));
        // Removing the old listener first keeps setChecked from firing a reused row's listener,
        // which would write this state under that row's earlier position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedPositions.get(position));
        final int pos = position;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedPositions.put(pos, isChecked);
            }
        });
        return convertView;
    }

    boolean isChecked(int position) {
        return checkedPositions.get(position);
    }

    void clearChecked() {
        checkedPositions.clear();
        // Redraws visible rows so their checkboxes show unchecked.
        notifyDataSetChanged();
    }
}
