/*
 * Robolectric tests for the account UI widgets, run inside a real activity. Each test shows a
 * dialog or builds a layout, finds views by their visible text with find or click, and moves the
 * paused main looper clock with idle so posted timers and frame changes run. Listener callbacks
 * append "+" or "-" to calls, so one string comparison checks both which callbacks fired and their
 * order.
 */
package com.teltavik.account.inner.ui;

import static com.teltavik.account.AccountTestSupport.click;
import static com.teltavik.account.AccountTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountWidgetsTest {
    /**
     * JUnit makes a new test instance per method, so every test gets its own set-up activity and
     * an empty calls builder.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final StringBuilder calls = new StringBuilder();

    /**
     * Moves the main looper clock forward and runs every message due by then; idle(0) runs only
     * what is already due, such as a pending layout pass.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void choiceDialogCallsTheChosenSideAfterClosing() {
        // The same listener serves all three dialogs, so the final string records the whole
        // sequence.
        ChoiceDialog.ChoiceListener listener = new ChoiceDialog.ChoiceListener() {
            public void onPositive() { calls.append("+"); }
            public void onNegative() { calls.append("-"); }
        };
        ChoiceDialog dialog = new ChoiceDialog(activity, listener);
        dialog.show();
        // The positive label leads to onPositive and "+", and the dialog must already be closed
        // afterwards.
        click(dialog.getWindow().getDecorView(), "重新尝试");
        assertFalse(dialog.isShowing());
        dialog = new ChoiceDialog(activity, listener);
        dialog.show();
        click(dialog.getWindow().getDecorView(), "手动注册");
        dialog = new ChoiceDialog(activity, listener);
        dialog.show();
        // A back press closes the dialog without calling either side, which is why the expected
        // string ends at "+-" with nothing after it.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals("+-", calls.toString());
    }

    @Test
    public void confirmDialogTextsAndListener() {
        ConfirmDialog dialog = new ConfirmDialog(activity, new DialogViewFactory.ViewConfig(), null);
        dialog.setMessageText("message");
        dialog.setNegativeText("no");
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            public void onPositive() { calls.append("+"); }
            public void onNegative() { calls.append("-"); }
        });
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // Both texts set before show must appear in the window.
        assertTrue(find(root, "message") != null && find(root, "no") != null);
        // root is the decor view captured before these setters, so finding "changed" shows that
        // setters called after show update the visible views.
        dialog.setMessageText("changed");
        dialog.setPositiveText("yes");
        assertTrue(find(root, "changed") != null);
        // The positive text was changed to "yes", so clicking that label must fire onPositive and
        // append only "+".
        click(root, "yes");
        assertFalse(dialog.isShowing());
        assertEquals("+", calls.toString());
    }

    @Test
    public void shortConfirmDialogShowsBothLabels() {
        ConfirmDialog dialog = new ConfirmDialog(activity, new DialogViewFactory.ViewConfig(), null);
        dialog.setMessageText("退出?");
        dialog.show();
        // Runs the layout pass so getWidth returns the real size rather than zero.
        idle(0);
        // Only the message was set, so these are the labels the dialog supplies by default.
        for (String label : new String[]{"取消", "确定"}) {
            TextView button = (TextView) find(dialog.getWindow().getDecorView(), label);
            // The width left after both total paddings must hold the measured text, so neither
            // label is cut off.
            assertTrue(button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight()
                    >= button.getPaint().measureText(label));
        }
    }

    @Test
    public void loadingDialogCyclesFramesUntilDismissed() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setMessage("注册中...");
        dialog.show();
        // The icon is the first child of the view that also holds the message text.
        ViewGroup root = (ViewGroup) find(dialog.getWindow().getDecorView(), "注册中...").getParent();
        ImageView icon = (ImageView) root.getChildAt(0);
        Drawable first = icon.getDrawable();
        // After 200 ms the icon must show a different drawable instance than at start.
        idle(200);
        Drawable second = icon.getDrawable();
        assertNotSame(first, second);
        // At 600 ms in total the icon is expected back on the very first drawable instance.
        idle(400);
        assertSame(first, icon.getDrawable());
        // After dismissal a further 600 ms must still leave the first drawable showing.
        dialog.dismiss();
        idle(600);
        assertSame(first, icon.getDrawable());
    }

    @Test
    public void timedMessageClosesItself() {
        // 500L is the time the dialog stays up: at 450 ms it still shows, and at 550 ms it has
        // closed.
        TimedMessageDialog dialog = new TimedMessageDialog(activity, "title", "message", 500L);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertTrue(find(root, "title") != null && find(root, "message") != null);
        idle(450);
        assertTrue(dialog.isShowing());
        idle(100);
        assertFalse(dialog.isShowing());
        // isClosed must also report that the dialog closed itself.
        assertTrue(dialog.isClosed());
    }

    @Test
    public void agreementTextAndCheckbox() {
        View agreement = new UserAgreementView().buildView(activity);
        String text = ((TextView) ((LinearLayout) agreement).getChildAt(0)).getText().toString();
        // The first child holds the agreement text, and no literal "<br>" may be left in it once
        // it is shown.
        assertTrue(text.startsWith("示例科技公司用户注册协议") && !text.contains("<br>"));

        AccountLoginLayout layout = new AccountLoginLayout();
        View root = layout.createView(activity);
        // The checkbox is the second child of the agreement text's parent.
        CheckBoxView checkBox = (CheckBoxView) ((ViewGroup) layout.getAgreementText().getParent()).getChildAt(1);
        // The box starts checked, so the one-key action starts enabled.
        assertTrue(checkBox.isChecked() && layout.getOneKeyButton().isEnabled());
        // Unchecking disables every login action, including the one found only by its label, while
        // the agreement text stays enabled.
        checkBox.performClick();
        assertFalse(layout.getOneKeyButton().isEnabled() || layout.getPasswordLoginView().isEnabled()
                || layout.getManualRegisterText().isEnabled() || find(root, "使用账号密码登录").isEnabled());
        assertTrue(layout.getAgreementText().isEnabled());
        // Checking again must enable the actions once more.
        checkBox.performClick();
        assertTrue(layout.getOneKeyButton().isEnabled() && layout.getManualRegisterText().isEnabled());
    }
}
