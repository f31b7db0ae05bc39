/*
 * Shows a list of strings as single-text rows. getView inflates the row layout only when no
 * recycled view is given, then sets the element at the position as its text. getItem and getItemId
 * return fixed null and 0, so only getView and getCount read the list.
 */
package com.ralvovan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;

import java.util.ArrayList;

public class TextListAdapter extends BaseAdapter
{
    private ArrayList items = null;
    private Context context = null;
    public TextListAdapter(Context context, ArrayList items)
    {
        this.context = context;
        this.items = items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            // Rows are reused without a holder, so the text view is looked up again on every bind.
            convertView = View.inflate(context, R.layout.text_view_layout_item, null);
        }
        TextView textView = (TextView)convertView.findViewById(R.id.item_text_view);
        // Elements must be CharSequence values, or this cast throws.
        textView.setText((CharSequence)items.get(position));
        return convertView;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public int getCount()
    {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }
}
