/*
 * Click listener tied to one tag index. On click it passes that fixed position to the layout's tag
 * click listener, and does nothing when none is registered.
 */
package com.ralvovan.view.tag;

import android.view.View;

class TagClickListener implements View.OnClickListener {

    private final TagCloudLayout owner;
    /**
     * The index is captured at creation, so the listener reports the position the tag had when it
     * was made.
     */
    private final int position;

    TagClickListener(TagCloudLayout tagCloudLayout, int position) {
        this.owner = tagCloudLayout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.onTagClickListener != null) {
            this.owner.onTagClickListener.onTagClick(this.position);
        }
    }
}
