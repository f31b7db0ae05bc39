/*
 * Shows a pull-to-refresh list of mood entries by handing the template base class a layout, an API
 * path, a response key, an adapter and a parser. While its view exists, a receiver built with this
 * fragment listens for two broadcast actions; it is registered in onViewCreated and unregistered
 * in onDestroyView. Tapping the new-message banner hides it, marks the community count read and
 * opens the community messages screen. initListeners and a successful result for request code 2
 * both reload from the start through onRefresh.
 */
package com.ralvovan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.ralvovan.R;
import com.ralvovan.adapter.MoodAdapter;
import com.ralvovan.entity.Mood;
import com.ralvovan.list.PullRefreshTempleteFragment;
import com.ralvovan.pulllayout.PullLayoutAdapter;
import com.ralvovan.ui.MessageCountManager;
import com.ralvovan.userinfo.NewsComunityDetailsActivity;

import java.util.ArrayList;

public class FragmentItem3 extends PullRefreshTempleteFragment {
	
	/**
	 * Assigned in findViews. setListeners dereferences it, so findViews must have run first.
	 */
	View newMsgView = null; 
	/**
	 * Created once per fragment instance. It is registered in onViewCreated and unregistered in
	 * onDestroyView, so each view lifetime registers and releases it once.
	 */
	private BroadcastReceiver msgReceiver = new FragmentItem3NewMsgReceiver(this);
	public static FragmentItem3 newInstance(){
		return new FragmentItem3();
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerMsgReceiver();
	}
	
	@Override
	protected void setListeners(){
		super.setListeners();
		newMsgView.setOnClickListener(this);
	}
	
	@Override
	protected void findViews(){
		super.findViews();
		newMsgView = rootView.findViewById(R.id.tv_new_msg);
	}
	
	@Override
	public void initListeners() {
		onRefresh(refreshLayout);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_msg:
			onNewMsgClick();
			break;
		}
	}
	
	private void registerMsgReceiver(){
		IntentFilter filter = new IntentFilter("com.ralvovan.NEW_MSG_MOOD");
		filter.addAction("com.ralvovan.NEW_MSG_CLEAN");
		getActivity().registerReceiver(msgReceiver, filter);
	}
	
	private void onNewMsgClick(){
		// The banner is hidden and the count marked read before navigating, so the banner is gone
		// on return.
		newMsgView.setVisibility(View.GONE);
		MessageCountManager.getInstance().markRead("community");
		Intent intent=new Intent(getActivity(),NewsComunityDetailsActivity.class);
		startActivity(intent);
	};
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewCreated; leaving it out would keep the receiver
		// registered on the activity after the view is gone.
		getActivity().unregisterReceiver(msgReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 2 reloads; every result is still passed on to
		// the base implementation.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			onRefresh(refreshLayout);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_radio_btn_3;
	}
	@Override
	protected String getApiPath() {
		return "question/api/get_mood_list/";
	}
	@Override
	protected PullLayoutAdapter createAdapter(ArrayList listData) {
		return new MoodAdapter(listData);
	}
	@Override
	protected String getDataKey() {
		return "get_mood_list";
	}
	@Override
	protected ArrayList parseList(ArrayList listData) {
		return Mood.parseMoodList(listData);
	}
}
