/*
 * Shows a swipeable row of full-size images built from one combined item list, can advance them on
 * a timer, and reports taps. setData rebuilds the items and one ImageView per item, so index i in
 * pages, in items and in each view's tag always refers to the same entry. The pager adapter hands
 * out those same views. Auto-advance needs startAutoPlay before startPlay; after that, playTask
 * reposts itself every interval while the view is attached.
 */
package com.ralvovan.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvovan.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：固定条目（排行）在前，服务器下发的广告在后，自动轮播，点击回调
 */
public class SlideShowView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/** 一个轮播条目 */
	public static class SlideItem {
		public String image;
		public String link;
		public String title;
	}

	public interface OnSlideClickListener {
		void onItemClick(ImageView view, int index, SlideItem slideItem);
	}

	/** 轮播间隔 */
	private static final int INTERVAL = 4000;

	/**
	 * currentItem is shared by the pager callback, the timer task and setData, and it is the index
	 * the next timer tick advances from.
	 */
	ViewPager viewPager;
	int currentItem = 0;
	private final List<SlideItem> items = new ArrayList<SlideItem>();
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private final SlideShowHandler handler = new SlideShowHandler(this);
	private OnSlideClickListener listener;
	/**
	 * autoPlay only permits playing. playing records that the timer loop was started, and it is
	 * the flag the attach and detach hooks check.
	 */
	private boolean autoPlay = false;
	private boolean playing = false;

	private final Runnable playTask = new Runnable() {
		@Override
		public void run() {
			if (!pages.isEmpty()) {
				// Wraps to the first page after the last: with 3 pages, index 2 becomes (2+1)%3 =
				// 0. Moving the pager is left to message 0 on the handler built with this view.
				currentItem = (currentItem + 1) % pages.size();
				handler.sendEmptyMessage(0);
			}
			// Reposted even when there are no pages, so the loop keeps running and picks up pages
			// set later.
			postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new SlidePagerAdapter());
		viewPager.setOnPageChangeListener(this);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnViewClickListener(OnSlideClickListener listener) {
		this.listener = listener;
	}

	/** 只显示固定条目 */
	public void setStaticData(List staticItems) {
		setData(staticItems, null);
	}

	/** 固定条目在前，广告在后 */
	public void setData(List staticItems, List slideItems) {
		items.clear();
		if (staticItems != null) {
			items.addAll(staticItems);
		}
		if (slideItems != null) {
			items.addAll(slideItems);
		}
		pages.clear();
		// Each view's tag is its index, which onClick uses to look up the item, and building in
		// loop order keeps pages.get(i) matched to items.get(i).
		for (int i = 0; i < items.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setTag(i);
			image.setOnClickListener(this);
			ImageLoaderHelper.getInstance().display(items.get(i).image, image);
			pages.add(image);
		}
		currentItem = 0;
		// Because getItemPosition returns POSITION_NONE, this makes the pager drop every old page
		// and request the new ones.
		viewPager.getAdapter().notifyDataSetChanged();
		viewPager.setCurrentItem(0);
	}

	/** 打开自动轮播 */
	public void startAutoPlay() {
		autoPlay = true;
	}

	/** 开始轮播 */
	public void startPlay() {
		if (autoPlay && !playing) {
			playing = true;
			postDelayed(playTask, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops ticks while off screen; playing stays true so onAttachedToWindow resumes them.
		if (playing) {
			removeCallbacks(playTask);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			// Removing first leaves a single pending task if one was still queued when the view is
			// attached again.
			removeCallbacks(playTask);
			postDelayed(playTask, INTERVAL);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// The bound check ignores taps on a view whose index is past the current item list.
		if (listener != null && index < items.size()) {
			listener.onItemClick((ImageView) v, index, items.get(index));
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps manual swipes in step with the timer, so the next tick advances from the page the
		// user chose.
		currentItem = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			// The same ImageView objects are reused across adapter passes, and Android throws when
			// a view that already has a parent is added, so each view is first removed from any
			// old container.
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
