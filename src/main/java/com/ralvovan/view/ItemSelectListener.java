/*
 * Reacts to a pick from the category list. It copies the entry's text into the owning toggle
 * button, hands the entry to the button's select listener, then closes the popup.
 */
package com.ralvovan.view;

import android.view.View;

import com.ralvovan.adapter.CategoryAdapter;
import com.ralvovan.entity.TextEntity;

/**
 * 要显示的列表条目选择监听器.
 */
class ItemSelectListener implements CategoryAdapter.CategorySelectListener {

    private final ShunSelectToggleButton owner;

    ItemSelectListener(ShunSelectToggleButton shunSelectToggleButton) {
        this.owner = shunSelectToggleButton;
    }

    @Override
    public void onCategorySelected(View view, int position, TextEntity data) {
        // Without a registered select listener nothing happens at all, not even the text update or
        // the dismissal.
        if (this.owner.onSelectListener != null) {
            this.owner.selectedText = data.getText();
            this.owner.setText(this.owner.selectedText);
            this.owner.onSelectListener.onSelected(data);
            if (this.owner.popupWindow != null) {
                this.owner.popupWindow.dismiss();
            }
        }
    }
}
