/*
 * Holds the helpers shared by the account tests. startSignIn serves SignInStub on a free loopback
 * port and points MultimodeConfig at it. waitFor polls while idling the main looper, and find,
 * click and tap reach views by text or hint and then deliver clicks or touches. All of them idle
 * the main looper themselves, so posted work runs before they return.
 */
package com.teltavik.account;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltavik.stub.SignInStub;
import com.teltavik.tools.MultimodeConfig;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/** Shared set-up of the account tests: the sign-in stand-in, waiting, finding views by text. */
public class AccountTestSupport {

    public static HttpServer startSignIn() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 lets the system choose a free port, which is read back below; backlog 0 uses the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext(SignInStub.PATH, new SignInStub());
        server.start();
        // Every later request in the test goes to this address, so the server must start before
        // the code under test runs.
        MultimodeConfig.setServerAddress("http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort());
        return server;
    }

    /** Runs the main looper until the condition holds (requests run on background threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms sleeps, about 5 seconds, idling the main looper each time so
        // replies posted from background threads are delivered.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that becomes true in the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public static View find(View root, String text) {
        // Matches either the text or the hint; String.valueOf turns a missing hint into the text
        // "null".
        if (root instanceof TextView && (text.contentEquals(((TextView) root).getText())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        // Depth-first in child order, so the first match wins when two views share a text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        // Throws NullPointerException when no view has the text, which fails the test at the
        // lookup.
        find(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on the view where it shows, once it is scrolled into sight if it can be. */
    public static void tap(View view) {
        // Asks the parents to bring the view's whole rectangle on screen at once, with immediate
        // set to true.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // Window position of the top-left corner; the touch goes to the centre, so a 200x60 view
        // at (40, 300) is touched at (140, 330).
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatched from the root view so normal hit-testing decides which view receives it,
            // unlike performClick.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
