/*
 * Shows the same title, content and divider row as ButtonLayout, inflated from
 * button_noarrow_layout instead. It adds a hint for the content and a fixed indent for the title.
 * The constructor caches the child views, and every method writes to or reads one of them.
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
 * 不带箭头的选择布局，包含标题和内容
 */
public class ButtonNoArrowLayout extends LinearLayout {

    private TextView titleView;
    private TextView contentView;
    private View dividerView;

    public ButtonNoArrowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children to this layout, which is what
        // lets the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.button_noarrow_layout,
                this);
        titleView = (TextView) findViewById(R.id.text_title);
        contentView = (TextView) findViewById(R.id.text_content);
        dividerView = findViewById(R.id.view_devider);//分隔线
    }


    /**
     * 设置标题1
     *
     * @param content 标题的内容
     */
    public void setTextTitle(String content) {
        // A null or empty title is skipped and the previous title is kept.
        if (!TextUtils.isEmpty(content)) {
            titleView.setText(content);
        }
    }

    /**
     * 设置标题2
     *
     * @param content 标题的内容
     */
    public void setTextContent(String content) {
        // Only null is skipped; an empty string clears the shown content.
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
            dividerView.setVisibility(View.GONE);
        }

    }

    /**
     * Only null is skipped, so an empty string replaces any existing hint with an empty one.
     */
    public void setHintTextContent(String context) {
        if (null != context) {
            contentView.setHint(context);
        }
    }

    /**
     * 获取第二个文本框内容
     */
    public String getTextContent() {
        return contentView.getText().toString();
    }

    /**
     * 缩进显示标题，不靠最左侧显示
     */
    public void indentTitle() {
        // The padding is in raw pixels, so the visible indent depends on screen density, and the
        // call also resets the title's top, right and bottom padding to zero.
        titleView.setPadding(88, 0, 0, 0);
    }

}
