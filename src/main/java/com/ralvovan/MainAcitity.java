/*
 * Hosts the app's main screen: on a first launch flagged in UserSession it shows a four-page start
 * pager, and otherwise it builds a drawer layout around four tab fragments. All tab and drawer
 * menu clicks go through handleMenuClick. It either switches the visible fragment by hiding the
 * old one and adding or showing the new one, or it opens a login-gated activity. selectedMenuId
 * records the active tab; it is saved with the instance state and replayed with performClick in
 * initMainView, so a recreated activity returns to the same tab. onResume reloads userInfo from
 * UserSession and refreshes the avatars, and the back key first closes the drawer, then asks for a
 * second press before finishing.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.ViewPagerAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.interaction.ApiRequest;
import com.ralvovan.interaction.ApiClient;
import com.ralvovan.common.UserProfileDialog;
import com.ralvovan.entity.Answer;
import com.ralvovan.entity.Question;
import com.ralvovan.entity.UserInfo;
import com.ralvovan.imageloader.ImageLoaderHelper;
import com.ralvovan.interaction.UpdateManager;
import com.ralvovan.login.LoginDialog;
import com.ralvovan.fragment.AbroadPlanFragment;
import com.ralvovan.fragment.CommunityFragment;
import com.ralvovan.fragment.FirstPageFragment;
import com.ralvovan.fragment.SchoolRankFragment;
import com.ralvovan.userinfo.MyAnswerActivity;
import com.ralvovan.userinfo.MyFollowActivity;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.MyRequestActivity;
import com.ralvovan.userinfo.NewsFensiDetailsActivity;
import com.ralvovan.userinfo.SettingActivity;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class MainAcitity extends BaseActivity{

	private DrawerLayout drawerLayout = null;
	/**
	 * The fragment now shown in fragment_container. It is null until the first switchFragment call
	 * and is compared with equals, so selecting the current tab again does nothing.
	 */
	private BaseFragment currentFragment = null;
	/**
	 * Fixed order: 0 first page, 1 community, 2 abroad plan, 3 school rank. refreshUserHead casts
	 * by these indices and onActivityResult uses index 0, so reordering breaks both. It is null
	 * until initMainView runs.
	 */
	BaseFragment[] fragments = null;
	private View leftDrawer = null;
	private TextView userNameView = null;
	/**
	 * Copied from UserSession in onResume and null when logged out; refreshUserHead,
	 * requestProfile and openUserInfo read it.
	 */
	UserInfo userInfo = null;
	/**
	 * Set by the first back press while the drawer is closed; a back press while it is still true
	 * finishes the activity.
	 */
	boolean exitPending = false;
	/**
	 * One timer is shared by the start-hide task and the exit-reset task.
	 */
	private Timer timer = new Timer();
	private ImageView headImageView = null;
	private LinearLayout topTitleLayout = null;
	View startImageView = null;
	private boolean showStartView = false;
	/**
	 * Start pages in pager order; only the page at index 3, the last, gets the listeners that
	 * leave the guide.
	 */
	public static int[] layoutIds = new int[] { R.layout.start_view_item1,
			R.layout.start_view_item2, R.layout.start_view_item3,
			R.layout.start_view_item4 };
	/**
	 * Set to 0 by the today_news entry when the community fragment's view is not ready yet, so the
	 * choice can be read later through getCurrentTab.
	 */
	public int currentTab = -1;
	/**
	 * -1 means no tab chosen yet; initMainView then uses the first-page button.
	 */
	int selectedMenuId = -1;
	HashMap requestParams = null;

	public int getCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}

	/**
	 * The guide flag is read first. After a restore, every fragment the framework put back is
	 * removed, because initMainView creates a new set of fragment instances.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetFontScale();
		showStartView = UserSession.isShowGuide();
		if (savedInstanceState != null) {
			selectedMenuId = savedInstanceState.getInt("id", -1);
			FragmentManager fm = getSupportFragmentManager();
			Fragment restored;
			// Each removal is executed at once so that findFragmentById returns the next remaining
			// fragment; without this the loop would keep finding the same one, and old instances
			// would stay stacked under the new ones.
			while ((restored = fm.findFragmentById(R.id.fragment_container)) != null) {
				fm.beginTransaction().remove(restored).commit();
				fm.executePendingTransactions();
			}
		}
		if (showStartView) {
			// The flag is cleared and stored before the pages are shown, so the guide appears only
			// once. On this path drawerLayout, leftDrawer and fragments stay null.
			showStartView = false;
			UserSession.setShowGuide(showStartView);
			showStartPages();
		} else {
			initMainView();
		}
		com.b.a.b.a(this, CommonUtils.getVersionName());
	}

	private void findViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		userNameView = (TextView) findViewById(R.id.user_name);
		headImageView = (ImageView) findViewById(R.id.local_user_head);
		leftDrawer = findViewById(R.id.left_drawer);
		startImageView = findViewById(R.id.start_image_view);
		topTitleLayout = (LinearLayout) findViewById(R.id.user_toptitle);
	}

	/**
	 * Hides the my-question entry and its divider for a logged-in advisor and shows them for
	 * everyone else. The null check matters because onResume calls this while the start pager
	 * layout, which lacks the menu, may be on screen.
	 */
	private void updateMyQuestionMenu() {
		if (findViewById(R.id.menu_my_question) != null) {
			if (UserSession.isLoggedIn() && UserSession.getUserInfo().isAdvisor()) {
				findViewById(R.id.menu_my_question).setVisibility(View.GONE);
				findViewById(R.id.my_question_devider)
						.setVisibility(View.GONE);
			} else {
				findViewById(R.id.menu_my_question)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.my_question_devider).setVisibility(
						View.VISIBLE);
			}
		}
	}

	private void showStartPages() {
		setContentView(R.layout.start_view);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		List<View> viewContainter = new ArrayList<View>();
		for (int id : layoutIds) {
			View view = View.inflate(getApplicationContext(), id, null);
			viewContainter.add(view);
			// Matches only the last layout; the same listener goes on its start button and on the
			// whole page.
			if (id == layoutIds[3]) {
				StartClickListener listener = new StartClickListener(this);
				view.findViewById(R.id.start).setOnClickListener(listener);
				view.setOnClickListener(listener);
			}
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter);
		viewPager.setAdapter(adapter);
	}

	/**
	 * The order matters: the content view must exist before findViews, the views before
	 * bindListeners, and the fragments array before performClick, because handleMenuClick indexes
	 * it and refreshUserHead casts its entries.
	 */
	final void initMainView() {
		setContentView(R.layout.activity_main_drawer);
		findViews();
		bindListeners();
		initHandler();
		fragments = new BaseFragment[] { new FirstPageFragment(),
				new CommunityFragment(), new AbroadPlanFragment(),
				new SchoolRankFragment() };
		if (selectedMenuId == -1) {
			selectedMenuId = R.id.radio_btn_first_page;
		}
		// Clicking the saved button sends the restore through the normal click path, so restoring
		// the community tab still goes through its login check.
		findViewById(selectedMenuId).performClick();
		refreshUserHead();
		initPush();
	}

	/**
	 * Checks for an update through the UpdateManager singleton, which onDestroy releases.
	 */
	private void initPush() {
		UpdateManager manger = UpdateManager
				.getInstance(MainAcitity.this);
		manger.checkUpdate();
	}
	private void bindListeners() {
		topTitleLayout.setOnClickListener(this);
		findViewById(R.id.menu_my_answer).setOnClickListener(this);
		findViewById(R.id.menu_my_introduce).setOnClickListener(this);
		findViewById(R.id.menu_my_msg).setOnClickListener(this);
		findViewById(R.id.menu_my_question).setOnClickListener(this);
		findViewById(R.id.menu_my_follow).setOnClickListener(this);
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.menu_koubei).setOnClickListener(this);
		findViewById(R.id.view_back).setOnClickListener(this);
		findViewById(R.id.radio_btn_community_page).setOnClickListener(this);
		findViewById(R.id.radio_btn_find).setOnClickListener(this);
		findViewById(R.id.radio_btn_first_page).setOnClickListener(this);
		findViewById(R.id.radio_btn_rank).setOnClickListener(this);
		leftDrawer.setOnTouchListener(new DrawerTouchListener(this));
		drawerLayout.setDrawerListener(new DrawerStateListener(this));
		startImageView.setOnTouchListener(new StartTouchListener(this));

	}

	/**
	 * Both default bitmaps are decoded on every call. When logged in with userInfo set, the avatar
	 * URL goes to the drawer head and to the head images of fragments 0 to 2 that already exist;
	 * fragment 3 is never touched. When logged out, only the drawer head and fragment 0 are reset
	 * to defaults.
	 */
	final void refreshUserHead() {
		Bitmap defaultHead = BitmapFactory.decodeResource(this.getResources(), R.drawable.user_head);
		Bitmap defaultFirstPageHead = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_head_src_first_page);
		if (UserSession.isLoggedIn() && userInfo != null) {
			userNameView.setText(userInfo.getDisplayName());
			ImageLoaderHelper.getInstance().display(userInfo.getAvatarUrl(), headImageView);
			// 各栏目的头像在栏目第一次打开时才建立（栏目自己在 onResume 里刷新）
			if (((FirstPageFragment) fragments[0]).getHeadImage() != null) {
				ImageLoaderHelper.getInstance().display(userInfo.getAvatarUrl(),
						((FirstPageFragment) fragments[0]).getHeadImage(), R.drawable.default_head_src_first_page);
			}
			if (((CommunityFragment) fragments[1]).getHeadImage() != null) {
				ImageLoaderHelper.getInstance().display(userInfo.getAvatarUrl(),
						((CommunityFragment) fragments[1]).getHeadImage(), R.drawable.default_head_src_first_page);
			}
			if (((AbroadPlanFragment) fragments[2]).getHeadImage() != null) {
				ImageLoaderHelper.getInstance().display(userInfo.getAvatarUrl(),
						((AbroadPlanFragment) fragments[2]).getHeadImage(), R.drawable.default_head_src_first_page);
			}
		} else {
			userNameView.setText(R.string.no_login);
			headImageView.setTag(null);
			headImageView.setImageBitmap(defaultHead);
			if (((FirstPageFragment) fragments[0]).getHeadImage() != null) {
				((FirstPageFragment) fragments[0]).getHeadImage()
						.setImageBitmap(defaultFirstPageHead);
			}
		}
	}

	private void openMyQuestion() {
		com.b.a.b.a(this,
                "click_myquestion");
		if (checkLogin()) {
			Intent i = new Intent(this, MyRequestActivity.class);
			startActivity(i);
		}
	}

	private void openMyAnswer() {
		com.b.a.b.a(this,
				"click_myanswer");
		if (checkLogin()) {
			Intent i = new Intent(this, MyAnswerActivity.class);
			startActivity(i);
		}
	}

	private void openSetting() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}

	private void openIntroduce() {
		checkLogin();
	}

	private void openMyNews() {
		if (checkLogin()) {
			Intent i = new Intent(this, MyNewsActivity.class);
			startActivity(i);
		}
	}

	private void openMyFollow() {
		com.b.a.b.a(this,
				"click_myattention");
		if (checkLogin()) {
			Intent i = new Intent(this, MyFollowActivity.class);
			startActivity(i);
		}
	}

	private void openFans() {
		if (checkLogin()) {
			Intent i = new Intent(this, NewsFensiDetailsActivity.class);
			startActivity(i);
		}
	}

	/**
	 * A null argument falls back to the first page. hide and show do not pause or resume a
	 * fragment, so onPause and onResume are called directly on the outgoing and incoming
	 * fragments. A fragment is added on its first use and only shown after that.
	 */
	private void switchFragment(BaseFragment baseFragment) {
		if (baseFragment == null) {
			baseFragment = fragments[0];
		}
		if (!baseFragment.equals(currentFragment)) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);
				currentFragment.onPause();
			}
			if (!baseFragment.isAdded()) {
				transaction.add(R.id.fragment_container, baseFragment).commit();
			} else {
				transaction.show(baseFragment).commit();
			}
			currentFragment = baseFragment;
			currentFragment.onResume();
		}
	}

	/**
	 * Runs StartHideTask once on the timer 1000 ms after each resume of the main view.
	 */
	private void scheduleStartHide() {
		if (startImageView != null) {
			StartHideTask task = new StartHideTask(this);
			timer.schedule(task, 1000);
		}
	}

	@Override
	public void onClick(View v) {
		handleMenuClick(v.getId());
	}

	/**
	 * Tab cases set selectedMenuId only after a successful switch, so onSaveInstanceState saves
	 * the last tab actually shown. radio_btn_find opens fragments[2], not index 1.
	 */
	public void handleMenuClick(int id) {
		switch (id) {
		case R.id.radio_btn_first_page:
			com.b.a.b.a(MainAcitity.this,
					"click_home");
			switchFragment(fragments[0]);
			selectedMenuId = id;
			break;
		case R.id.radio_btn_find:
			com.b.a.b.a(MainAcitity.this,
					"click_studyabroad");
			switchFragment(fragments[2]);
			selectedMenuId = id;
			break;
		case R.id.radio_btn_community_page:
			com.b.a.b.a(MainAcitity.this,
					"click_QA");
			// A login dialog opens when no account is saved and the user is not a logged-in
			// advisor. For example, a logged-in non-advisor with no saved account gets the dialog,
			// while any saved account goes straight to the tab. LoginCallback receives the id to
			// continue later.
			if (TextUtils.isEmpty(LoginDialog.getSavedAccount())
					&& (!UserSession.isLoggedIn() || !UserSession.getUserInfo()
							.isAdvisor())) {
				LoginDialog loginDialog = new LoginDialog(this);
				loginDialog.setCallback(new LoginCallback(this, id));
				loginDialog.show();
			} else {
				switchFragment(fragments[1]);
				selectedMenuId = id;
			}
			break;
		case R.id.radio_btn_rank:
			com.b.a.b.a(MainAcitity.this,
					"click_school");
			switchFragment(fragments[3]);
			selectedMenuId = id;
			break;
		case R.id.fans:
			openFans();
			break;
		case R.id.view_back:
			toggleDrawer();
			break;
		case R.id.today_news:
			CommunityFragment fragment = (CommunityFragment) fragments[1];
			// If the community view exists, its right radio button is clicked now; otherwise tab 0
			// is stored for later. The community tab button is clicked in both cases, so the login
			// check still applies.
			if (fragment.isViewReady()) {
				fragment.findView(R.id.community_radio_right)
						.performClick();
			} else {
				setCurrentTab(0);
			}
			findViewById(R.id.radio_btn_community_page)
					.performClick();
			break;
		case R.id.user_toptitle:
			openUserInfo();
			break;
		case R.id.menu_my_introduce:
			openIntroduce();
			break;
		case R.id.menu_my_follow:
			openMyFollow();
			break;
		case R.id.menu_my_question:
			openMyQuestion();
			break;
		case R.id.menu_my_answer:
			openMyAnswer();
			break;
		case R.id.menu_my_msg:
			openMyNews();
			break;
		case R.id.menu_koubei:
			openKeHuBao();
			break;
		case R.id.menu_setting:
			openSetting();
			break;
		default:
			break;
		}
	}

	private void openKeHuBao() {
		startActivity(new Intent(this, KeHuBaoActivity.class));
	}

	private void openUserInfo() {
		com.b.a.b.a(MainAcitity.this,
				"click_myinformation");
		if (checkLogin()) {
			UserProfileDialog.open(this, userInfo);
		}
	}

	/**
	 * leftDrawer is null while the start pager is shown, so back presses there are not handled
	 * here. The method returns false in every case.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != leftDrawer) {
				if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else if (!exitPending) {
					exitPending = true;
					Toast.makeText(getBaseContext(), "再按一次返回键退出应用",
							Toast.LENGTH_SHORT).show();
					ExitResetTask exitResetTask = new ExitResetTask(this);
					// After 2000 ms ExitResetTask runs; a second press before exitPending becomes
					// false finishes the activity.
					timer.schedule(exitResetTask, 2000);
				} else {
					finish();
				}
			}
		}
		return false;
	}

	public void toggleDrawer() {
		com.b.a.b.a(MainAcitity.this,
				"click_sideslip");
		if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			drawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new MainHandler(MainAcitity.this);
	}

	/**
	 * This runs only when logged in and reads userInfo.getUserId(), so it depends on onResume
	 * having set userInfo. requestParams is cleared and reused, then given with the handler to
	 * ApiRequest, and the reply comes back through the handler tagged with request code 240.
	 */
	final void requestProfile() {
		if (UserSession.isLoggedIn()) {
			if (requestParams == null) {
				requestParams = new HashMap();
			} else {
				requestParams.clear();
			}
			ApiRequest request = new ApiRequest(handler,
					requestParams);
			request.setRequestCode(240);
			HashMap params = new HashMap();
			params.put("uid", userInfo.getUserId());
			ApiClient.postAsync(getApplicationContext(),
					"http://api.example/account/api/get_profile/", params, request);
		}
	}

	/**
	 * With RESULT_OK, codes 13 and 14 pass the returned answer or question to the first-page
	 * fragment; other codes and missing extras are ignored. super is called in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 13:
				if (data != null && data.getExtras() != null) {
					Answer answer = data.getExtras().getParcelable(
							"answer_entity");
					if (answer != null) {
						fragments[0].refreshAnswer(answer);
					}
				}
				break;
			case 14:
				if (data != null && data.getExtras() != null) {
					Question question = data.getExtras().getParcelable(
							"question_entity");
					if (question != null) {
						fragments[0].refreshQuestion(question);
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		resetFontScale();
		updateMyQuestionMenu();
		// userInfo must be refreshed before refreshUserHead reads it.
		if (UserSession.isLoggedIn()) {
			userInfo = UserSession.getUserInfo();
		} else {
			userInfo = null;
		}
		// leftDrawer is non-null only after initMainView, so avatar refresh and the start-hide
		// task are skipped while the guide is shown.
		if (null != leftDrawer) {
			refreshUserHead();
			scheduleStartHide();
		}
		if (currentFragment != null) {
			currentFragment.onResume();
		}
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("activity_type")) {
			onReceiveIntent(getIntent());
			// The extra is removed after it is handled, so later resumes with the same intent do
			// not trigger onReceiveIntent again.
			getIntent().removeExtra("activity_type");
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		UpdateManager manger = UpdateManager
				.getInstance(this);
		manger.release();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back under the same key in onCreate to pick the tab to restore.
		outState.putInt("id", selectedMenuId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
