/*
 * Shows at most twelve evaluation entries in a grid, each read from a HashMap by its "name" and
 * "level" keys. A static block copies the resource ids of a drawable array once when the class is
 * loaded. getView then cycles cell backgrounds through those ids by position. getItem builds a
 * fresh Evaluation from the map on each call, and getView uses it to fill the two text cells of a
 * recycled row.
 */
package com.ralvovan.adapter;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluationAdapter extends BaseAdapter
{
    
    /**
     * Caches the two text cells of a grid item so recycled views skip findViewById.
     */
    class ViewHolder
    {
        TextView secondText = null;
        
        TextView firstText = null;
    }
    
    /**
     * Holds the level and name strings read from one map entry.
     */
    class Evaluation
    {
        String name = null;
        
        String level = null;
    }
    
    private ArrayList items = null;
    
    /**
     * Filled once in the static block and shared by every instance.
     */
    private static int[] drawableIds = null;
    
    /**
     * Runs on first use of the class, so App.getInstance() must already return the application.
     */
    static
    {
        TypedArray drawables = App.getInstance()
                .getResources()
                .obtainTypedArray(R.array.school_detail_student_evalution_drawable_list);
        int size = drawables.length();
        int[] ids = new int[size];
        for(int i = 0; i < size; ++i)
        {
            // An entry that is not a resource reference yields 0 here.
            ids[i] = drawables.getResourceId(i, 0);
        }
        drawableIds = ids;
        // The TypedArray is released only after all ids are copied into the plain array.
        drawables.recycle();
    }
    
    public EvaluationAdapter(ArrayList items)
    {
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        // Caps the row count at 12: a list of 20 maps shows only the first 12, and a null list
        // shows none.
        return items == null ? 0 : Math.min(items.size(), 12);
    }
    
    @Override
    public Object getItem(int index)
    {
        // Allocates a new Evaluation on every call; getView calls this once per bind.
        Evaluation evaluation = new Evaluation();
        evaluation.name = CommonUtils.getString((HashMap)items.get(index), "name");
        evaluation.level = CommonUtils.getString((HashMap)items.get(index), "level");
        return evaluation;
    }
    
    @Override
    public long getItemId(int index)
    {
        return index;
    }
    
    @Override
    public View getView(int index, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = View.inflate(App.getInstance(), R.layout.grid_item_student_evalution, null);
            holder = new ViewHolder();
            holder.firstText = (TextView)convertView.findViewById(R.id.text_view_grid_item_student_evalution_1);
            holder.secondText = (TextView)convertView.findViewById(R.id.text_view_grid_item_student_evalution_2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Backgrounds repeat by index: with 5 drawables, index 7 gets drawable 7 % 5 = 2. The
        // drawable array must be non-empty for this modulo.
        holder.firstText.setBackgroundResource(drawableIds[index % drawableIds.length]);
        Evaluation evaluation = (Evaluation)getItem(index);
        holder.firstText.setText(evaluation.level);
        holder.secondText.setText(evaluation.name);
        return convertView;
    }
}
