/*
 * News search screen: radio buttons built from the news_tag_list string array sit above a
 * pull-to-refresh list of NewsInfo rows fetched from get_recommend under the recommend key. The
 * title and titleTag fields feed buildParams on each request, and tapping a row opens that item's
 * link and title in BrowserShareActivity.
 */
package com.ralvovan.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvovan.BrowserShareActivity;
import com.ralvovan.R;
import com.ralvovan.adapter.InformationAdapter;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SearchNewsActivity extends PullRefreshTempleteActivity {
	EditText searchInput = null;
	private RadioGroup tagGroup = null;
	/**
	 * Set to the first tag string in initTitle and sent as the title parameter; null until then.
	 */
	String title = null;
	String titleTag;

	@Override
	protected void findViews() {
		super.findViews();
		titleView.setVisibility(View.INVISIBLE);
		searchInput = (EditText) findViewById(R.id.edit_text);
		setFocusedEditText(searchInput);
		tagGroup = (RadioGroup) findViewById(R.id.rb_news);
		// Must follow the tagGroup lookup, since initTitle inflates buttons into that group.
		initTitle();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		searchInput
				.setOnEditorActionListener(new NewsEditorActionListener(this));
		tagGroup.setOnCheckedChangeListener(new NewsRadioListener(this));
	}

	private void initTitle() {
		ArrayList list = new ArrayList(Arrays.asList(getResources()
				.getStringArray(R.array.news_tag_list)));
		// An empty news_tag_list makes get(0) throw here, so the array needs at least one entry.
		title = (String) list.get(0);
		for (int i = 0; i < list.size(); i++) {
			// Inflating with tagGroup as root attaches the button, so getChildAt(i) finds it only
			// while the group starts empty; with three tags the buttons become children 0, 1 and
			// 2.
			View.inflate(this, R.layout.list_item_news_tag, tagGroup);
			RadioButton rb = (RadioButton) tagGroup.getChildAt(i);
			rb.setText((String) list.get(i));
			rb.setTag(list.get(i));
			// Each id becomes the tag's index, so a checked id equals that tag's position in
			// news_tag_list.
			rb.setId(i);
		}

		// Clicking child 0 checks the first tag through the normal click path.
		tagGroup.getChildAt(0).performClick();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search_news;
	}

	@Override
	protected HashMap buildParams() {
		HashMap map = super.buildParams();
		map.put("alias", "information_list");
		// Null or empty values are left out of the request map rather than sent blank.
		if (!TextUtils.isEmpty(title)) {
			map.put("title", title);
		}
		if (!TextUtils.isEmpty(titleTag)) {
			map.put("title_tag", titleTag);
		}
		return map;
	}

	@Override
	protected int getTitleRes() {
		return 0;
	}

	@Override
	protected String getApiPath() {
		return "home/api/get_recommend/";
	}

	@Override
	protected String getDataKey() {
		return "recommend";
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList data) {
		return new InformationAdapter(data, false);
	}

	@Override
	protected ArrayList parseList(ArrayList data) {
		return NewsInfo.parseNewsList(data);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The cast holds because parseList builds the adapter's rows as NewsInfo objects.
		NewsInfo item = (NewsInfo) listView.getAdapter().getItem(position);
		BrowserShareActivity.start(item.getTitle(), item.getLink(), true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
