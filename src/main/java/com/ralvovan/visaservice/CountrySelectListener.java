/*
 * List-dialog callback that writes the chosen entry's text into the activity's country field. The
 * index and item array are ignored, and finishing the dialog does nothing.
 */
package com.ralvovan.visaservice;

import com.ralvovan.ui.ListDialogHelper;

class CountrySelectListener implements ListDialogHelper.ListDialogListener {

    private final InputActivity owner;

    CountrySelectListener(InputActivity inputActivity) {
        this.owner = inputActivity;
    }

    @Override
    public void onItemSelected(int index, String[] items, String selectedItem) {
        this.owner.countryLayout.setTextContent(selectedItem);
    }

    @Override
    public void onFinish() {

    }
}
