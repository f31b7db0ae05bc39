/*
 * Binds school search results from the inherited item list into recycled rows showing a rank
 * badge, logo, Chinese and English names, description and admission rate. A row is inflated only
 * when no recycled one is offered, and its child views are cached in a SchoolSearchViewHolder kept
 * as the row's tag. Every bind rewrites each field, so a recycled row shows only the current
 * result. The rank badge follows the same colour and visibility rules as the ranked list, but
 * reads the result's own ranking string.
 */
package com.ralvovan.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.SchoolSearchResult;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

/**
 * @Description:学校搜索列表适配器
 */
public class SchoolSearchAdapter extends PullLayoutAdapter {

    public SchoolSearchAdapter(ArrayList list) {
        super(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SchoolSearchViewHolder holder;

        // With no recycled row a new one is inflated and its views looked up once; otherwise the
        // tag's holder is reused, assuming the row came from this same layout.
        if (null == convertView) {
            convertView = View.inflate(App.getInstance(),
                    R.layout.list_item_school_search, null);

            holder = new SchoolSearchViewHolder();
            holder.rankText = (TextView) convertView
                    .findViewById(R.id.rank_text_view);
            holder.logoImage = (ImageView) convertView
                    .findViewById(R.id.school_image_view);
            holder.chineseNameText = (TextView) convertView
                    .findViewById(R.id.chinese_name_text_view);
            holder.englishNameText = (TextView) convertView
                    .findViewById(R.id.english_name_text_view);
            holder.introText = (TextView) convertView
                    .findViewById(R.id.introduction_text_view);
            holder.admitRateText = (TextView) convertView
                    .findViewById(R.id.tv_admit_rate);

            convertView.setTag(holder);
        } else {
            holder = (SchoolSearchViewHolder) convertView.getTag();
        }

        // The cast requires the constructor's list to hold only SchoolSearchResult objects.
        final SchoolSearchResult school = (SchoolSearchResult) items.get(position);

        // 加载图片
        ImageLoaderHelper.getInstance().display(school.getLogo(), holder.logoImage,
                R.drawable.school_logo_default);

        // A ranking of "1", "2" or "3" gets its own badge colour, while anything else, for example
        // "15" or an empty string, gets the fourth colour.
        holder.rankText.setText(school.getRanking());
        if ("1".equals(school.getRanking())) {
            holder.rankText.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.schoo_rank_1));
        } else if ("2".equals(school.getRanking())) {
            holder.rankText.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.schoo_rank_2));
        } else if ("3".equals(school.getRanking())) {
            holder.rankText.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.schoo_rank_3));
        } else {
            holder.rankText.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.schoo_rank_4));
        }

        // An empty or "0" ranking hides the badge; VISIBLE must be set again in the other case
        // because a recycled row may have been hidden.
        if (TextUtils.isEmpty(school.getRanking())
                || "0".equals(school.getRanking())) {
            holder.rankText.setVisibility(View.GONE);
        } else {
            holder.rankText.setVisibility(View.VISIBLE);
        }

        holder.chineseNameText.setText(school.getChineseName());
        holder.englishNameText.setText(school.getEnglishName());

        holder.introText.setText(school.getDescription());

        // Unlike the badge, the admission rate line is always written and never hidden.
        holder.admitRateText.setText(school.getEnrollRateText());

        return convertView;
    }

    /**
     * 学校列表中一个学校条目
     */
    public static class SchoolSearchViewHolder {

        /**
         * These fields are filled once when the row is inflated and afterwards only read by
         * getView.
         */
        public TextView rankText = null;
        public ImageView logoImage = null;
        public TextView chineseNameText = null;
        public TextView englishNameText = null;
        public TextView introText = null;
        public TextView admitRateText = null;
    }
}
