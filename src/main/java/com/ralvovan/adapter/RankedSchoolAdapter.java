/*
 * Binds school entries from the inherited item list into recycled list rows, showing a rank badge,
 * logo, Chinese and English names, description and four summary lines. The rank shown is the
 * school's rank for the key passed to setRankKey. That key is read on every bind, so it must be
 * set before the list draws for the badges to use it. Each row's child views are looked up once
 * and kept in a SchoolViewHolder stored as the row's tag.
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
 * @Description:学校列表适配器
 */
public class RankedSchoolAdapter extends PullLayoutAdapter {

	/**
	 * Key handed to getRankOf on each bind; it stays null until setRankKey is called.
	 */
	private String rankKey = null;

	public RankedSchoolAdapter(ArrayList list) {
		super(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SchoolViewHolder holder;

		// A null convertView means no recycled row exists, so one is inflated and its views found
		// once; otherwise the holder saved in the tag is reused, which relies on recycled rows
		// coming from this adapter's layout.
		if (null == convertView) {
			convertView = View.inflate(App.getInstance(),
					R.layout.list_item_school, null);

			holder = new SchoolViewHolder();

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
			holder.firstText = (TextView) convertView
					.findViewById(R.id.first_text_view);
			holder.secondText = (TextView) convertView
					.findViewById(R.id.second_text_view);
			holder.thirdText = (TextView) convertView
					.findViewById(R.id.third_text_view);
			holder.forthText = (TextView) convertView
					.findViewById(R.id.forth_text_view);

			convertView.setTag(holder);
		} else {
			holder = (SchoolViewHolder) convertView.getTag();
		}

		// The cast means the list given to the constructor must hold only SchoolBase objects.
		final SchoolBase schoolBase = (SchoolBase) items.get(position);
		
		// 加载图片
		ImageLoaderHelper.getInstance().display(schoolBase.getBadgeUrl(), holder.logoImage,
				R.drawable.school_logo_default);

		// The rank string picks the badge colour: "1", "2" and "3" each get their own colour, and
		// any other value, such as "15", falls to the fourth colour.
		holder.rankText.setText(schoolBase.getRankOf(rankKey));
		if ("1".equals(schoolBase.getRankOf(rankKey))) {
			holder.rankText.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_1));
		} else if ("2".equals(schoolBase.getRankOf(rankKey))) {
			holder.rankText.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_2));
		} else if ("3".equals(schoolBase.getRankOf(rankKey))) {
			holder.rankText.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_3));
		} else {
			holder.rankText.setBackgroundColor(App.getInstance().getResources()
					.getColor(R.color.schoo_rank_4));
		}

		// An empty or "0" rank hides the badge; the VISIBLE branch is needed because a recycled
		// row may still be hidden from an earlier item.
		if (TextUtils.isEmpty(schoolBase.getRankOf(rankKey))
				|| "0".equals(schoolBase.getRankOf(rankKey))) {
			holder.rankText.setVisibility(View.GONE);
		} else {
			holder.rankText.setVisibility(View.VISIBLE);
		}

		holder.chineseNameText.setText(schoolBase.getName());
		holder.englishNameText.setText(schoolBase.getEnglishName());
		holder.introText.setText(schoolBase.getDescription());

		holder.firstText.setText(schoolBase.getAcceptanceRateLabel());
		holder.secondText.setText(schoolBase.getSatSummary());
		holder.thirdText.setText(schoolBase.getFeeSummary());
		// The fourth line is hidden when the international summary is empty, and its text is only
		// written when it is shown.
		if (TextUtils.isEmpty(schoolBase.getInternationalSummary())) {
			holder.forthText.setVisibility(View.GONE);
		} else {
			holder.forthText.setVisibility(View.VISIBLE);
			holder.forthText.setText(schoolBase.getInternationalSummary());
		}

		return convertView;
	}

	/**
	 * 学校列表中一个学校条目
	 */
	public static class SchoolViewHolder {

		public TextView rankText = null;
		public ImageView logoImage = null;
		public TextView chineseNameText = null;
		public TextView englishNameText = null;
		public TextView introText = null;
		/**
		 * The first to forth text views show, in order, the acceptance rate, SAT, fee and
		 * international summaries.
		 */
		public TextView firstText = null;
		public TextView secondText = null;
		public TextView thirdText = null;
		public TextView forthText = null;
	}

	/**
	 * 设置排名字段
	 * @param rankKey
	 */
	public void setRankKey(String rankKey) {
		// Only stores the key; rows already drawn keep their old rank until they are bound again.
		this.rankKey = rankKey;
	}
}
