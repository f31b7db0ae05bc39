/*
 * Shows the followed advisors in a list, filled from four built-in sample users. Android calls
 * onCreateView to inflate the layout, then onViewCreated, which runs initViews to find the list,
 * wrap the sample data in an adapter and look up the no-data view.
 */
package com.ralvovan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralvovan.R;
import com.ralvovan.adapter.FollowAdvisorAdapter;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowByAdivisorFragment extends BaseFragment {
	private ListView listView;
	/**
	 * Starts empty and is replaced by the sample list in initViews.
	 */
	private List advisors = new ArrayList();
	private FollowAdvisorAdapter adapter = null;
	private View emptyView = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing no parent means the layout root's own layout parameters are not applied; the
		// annotation above silences the lint warning for this.
		return inflater.inflate(R.layout.fragment_follow_by_adivisor, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		initViews(view);
	}

	private void initViews(View v) {
		// Views must be looked up here, after inflation, or findViewById finds nothing.
		listView = (ListView) v.findViewById(R.id.follow_by_adivisor_view);
		// 以下是测试数据情况
		advisors = getDemoUsers();
		// 关注的顾问数据列表初始化
		adapter = new FollowAdvisorAdapter(getActivity(), advisors);
		listView.setAdapter(adapter);

		emptyView = v.findViewById(R.id.no_data);
	}

	/**
	 * Builds a fresh list of four users on each call; level and offer count are kept as strings.
	 */
	public static List getDemoUsers() {
		List advisors = new ArrayList();
		UserInfo advisor = new UserInfo();
		advisor.setDisplayName("张三");
		advisor.setLevel("5");
		advisor.setOfferCount("36");
		advisor.setAddress("北京 海淀区 中关村");
		advisors.add(advisor);
		UserInfo advisor1 = new UserInfo();
		advisor1.setDisplayName("李四");
		advisor1.setLevel("4");
		advisor1.setOfferCount("52");
		advisor1.setAddress("北京 海淀区 中关村");
		advisors.add(advisor1);
		UserInfo advisor2 = new UserInfo();
		advisor2.setDisplayName("王五");
		advisor2.setLevel("3");
		advisor2.setOfferCount("25");
		advisor2.setAddress("北京 海淀区 中关村");
		advisors.add(advisor2);
		UserInfo advisor3 = new UserInfo();
		advisor3.setDisplayName("赵六");
		advisor3.setLevel("5");
		advisor3.setOfferCount("46");
		advisor3.setAddress("北京 海淀区 中关村");
		advisors.add(advisor3);
		return advisors;
	}
}
