/*
 * Plain holder of the icons and colors read by ShunSelectToggleButton.showState, plus a list and a
 * position set together.
 */
package com.ralvovan.view;

import android.widget.ListView;

/**
 * ShunSelectToggleButton的显示配置：箭头图标、文字颜色，以及所在的列表和位置
 * （展开下拉框前列表先滚到该位置，使选择栏位于顶部）.
 */
public class SelectToggleConfig {

    /**
     * Icon ids of 0 mean no end drawable when passed to setCompoundDrawablesWithIntrinsicBounds.
     */
    private int normalIcon = 0;
    private int selectedIcon = 0;
    /**
     * Colors are ARGB ints with full alpha; the defaults apply until a setter is called.
     */
    private int normalTextColor = 0xFF383D59;
    private int selectedTextColor = 0xFFFF0000;
    /**
     * Null and 0 until setListView sets both in one call.
     */
    private ListView listView = null;
    private int selectedPosition = 0;

    public int getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    /** 选择栏所在的列表及其在列表中的位置 */
    public void setListView(ListView listView, int position) {
        // No range check is made; the position is stored as given.
        this.listView = listView;
        this.selectedPosition = position;
    }

    public ListView getListView() {
        return listView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
