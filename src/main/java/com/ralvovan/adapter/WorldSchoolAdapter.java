/*
 * Fills recycled list rows with university entries: a badge image, a rank under a chosen ranking,
 * names, description, country and a rating. Each school's rank is looked up with the key set
 * through setRankKey, so changing the key changes which rank a row shows on its next bind. Ranks 1
 * to 3 get their own background colors, and an empty or "0" rank hides the rank view. The rating
 * string is split at its decimal point across two text views.
 */
package com.ralvovan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.SchoolBase;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

/**
 * 世界大学适配器
 * 
 */
public class WorldSchoolAdapter extends PullLayoutAdapter
{
    public WorldSchoolAdapter(ArrayList dataSet)
    {
        super(dataSet);
    }
    
    public static class ViewHolder
    {
        public TextView rankText = null;
        
        public ImageView schoolImage = null;
        
        public TextView chineseNameText = null;
        
        public TextView englishNameText = null;
        
        public TextView introductionText = null;
        
        public TextView countryText = null;
        
        public TextView rating1Text = null;
        
        public TextView rating2Text = null;
    }
    
    /**
     * Starts as null, so rows bind with getRankOf(null) until setRankKey is called.
     */
    private String rankKey = null;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if(convertView == null)
        {
            // Inflates with the application instance as context rather than the list's own
            // context.
            convertView = View.inflate(App.getInstance(), R.layout.list_item_world_school, null);
            holder = new ViewHolder();
            holder.rankText = (TextView)convertView.findViewById(R.id.rank_text_view);
            holder.schoolImage = (ImageView)convertView.findViewById(R.id.school_image_view);
            holder.chineseNameText = (TextView)convertView.findViewById(R.id.chinese_name_text_view);
            holder.englishNameText = (TextView)convertView.findViewById(R.id.english_name_text_view);
            holder.introductionText = (TextView)convertView.findViewById(R.id.introduction_text_view);
            holder.countryText = (TextView)convertView.findViewById(R.id.country_text_view);
            holder.rating1Text = (TextView)convertView.findViewById(R.id.rating_1_text_view);
            holder.rating2Text = (TextView)convertView.findViewById(R.id.rating_2_text_view);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        // Reads the inherited items list directly and casts each element, so every element must be
        // a SchoolBase.
        SchoolBase school = (SchoolBase)items.get(position);
        ImageLoaderHelper.getInstance().display(school.getBadgeUrl(), holder.schoolImage, R.drawable.school_logo_default);
        holder.rankText.setText(school.getRankOf(rankKey));
        // The color is chosen by exact string match: "1", "2" and "3" each map to their own color,
        // and any other value, such as "10" or null, gets the fourth color.
        if ("1".equals(school.getRankOf(rankKey)))
        {
            holder.rankText.setBackgroundColor(App.getInstance().getResources().getColor(R.color.schoo_rank_1));
        }
        else if ("2".equals(school.getRankOf(rankKey)))
        {
            holder.rankText.setBackgroundColor(App.getInstance().getResources().getColor(R.color.schoo_rank_2));
        }
        else if ("3".equals(school.getRankOf(rankKey)))
        {
            holder.rankText.setBackgroundColor(App.getInstance().getResources().getColor(R.color.schoo_rank_3));
        }
        else
        {
            holder.rankText.setBackgroundColor(App.getInstance().getResources().getColor(R.color.schoo_rank_4));
        }
        
        // Visibility is decided separately from color, so a rank that is hidden here, whether
        // empty or "0", still had the fourth color applied above.
        if (TextUtils.isEmpty(school.getRankOf(rankKey)) || "0".equals(school.getRankOf(rankKey)))
        {
            holder.rankText.setVisibility(View.GONE);
        }
        else
        {
            holder.rankText.setVisibility(View.VISIBLE);
        }
        holder.chineseNameText.setText(school.getName());
        holder.englishNameText.setText(school.getEnglishName());
        holder.introductionText.setText(school.getDescription());
        holder.countryText.setText(school.getCountryName());
        
        // With no rating, the first view shows a fixed text and the decimal view is hidden.
        if(TextUtils.isEmpty(school.getRating()))
        {
            holder.rating2Text.setVisibility(View.GONE);
            holder.rating1Text.setText("暂无");
        }
        else
        {
            // Integer part and decimal part are shown in separate views
            String[] rankArray = school.getRating().split("\\.");
            // For example "4.5" splits into "4" and "5", which are shown as "4" and ".5", while
            // "4" yields one element and the decimal view is hidden; the dot is escaped because
            // split takes a regular expression.
            holder.rating1Text.setText(rankArray[0]);
            if(rankArray.length > 1)
            {
                holder.rating2Text.setVisibility(View.VISIBLE);
                holder.rating2Text.setText("." + rankArray[1]);
            }
            else
            {
                holder.rating2Text.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    /**
     * Rows already on screen keep their old rank until they are bound again.
     */
    public void setRankKey(final String rankKey)
    {
        this.rankKey = rankKey;
    }
}
