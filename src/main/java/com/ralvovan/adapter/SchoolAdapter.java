/*
 * Binds a list of school entries to rows of the major-school list layout, reusing recycled row
 * views through a holder stored as the row's tag. Each row shows a badge image loaded through the
 * image loader helper with a default drawable, a ranking label coloured by rank, the two names, a
 * world-ranking line and an acceptance-rate label.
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
import com.ralvovan.pulllayout.BaseListAdapter;

import java.util.ArrayList;

public class SchoolAdapter extends BaseListAdapter {

    protected String name = null;

    public SchoolAdapter(ArrayList items) {
        super(items);
    }

    /**
     * Keeps a row's child views so a recycled row can be rebound without repeating findViewById
     * lookups; one instance is created per inflated row and stored as its tag.
     */
    public static class SchoolHolder {
    	
    	public TextView rankView = null; // 排名
    	
        public ImageView logoView = null; // LOGO
        
        public TextView chineseNameView = null;// 中文名字
        
        public TextView englishNameView = null; // 英文名字
        
        public TextView firstView = null; // 第一行内容
        
        public TextView secondView = null; // 第二行内容
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
    	
        SchoolHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated with no
        // parent using the application context, and its views are looked up once.
        if (convertView == null) {
            convertView = View.inflate(App.getInstance(),
                    R.layout.list_item_major_school, null);
            holder = new SchoolHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.rank_text_view);
            holder.logoView = (ImageView) (convertView.findViewById(R.id.school_image_view));
            holder.chineseNameView = (TextView) convertView.findViewById(R.id.chinese_name_text_view);
            holder.englishNameView = (TextView) convertView.findViewById(R.id.english_name_text_view);
            holder.firstView = (TextView) convertView.findViewById(R.id.first_text_view);
            holder.secondView = (TextView) convertView.findViewById(R.id.second_text_view);

            convertView.setTag(holder);
        } else {
            holder = (SchoolHolder) convertView.getTag();
        }

        // Items come from the list held by BaseListAdapter and must be SchoolBase, or the cast
        // fails.
        SchoolBase bean = (SchoolBase) list.get(position);

        // 加载图片
        ImageLoaderHelper.getInstance().display(bean.getBadgeUrl(), holder.logoView, R.drawable.school_logo_default);
        holder.rankView.setText(bean.getRanking());
        
        String rank = bean.getRanking();
        // Only the exact strings "1", "2" and "3" get their own colours; any other rank, including
        // null or "01", falls through to the fourth colour.
        if("1".equals(rank)){
        	holder.rankView.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_1));
        }else if("2".equals(rank)){
        	holder.rankView.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_2));
        }else if("3".equals(rank)){
        	holder.rankView.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_3));
        }else{
        	holder.rankView.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_4));
        }
        holder.rankView.setText(rank);
        
        holder.chineseNameView.setText(bean.getName());
        holder.englishNameView.setText(bean.getEnglishName());
        // TextUtils.isEmpty treats null and "" alike, so either gives "世界综合排名 暂无"; a value such as
        // "12" is appended directly, giving "世界综合排名12".
        holder.firstView.setText("世界综合排名"+(TextUtils.isEmpty(bean.getRankingSecond())?" 暂无":bean.getRankingSecond()));
        holder.secondView.setText(bean.getAcceptanceRateLabel());
        return convertView;
    }
}
