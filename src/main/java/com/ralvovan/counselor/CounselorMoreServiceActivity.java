/*
 * Lists an advisor's service tags in the shared pull-to-refresh list screen. This subclass
 * supplies only the title, endpoint, response key, adapter and row parsing. It also adds the
 * advisor id taken from the intent as the uid request parameter.
 */
package com.ralvovan.counselor;

import android.os.Bundle;

import com.ralvovan.R;
import com.ralvovan.adapter.ServiceCaseAdapter;
import com.ralvovan.entity.ServiceItem;
import com.ralvovan.list.PullRefreshTempleteActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class CounselorMoreServiceActivity extends PullRefreshTempleteActivity {

	private String advisorId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id is read before super.onCreate so it is already set if the base class calls
		// buildParams during its setup.
		advisorId = getIntent().getExtras().getString("id");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getTitleRes() {
		return R.string.counselor_service_case;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected HashMap buildParams() {
		HashMap params = super.buildParams();
		// The base parameters are kept and uid is added to them, so the paging values from the
		// base class still go out.
		params.put("uid", advisorId);
		return params;
	}
	
	
	@Override
	protected String getApiPath() {
		return "consultant/api/advisor_tags/";
	}

	@Override
	protected String getDataKey() {
		return "advisor_tags";
	}

	@Override
	protected com.ralvovan.pulllayout.PullLayoutAdapter createAdapter(
			ArrayList list) {
		return new ServiceCaseAdapter(list);
	}

	@Override
	protected ArrayList parseList(ArrayList list) {
		return ServiceItem.fromMapList(list);
	}
	
}
