/*
 * Acts as a dropdown: a click toggles a full-screen PopupWindow whose top part is a ListView of
 * TextEntity options shown through CategoryAdapter. options holds the data, and adapter is rebuilt
 * lazily from it. selectedText ties the label to the highlighted row by equal text. opened resets
 * on any popup dismissal, and showState renders it with the optional SelectToggleConfig.
 */
package com.ralvovan.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvovan.adapter.CategoryAdapter;
import com.ralvovan.entity.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击后在下方弹出选项列表的选择按钮，选中一项后显示其文字并通知监听器.
 */
public class ShunSelectToggleButton extends TextView {

    /**
     * These four fields are package-visible, unlike the private ones below.
     */
    PopupWindow popupWindow = null;
    SelectToggleConfig listHelper = null;
    SelectListener onSelectListener = null;
    String selectedText = null;
    private ListView optionList = null;
    private CategoryAdapter adapter = null;
    private List<TextEntity> options = new ArrayList<TextEntity>();
    private boolean opened = false;

    public ShunSelectToggleButton(Context context) {
        this(context, null);
    }

    public ShunSelectToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setOnClickListener(new ToggleClickListener(this));
    }

    public void setConfig(SelectToggleConfig config) {
        this.listHelper = config;
        // Re-renders at once so the config's icon and color apply without a click.
        showState();
    }

    public void setSelectedListener(SelectListener listener) {
        this.onSelectListener = listener;
    }

    /** 显示的文字，同时在选项中选中同名的一项 */
    public void setShowText(String text) {
        selectedText = text;
        setText(text);
        // If no adapter exists yet, the match is made later when bindAdapter runs.
        selectOption();
    }

    public void setDatas(String[] datas) {
        List<TextEntity> list = new ArrayList<TextEntity>();
        for (String data : datas) {
            list.add(new TextEntity(data));
        }
        // -1 keeps the current selectedText as the row to highlight.
        setOptions(list, -1);
    }

    public void setDatas(List datas) {
        List<TextEntity> list = new ArrayList<TextEntity>();
        for (Object data : datas) {
            // String.valueOf turns a null element into the text "null".
            list.add(new TextEntity(String.valueOf(data)));
        }
        setOptions(list, -1);
    }

    /** 设置选项，selected 为初始选中项（-1 为按当前文字选中） */
    public void setOptions(List<TextEntity> list, int selected) {
        // Options A, B, C with selected 1 make B the highlight target, but the button text is not
        // changed here.
        options = new ArrayList<TextEntity>(list);
        adapter = null;
        if (selected >= 0 && selected < options.size()) {
            selectedText = options.get(selected).getText();
        }
        // An existing list rebinds now; otherwise binding waits for the first open.
        if (optionList != null) {
            bindAdapter();
        }
    }

    void updateToggleState() {
        // Flips opened without checking the popup, so callers must keep the two in step.
        opened = !opened;
        showState();
    }

    void togglePopupWindow() {
        if (popupWindow == null) {
            createPopupWindow();
        }
        // Toggling while showing dismisses, which runs onPopupDismissed through the dismiss
        // listener.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (adapter == null) {
                bindAdapter();
            }
            popupWindow.showAsDropDown(this);
        }
    }

    /** 下拉框关闭时恢复未展开的状态 */
    void onPopupDismissed() {
        // Runs on every dismissal, so the button returns to its closed look however the popup
        // closes.
        opened = false;
        showState();
    }

    private void createPopupWindow() {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0x80000000);
        content.setOnTouchListener(new DismissOnTouchListener(this));
        optionList = new ListView(getContext());
        optionList.setBackgroundColor(0xFFFFFFFF);
        content.addView(optionList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Focusable true lets the popup take key input such as back; the translucent rest of the
        // screen surrounds the list.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onPopupDismissed();
            }
        });
    }

    private void bindAdapter() {
        // The adapter gets its own copy of options, so later changes to options reach it only
        // through a rebind.
        adapter = new CategoryAdapter(getContext(), new ArrayList<TextEntity>(options), 0, 0);
        adapter.setShowArrow(true);
        adapter.setTextSize(14);
        adapter.setOnCategorySelectListener(new ItemSelectListener(this));
        optionList.setAdapter(adapter);
        selectOption();
    }

    private void selectOption() {
        if (adapter == null || selectedText == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The first row whose text equals selectedText is selected; with no match the
            // adapter's selection is left as is.
            if (selectedText.equals(((TextEntity) adapter.getItem(i)).getText())) {
                adapter.select(i);
                return;
            }
        }
    }

    private void showState() {
        if (listHelper == null) {
            return;
        }
        // Icons of 0 show no drawable; the 4 dp gap is 8 px at density 2.
        int icon = opened ? listHelper.getSelectedIcon() : listHelper.getNormalIcon();
        setTextColor(opened ? listHelper.getSelectedTextColor() : listHelper.getNormalTextColor());
        setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
    }

    /** 选中一项时的监听器 */
    public interface SelectListener {
        void onSelected(TextEntity entity);
    }
}
