/*
 * News list adapter on PullLayoutAdapter that can put a banner row before the NewsInfo rows. With
 * the header on, position 0 is view type 0 and gets the BannerManager view, and later positions
 * map to items at position - 1; without it, all rows are type 1 and map one to one. Type 1 rows
 * keep their views in a holder stored as the row's tag, so the findViewById lookups run only when
 * a row is first inflated.
 */
package com.ralvovan.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovan.R;
import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.entity.NewsInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.ui.BannerManager;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;

/**
 * 资讯适配器
 */
public class InformationAdapter extends PullLayoutAdapter {

	/**
	 * Overwritten by each getView call, so it refers only to the holder of the row bound last, not
	 * to per-row state.
	 */
	private InformationViewHolder holder;

	private boolean hasHeader = false;

	// the flag passed in is not stored, so no header is shown
	public InformationAdapter(ArrayList list, boolean hasHeader) {
		super(list);
	}

	@Override
	public int getCount() {
		// One extra row for the banner: 5 news items with the header give a count of 6.
		return hasHeader ? super.getCount() + 1 : super.getCount();
	}

	@Override
	public int getViewTypeCount() {
		return hasHeader ? 2 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (hasHeader && position == 0) {
			return 0;
		}
		return 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == 0) {
			convertView = BannerManager.getInstance(
					(BaseActivity) App.getInstance().getActivities().get(0))
					.getBannerView();
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.community_information_items, null);
				holder = new InformationViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.information_title);
				holder.viewCount = (TextView) convertView
						.findViewById(R.id.tv_view_count);
				holder.head = (ImageView) convertView
						.findViewById(R.id.information_head);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.topic = (TextView) convertView
						.findViewById(R.id.tv_topic);
				convertView.setTag(holder);
			} else {
				holder = (InformationViewHolder) convertView.getTag();
			}

			// With the header, position 3 reads items index 2, undoing the offset added in
			// getCount.
			NewsInfo item = (NewsInfo) items.get(hasHeader ? position - 1 : position);
			holder.title.setText(item.getTitle() + "\n");
			holder.viewCount.setText(item.getViews());

			holder.time.setText(CommonUtils.formatTimeAgo(item.getUptime()));
			holder.topic.setText(item.getTopic());
			// A new listener is made on each bind, so a recycled row opens the topic of its
			// current item rather than the one it showed before.
			holder.topic.setOnClickListener(new TopicClickListener(this, item));
			holder.topic.setVisibility(View.INVISIBLE);
			ImageLoaderHelper.getInstance().display(item.getImage(), holder.head,
					R.drawable.school_logo_default);

		}
		return convertView;
	}

	class InformationViewHolder {

		public TextView title;
		public TextView viewCount;
		public ImageView head;
		public TextView time;
		public TextView topic;
	}

}
