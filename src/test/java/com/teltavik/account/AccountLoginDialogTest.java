/*
 * Drives AccountLoginDialog through Robolectric against a local sign-in server, finding views by
 * their visible text or hint. result[0] holds the last code passed to the dialog's callback. The
 * tests cover one-key register and then login by subscriber id, the fallback to retry and manual
 * registration, password login, the agreement and cancel buttons, outside taps and a landscape
 * tap. Every test starts with a cleared session and a fresh server, which is stopped afterwards.
 */
package com.teltavik.account;

import static com.teltavik.account.AccountTestSupport.click;
import static com.teltavik.account.AccountTestSupport.find;
import static com.teltavik.account.AccountTestSupport.tap;
import static com.teltavik.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.teltavik.account.inner.ui.AccountLoginDialog;
import com.teltavik.account.inner.ui.AgreementDialog;
import com.teltavik.account.inner.ui.ChoiceDialog;
import com.teltavik.account.inner.ui.ForgotPasswordDialog;
import com.teltavik.account.inner.ui.PasswordRecoveryDialog;
import com.teltavik.account.inner.ui.TimedMessageDialog;
import com.teltavik.tools.AccountAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginDialogTest {
    private HttpServer server;
    private Activity activity;
    /**
     * An array so the lambdas can write to it; 99 marks that no callback has come, as distinct
     * from 0 (success) and -4 (cancel).
     */
    private final int[] result = {99};

    @Before
    public void setUp() throws Exception {
        server = AccountTestSupport.startSignIn();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountAPI.getInstance().setSession(activity, "", "", "");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Idles the main looper so posted work runs before views are searched, and returns the decor
     * view as the search root.
     */
    private View open(boolean cancelable) {
        AccountLoginDialog dialog = AccountLoginDialog.create(activity, (code, msg) -> result[0] = code, cancelable);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getWindow().getDecorView();
    }

    private static View latest() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void fill(View root, String mobile, String password) {
        ((EditText) find(root, "手机号码")).setText(mobile);
        ((EditText) find(root, "密码")).setText(password);
    }

    /**
     * The timed message appears before the callback fires; only after 1000 ms of looper time does
     * the code become 0 and the login dialog detach.
     */
    private void oneKey(String expectedMessage) throws Exception {
        result[0] = 99;
        View root = open(true);
        assertEquals(View.VISIBLE, find(root, "为了您更好的支付体验，请先登录").getVisibility());
        click(root, "一键注册/登录");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimedMessageDialog);
        assertNotNull(find(latest(), expectedMessage));
        assertEquals(99, result[0]);
        // Advances the main looper clock by 1000 ms so the timed message's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, result[0]);
        assertFalse(root.isAttachedToWindow());
    }

    @Test
    public void oneKeyRegistersFirstAndLogsInAfter() throws Exception {
        // With a subscriber id set, one-key can succeed without any typing.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
        oneKey("恭喜您，注册成功啦");
        assertTrue(AccountAPI.isLoggedIn());
        // The stored mobile is the subscriber id's last 11 digits: 460011234567890 gives
        // 11234567890.
        assertEquals("11234567890", AccountAPI.getInstance().getMobile());
        // A second one-key on the same device logs in instead of registering.
        oneKey("恭喜您，登录成功");
    }

    @Test
    public void failureOffersRetryAndManualRegister() throws Exception {
        // No subscriber id is set here, so one-key fails with a toast and then a choice dialog.
        View root = open(true);
        click(root, "一键注册/登录");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog);
        assertEquals("未检测到本机号码，一键注册失败", ShadowToast.getTextOfLatestToast());
        Dialog choice = ShadowDialog.getLatestDialog();
        click(latest(), "重新尝试");
        // Retry must produce a new ChoiceDialog, so the first one must not still be the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog && ShadowDialog.getLatestDialog() != choice);

        click(latest(), "手动注册");
        // Manual register replaces the login dialog rather than stacking on top of it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PasswordRecoveryDialog);
        assertFalse(root.isAttachedToWindow());
        fill(latest(), "13800000001", "secret");
        click(latest(), "注册");
        waitFor(() -> result[0] == 0);
        assertEquals("恭喜您，注册成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", AccountAPI.getInstance().getMobile());
    }

    @Test
    public void passwordLoginChecksThePassword() throws Exception {
        click(open(true), "手动注册");
        fill(latest(), "13800000002", "secret");
        click(latest(), "注册");
        waitFor(() -> result[0] == 0);
        result[0] = 99;

        // the password-login row (the text's parent) takes the click
        ((View) find(open(true), "使用账号密码登录").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof ForgotPasswordDialog);
        View loginRoot = latest();
        fill(loginRoot, "13800000002", "wrong");
        click(loginRoot, "登录");
        // A wrong password only shows a toast: the login dialog stays and the callback is
        // untouched (99).
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertEquals(99, result[0]);
        fill(loginRoot, "13800000002", "secret");
        click(loginRoot, "登录");
        waitFor(() -> result[0] == 0);
        // The right password reports 0 and closes the login dialog.
        assertFalse(login.isShowing());
    }

    @Test
    public void agreementCancelAndNotCancelable() {
        View root = open(true);
        click(root, "我同意服务协议");
        // Opening the agreement leaves the login dialog attached underneath.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertTrue(root.isAttachedToWindow());
        click(root, "取消");
        // Cancel reports -4 and closes the dialog.
        assertEquals(-4, result[0]);
        assertFalse(root.isAttachedToWindow());

        // A non-cancelable dialog hides its cancel button instead of disabling it.
        assertEquals(View.GONE, find(open(false), "取消").getVisibility());
    }

    @Test
    public void outsideTapLeavesTheDialogOpen() {
        open(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Touches at negative coordinates land outside the window, and a non-cancelable dialog
            // must ignore them.
            dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, -40, -40, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void passwordLoginCanBeTappedInLandscape() {
        // A 640x360 landscape screen; the row is reached by a real touch at its on-screen position
        // rather than by performClick.
        tap(find(open(true), "使用账号密码登录"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ForgotPasswordDialog);
    }
}
