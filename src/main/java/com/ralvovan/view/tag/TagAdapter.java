/*
 * List adapter that turns a list of text entities into tag views, each a single text view inflated
 * from the tag layout. Text color, background resource and text size stay at -1 until a setter is
 * called. getView applies each one only when it is not -1, so unset styles keep the layout's own
 * values. Setters touch no view already bound; they take effect as views are next bound.
 */
package com.ralvovan.view.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.TextEntity;

import java.util.List;

/**
 * 数据适配器.
 */
public class TagAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements are cast to TextEntity when read, so an element of another type
     * fails with ClassCastException at bind time.
     */
    private List entities;
    /**
     * -1 means unset for these three fields, so passing -1 to a setter leaves that style
     * unapplied.
     */
    private int backgroundRes = -1;
    private int textSize = -1;
    private int textColor = -1;

    public TagAdapter(Context context, List entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    public TextEntity getEntity(int position) {
        return (TextEntity) this.entities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view reuses the holder stored in its tag, which avoids inflating the layout
        // and calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String text = getEntity(position).getText();
        viewHolder.textView.setText(text);

        if (textColor != -1) {
            viewHolder.textView.setTextColor(textColor);
        }

        if (backgroundRes != -1) {
            viewHolder.textView.setBackgroundResource(backgroundRes);
        }

        if (textSize != -1) {
            // TextView.setTextSize(float) reads the value in sp.
            viewHolder.textView.setTextSize(textSize);
        }
        return convertView;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    static class ViewHolder {

        TextView textView;
    }

}
