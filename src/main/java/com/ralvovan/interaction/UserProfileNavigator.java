/*
 * Drives a screen's user actions: following a user, choosing a sex from a dialog, and opening the
 * login, profile or private chat screens. An instance is built around either a UserInfo, for the
 * follow and navigation methods, or a callback Handler, for sendMessage; the other field keeps its
 * default, a blank UserInfo or null. Following must run createHandler, then follow, and
 * onFollowResult then reads the answer from the shared requestParams map.
 */
package com.ralvovan.interaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvovan.R;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.counselor.CounselorInfoActivity;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.userinfo.NewsSixinChatActivity;
import com.ralvovan.userinfo.StudentInfoActivity;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.view.ChoiceDialog;
import com.ralvovan.view.ChoiceDialog.ChoiceListener;

import java.util.HashMap;

public class UserProfileNavigator {
	/**
	 * Starts as a blank UserInfo, so an instance built with the Handler constructor still has one
	 * to read.
	 */
	private UserInfo userInfo = new UserInfo();
	Activity  activity;
	// ---------------- 关注 ----------------
	private HashMap requestParams = new HashMap();	
	private Handler followHandler;

	private Handler callbackHandler;
	
	public UserProfileNavigator(Activity activity, UserInfo userInfo) {
		super();
		this.activity = activity;
		this.userInfo = userInfo;
	}
	
	public UserProfileNavigator(Activity activity, Handler callbackHandler) {
		super();
		this.activity = activity;
		this.callbackHandler = callbackHandler;
	}
	
	/**
	 * Call follow API to remote server
	 */
	public void follow(){
        // followHandler is null unless createHandler ran first, which is why startFollow calls it
        // before follow.
        ApiRequest action  = new ApiRequest(followHandler, requestParams);
        action.setRequestCode(236);
        
        // 2. Build post params
        HashMap postParams = new HashMap();
        postParams.put("uid", userInfo.getUserId());
        
		// 3. Post request
        ApiClient.postAsync(activity.getApplicationContext(), "http://api.app.example/follow/api/follow_people/", postParams, action);
	}
	/**
	 * Create the follow handler and send the follow request
	 */
	public void startFollow(){
		createHandler();
		follow();
	}
	/**
	 * Create Handler for the follow request
	 */
	@SuppressLint("HandlerLeak")
	public void createHandler(){
		followHandler = new UserActionHandler(this);
	}

	/**
	 * Handle result of follow
	 */
	final void onFollowResult(){
		// 1. Get return from server
		HashMap followMap = CommonUtils.getMap(requestParams, "follow_people");
		// Reads from the same requestParams map handed to the ApiRequest in follow; type "add"
		// sets the flag to "1", "remove" sets it to "0", and any other value, null included,
		// leaves it unchanged.
		String type = CommonUtils.getString(followMap, "type");
		// 2. Update the follow state of the user
		if("add".equalsIgnoreCase(type)){
			userInfo.setVerified("1");
		}
		else if("remove".equalsIgnoreCase(type)){
			userInfo.setVerified("0");
		}
		
		// 3. Re-render the Activity
		BaseActivity baseActivity = (BaseActivity)activity;
		// The cast above needs the activity to be a BaseActivity; any other Activity throws
		// ClassCastException before initViews re-renders the screen.
		baseActivity.initViews();
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	/**
	 * 点击性别
	 */
	public void chooseSex(){
		// The options come from R.array.array_choose_sex, and the pick goes to a SexChoiceListener
		// that holds this navigator.
		ChoiceListener listener = new SexChoiceListener(this);
		ChoiceDialog.show(activity, "性别", activity.getResources().getStringArray(R.array.array_choose_sex), null, listener);
	}
	
	/**
	 * 跳转登录
	 */
	public void gotoLogin(){
		Intent intent = new Intent(activity, UserLoginActivity.class);
		activity.startActivity(intent);
	}
	
	
	/**
	 * 点击头像, 跳转顾问或者学员页面
	 */
	public void gotoUserInfo(){
		com.b.a.b.a(activity, "click_user_avatar");
		Class<?> target;
		// 跳转到用户或者顾问中心
		if(userInfo.isAdvisor()){
			target = CounselorInfoActivity.class;
		}else {
			target = StudentInfoActivity.class;
		}
		Intent intent = new Intent(activity, target);
		intent.putExtra("id", userInfo.getUserId());	// id 就是userid
		intent.putExtra("name", userInfo.getDisplayName());	//姓名
		activity.startActivity(intent);
	}
	
	
	
	
 
	// <---------------- UTILITY METHODS -------------> 
	/**
	 * 跳转到用户中心
	 * @param context
	 */
	public static void openUserInfo(Context context, UserInfo userInfo){
		com.b.a.b.a(context, "click_user_avatar");
		Class<?> target;
		// 跳转到用户或者顾问中心
		if(userInfo.isAdvisor()){
			target = CounselorInfoActivity.class;
		}else {
			target = StudentInfoActivity.class;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("id", userInfo.getUserId());	// id 就是userid
		intent.putExtra("name", userInfo.getDisplayName());	//姓名
		context.startActivity(intent);
	}
	
	/**
	 * Utility method to show list dialog
	 * @param activity
	 * @param listener
	 */
	public static void showSexDialog(Activity activity, ChoiceListener listener){
		String title = "性别";
		String[] array = activity.getResources().getStringArray(R.array.array_choose_sex);
		ChoiceDialog.show(activity, title, array, null, listener);
	}	

	/**
	 * 显示
	 * @param activity
	 * @param title
	 * @param resId
	 * @param listener
	 */
	public static void showArrayDialog(Activity activity, String title, int resId, ChoiceListener listener){
		// resId must name a string-array resource, or getStringArray throws
		// Resources.NotFoundException.
		String[] array = activity.getResources().getStringArray(resId);
		ChoiceDialog.show(activity, title, array, null, listener);
	}
	
	
	public void startChat(){
		Intent intent = new Intent(activity, NewsSixinChatActivity.class);
		intent.putExtra("user_name", userInfo.getDisplayName());
		// A null or empty user id shows a toast and starts nothing; otherwise the chat opens for a
		// result with request code 103, which comes back to this activity's onActivityResult.
		if (TextUtils.isEmpty(userInfo.getUserId())){
			Toast.makeText(activity, "匿名用户，无法私信", Toast.LENGTH_SHORT).show();
		} else {
			//只需要给我一个ID，我就能取到ID。
			intent.putExtra("uid", userInfo.getUserId());
			activity.startActivityForResult(intent, 103);
		}
	}
	
	
	// <---------------- INTERNAL ROUERS --------------->
	final void sendMessage(int what){
		// callbackHandler is set only by the Handler constructor, so on an instance built with a
		// UserInfo this throws a NullPointerException.
		Message msg = new Message();
		msg.what = what;
		callbackHandler.sendMessage(msg);
	}
	
}
