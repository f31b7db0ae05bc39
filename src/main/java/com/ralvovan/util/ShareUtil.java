/*
 * Opens a one-key share of title, text and link without the edit page, initializing ShareSDK with
 * the top activity when one exists.
 */
package com.ralvovan.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralvovan.base.App;
import com.ralvovan.base.BaseActivity;

/** 分享: 标题, 文本, 链接 (一键分享, 不显示编辑页) */
public class ShareUtil {

	public static void share(String title, String text, String url) {
		BaseActivity top = App.getInstance().getTopActivity();
		// Falls back to the application context when no activity is on top.
		Context context = top != null ? top : App.getInstance();
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 直接分享，不显示编辑页
		oks.setSilent(true);
		oks.setTitle(title);
		oks.setTitleUrl(url);
		// An empty or null text is replaced by the title.
		oks.setText(TextUtils.isEmpty(text) ? title : text);
		oks.setUrl(url);
		oks.show(context);
	}
}
