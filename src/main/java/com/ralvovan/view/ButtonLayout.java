/*
 * Shows a row with a title, a content text and a divider, inflated from button_layout into this
 * LinearLayout. The constructor caches the three child views, and each setter or getter works
 * directly on one of them.
 */
package com.ralvovan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.R;

/**
 * 基本的选择布局，包含标题和内容，提供分隔线
 */
public class ButtonLayout extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private View dividerView;

    public ButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below find them among its own descendants.
        LayoutInflater.from(context).inflate(R.layout.button_layout, this);
        titleView = (TextView) findViewById(R.id.text_title);
        contentView = (TextView) findViewById(R.id.text_content);
        dividerView = findViewById(R.id.view_devider); //分隔线
    }

    /**
     * 设置标题1
     *
     * @param content 标题的内容
     */
    public void setTextTitle(String content) {
        // A null or empty title is ignored and the current title stays, whereas setTextContent
        // accepts an empty string and so clears the content.
        if (!TextUtils.isEmpty(content)) {
            titleView.setText(content);
        }
    }

    /**
     * 设置标题1
     *
     * @param resId 标题字符串的ID
     */
    public void setTextTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * 设置标题2
     *
     * @param content 标题的内容
     */
    public void setTextContent(String content) {
        if (null != content) {
            contentView.setText(content);
        }
    }

    /**
     * 设置分隔线是否显示
     *
     * @param isShow true表示显示，false表示不显示
     */
    public void setDevideViewShow(boolean isShow) {
        if (isShow) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden divider takes up no space.
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取第二个文本框内容
     */
    public String getTextContent() {
        // The text is converted with toString, so any styling spans in the content are dropped.
        return contentView.getText().toString();
    }

}
