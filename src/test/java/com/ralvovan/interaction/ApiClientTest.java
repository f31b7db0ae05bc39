/*
 * Tests ApiClient.postAsync end to end against the fake server. Each call carries an ApiRequest
 * that holds the main-thread handler and an optional map for the parsed result. The handler copies
 * every reply into replies. send waits for the first reply and removes it, so replies must hold no
 * leftovers between calls. The cases check the what codes: the request code on success, 200 for a
 * server error and 195 or 196 for a lost session.
 */
package com.ralvovan.interaction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvovan.AppTestCase;
import com.ralvovan.base.App;
import com.ralvovan.server.Accounts;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ApiClientTest extends AppTestCase {

    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after dispatch, so a copy is stored to keep what, obj
            // and data readable afterwards.
            replies.add(Message.obtain(msg));
        }
    };

    private Message send(String path, HashMap params, HashMap result) throws Exception {
        ApiRequest request = new ApiRequest(handler, result);
        request.setRequestCode(205);
        ApiClient.postAsync(App.getInstance(), "https://api.backend.example" + path, params, request);
        waitFor(() -> !replies.isEmpty());
        // Removing the reply leaves the list empty again, so the next send waits for its own
        // reply.
        return replies.remove(0);
    }

    private HashMap login(String account, String password) {
        HashMap params = new HashMap();
        params.put("account", account);
        params.put("password", password);
        return params;
    }

    @Test
    public void replyReachesTheHandlerUnderTheRequestCode() throws Exception {
        server.accounts.create("13800000001", "secret1", "小明", Accounts.STUDENT);
        HashMap result = new HashMap();

        Message reply = send("/account/api/login_process/", login("13800000001", "secret1"), result);

        assertEquals(205, reply.what);
        HashMap account = (HashMap) result.get("account");
        assertEquals("小明", account.get("user_name"));
        // obj is the same map that was passed in and filled, not a separate copy.
        assertEquals(result, reply.obj);
    }

    @Test
    public void serverErrorArrivesWithItsMessage() throws Exception {
        server.accounts.create("13800000001", "secret1", "小明", Accounts.STUDENT);

        Message reply = send("/account/api/login_process/", login("13800000001", "wrong"), new HashMap());

        // A failed login still yields a reply: what is 200 and the server's text is under
        // errorMessage.
        assertEquals(200, reply.what);
        assertEquals("账号或密码错误", reply.getData().getString("errorMessage"));
    }

    @Test
    public void lostSessionArrivesAs195Or196() throws Exception {
        HashMap params = new HashMap();
        params.put("content", "意见");
        // With no token set, the server answers with what 195.
        assertEquals(195, send("/about/api/feedback/", params, null).what);

        ApiClient.setToken("a-token-the-server-forgot");
        Message reply = send("/about/api/feedback/", params, null);
        // A token the server doesn't know gives 196 instead, with no result object.
        assertEquals(196, reply.what);
        assertNull(reply.obj);
    }
}
