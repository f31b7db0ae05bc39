/*
 * Reads tag layout settings from the TagCloudLayout styleable attributes once, in the constructor,
 * and exposes spacing and text size through getters. The TypedArray is recycled in a finally
 * block, so it is released even if a lookup throws.
 */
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
    private boolean fixed;

    public TagCloudConfiguration(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TagCloudLayout);
        try {
            // Default spacing is 10dp converted to pixels for the current display density, e.g. 30
            // px at a density of 3.0.
            spacing = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_tagSpacing, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, context.getResources().getDisplayMetrics()));
            // Unlike spacing, the default of 15 is already in pixels and is not scaled by density.
            textSize = typedArray.getDimensionPixelSize(R.styleable.TagCloudLayout_tagTextSize, 15);
            maxCount = typedArray.getInteger(R.styleable.TagCloudLayout_tagMaxCount, 9);
            fixed = typedArray.getBoolean(R.styleable.TagCloudLayout_tagFixed, false);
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
