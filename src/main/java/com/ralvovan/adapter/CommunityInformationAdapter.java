/*
 * Renders news items from a pull-to-refresh data set as rows with a title, a view count and a
 * thumbnail. getView reuses recycled rows through a ViewHolder kept in the view tag, so the three
 * child lookups happen only when a row is first inflated. After that it fills the cached views
 * from the NewsInfo at the requested position.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

public class CommunityInformationAdapter extends PullLayoutAdapter
{
    /**
     * Caches a row's child views so rebinding a recycled row skips findViewById.
     */
    class ViewHolder
    {
        public TextView titleText;

        public TextView viewCountText;

        public ImageView headImage;
    }

    public CommunityInformationAdapter(List dataSet)
    {
        super(dataSet);
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Inflated with the application context and no parent, so the row root's layout
            // parameters are not resolved against the list.
            convertView = LayoutInflater
                    .from(App.getInstance())
                    .inflate(R.layout.community_information_items,
                            null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.information_title);
            holder.viewCountText = (TextView) convertView.findViewById(R.id.tv_view_count);
            holder.headImage = (ImageView) convertView.findViewById(R.id.information_head);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every element of the data set must be a NewsInfo, or this cast throws.
        NewsInfo newsInfo = (NewsInfo) getItem(position);
        holder.titleText.setText(newsInfo.getTitle());
        holder.viewCountText.setText(newsInfo.getViews());
        // The user_head drawable is passed as the fallback image for the thumbnail.
        ImageLoaderHelper.getInstance().display(newsInfo.getImage(), holder.headImage, R.drawable.user_head);

        return convertView;
    }

}
