/*
 * Base activity that other screens extend: it locks the screen to portrait and registers itself
 * with the App activity list. It also listens for a permission-guarded broadcast and gives shared
 * helpers for the keyboard, login checks, a loading dialog, an alert dialog, toasts and
 * province/city data read from an asset. onCreate and onDestroy are a matched pair: the App
 * registration and the receiver are added in one and removed in the other. Subclasses that
 * override these lifecycle methods must call super, or the activity stays listed and the receiver
 * leaks.
 */
package com.ralvovan.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvovan.R;
import com.ralvovan.entity.CityModel;
import com.ralvovan.entity.Province;
import com.ralvovan.login.UserLoginActivity;
import com.ralvovan.push.notification.NotificationFactory;
import com.ralvovan.storage.UserSession;
import com.ralvovan.util.AreaXmlHandler;
import com.ralvovan.util.CommonUtils;
import com.ralvovan.util.DialogHelper;
import com.ralvovan.util.LogUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Every listener method here is an empty default, so subclasses override only the callbacks they
 * need.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Holds the simple name of the runtime subclass, not BaseActivity, and is used as the log tag
     * in onReceiveIntent.
     */
    public String className = this.getClass().getSimpleName();
    protected static Handler handler = null;
    protected Dialog loadingDialog = null;
    protected Dialog alertDialog = null;
    public Handler mainHandler = null;
    /**
     * Remembered so that finish() can close the soft keyboard opened for this field.
     */
    private EditText focusedEditText = null;
    /**
     * One receiver per instance, registered in onCreate and unregistered in onDestroy;
     * unregistering one that was never registered makes Android throw IllegalArgumentException.
     */
    private BroadcastReceiver activityReceiver = new ActivityBroadcastReceiver(this);
    /**
     * Maps each province name to a String[] of its city names; loadProvinceData fills it.
     */
    protected Map cityMap = new HashMap();
    protected String[] provinceNames;
    /**
     * After loadProvinceData these hold the first province and that province's first city as
     * defaults.
     */
    public String provinceName, cityName;

    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        App.getInstance().addActivity(this);

        IntentFilter filter = new IntentFilter("com.ralvovan.START_ACTIVITY");
        // Only senders holding this permission can deliver the broadcast, and the null handler
        // means onReceive runs on the main thread.
        registerReceiver(activityReceiver, filter, "com.ralvovan.permission.START_ACTIVITY", null);
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A view with no window token is not attached, so there is no window whose keyboard could
        // be hidden.
        if (imm.isActive() && editText != null && editText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setFocusedEditText(EditText editText) {
        focusedEditText = editText;
    }

    public void finish() {
        hideKeyboard(focusedEditText);
        super.finish();
    }

    /**
     * Returns true when a user session exists; otherwise it opens the login screen and returns
     * false so the caller can stop.
     */
    public boolean checkLogin() {
        boolean isLogin = false;
        if (!UserSession.isLoggedIn()) {
            gotoLogin();
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    public void gotoLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
    }

    public void onClick(View view) {
    }

    /**
     * Dialogs are dismissed before the window goes away so they do not leak it.
     */
    protected void onDestroy() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(null);
        }
        App.getInstance().removeActivity(this);
        unregisterReceiver(activityReceiver);
        super.onDestroy();
    }

    /**
     * Back is acted on at release, because onKeyDown swallows the press; finish() runs first, then
     * the superclass's key-down result is returned.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            isConsumed = super.onKeyDown(keyCode, event);
        } else {
            isConsumed = super.onKeyUp(keyCode, event);
        }
        return isConsumed;
    }

    /**
     * Consuming Back here stops the framework's default back handling on press.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is created once and reused; when it is already showing it is dismissed and shown
     * again.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createProgressDialog(this);
        }
        hideLoading();
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        // The application context is used so a pending toast keeps no reference to this activity.
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Any earlier alert is dismissed before its reference is replaced, so it cannot stay on screen
     * with no handle left to close it.
     */
    public void showDialog(String title, String message) {
        dismissDialog();
        alertDialog = DialogHelper.createDialog(this, title, message);
        alertDialog.show();
    }

    public void showDialog(String message) {
        dismissDialog();
        alertDialog = DialogHelper.createDialog(this, message);
        alertDialog.show();
    }

    public void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onResume() {
        // A translucent status bar needs API 19 or higher and a subclass that opts in; the spacer
        // view is then shown to pad content below the bar and hidden otherwise. Layouts without
        // that view skip both.
        if (isStatusBarEnabled() && Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (findViewById(R.id.system_status_bar_view) != null) {
                findViewById(R.id.system_status_bar_view).setVisibility(View.VISIBLE);
            }
        } else {
            if (findViewById(R.id.system_status_bar_view) != null) {
                findViewById(R.id.system_status_bar_view).setVisibility(View.GONE);
            }
        }
        super.onResume();
        com.b.a.b.b(this);
    }

    /**
     * Off by default; screens that want the translucent status bar override this to return true.
     */
    protected boolean isStatusBarEnabled() {
        return false;
    }

    protected void onPause() {
        super.onPause();
        com.b.a.b.a(this);
    }

    public void initViews() {
        // 此处子类实现
    }

    /** 保存搜索历史，有搜索历史的页面覆盖 */
    public void saveHistory() {
    }

    /**
     * A SAX parse of assets/province_data.xml fills the fields in document order. For example,
     * provinces A (cities a1, a2) and B (b1) give provinceName A, cityName a1, provinceNames [A,
     * B] and cityMap A→[a1, a2], B→[b1]. Any Throwable is caught and printed, which can leave the
     * fields partly filled.
     */
    protected void loadProvinceData() {
        // 解析省市信息
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream = assetManager.open("province_data.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            AreaXmlHandler handler = new AreaXmlHandler();

            saxParser.parse(inputStream, handler);
            inputStream.close();

            List<Province> provinces = handler.getProvinces();

            if (provinces != null && !provinces.isEmpty()) {
                provinceName = provinces.get(0).getName();
                List<CityModel> cities = provinces.get(0).getCityList();
                if (cities != null && !cities.isEmpty()) {
                    cityName = cities.get(0).getName();
                }
            }

            provinceNames = new String[provinces.size()];
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<CityModel> cities = provinces.get(i).getCityList();
                String[] cityNames = new String[cities.size()];
                for (int j = 0; j < cities.size(); j++) {
                    cityNames[j] = cities.get(j).getName();
                }
                cityMap.put(provinces.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void initListeners() {
        // 此处子类实现
    }

    public void onInit(Bundle savedInstanceState) {
        // 此处子类实现
    }

    /**
     * A null intent is ignored; otherwise the action is logged under the subclass tag, and the
     * extras are turned into a notification that is dispatched.
     */
    protected void onReceiveIntent(Intent intent) {
        if (intent != null) {
            LogUtils.log(className, "onReceive", intent.getAction());
            NotificationFactory.createFromBundle(intent.getExtras()).dispatch();
        }
    }

    public void onPageSelected(int position) {

    }

    /**
     * 初始化原始字体大小，防止因系统设置而改变
     */
    protected void resetFontScale() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Forcing 1.0 keeps text at its designed size whatever the user's system font setting, and
        // updateConfiguration applies it to these Resources.
        configuration.fontScale = 1.0F;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
