/*
 * Handles a click on a category row: it takes the Integer position that getView stored in the
 * row's tag, selects that entry on the owning adapter, then passes the view, position and entity
 * to the adapter's listener if one is set.
 */
package com.ralvovan.adapter;

import android.view.View;

import com.ralvovan.entity.TextEntity;

class CategoryClickListener implements View.OnClickListener{

	final CategoryAdapter owner;

	CategoryClickListener(CategoryAdapter owner){
        this.owner = owner;
    }
	@Override
	public void onClick(View v) {

		owner.selectedPosition = (Integer) v.getTag();
		owner.select(owner.selectedPosition);
		if (owner.selectListener != null) {

			owner.selectListener.onCategorySelected(v,
					owner.selectedPosition, (TextEntity) owner.items
							.get(owner.selectedPosition));
		}
	}
}
