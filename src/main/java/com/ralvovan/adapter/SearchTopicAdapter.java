/*
 * Renders topic search results as rows with a picture, a title and a discussion count, using the
 * pull-to-refresh base adapter. Rows are reused through a ViewHolder stored in the view tag. The
 * layout is inflated with the context field supplied by the base class.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.TopicInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

public class SearchTopicAdapter extends PullLayoutAdapter
{

    /**
     * Caches the picture, title and count views of one row.
     */
    class ViewHolder
    {
        public ImageView headImage;

        public TextView nameText;
        
        public TextView discussCountText;
        
    }
    
    public SearchTopicAdapter(List dataSet)
    {
        super(dataSet);
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_content_topic_items, null);
            
            holder = new ViewHolder();
            holder.headImage = (ImageView)convertView.findViewById(R.id.search_user_head);
            holder.nameText = (TextView)convertView.findViewById(R.id.search_user_name);
            holder.discussCountText = (TextView)convertView.findViewById(R.id.discuss_number);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Every element of the data set must be a TopicInfo, or this cast throws.
        TopicInfo topicInfo = (TopicInfo)getItem(position);
        holder.nameText.setText(topicInfo.getTitle());
        holder.discussCountText.setText(topicInfo.getCount());
        // bg_topic_head is the fallback image for the topic picture.
        ImageLoaderHelper.getInstance().display(topicInfo.getPicUrl(), holder.headImage, R.drawable.bg_topic_head);
        return convertView;
    }

}
