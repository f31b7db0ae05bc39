/*
 * Lists BannerItem entries as rows with a title and an image, reading the Context and list
 * supplied at construction. getCount, getItem and getView all read that same list, and getItems
 * returns the list object itself. getView inflates a row only when no recycled view is given,
 * otherwise reuses the ViewHolder stored in its tag.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.BannerItem;
import com.ralvovan.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class OldShareAdapter extends BaseAdapter
{
    /**
     * Caches a row's title and image views for reuse.
     */
    class ViewHolder
    {
        public TextView titleText;
        
        public ImageView headImage;
    }
    
    Context context;
    
    ArrayList items;
    
    /**
     * Kept as a field rather than a local, so it holds only the holder of the row bound most
     * recently.
     */
    private ViewHolder holder;
    
    public OldShareAdapter(Context context, ArrayList items)
    {
        super();
        this.context = context;
        this.items = items;
    }
    
    /**
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }
    
    /**
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position)
    {
        // Returns the raw element; the BannerItem cast happens only in getView.
        return items.get(position);
    }
    
    /**
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * @return the items
     */
    public ArrayList getItems()
    {
        return items;
    }
    
    /**
     *
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            // Inflated with no parent, so the row root's layout parameters are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.source_old_share_items, null);
            holder = new ViewHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.source_title);
            holder.headImage = (ImageView)convertView.findViewById(R.id.source_head);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Each element must be a BannerItem, or this cast throws.
        BannerItem bannerItem = (BannerItem)items.get(position);
        holder.titleText.setText(bannerItem.getTitle());
        // image_blank is shown as the fallback when the image cannot be displayed.
        ImageLoaderHelper.getInstance().display(bannerItem.getImage(), holder.headImage, R.drawable.image_blank);
        return convertView;
    }
    
}
