/*
 * Lists potential-customer notifications through the pull-to-refresh template, with its own
 * layout, no title resource and a cache key tied to the logged-in user. Rows stay raw maps. The
 * inner TaskAdapter shows each row's content, time, name and phone number, and makes the number
 * tappable to dial when one is present.
 */
package com.ralvovan.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.storage.UserSession;
import com.ralvovan.list.PullRefreshTempleteActivity;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 我的——》消息 ——》潜在客户
public class NewsTaskDetailsActivity extends PullRefreshTempleteActivity {

	@Override
	public void onInit(Bundle savedInstanceState) {
		// Starts the first request as soon as the template initialises.
		requestData(false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_news_task;
	}

	@Override
	protected int getTitleRes() {
		return 0;
	}

	@Override
	protected String getApiPath() {
		return "home/api/potential_list/";
	}

	@Override
	protected String getDataKey() {
		return "potential_list";
	}

	

	@Override
	protected String getSortKey() {
		// Requires a logged-in user; the user id keeps each account's cached list separate.
		return "my_news_task_cache" + UserSession.getUserInfo().getUserId();
	}

	@Override
	protected PullLayoutAdapter createAdapter(ArrayList datum) {
		return new TaskAdapter(datum);
	}

	class TaskAdapter extends PullLayoutAdapter {
		public TaskAdapter(List datas) {
			super(datas);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Views are reused through the ViewHolder stored in the tag, so every field must be
			// reset for each row.
			if (view == null) {
				view = View.inflate(getApplicationContext(), R.layout.list_item_new_resource, null);
				holder = new ViewHolder();
				view.setTag(holder);
				holder.contentView = (TextView) view.findViewById(R.id.text_view_1);
				holder.timeView = (TextView) view.findViewById(R.id.text_view_2);
				holder.nameView = (TextView) view.findViewById(R.id.text_view_3);
				holder.phoneView = (TextView) view.findViewById(R.id.text_view_4);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			HashMap map = (HashMap) getItem(position);
			String notifyContent = CommonUtils.getString(map, "notify_content");
			String modifyAt = CommonUtils.getString(map, "modify_at");
			String userName = CommonUtils.getString(map, "user_name");
			String mobile = CommonUtils.getString(map, "mobile");
			// Falls back to the phone field when mobile is missing.
			if (mobile == null) {
				mobile = CommonUtils.getString(map, "phone");
			}
			holder.contentView.setText(notifyContent);
			holder.timeView.setText(modifyAt);
			if (!TextUtils.isEmpty(mobile)) {
				holder.phoneView.setOnClickListener(new ClickDialer(this, mobile));
			} else {
				// Clears the listener so a recycled row does not keep dialing the previous row's
				// number.
				holder.phoneView.setOnClickListener(null);
			}
			// A fixed anonymous-user label replaces a missing name.
			holder.nameView.setText(userName == null ? "匿名用户" : userName);
			holder.phoneView.setText(mobile);
			return view;
		}

		class ViewHolder {
			TextView contentView = null;
			TextView timeView = null;
			TextView nameView = null;
			TextView phoneView = null;
		}
	}

	@Override
	protected ArrayList parseList(ArrayList datum) {
		return datum;
	}
}
