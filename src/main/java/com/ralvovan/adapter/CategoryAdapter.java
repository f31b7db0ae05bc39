/*
 * Shows a list of TextEntity labels as category rows and keeps one entry selected by its text.
 * select stores the index and text, then asks for a redraw. getView marks each row whose text
 * equals the stored name, with a white background normally or with red text and a visible arrow
 * when the arrow mode is on. Every row shares one CategoryClickListener, which reads the row's
 * position from its tag, selects that entry and reports it to the optional CategorySelectListener.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.TextEntity;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter {

    /**
     * Package-visible so that CategoryClickListener can reach it; stays null until
     * setOnCategorySelectListener is called.
     */
    CategorySelectListener selectListener;
    List items;
    /**
     * -1 means nothing has been selected yet.
     */
    int selectedPosition = -1;
    private float textSize;
    /**
     * Highlighting compares row text against this name rather than against selectedPosition, so
     * two entries with equal text are both shown as selected.
     */
    private String selectedName = "";
    private View.OnClickListener clickListener;
    private Context context;
    private boolean showArrow;

    /**
     * resource and textViewResourceId are not used: the super call passes R.string.no_data, and
     * getView builds its own rows. The list is kept by reference, so the removal below also
     * changes the caller's list.
     */
    public CategoryAdapter(Context context, List objects, int resource, int textViewResourceId) {
        super(context, R.string.no_data, objects);
        this.context = context;
        this.items = objects;

        // Only the second entry is checked; for example [A, 全部话题, B] becomes [A, B], while 全部话题 in
        // any other position stays.
        if (objects.size() > 1
                && "全部话题".equals(((TextEntity) objects.get(1)).getText())) {
            // 第二项为“全部话题”时去掉
            objects.remove(1);
        }
        initClickListener();
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    private void initClickListener() {
        clickListener = new CategoryClickListener(this);
    }

    /**
     * A null list, or an index at or past the list size, leaves the selection unchanged and
     * triggers no redraw.
     */
    public void select(int index) {
        if (items != null && index < items.size()) {
            selectedPosition = index;

            TextEntity e = (TextEntity) items.get(index);
            selectedName = e.getText();

            notifyDataSetChanged();
        }

    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        LinearLayout layout;
        if (convertView == null) {
            layout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.choose_category_item, parent, false);
        } else {
            layout = (LinearLayout) convertView;
        }

        text = (TextView) layout.findViewById(R.id.text);

        // CategoryClickListener reads this Integer back to learn which entry was clicked.
        layout.setTag(Integer.valueOf(position));

        TextEntity e = (TextEntity) items.get(position);
        String tag = e.getText();

        // textSize stays 0 until setTextSize is called and is applied in sp units.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setText(tag);

        // Without the arrow, the selection is shown only by background: white for the matching row
        // and the pressed colour for the rest. In arrow mode the background is left as inflated.
        if (!showArrow) {
            if (selectedName != null && selectedName.equals(tag)) {
                layout.setBackgroundResource(R.color.white);
            } else {
                layout.setBackgroundColor(context.getResources().getColor(
                        R.color.choose_eara_item_press_color));
            }
        }

        // Red text and a visible arrow appear only on the matching row in arrow mode. Every other
        // row gets grey text and an INVISIBLE arrow, which still keeps its space.
        if (selectedName != null && selectedName.equals(tag) && showArrow) {
            layout.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
            text.setTextColor(Color.rgb(0xff, 0x00, 0x00));
        } else {
            text.setTextColor(Color.rgb(124, 127, 133));
            layout.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
        }

        layout.setOnClickListener(clickListener);
        return layout;
    }

    public void setOnCategorySelectListener(CategorySelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Receives the clicked row view, its position and the TextEntity at that position.
     */
    public interface CategorySelectListener {
        public void onCategorySelected(View view, int position,
                                       TextEntity link);
    }
}
