package com.teltavik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavik.stub.StubServer;
import com.teltavik.ui.Phonefare_firstDialog;
import com.teltavik.ui.Phonefare_payfailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example under Robolectric with the server stand-in, buys the item twice (the stand-in
 * first answers unpaid, then paid) and prints what the screens show:
 * mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		// the device's SIM, as a phone has one
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setSubscriberId("460010000000001");
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("860000000000001");
		StubServer server = new StubServer();
		server.start();
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		try {
			buy(activity);
			server.setPaid(true);
			buy(activity);
		} finally {
			server.stop();
		}
	}

	private void buy(ExampleActivity activity) throws InterruptedException {
		View buy = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		activity.result.setText("");
		Dialog before = ShadowDialog.getLatestDialog();
		buy.performClick();
		// the SDK runs its precheck and fetches the discount, then shows the payment screen
		for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == before
				|| !(ShadowDialog.getLatestDialog() instanceof Phonefare_firstDialog)); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("Payment screen shows:");
		print(dialog.getWindow().getDecorView());
		View pay = dialog.findViewById(activity.getResources().getIdentifier("phonefare_first_dialog_phonefarebutton",
				"id", activity.getPackageName()));
		System.out.println("User taps: " + ((TextView) pay).getText());
		pay.performClick();
		for (int i = 0; i < 200 && activity.result.getText().length() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowDialog.getLatestDialog() instanceof Phonefare_payfailDialog && ShadowDialog.getLatestDialog().isShowing()) {
				System.out.println("Not paid; the SDK shows:");
				print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
				System.out.println("User taps: back");
				ShadowDialog.getLatestDialog().findViewById(activity.getResources().getIdentifier("payfailed_topleft", "id",
						activity.getPackageName())).performClick();
			}
		}
		System.out.println("Game shows: " + activity.result.getText());
	}

	private void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
