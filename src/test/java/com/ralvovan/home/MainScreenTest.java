package com.ralvovan.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.ralvovan.MainActivity;
import com.ralvovan.R;
import com.ralvovan.UserPublishMoodActivity;
import com.ralvovan.UserRequestActivity;
import com.ralvovan.base.App;
import com.ralvovan.userinfo.MyNewsActivity;
import com.ralvovan.userinfo.NewsFensiDetailsActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends HomeCase {

    /**
     * Builds the explicit intent from the application context, so the screen starts with no extras
     * and takes its default path.
     */
    private MainActivity main() {
        return start(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
    }

    /** A view of the bottom bar (the home tab's header holds views with the same ids). */
    private static View bar(Activity main, int id) {
        // Climbs two parents up from the first radio button so that the lookup is limited to the
        // bottom bar and skips the header views that reuse the same ids. If the bar's nesting
        // depth changes, this finds the wrong view or nothing.
        return ((View) main.findViewById(R.id.radio_btn_1).getParent().getParent()).findViewById(id);
    }

    /** Clicks the publish button and returns the popup it shows. */
    private static View publishPopup(Activity main) {
        bar(main, R.id.iv_publish).performClick();
        // The popup is added as its own window, so it is found in the shadow window manager rather
        // than in the activity's view tree. The last view is taken on the assumption that the
        // click just added it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    @Test
    public void tabsShowTheirFragmentsOneAtATime() {
        MainActivity main = main();
        assertNull(main.findViewById(R.id.radio_btn_first_page)); // the other version's tab row
        // The tabs and marks arrays are parallel. Tab i must show marks[i] and none of the others.
        // The order ends on radio_btn_1, so the first tab is checked again after the others have
        // replaced it.
        int[] tabs = {R.id.radio_btn_2, R.id.radio_btn_3, R.id.radio_btn_4, R.id.radio_btn_1};
        // a view that only the fragment of that tab holds: OfferListFragment, FragmentItem3, FragmentItem4, FragmentItem1
        int[] marks = {R.id.search, R.id.tv_new_msg, R.id.scroll_view, R.id.iv_publish};
        for (int tab = 0; tab < tabs.length; tab++) {
            main.findViewById(tabs[tab]).performClick();
            // Runs the pending fragment transactions so that the container reflects the click
            // before it is inspected.
            ShadowLooper.idleMainLooper();
            View shownTab = null;
            ViewGroup container = main.findViewById(R.id.fragment_container);
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i).isShown()) {
                    // Fails as soon as a second visible child turns up, which enforces at most one
                    // shown fragment.
                    assertNull("tab " + tab, shownTab);
                    shownTab = container.getChildAt(i);
                }
            }
            for (int mark = 0; mark < marks.length; mark++) {
                // If no child is shown, shownTab stays null and this call throws, which also fails
                // the test. For example, with tab 0 (radio_btn_2) only mark 0 (search) must be
                // found.
                assertEquals("tab " + tab + " mark " + mark, tab == mark, shownTab.findViewById(marks[mark]) != null);
            }
        }
    }

    @Test
    public void aRecreatedMainScreenHoldsOnlyItsOwnTab() throws Exception {
        // A controller rather than a started activity is kept here so that the same screen can be
        // recreated later.
        ActivityController<MainActivity> controller = controller(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        controller.get().findViewById(R.id.radio_btn_2).performClick();
        answerRequests();
        // recreate restores saved fragments. The assertions below check that the restored tab is
        // not stacked next to a freshly created one.
        MainActivity main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = main.findViewById(R.id.fragment_container);
        // Exactly one child must remain, and it must be the OfferListFragment tab that was
        // selected before recreation.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).isShown());
        assertNotNull(container.getChildAt(0).findViewById(R.id.search)); // OfferListFragment, the tab shown before
    }

    @Test
    public void publishPopupOpensTheAskAndMoodScreensAndTheMessageButtonTheNews() {
        MainActivity main = main();
        View popup = publishPopup(main);
        popup.findViewById(R.id.view_item_1).performClick();
        next(main, UserRequestActivity.class);
        // Choosing an item must dismiss the popup as well as start the next screen.
        assertFalse(popup.isAttachedToWindow());

        // The earlier popup has already been dismissed, so a new one is opened for each action.
        publishPopup(main).findViewById(R.id.view_item_2).performClick();
        ShadowActivity.IntentForResult mood = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserPublishMoodActivity.class.getName(), mood.intent.getComponent().getClassName());
        // The mood screen is started for a result with request code 2, which lets the main screen
        // react when it returns.
        assertEquals(2, mood.requestCode);

        popup = publishPopup(main);
        popup.findViewById(R.id.iv_cancel).performClick();
        assertFalse(popup.isAttachedToWindow());

        bar(main, R.id.btn_message).performClick();
        next(main, MyNewsActivity.class);
    }

    @Test
    public void aSecondBackPressClosesTheApp() {
        MainActivity main = main();
        // Both the down and the up event are dispatched, so the test holds whichever of the two
        // the screen handles.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        // The first press only shows the hint toast and leaves the activity running. Only the
        // second press finishes it.
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMoodPublishedFromThePopupReachesTheMoodList() throws Exception {
        // The login is saved before the screen starts so that the mood list loads for this
        // account.
        login("13900000311", "小周");
        MainActivity main = main();
        main.findViewById(R.id.radio_btn_3).performClick();
        waitFor(() -> moods(main) != null && moods(main).getAdapter() != null);
        // The row count before publishing is the baseline, and it must grow by exactly one.
        int before = moods(main).getAdapter().getCount();

        publishPopup(main).findViewById(R.id.view_item_2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The captured intent is started as a real activity so that its submit runs against the
        // fake server.
        UserPublishMoodActivity publish = start(UserPublishMoodActivity.class, request.intent);
        ((TextView) publish.findViewById(R.id.input_request_content)).setText("今天拿到了第一份录取通知");
        publish.findViewById(R.id.text_view_submit).performClick();
        waitFor(publish::isFinishing);
        // Hands the publish screen's result code and intent back to the main screen, as the
        // platform would when the publish screen finishes.
        shadowOf(main).receiveResult(request.intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

        waitFor(() -> moods(main).getAdapter().getCount() == before + 1);
        // The new mood is expected at position 0, ahead of older rows.
        View row = moods(main).getAdapter().getView(0, null, moods(main));
        assertEquals("今天拿到了第一份录取通知", ((TextView) row.findViewById(R.id.content)).getText().toString());
    }

    private static ListView moods(Activity main) {
        // Searches the whole window's decor view for the mood list, so the list is found wherever
        // the tab fragment placed it.
        return shown(main.getWindow().getDecorView(), R.id.content_view);
    }

    @Test
    public void theBadgeShowsTheUnreadCountOfTheServer() throws Exception {
        // The returned login map supplies the uid under which the server stores notices.
        String uid = (String) login("13900000312", "小吴").get("uid");
        ActivityController<MainActivity> controller = controller(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        TextView badge = (TextView) controller.get().findViewById(R.id.tv_msg_count);
        int[] added = {3, 9, 88};
        // The counts are cumulative: 3, then 3+9=12, then 12+88=100, and the badge shows 100 as
        // 99+.
        String[] shows = {"3", "12", "99+"};
        for (int i = 0; i < added.length; i++) {
            for (int n = 0; n < added[i]; n++) {
                server.messages.addNotice(uid, "106", new HashMap<String, Object>());
            }
            // Pausing and resuming the screen makes it fetch the count again, which is how each
            // batch of notices reaches the badge.
            controller.pause().resume();
            // Copied into a local variable because the lambda needs an effectively final value.
            String expected = shows[i];
            waitFor(() -> badge.getVisibility() == View.VISIBLE && expected.equals(badge.getText().toString()));
        }
    }

    @Test
    public void aPushThatBringsTheAppToFrontOpensItsScreenOnce() throws Exception {
        // The package is set so that the broadcast reaches this app's own receiver.
        Intent push = new Intent("com.ralvovan.ACTION_BRING_APP_FRONT").setPackage(App.getInstance().getPackageName());
        push.putExtra("type", "601");
        push.putExtra("user_name", "小林");
        App.getInstance().sendBroadcast(push);
        // Lets the receiver run. It starts the main screen, and that started intent is picked up
        // next.
        ShadowLooper.idleMainLooper();
        ActivityController<MainActivity> controller = controller(MainActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());

        // The main screen forwards the push's user_name to the fans screen.
        assertEquals("小林", next(controller.get(), NewsFensiDetailsActivity.class).getStringExtra("user_name"));
        controller.pause().resume();
        // A later resume must not open the fans screen again, so the push is handled once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Stands in for the platform's geocoding service, which answers nothing under Robolectric. */
    @Implements(Geocoder.class)
    public static class GeocoderStandIn {
        /**
         * The list is static, so it outlives a single test. The test that uses it clears it before
         * adding addresses.
         */
        static final List<Address> ADDRESSES = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same list for any coordinates and any maxResults.
            return ADDRESSES;
        }
    }

    @Test
    @Config(shadows = GeocoderStandIn.class)
    public void theLocationIsReportedWithThePushClientId() throws Exception {
        LocationManager locations = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        // The GPS fix is also set as the last known location, so it is available whether the
        // screen reads the cached value or waits for an update.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海市");
        address.setLocality("上海市");
        // Clears the static list first, so addresses left by an earlier run don't change which
        // address is read.
        GeocoderStandIn.ADDRESSES.clear();
        GeocoderStandIn.ADDRESSES.add(address);

        main();
        // Delivers the fix only after the screen has started, when its location listener is
        // registered.
        shadowOf(locations).simulateLocation(here);

        waitFor(() -> !server.home.devices().isEmpty());
        Map<String, Object> device = server.home.devices().get(0);
        // The client id is checked as non-null first, so the next equality can't pass because both
        // sides are null.
        assertNotNull(PushManager.getInstance().getClientid(App.getInstance()));
        assertEquals(PushManager.getInstance().getClientid(App.getInstance()), device.get("cid"));
        // The server stores the longitude as the string 121.47, not as a number.
        assertEquals("121.47", device.get("longitude"));
        assertEquals("上海市", device.get("province"));
        assertEquals("上海市", device.get("city"));
    }
}
