package com.ralvovan.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.CommonUtils;

import java.util.HashMap;

public class MessageCountManager implements ResponseHandler.MessageListener {
	private static MessageCountManager instance = null;
	private Handler handler = null;
	private HashMap dynamicNumbers = null;

	private int communityCount = 0;
	private int fansCount = 0;
	private int sixinCount = 0;
	private int resourcesCount = 0;

	private MessageCountManager() {
		handler = new ResponseHandler(
				(BaseActivity) App.getInstance().getActivities().get(0), this);
	}

	public static MessageCountManager getInstance() {
		if (instance == null)
			instance = new MessageCountManager();
		return instance;
	}

	public int getTotalCount() {
		return communityCount + fansCount + sixinCount + resourcesCount;
	}

	public int getCommunityCount() {
		return communityCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getSixinCount() {
		return sixinCount;
	}

	public int getResourcesCount() {
		return resourcesCount;
	}

	public void fetchCounts() {
		if (!UserSession.isLoggedIn()) {
			return;
		}

		if (dynamicNumbers == null)
			dynamicNumbers = new HashMap();

		HashMap params = new HashMap();
		params.put("uid", UserSession.getUserInfo().getUserId());
		ApiRequest request = new ApiRequest(handler, dynamicNumbers);
		request.setRequestCode(284);
		ApiClient
				.postSignedAsync(
						App.getInstance(),
						"http://api.service.example/home/api/get_dynamic_number/",
						params, request);
	}

	public void markRead(String type) {
		if (!UserSession.isLoggedIn()) {
			return;
		}

		if ("community".equals(type) && this.communityCount == 0) {
			return;
		}
		if ("fans".equals(type) && this.fansCount == 0) {
			return;
		}
		if ("sixin".equals(type) && this.sixinCount == 0) {
			return;
		}
		if ("resources".equals(type) && this.resourcesCount == 0) {
			return;
		}

		HashMap params = new HashMap();
		params.put("uid", UserSession.getUserInfo().getUserId());
		params.put("type", type);
		ApiRequest request = new ApiRequest(handler, new HashMap());
		request.setRequestCode(286);
		ApiClient
				.postSignedAsync(
						App.getInstance(),
						"http://api.service.example/home/api/set_dynamic_number/",
						params, request);
	}

	public void clearAll() {
		markRead("community");
		markRead("fans");
		markRead("resources");
		markRead("sixin");
		this.resourcesCount = 0;
		this.sixinCount = 0;
		this.fansCount = 0;
		this.communityCount = 0;
		sendCountBroadcast();
	}

	@Override
	public void onMessage(Message msg) {
		if (msg != null)
			switch (msg.what) {
			case 284:
				updateCounts();
				break;
			case 286:
				fetchCounts();
			}
	}

	private void sendCountBroadcast() {
		App.getInstance().sendBroadcast(
				new Intent("com.ralvovan.UPDATE_MSG_COUNT"));
	}

	private void updateCounts() {
		if (!UserSession.isLoggedIn()) {
			this.resourcesCount = 0;
			this.sixinCount = 0;
			this.fansCount = 0;
			this.communityCount = 0;
			sendCountBroadcast();
			return;
		}

		HashMap parsedNumbers = CommonUtils.getMap(dynamicNumbers,
				"get_dynamic_number");

		this.communityCount = parseCount(parsedNumbers, "community");
		this.fansCount = parseCount(parsedNumbers, "fans");
		this.sixinCount = parseCount(parsedNumbers, "sixin");
		this.resourcesCount = parseCount(parsedNumbers, "resources");
		sendCountBroadcast();
	}

	private static int parseCount(HashMap pairs, String key) {
		int count = 0;
		try {
			count = Integer.parseInt(CommonUtils.getString(pairs, key));
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return count;
	}
}
