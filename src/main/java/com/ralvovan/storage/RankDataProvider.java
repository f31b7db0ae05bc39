/*
 * Builds the fixed option lists for the ranking screens and the home carousel from string-array
 * resources. Each option list pairs a value array with a display-text array by index and wraps
 * each pair in a TextEntity. The carousel entries pair a title array with a link array in the same
 * way. Each call reads the resources again and returns a new list.
 */
package com.ralvovan.storage;

import android.content.res.Resources;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.entity.TextEntity;
import com.ralvovan.view.SlideShowView;

import java.util.ArrayList;

/**
 * 排行相关的固定数据：首页轮播的排行条目，各排行页筛选列表的选项（标题为选项的值，文本为显示的文字）
 */
public class RankDataProvider {

	/** 首页轮播图中固定在前面的排行条目 */
	public static ArrayList getRankList() {
		// The link array must have at least as many entries as the title array, because both are
		// indexed by the title position.
		Resources res = App.getInstance().getResources();
		String[] titles = res.getStringArray(R.array.rank_banner_titles);
		String[] links = res.getStringArray(R.array.rank_banner_links);
		ArrayList list = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			SlideShowView.SlideItem item = new SlideShowView.SlideItem();
			item.title = titles[i];
			item.link = links[i];
			list.add(item);
		}
		return list;
	}

	/** 美国大学：排序方式 */
	public static ArrayList getAmericaCollegeRanks() {
		return options(R.array.shool_rank_america_college_id, R.array.shool_rank_america_college);
	}

	/** 美国大学：排行榜 */
	public static ArrayList getAmericaCollegeRankTitles() {
		return options(R.array.shool_rank_america_college_title_id, R.array.shool_rank_america_college_title);
	}

	/** 美国高中：排序方式 */
	public static ArrayList getHighSchoolOrderData() {
		return options(R.array.shool_rank_america_high_id, R.array.shool_rank_america_high);
	}

	/** 美国高中：地区 */
	public static ArrayList getHighSchoolRegionData() {
		return options(R.array.shool_rank_america_high_title_id, R.array.shool_rank_america_high_title);
	}

	/** 英国大学：排序方式 */
	public static ArrayList getEnglishCollegeRankData() {
		return options(R.array.shool_rank_english_college_id, R.array.shool_rank_english_college);
	}

	/** 英国大学：排行榜 */
	public static ArrayList getEnglishCollegeTitleData() {
		return options(R.array.shool_rank_english_college_title_id, R.array.shool_rank_english_college_title);
	}

	/** 世界大学：排序方式 */
	public static ArrayList getWorldOrders() {
		return options(R.array.shool_world_id, R.array.shool_world);
	}

	/** 世界大学：国家 */
	public static ArrayList getWorldCountries() {
		return options(R.array.shool_world_country_id, R.array.shool_world_country);
	}

	/** 世界大学：排行榜 */
	public static ArrayList getWorldRankNames() {
		return options(R.array.shool_world_title_id, R.array.shool_world_title);
	}

	/** 专业排行：国家 */
	public static ArrayList getMajorCountryData() {
		// The same array is passed for values and texts, so each option's value equals its
		// displayed text.
		return options(R.array.major_country, R.array.major_country);
	}

	/** 专业排行：专业 */
	public static ArrayList getMajorData() {
		// As with the countries, each major's value is its own text.
		return options(R.array.major_major, R.array.major_major);
	}

	/** 顾问列表：排序方式 */
	public static ArrayList getSortOptions() {
		return options(R.array.counselor_sort_type_id, R.array.counselor_sort_type_text);
	}

	/**
	 * Pairs values[i] with texts[i]; for values {"1","2"} and texts {"A","B"} it returns
	 * TextEntity("1","A") and TextEntity("2","B").
	 */
	private static ArrayList options(int valuesId, int textsId) {
		Resources res = App.getInstance().getResources();
		String[] values = res.getStringArray(valuesId);
		String[] texts = res.getStringArray(textsId);
		ArrayList list = new ArrayList();
		// The loop runs over the text array, so the value array must be at least as long; extra
		// values are ignored.
		for (int i = 0; i < texts.length; i++) {
			list.add(new TextEntity(values[i], texts[i]));
		}
		return list;
	}
}
