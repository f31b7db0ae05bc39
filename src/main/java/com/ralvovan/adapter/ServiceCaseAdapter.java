/*
 * Binds ServiceItem entries to rows of a counselor service-case list, showing each item's tag,
 * years and student count. A row is inflated from counselor_service_case_items only when no
 * recycled view is passed. Its three TextViews are then cached in a holder stored as the view's
 * tag, so a reused row just reads the tag and rebinds.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.entity.ServiceItem;
import com.ralvovan.pulllayout.PullLayoutAdapter;

import java.util.List;

public class ServiceCaseAdapter extends PullLayoutAdapter {

	public ServiceCaseAdapter(List list) {
		super(list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parret) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.counselor_service_case_items, null);
			holder = new ServiceCaseViewHolder();
			holder.serviceTitle = (TextView) convertView
					.findViewById(R.id.service_title);
			holder.lastServiceYears = (TextView) convertView
					.findViewById(R.id.text_view_last_service_years);
			holder.lastServiceNum = (TextView) convertView
					.findViewById(R.id.text_view_last_service_num);
			convertView.setTag(holder);
		} else {
			holder = (ServiceCaseViewHolder) convertView.getTag();
		}
		// The cast throws ClassCastException if an entry in the list is not a ServiceItem.
		ServiceItem item = (ServiceItem) getItem(position);
		holder.serviceTitle.setText(item.getTag());
		holder.lastServiceYears.setText(item.getYears());
		holder.lastServiceNum.setText(item.getStudentCount());
		return convertView;
	}

	ListView listView = null;
	/**
	 * Reassigned on every getView call, so it holds only the holder of the row bound last.
	 */
	private ServiceCaseViewHolder holder;

	class ServiceCaseViewHolder {
		public TextView serviceTitle;
		public TextView lastServiceYears;
		public TextView lastServiceNum;
	}
}
