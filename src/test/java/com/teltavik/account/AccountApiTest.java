/*
 * Exercises AccountAPI against a local sign-in server. After registering, the payway and
 * account-info requests answer with arg1 0 and forgetPassword shows a toast. A cleared session
 * answers with 5, and a stopped server answers with -1. Replies land in one list in arrival order,
 * so each step waits for the list to reach its next size.
 */
package com.teltavik.account;

import static com.teltavik.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;
import com.teltavik.account.inner.RegisterApi;
import com.teltavik.tools.AccountAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The account calls the payment dialogs make: what, arg1 (0 = success) and arg2 of each reply. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    /**
     * Each entry holds what, arg1 and arg2 of one Handler message; the register callback adds code
     * and flags instead.
     */
    private final List<int[]> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(new int[]{msg.what, msg.arg1, msg.arg2});
        }
    };

    /**
     * Waits until exactly count replies exist and returns the last; an extra reply would make the
     * wait time out.
     */
    private int[] await(int count) throws Exception {
        waitFor(() -> replies.size() == count);
        return replies.get(count - 1);
    }

    @Test
    public void sessionCallsAnswerByTheSignIn() throws Exception {
        HttpServer server = AccountTestSupport.startSignIn();
        Application app = RuntimeEnvironment.getApplication();
        new RegisterApi(app).register("13700000001", "secret", (code, msg, flags) -> replies.add(new int[]{code, flags}));
        // For this first entry, index 1 is the register callback's flags value, not an arg1.
        assertEquals(1, await(1)[1]);

        AccountAPI.requestDefaultPayway(app, handler);
        int[] payway = await(2);
        assertEquals(1017, payway[0]);
        assertEquals(0, payway[1]);
        assertEquals(1, payway[2]);
        AccountAPI.forgetPassword(app, null);
        waitFor(() -> "新密码已发送至13700000001".equals(ShadowToast.getTextOfLatestToast()));
        AccountAPI.requestAccountInfo(app, handler);
        assertEquals(10001, await(3)[0]);
        assertEquals(0, replies.get(2)[1]);

        // After this setSession call isLoggedIn is false, and the next account-info request
        // answers with arg1 5.
        AccountAPI.getInstance().setSession(app, "", "", "");
        assertFalse(AccountAPI.isLoggedIn());
        AccountAPI.requestAccountInfo(app, handler);
        assertEquals(5, await(4)[1]);
        // With the server stopped the request fails, and the reply's arg1 is -1.
        server.stop(0);
        AccountAPI.requestDefaultPayway(app, handler);
        assertEquals(-1, await(5)[1]);
    }
}
