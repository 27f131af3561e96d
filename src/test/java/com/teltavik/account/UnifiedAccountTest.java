/*
 * Covers the unified account entry both as UnifiedAccountDialog and as AccountActivity pages
 * chosen by IntentFactory page codes. A local sign-in server and a subscriber id let one-key
 * succeed. The handler records arg1 of each reply to the account action and checks that every
 * reply has what 10001. Progress is also checked through log lines with the tag event, matched by
 * their numbered fragments. Each test starts logged out with a fresh server.
 */
package com.teltavik.account;

import static com.teltavik.account.AccountTestSupport.click;
import static com.teltavik.account.AccountTestSupport.find;
import static com.teltavik.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.teltavik.account.inner.ui.AccountActivity;
import com.teltavik.account.inner.ui.ChoiceDialog;
import com.teltavik.account.inner.ui.IntentFactory;
import com.teltavik.account.inner.ui.TimedMessageDialog;
import com.teltavik.account.inner.ui.UnifiedAccountDialog;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.PhoneInfoTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedAccountTest {
    private HttpServer server;
    private Activity activity;
    /**
     * arg1 values in arrival order: 0 when the action succeeds and -4 on cancel.
     */
    private final List<Integer> results = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // An assertion failing here is thrown from the looper step that delivers the message,
            // which fails the test.
            assertEquals(10001, msg.what);
            results.add(msg.arg1);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.startSignIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountAPI.getInstance().setSession(activity, "", "", "");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460019876543210");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * True if any message logged under the tag event contains the fragment, for example |705|;
     * order and count are not checked.
     */
    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("event").stream().anyMatch(item -> item.msg.contains(event));
    }

    /**
     * Takes the next started activity intent off the queue, checks that it targets AccountActivity
     * and returns its page code, or -1 when the code is missing.
     */
    private int nextPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra(IntentFactory.EXTRA_PAGE, -1);
    }

    /**
     * Nothing is reported while the timed message shows; after 1000 ms of looper time exactly one
     * 0 has been reported.
     */
    private void succeed(View root) throws Exception {
        click(root, "一键注册/登录");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimedMessageDialog);
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of(0), results);
    }

    @Test
    public void dialogRegistersOnceAndReports() throws Exception {
        // Action code 3 opens the dialog form; code 1 starts the page form instead.
        PhoneInfoTools.startAccountAction(activity, 3, handler);
        shadowOf(Looper.getMainLooper()).idle();
        UnifiedAccountDialog dialog = (UnifiedAccountDialog) ShadowDialog.getLatestDialog();
        assertTrue(logged("|705|"));
        succeed(dialog.getWindow().getDecorView());
        assertFalse(dialog.isShowing());
        // The 707 line carries 0:1 after a one-key success, while the failed one-key below logs
        // 1:0.
        assertTrue(logged("|708|") && logged("|707|0:1|"));
    }

    @Test
    public void dialogOpensTheOtherPages() throws Exception {
        View root = showDialog();
        click(root, "手动注册");
        // Manual register closes the dialog and opens page 25; password login opens 18 and the
        // agreement opens 23.
        assertEquals(25, nextPage());
        assertFalse(root.isAttachedToWindow());
        // A fresh dialog is opened for each button.
        root = showDialog();
        ((View) find(root, "使用账号密码登录").getParent()).performClick();
        assertEquals(18, nextPage());
        click(showDialog(), "我同意服务协议");
        assertEquals(23, nextPage());
        assertTrue(logged("|709|") && logged("|710|"));

        // Without a subscriber id one-key fails and falls back to the choice dialog, whose manual
        // register also opens page 25.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(null);
        click(showDialog(), "一键注册/登录");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        assertTrue(logged("|707|1:0|"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手动注册");
        assertEquals(25, nextPage());
        assertTrue(logged("|749|"));
    }

    private View showDialog() {
        UnifiedAccountDialog dialog = new UnifiedAccountDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void accountPageRegistersAndReports() throws Exception {
        PhoneInfoTools.startAccountAction(activity, 1, handler);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The page is built from the intent the action started, so it gets that intent's page
        // code.
        Activity page = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        assertTrue(logged("|706|") && logged("|705|"));
        // Back is ignored on this page, which stays open until the account action finishes.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        succeed(page.getWindow().getDecorView());
        assertTrue(page.isFinishing());

        // logged in now: the account action reports at once
        PhoneInfoTools.startAccountAction(activity, 1, handler);
        shadowOf(Looper.getMainLooper()).idle();
        // The second action adds its 0 without starting any page.
        assertEquals(List.of(0, 0), results);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Opens AccountActivity directly with a page code, bypassing the account action.
     */
    private Activity page(int code) {
        return Robolectric.buildActivity(AccountActivity.class, IntentFactory.createIntent(activity, code)).setup().get();
    }

    private void submit(Activity page, String mobile, String button) throws Exception {
        View root = page.getWindow().getDecorView();
        ((EditText) find(root, "手机号码")).setText(mobile);
        ((EditText) find(root, "密码")).setText("secret");
        click(root, button);
        // The pages finish after a successful submit, so finishing is the sign that the request
        // worked.
        waitFor(page::isFinishing);
    }

    @Test
    public void registerLoginAndAgreementPages() throws Exception {
        // The same mobile registers on page 25 and then logs in on page 18, and it becomes the
        // session's mobile.
        submit(page(25), "13900000001", "注册");
        submit(page(18), "13900000001", "登录");
        assertEquals("13900000001", AccountAPI.getInstance().getMobile());

        Activity agreement = page(23);
        assertTrue(find(agreement.getWindow().getDecorView(), "服务协议") != null);
        agreement.onBackPressed();
        // Back on the agreement page closes it, unlike on the entry page.
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void backOnTheLoginPageReportsCancel() {
        PhoneInfoTools.startAccountAction(activity, 1, handler);
        Activity entry = Robolectric.buildActivity(AccountActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((View) find(entry.getWindow().getDecorView(), "使用账号密码登录").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing password login finishes the entry page and starts a login page.
        assertTrue(entry.isFinishing());
        Activity login = Robolectric.buildActivity(AccountActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back on the login page reports -4 to the account action's handler as its only result.
        assertEquals(List.of(-4), results);
    }
}
