/*
 * Shows the community activity feed using the pull-to-refresh list template. The template fetches
 * the configured endpoint and reads the activity_list key, NoticeFactory turns the rows into
 * notices, and DynamicAdapter displays them.
 */
package com.ralvovan.userinfo;

import com.ralvovan.R;
import com.ralvovan.adapter.DynamicAdapter;
import com.ralvovan.entity.NoticeFactory;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;

/** 社区资讯 */
public class NewsComunityDetailsActivity extends PullRefreshTempleteActivity {

	@Override
	protected int getTitleRes() {
		return R.string.news_comunity;
	}

	@Override
	protected String getApiPath() {
		return "home/api/activity_list/";
	}

	@Override
	protected String getDataKey() {
		return "activity_list";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new DynamicAdapter(datum);
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		return NoticeFactory.parseNoticeList(datum);
	}

	
}
