package com.ralvovan.view.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralvovan.R;

//根据属性来加载设置项
public class TagCloudConfiguration {

    private int spacing;
    private int textSize;
    private int maxCount;
    private boolean enabled;

    public TagCloudConfiguration(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagCloudLayout);
        try {
            spacing = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, context.getResources().getDisplayMetrics()));
            textSize = typedArray.getDimensionPixelSize(1, 15);
            maxCount = typedArray.getInteger(3, 9);
            enabled = typedArray.getBoolean(2, false);
        } finally {
            typedArray.recycle();
        }
    }

    public int getSpacing() {
        return this.spacing;
    }

    public int getTextSize() {
        return this.textSize;
    }
}
