/*
 * Hosts a four-tab main screen: tab clicks go through dispatchClick, which records the selected
 * tab and calls switchFragment to hide the current fragment and add or show the chosen one. The
 * selected tab's view id is saved in the instance bundle. On recreation, leftover fragments are
 * cleared before initView rebuilds the fragment array and replays a click on that tab. A lazily
 * built publish popup sends its buttons through the same dispatchClick. A receiver for two
 * broadcast actions lives from onCreate to onDestroy, and onResume refreshes message counts and
 * handles push extras.
 */
package com.ralvovan;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b;
import com.igexin.sdk.PushManager;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.base.BaseFragment;
import com.ralvovan.fragment.FragmentItem1;
import com.ralvovan.fragment.FragmentItem3;
import com.ralvovan.fragment.FragmentItem4;
import com.ralvovan.fragment.OfferListFragment;
import com.ralvovan.location.LocationReporter;
import com.ralvovan.push.notification.PushNotification;
import com.ralvovan.push.notification.NotificationFactory;
import com.ralvovan.search.HomeSearchInputActivity;
import com.ralvovan.ui.MessageCountManager;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.util.LogUtils;

import java.util.Timer;

public class MainActivity extends BaseActivity {
    /**
     * The fragment now shown in the container, or null before the first switch; switchFragment
     * compares against it to choose between re-initialising and running a transaction.
     */
    private BaseFragment currentFragment = null;
    /**
     * Indexed by tab, 0 to 3 for radio_btn_1 to radio_btn_4 in dispatchClick; stays null until
     * initView runs.
     */
    private BaseFragment[] fragments = null;

    /**
     * Set by the first back press in onKeyUp; while it is true, the next back press finishes the
     * activity.
     */
    boolean backPressedOnce = false;
    /**
     * One timer serves every back-press reset, and each first press schedules a single task on it.
     */
    private Timer timer = new Timer();

    /**
     * Holds a view id, not an array index; -1 means no tab chosen yet. It is saved and restored
     * under the key "id".
     */
    private int selectedTabId = -1;
    private BroadcastReceiver moodReceiver;
    View moodIndicator = null;

    /**
     * Created on the first showPublishPopup call and reused afterwards.
     */
    private PopupWindow publishPopup = null;

    public MainActivity() {
        // Built in the constructor so that registerReceiver in onCreate and unregisterReceiver in
        // onDestroy use the same instance.
        moodReceiver = new MoodBroadcastReceiver(this);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager may put old fragment instances back in the container.
        // Each removal is executed at once so findFragmentById returns the next one, until the
        // container is empty. Without this, the new instances from initView would be added beside
        // the old ones.
        if (savedInstanceState != null) {
            selectedTabId = savedInstanceState.getInt("id", -1);
            FragmentManager fm = getSupportFragmentManager();
            Fragment restored;
            while ((restored = fm.findFragmentById(R.id.fragment_container)) != null) {
                fm.beginTransaction().remove(restored).commit();
                fm.executePendingTransactions();
            }
        }

        // Must follow the restore above, because initView replays a click on selectedTabId.
        initView();

        LocationReporter locationReporter = new LocationReporter();
        locationReporter.requestUpdates();

        LogUtils.log(className, PushManager.getInstance().getClientid(this));

        IntentFilter filter = new IntentFilter("com.ralvovan.NEW_MOOD_INDICATOR");
        filter.addAction("com.ralvovan.UPDATE_MSG_COUNT");
        this.registerReceiver(moodReceiver, filter);
    }

    private void initView() {
        setContentView(R.layout.activity_main);
        // Listeners are set before the performClick below, otherwise that click would do nothing.
        initListeners();
        initHandler();

        fragments = new BaseFragment[4];
        fragments[0] = new FragmentItem1();
        fragments[1] = OfferListFragment.newInstance();
        fragments[2] = FragmentItem3.newInstance();
        fragments[3] = new FragmentItem4();

        // Fresh launch example: -1 becomes radio_btn_1, and performClick then leads through
        // onClick and dispatchClick to switchFragment(fragments[0]).
        if (selectedTabId == -1) {
            selectedTabId = R.id.radio_btn_1;
        }

        // Looked up before the click below, because a restored third tab makes dispatchClick call
        // setVisibility on it.
        moodIndicator = findViewById(R.id.iv_mood_new_indicator);

        this.findViewById(selectedTabId).performClick();
    }

    public void initListeners() {
        findViewById(R.id.radio_btn_1).setOnClickListener(this);
        findViewById(R.id.radio_btn_2).setOnClickListener(this);
        findViewById(R.id.radio_btn_3).setOnClickListener(this);
        findViewById(R.id.radio_btn_4).setOnClickListener(this);
        findViewById(R.id.iv_publish).setOnClickListener(this);
        findViewById(R.id.btn_message).setOnClickListener(this);
    }

    /**
     * A null argument falls back to the first tab's fragment.
     */
    private void switchFragment(BaseFragment fragment) {
        if (fragment == null) {
            fragment = fragments[0];
        }

        // Clicking the tab that is already shown skips any transaction and only re-runs the
        // fragment's initListeners.
        if (fragment.equals(currentFragment)) {
            fragment.initListeners();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // The first visit adds the fragment. Later visits only hide and show, so each fragment
            // keeps its views between switches.
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    if (currentFragment.isAdded()) {
                        transaction.hide(currentFragment);
                    }
                }
                transaction.add(R.id.fragment_container, fragment)
                        .commit();
            } else {
                transaction.hide(currentFragment).show(fragment)
                        .commit();
            }
            currentFragment = fragment;
            // Called directly so the newly shown fragment refreshes on each switch; the activity's
            // own onResume calls it as well.
            currentFragment.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        dispatchClick(v.getId());
    }

    /**
     * Tab cases store the id and switch fragments. Popup items dismiss the popup before acting.
     * Ids not listed are ignored.
     */
    public void dispatchClick(int viewId) {
        switch (viewId) {
            case R.id.radio_btn_1:
                selectedTabId = viewId;

                b.a(this, "click_home");
                switchFragment(fragments[0]);
                break;
            case R.id.radio_btn_2:
                selectedTabId = viewId;

                b.a(this, "click_raiders");
                switchFragment(fragments[1]);
                break;
            case R.id.radio_btn_3:
                selectedTabId = viewId;

                b.a(this, "click_microabroad");
                // Opening the third tab clears the indicator view.
                moodIndicator.setVisibility(View.GONE);
                switchFragment(fragments[2]);
                break;
            case R.id.radio_btn_4:
                selectedTabId = viewId;

                b.a(this, "click_me");
                switchFragment(fragments[3]);
                break;
            case R.id.iv_publish:
                showPublishPopup();
                break;
            case R.id.btn_search:
                openHomeSearch();
                break;
            case R.id.view_item_1:
                // The popup is dismissed first so it is not left open over this screen when the
                // new page opens.
                if (publishPopup != null && publishPopup.isShowing()) {
                    publishPopup.dismiss();
                }
                UserRequestActivity.openRequest();
                break;
            case R.id.view_item_2:
                if (publishPopup != null && publishPopup.isShowing()) {
                    publishPopup.dismiss();
                }
                UserPublishMoodActivity.openPublish();

                break;
            case R.id.iv_cancel:
                if (publishPopup != null && publishPopup.isShowing()) {
                    publishPopup.dismiss();
                }
                break;

            case R.id.btn_message:
                startActivity(new Intent(this, MyNewsActivity.class));
                break;
            default:
                break;
        }
    }

    private void showPublishPopup() {
        if (publishPopup == null) {
            View v = View.inflate(this, R.layout.layout_publish, null);
            // Sized to the full screen in pixels. A background drawable is set, though it is fully
            // transparent, together with focusable and outside-touchable, so outside touches and
            // the back key can dismiss the popup.
            publishPopup = new PopupWindow(v, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            publishPopup.setFocusable(true);
            publishPopup.setOutsideTouchable(true);
            publishPopup.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

            // The popup's three buttons report to this activity and are handled in dispatchClick.
            publishPopup.getContentView().findViewById(R.id.iv_cancel).setOnClickListener(this);
            publishPopup.getContentView().findViewById(R.id.view_item_1).setOnClickListener(this);
            publishPopup.getContentView().findViewById(R.id.view_item_2).setOnClickListener(this);
        }
        // Shown centred over the window's decor view on every call, whether the popup is new or
        // reused.
        publishPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void openHomeSearch() {
        b.a(this, "click_home_search");
        startActivity(new Intent(this, HomeSearchInputActivity.class));
    }

    // A second back press within two seconds closes the activity
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressedOnce) {
                backPressedOnce = true;
                Toast.makeText(getBaseContext(), "再按一次返回键退出应用", Toast.LENGTH_SHORT)
                        .show();
                ResetBackPressTask task = new ResetBackPressTask(this);
                // Delay in milliseconds; only a press made while the flag is still set finishes
                // the activity.
                timer.schedule(task, 2000);
            } else {
                finish();
            }
        }

        return false;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The handler is given this activity and stored in mainHandler.
        mainHandler = new MainHandler(this);
    }

    @Override
    protected void onResume() {
        resetFontScale();
        if (currentFragment != null) {
            currentFragment.onResume();
        }

        // Only an intent whose extras contain "type" is routed to handleIntent.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras()
                .containsKey("type")) {
            handleIntent(getIntent());
        }

        MessageCountManager.getInstance()
                .fetchCounts();
        super.onResume();
    }

    /**
     * 推送带 type 参数打开主界面时，打开对应的页面（只处理一次）
     */
    private void handleIntent(Intent intent) {
        PushNotification notification = NotificationFactory.createFromBundle(intent.getExtras());
        // getIntent returns the same intent on every resume. Removing "type" before dispatching
        // stops a later onResume from handling it again.
        intent.removeExtra("type");
        if (notification != null) {
            notification.dispatch();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab's view id, which onCreate reads back and initView clicks.
        outState.putInt("id", selectedTabId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 发心情（UserPublishMoodActivity，requestCode 2）由本界面发起，结果交给处理它的心情列表 FragmentItem3
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only once the third tab's fragment has been added; before that
        // they are dropped here.
        if (fragments[2].isAdded()) {
            fragments[2].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        this.unregisterReceiver(moodReceiver);
        super.onDestroy();
    }

    /**
     * Badge rules: a total of 0 hides the badge, 5 shows "5" on the single background, 42 shows
     * "42" on the double background, and 150 shows "99+".
     */
    final void updateMessageBadge() {
        TextView tvMsgCount = (TextView) this.findViewById(R.id.tv_msg_count);

        if (MessageCountManager.getInstance()
                .getTotalCount() > 0) {
            tvMsgCount.setVisibility(View.VISIBLE);
            if (MessageCountManager.getInstance()
                    .getTotalCount() > 9) {
                if (MessageCountManager.getInstance()
                        .getTotalCount() > 99) {
                    tvMsgCount.setText("99+");
                    tvMsgCount.setBackgroundResource(R.drawable.bg_msg_count_99);
                } else {
                    tvMsgCount.setText(String.valueOf(MessageCountManager.getInstance()
                            .getTotalCount()));
                    tvMsgCount.setBackgroundResource(R.drawable.bg_msg_count_double);
                }
            } else {
                tvMsgCount.setText(String.valueOf(MessageCountManager.getInstance()
                        .getTotalCount()));
                tvMsgCount.setBackgroundResource(R.drawable.bg_msg_count_single);
            }
        } else {
            tvMsgCount.setVisibility(View.GONE);
        }
    }
}
