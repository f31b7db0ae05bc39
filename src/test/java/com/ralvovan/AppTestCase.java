package com.ralvovan;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.ralvovan.interaction.ApiClient;
import com.ralvovan.server.StubServer;
import com.ralvovan.storage.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs each test on Robolectric with a fresh server stand-in that the app's API hosts point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(ApiClient.HOST_PROPERTY, server.getUrl());
        ApiClient.setToken(null);
    }

    /** Lets the requests still under way answer within this test, so none answers into the next one. */
    @After
    public void stopServer() throws Exception {
        answerRequests();
        // a popup or dialog left open would otherwise be laid out in a later test
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManagerGlobal.getInstance().removeView(window, true);
        }
        server.stop();
        System.clearProperty(ApiClient.HOST_PROPERTY);
    }

    /** Adds 33 copies of the first case, each with its own major type: 36 majors, more rows of three than a major grid shows. */
    @SuppressWarnings("unchecked")
    protected void addCasesWithTheirOwnMajors() {
        for (int i = 1; i <= 33; i++) {
            Map<String, Object> twin = new HashMap<String, Object>(server.cases.cases.get(0));
            Map<String, Object> offer = new HashMap<String, Object>((Map<String, Object>) ((List<?>) twin.get("offers")).get(0));
            offer.put("major_type", "专业" + i);
            twin.put("offers", Arrays.asList(offer));
            server.cases.cases.add(twin);
        }
    }

    /** Saves the login of a stand-in account the way the app's UserLoginHandler does. */
    protected Map<String, Object> saveLogin(Map<String, Object> user) {
        HashMap data = new HashMap(server.accounts.loginData(user));
        UserSession.saveAccount(new HashMap((Map) data.get("account")), null);
        UserSession.saveLoginData(data);
        return user;
    }

    /** What another screen of the app would send for the user: a form post to the server stand-in, which must succeed. */
    protected void call(Map<String, Object> user, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder("token=" + server.accounts.loginData(user).get("token"));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        String reply = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        if (!reply.contains("\"code\":0")) {
            throw new AssertionError(path + ": " + reply);
        }
    }

    /** Waits until no request is under way and the screens have taken every answer. */
    protected void answerRequests() throws Exception {
        waitFor(() -> !requestsUnderWay());
        ShadowLooper.idleMainLooper();
    }

    private static boolean requestsUnderWay() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // ApiClient's own request thread counts from its start, before it has run a frame
            if (thread.getKey().getClass().getName().startsWith(ApiClient.class.getName())) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(ApiClient.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; requests answer on background threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
