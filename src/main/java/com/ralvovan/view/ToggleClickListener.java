/*
 * Click handler for the toggle button. It first scrolls the popup list to the selected row, then
 * updates the toggle state and toggles the popup, in that order.
 */
package com.ralvovan.view;

import android.view.View;

/**
 * ToggleButton点击的监听器.
 */
class ToggleClickListener implements View.OnClickListener {

    private final ShunSelectToggleButton owner;

    ToggleClickListener(ShunSelectToggleButton shunSelectToggleButton) {
        this.owner = shunSelectToggleButton;
    }

    @Override
    public void onClick(View v) {
        // The scroll happens before the popup toggles, so an opening popup already shows the
        // selected row. It is skipped when there is no list helper or list view.
        if (this.owner.listHelper != null && this.owner.listHelper.getListView() != null) {
            this.owner.listHelper.getListView().setSelection(this.owner.listHelper.getSelectedPosition());
        }
        this.owner.updateToggleState();
        this.owner.togglePopupWindow();
    }
}
