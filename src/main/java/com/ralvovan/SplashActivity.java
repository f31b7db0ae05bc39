/*
 * Launch screen that chooses between swipeable guide pages and a splash image. The guide appears
 * whenever the stored last_version differs from the running version name, and the new version is
 * saved at once; otherwise the splash layout is shown, an update check starts and a DelayTask
 * runs. tryStartMain opens MainActivity only when both requestDone and timeoutPassed are true.
 */
package com.ralvovan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralvovan.storage.UserSession;
import com.ralvovan.adapter.ViewPagerAdapter;
import com.ralvovan.base.BaseActivity;
import com.ralvovan.interaction.UpdateManager;
import com.ralvovan.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Only the last layout in this array gets the click listener that leaves the guide.
     */
    public static int[] guideLayouts = {R.layout.start_view_item1,
            R.layout.start_view_item2, R.layout.start_view_item3,
            R.layout.start_view_item4};
    private boolean needsGuide = false;
    boolean timeoutPassed = false;
    boolean requestDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetFontScale();
        needsGuide = UserSession.isShowGuide();
        String lastVersion = UserSession.getString("last_version");
        String currentVersion = CommonUtils.getVersionName();
        // The value from isShowGuide is always overwritten here, so the version comparison alone
        // decides.
        if (currentVersion.equals(lastVersion)) {
            needsGuide = false;
        } else {
            needsGuide = true;
            UserSession.putString("last_version", currentVersion);
        }
        if (needsGuide) {
            showGuidePages();
        } else {
            showSplash();
        }
    }

    /**
     * Display guide page
     */
    private void showGuidePages() {
        setContentView(R.layout.start_view);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        List views = new ArrayList();
        for (int layout : guideLayouts) {
            View view = View.inflate(getApplicationContext(), layout, null);
            views.add(view);
            // On the last page, both the start button and the page itself use the same listener.
            if (layout == guideLayouts[guideLayouts.length - 1]) { // The last page
                GuideStartListener clickListener = new GuideStartListener(SplashActivity.this);
                view.findViewById(R.id.start).setOnClickListener(clickListener);
                view.setOnClickListener(clickListener);
            }
        }
        viewPager.setAdapter(new ViewPagerAdapter(views));
    }

    /**
     * Show welcome picture
     */
    private void showSplash() {
        // The update check starts before the layout is set and runs alongside DelayTask.
        loadConfig();
        setContentView(R.layout.activity_splash);
        new DelayTask(SplashActivity.this).execute();
    }

    /**
     * Check if there is an update when starting.
     */
    private void loadConfig() {
        UpdateManager.getInstance(SplashActivity.this).checkUpdate()
                .setListener(new ConfigCallback(SplashActivity.this)
                );
    }

    final void tryStartMain() {
        // Does nothing until both flags are true; then it stores the guide flag as false and
        // closes the splash.
        if (requestDone && timeoutPassed) {
            startActivity(new Intent(this, MainActivity.class));
            needsGuide = false;
            UserSession.setShowGuide(needsGuide);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the UpdateManager instance before the activity is torn down.
        UpdateManager.getInstance(SplashActivity.this).release();
        super.onDestroy();
    }

}
