/*
 * End-to-end tests of the payment dialogs, opened through UniPay.pay and OtherPayMananger.recharge
 * while StubServer answers the requests and PayAppStub settles orders. setUp builds an activity,
 * saves a channel config and installs the pay app; tearDown clears the session and the pay app,
 * because both are global and would otherwise leak into the next test. The pay helper waits for a
 * fresh first dialog, and click advances the clock before it clicks a view found by its resource
 * id name. Rec collects the integer result code each flow reports, and the tests assert on those
 * codes.
 */
package com.teltavik.ui;

import static com.teltavik.account.AccountTestSupport.find;
import static com.teltavik.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.teltavik.account.inner.RegisterApi;
import com.teltavik.account.inner.ui.UnifiedAccountDialog;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.stub.PayAppStub;
import com.teltavik.stub.StubServer;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.tools.SharedPrefUtils;
import com.teltavik.tools.VerificationCode;
import com.teltavik.unipay_sdk.HttpManager;
import com.teltavik.unipay_sdk.OtherPayMananger;
import com.teltavik.unipay_sdk.UniPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The payment screens, opened the way UniPay opens them, against the server and pay-app stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentScreensTest {
	/**
	 * Channel config with one item; %s is filled with vac_mode. pay_money is in fen: 1000 is shown
	 * as "10.0元", and with the stub's "off" set to 80 it is shown as 8.0.
	 */
	static final String CHANNEL = "{\"channel_code\":\"0042\",\"cpinfo\":{\"app_id\":\"app1\",\"cp_code\":\"cp9\","
			+ "\"cp_id\":\"id7\",\"cp_name\":\"Maker\",\"telephone\":\"400\",\"app_name\":\"Game\"},"
			+ "\"unicomconsume\":[{\"number\":\"1\",\"vac_code\":\"v1\",\"custom_code\":\"c1\",\"ct_index\":\"1\","
			+ "\"cm_index\":\"1\",\"prop_name\":\"Sword\",\"pay_money\":\"1000\",\"vac_mode\":\"%s\"}]}";

	/**
	 * Rebuilt in setUp for every test.
	 */
	Activity activity;
	StubServer stub;
	PayAppStub payApp = new PayAppStub();

	/** What a dialog reported to its caller (-1: nothing yet), and whether a result came off the main thread. */
	static class Rec implements DialogCallBack, OtherPayMananger.OtherPayReusltListener {
		/**
		 * Both fields are volatile because a result may be written on another thread while await
		 * polls them.
		 */
		volatile int status = -1;
		volatile boolean offMain;

		@Override
		public void onResult(int status) {
			// The |= makes the flag sticky, so one delivery off the main thread fails await even
			// if later ones are on it.
			offMain |= !Looper.getMainLooper().isCurrentThread();
			this.status = status;
		}

		@Override
		public void onResult(int resultCode, String msg) {
			// The message is dropped; only the code is recorded.
			onResult(resultCode);
		}

		int await() throws InterruptedException {
			// -1 marks "no result yet", so the wait ends on the first reported code.
			waitFor(() -> status != -1);
			assertFalse("result off the main thread", offMain);
			return status;
		}
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Grants the phone-state permission and gives the telephony shadow a subscriber id before
		// anything asks for them.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460011234567890");
		stub = new StubServer();
		stub.start();
		// vac_mode "0" is the default; tests that need the other edition call channel("1") again.
		channel("0");
		OtherPayMananger.setPayApp(payApp);
	}

	@After
	public void tearDown() throws Exception {
		// Empty strings clear the session that AccountAPI keeps as a singleton.
		AccountAPI.getInstance().setSession(activity, "", "", "");
		OtherPayMananger.setPayApp(null);
		stub.stop();
	}

	void channel(String vacMode) {
		JsonUtils.saveChannelConfig(activity, String.format(CHANNEL, vacMode), 0);
	}

	/** Registers an account holding this many wobi (fen) and logs it in, as the account screens do. */
	void login(String mobile, int wobi) throws InterruptedException {
		// Sets the balance before registering, so the new account starts with it.
		stub.signIn.setWobi(mobile, wobi);
		Rec done = new Rec();
		// The register callback forwards only its code, and await checks that it is 0 and was
		// delivered on the main thread.
		new RegisterApi(activity).register(mobile, "123456", (code, msg, flags) -> done.onResult(code));
		assertEquals(0, done.await());
	}

	/** Opens the first dialog as the game does: the SDK first runs the precheck and fetches the discount. */
	Dialog pay(Rec rec) throws InterruptedException {
		// Remembers the current top dialog so that a first dialog left over from an earlier pay is
		// not taken as the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		UniPay.getInstance().pay(activity, "1", rec);
		// Waits for both a new dialog and the right type, since the SDK does network work and may
		// show other dialogs before the first one.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof Phonefare_firstDialog);
		return ShadowDialog.getLatestDialog();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view by its id name; the clock moves on so the repeat-click guard lets it through. */
	static void click(Dialog d, String id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		view(d, id).performClick();
		// Runs whatever the click posted to the main looper before the caller checks its effects.
		idle();
	}

	static View view(Dialog d, String id) {
		// Resolves the id by its name at runtime, so the tests can name views without the
		// generated R class.
		int res = d.getContext().getResources().getIdentifier(id, "id", d.getContext().getPackageName());
		return d.findViewById(res);
	}

	static String text(Dialog d, String id) {
		return ((TextView) view(d, id)).getText().toString();
	}

	/** The last shown dialog of this type (a progress dialog may be shown above it). */
	static Dialog shown(Class<?> type) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Overwrites on every match, so the last dialog of the type in shown order wins.
			found = type.isInstance(d) ? d : found;
		}
		return found;
	}

	/** An unpaid order opens the pay-failed screen; backing out of it reports 8. */
	static int backFromPayFail(Rec rec) throws InterruptedException {
		click(waitForDialog(Phonefare_payfailDialog.class), "payfailed_topleft");
		// The back click must end the flow with a reported result, which await returns.
		return rec.await();
	}

	/** Pays a recharge on the page the SDK opened; the page closes once the screen below took its result. */
	static void payRecharge(Dialog page) throws InterruptedException {
		((TextView) view(page, "recharge_inputphone")).setText("13012345678");
		// The price appears only after the number has been queried, and the pay button needs that
		// query.
		waitFor(() -> text(page, "recharge_phonefare_money").length() > 0);
		click(page, "recharge_phonefare_btn");
		// The page closing is the sign that the screen below has taken the result.
		waitFor(() -> !page.isShowing());
	}

	static Dialog waitForDialog(Class<?> type) throws InterruptedException {
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstDialogShowsPriceAndWobiAction() throws Exception {
		// No session and no discount yet.
		Dialog d = pay(new Rec());
		assertEquals("Sword", text(d, "phonefare_first_dialog_props"));
		// pay_money 1000 fen shown in yuan with one decimal.
		assertEquals("10.0元", text(d, "phonefare_first_dialog_money"));
		// Without a discount the old price is hidden, and without a session the wobi login link
		// shows.
		assertEquals(View.GONE, view(d, "phonefare_first_dialog_oldmoney").getVisibility());
		assertEquals(View.VISIBLE, view(d, "phonefare_first_dialog_wobi_login").getVisibility());

		// 80 percent of 1000 fen gives 800, shown as "8.0元", with the full "10.0元" shown as the
		// old price.
		stub.put("off", 80); // the start fetches the discount
		AccountAPI.getInstance().setSession(activity, "user-1", "13800001111", "token");
		// A balance of 800 fen exactly covers the 8.0 price, so the action shows the wobi pay
		// label.
		PhoneInfoTools.saveAccountFacts(activity, 800, "10", "10", true); // equal to the discounted price
		d = pay(new Rec());
		assertEquals("8.0元", text(d, "phonefare_first_dialog_money"));
		assertEquals("10.0元", text(d, "phonefare_first_dialog_oldmoney"));
		assertEquals(View.VISIBLE, view(d, "phonefare_first_dialog_oldmoney").getVisibility());
		assertEquals("沃币支付", text(d, "phonefare_first_dialog_wobi_charge"));

		// 500 fen is "5.00", short of the 8.00 price, so the action offers a recharge instead.
		login("13012345678", 500); // the number payRecharge recharges
		Dialog charged = pay(new Rec());
		assertEquals("5.00", text(charged, "phonefare_first_dialog_wobi"));
		assertEquals("立即充值", text(charged, "phonefare_first_dialog_wobi_charge"));
		// One recharge amount of 10 is offered, and both the pay app and the server settle it.
		stub.put("fee", "[\"10\"]");
		payApp.setPaid(true);
		stub.setPaid(true); // the paid recharge adds its 10.00 to the account
		click(charged, "phonefare_first_dialog_wobi_charge");
		payRecharge(waitForDialog(ReChargeDialog.class));
		// 5.00 plus the recharged 10.00 gives 15.00, and once the balance covers the price the
		// action switches back to wobi pay.
		waitFor(() -> "15.00".equals(text(charged, "phonefare_first_dialog_wobi")));
		assertEquals("沃币支付", text(charged, "phonefare_first_dialog_wobi_charge"));
	}

	@Test
	public void wobiPaySpendsWobiAndShowsResult() throws Exception {
		login("13800001111", 2500);
		stub.put("off", 80); // the discounted price is what wobi pays
		// Each case is the stub paid flag and the code expected: unpaid reports 4, paid reports 7.
		int[][] cases = { { 0, 4 }, { 1, 7 } };
		for (int[] c : cases) {
			stub.setPaid(c[0] == 1);
			Rec rec = new Rec();
			Dialog first = pay(rec);
			click(first, "phonefare_first_dialog_wobi_charge");
			Dialog result = waitForDialog(PayResultDialog.class);
			assertTrue(find(result.getWindow().getDecorView(), c[0] == 1 ? "支付成功" : "支付失败") != null);
			// Confirming the result dialog reports the code and must also close the first dialog.
			find(result.getWindow().getDecorView(), "确定").performClick();
			idle();
			assertEquals(c[1], rec.await());
			assertFalse(first.isShowing());
		}
		// 2500 fen minus one paid 800 leaves 1700, shown as "17.00"; the unpaid case spent
		// nothing.
		assertEquals("17.00", text(pay(new Rec()), "phonefare_first_dialog_wobi")); // paid once: 8.00
	}

	@Test
	public void buyReportsOrderCheckResult() throws Exception {
		Rec rec = new Rec();
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		// Unpaid order: the order check leads to the pay-failed screen, and backing out reports 8.
		assertEquals(8, backFromPayFail(rec)); // unpaid
		stub.setPaid(true);
		rec = new Rec();
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		// A paid order reports 7 directly, and the order check request carries the item's vac code
		// "v1".
		assertEquals(7, rec.await());
		assertTrue(stub.lastRequest("ordercheck").contains("v1"));
	}

	@Test
	public void verifyEditionAsksForConfirmation() throws Exception {
		// Edition "1" with pay ways 0 and 1 asks for confirmation in the second dialog, and pay
		// way 2 asks for an image code; every path ends in the unpaid order check and 8.
		channel("1");
		for (int type = 0; type <= 1; type++) {
			SharedPrefUtils.setUserSetedPayway(activity, type);
			Rec rec = new Rec();
			click(pay(rec), "phonefare_first_dialog_phonefarebutton");
			Dialog second = ShadowDialog.getLatestDialog();
			assertTrue(second instanceof Phonefare_secondDialog);
			click(second, "phonefare_second_dialog_ensure");
			assertEquals(8, backFromPayFail(rec));
		}
		SharedPrefUtils.setUserSetedPayway(activity, 2);
		Rec rec = new Rec();
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		Dialog image = ShadowDialog.getLatestDialog();
		assertTrue(image instanceof Phonefare_secondDialog2);
		((TextView) view(image, "phonefare_second2_dialog_imagecode_edit")).setText(VerificationCode.getInstance().getCode());
		click(image, "phonefare_second2_dialog_imagecode_button");
		assertEquals(8, backFromPayFail(rec));
	}

	@Test
	public void cancelAsksAgain() throws Exception {
		Rec rec = new Rec();
		Dialog first = pay(rec);
		// Cancel does not end the flow at once; it opens the second dialog to ask again.
		click(first, "phonefare_first_dialog_cancel");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof Phonefare_secondDialog);
		// Nothing is reported yet, so status stays at the -1 it started with.
		click(ask, "phonefare_second_dialog_ensure"); // pay again: the first dialog stays
		assertEquals(-1, rec.status);
		assertTrue(first.isShowing());
		click(first, "phonefare_first_dialog_cancel");
		// Confirming the cancel reports 2 and closes the first dialog.
		click(ShadowDialog.getLatestDialog(), "phonefare_second_dialog_cancel");
		assertEquals(2, rec.status);
		assertFalse(first.isShowing());
	}

	@Test
	public void precheckFlagAsksServerForDefaultPayway() throws Exception {
		stub.put("precheck", "{\"functionPara\":\"00010\"}"); // 4th flag: fetch the default pay way
		// Registers straight through the server API and uses the returned identity and token as
		// the session, so no login screen is involved.
		org.json.JSONObject account = com.teltavik.account.inner.RegisterApi.request("register", new org.json.JSONObject()
				.put("mobile", "13800002222").put("password", AccountAPI.encodePassword("pw")));
		AccountAPI.getInstance().setSession(activity, account.getString("identityid"), "13800002222",
				account.getString("accesstoken"));
		Rec rec = new Rec();
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		Dialog set = waitForDialog(Phonefare_secondDialog.class); // a password account: buy after set
		// The precheck flag leads the SDK to ask the server, and the stored need-set flag is 0
		// afterwards.
		assertEquals(0, SharedPrefUtils.getNeedSetPayway(activity));
		click(set, "phonefare_second_dialog_ensure");
		assertEquals(8, backFromPayFail(rec)); // bought (9), the unpaid order check says 8
	}

	@Test
	public void secondDialogBuyAndCancel() {
		Rec rec = new Rec();
		// The dialog is built directly, so its code goes straight to rec with no order check after
		// it: confirm gives 9 and cancel gives 2.
		Phonefare_secondDialog d = new Phonefare_secondDialog(activity, Phonefare_secondDialog.Type.buy, rec);
		d.show();
		click(d, "phonefare_second_dialog_ensure");
		assertEquals(9, rec.status);
		// The same Rec is reused; each result overwrites the previous one.
		d = new Phonefare_secondDialog(activity, Phonefare_secondDialog.Type.buy, rec);
		d.show();
		click(d, "phonefare_second_dialog_cancel");
		assertEquals(2, rec.status);
		assertFalse(d.isShowing());
	}

	@Test
	public void imageCodeChecksInput() {
		Rec rec = new Rec();
		Phonefare_secondDialog2 d = new Phonefare_secondDialog2(activity,
				Phonefare_secondDialog2.SecondDialog2Type.image, rec);
		d.show();
		TextView edit = (TextView) view(d, "phonefare_second2_dialog_imagecode_edit");
		// Empty input shows a toast and reports nothing.
		click(d, "phonefare_second2_dialog_imagecode_button");
		assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
		// A wrong code also shows a toast and leaves status at -1.
		edit.setText("x" + VerificationCode.getInstance().getCode());
		click(d, "phonefare_second2_dialog_imagecode_button");
		assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, rec.status);
		edit.setText(VerificationCode.getInstance().getCode()); // a new code is drawn after a wrong one
		click(d, "phonefare_second2_dialog_imagecode_button");
		// The right code reports 20 and closes the dialog.
		assertEquals(20, rec.status);
		assertFalse(d.isShowing());
	}

	@Test
	public void passwordPay() throws Exception {
		// Edition "1" with pay way 6 opens the password dialog.
		channel("1");
		SharedPrefUtils.setUserSetedPayway(activity, 6);
		com.teltavik.account.inner.RegisterApi.request("register", new org.json.JSONObject()
				.put("mobile", "13800001111").put("password", AccountAPI.encodePassword("123456")));
		AccountAPI.getInstance().setSession(activity, "user-1", "13800001111", "token");
		// A zero balance keeps wobi out of the flow.
		PhoneInfoTools.saveAccountFacts(activity, 0, "10", "10", true);
		Rec rec = new Rec();
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		// shown() is used because a progress dialog may sit above the password dialog.
		Dialog pwd = shown(Phonefare_PasswdDialog.class);
		click(pwd, "phonefare_passwordpay_button_commit");
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		((TextView) view(pwd, "phonefare_passwordpay_mid_password_rl_edit")).setText("000000");
		click(pwd, "phonefare_passwordpay_button_commit");
		final Dialog entered = pwd;
		waitFor(() -> view(entered, "phonefare_passwordpay_password_error").getVisibility() == View.VISIBLE);
		((TextView) view(pwd, "phonefare_passwordpay_mid_password_rl_edit")).setText("123456");
		click(pwd, "phonefare_passwordpay_button_commit");
		// The right password on an unpaid order reports 4; the request carries the session
		// identity "user-1", and no password is stored.
		assertEquals(4, rec.await()); // right password, unpaid
		assertTrue(stub.lastRequest("pwdpay").contains("user-1"));
		assertEquals("", SharedPrefUtils.getAccountPassword(activity));

		stub.setPaid(true);
		rec = new Rec();
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		pwd = shown(Phonefare_PasswdDialog.class);
		((TextView) view(pwd, "phonefare_passwordpay_mid_password_rl_edit")).setText("123456");
		click(pwd, "phonefare_passwordpay_button_commit");
		// A paid order reports 12 and stores the password in encrypted form; crypt with 1 and 0
		// gives "123456" back from it.
		assertEquals(12, rec.await());
		assertEquals("123456", CryptHelper.crypt(SharedPrefUtils.getAccountPassword(activity), 1, 0));
		// A new dialog fills in the stored password; the view is read without calling show.
		Phonefare_PasswdDialog again = new Phonefare_PasswdDialog(activity, rec);
		assertEquals("123456", text(again, "phonefare_passwordpay_mid_password_rl_edit"));
	}

	@Test
	public void payFailedRechargesOrBindsTheSimAccount() throws Exception {
		// A balance of 100 fen does not cover the 10.00 price, so the pay-failed button offers a
		// recharge, and it still does after one recharge of 10.
		PhoneInfoTools.saveAccountFacts(activity, 100, "10", "", false);
		stub.put("fee", "[\"10\"]");
		payApp.setPaid(true);
		click(pay(new Rec()), "phonefare_first_dialog_phonefarebutton");
		Dialog fail = waitForDialog(Phonefare_payfailDialog.class); // the unpaid order
		assertEquals("立即充值", text(fail, "payfailed_button_commit"));
		click(fail, "payfailed_button_commit");
		payRecharge(waitForDialog(ReChargeDialog.class));
		assertEquals("立即充值", text(fail, "payfailed_button_commit"));

		// A different account with no phone bound turns the button into the bind label.
		PhoneInfoTools.saveAccountFacts(activity, 100, "20", "", false); // another account, no phone bound
		stub.signIn.setWobi("11234567890", 4000); // the account of this SIM
		// Built directly rather than through pay, so its result does not matter here.
		Dialog unbound = new Phonefare_payfailDialog(activity, new Rec());
		unbound.show();
		assertEquals("绑定手机号", text(unbound, "payfailed_button_commit"));
		click(unbound, "payfailed_button_commit");
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnifiedAccountDialog);
		// The one-key action logs in the account of this SIM, which holds 4000 fen.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一键注册/登录").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.TimedMessageDialog);
		// One second lets the timed message close before the button is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 4000 fen is 40.00, which covers the 10.00 price, so the button now offers wobi pay.
		assertEquals("使用沃币支付", text(unbound, "payfailed_button_commit")); // the bound account's 40.00 covers 10.00
		assertTrue(text(unbound, "payfailed_wobi_value").startsWith("40.00"));
	}

	@Test
	public void rechargeQueriesNumberAndPays() throws Exception {
		Rec rec = new Rec();
		OtherPayMananger.getInstance().recharge(activity, true, rec); // no fee list: the page reports 2
		assertEquals(2, rec.await());
		// With no fee list no dialog is left showing after the result.
		assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		stub.put("fee", "[\"10\",\"35\"]");
		rec = new Rec();
		OtherPayMananger.getInstance().recharge(activity, true, rec);
		Dialog d = waitForDialog(ReChargeDialog.class);
		((TextView) view(d, "recharge_inputphone")).setText("20012345678");
		waitFor(() -> "暂不支持该号码所在地区".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(d, "recharge_phonelocation"));
		((TextView) view(d, "recharge_inputphone")).setText("13012345678");
		// A supported number shows the location text the stub returns and the first amount's
		// price: 9.8 for a face value of 10.
		waitFor(() -> "P12C34unicom".equals(text(d, "recharge_phonelocation")));
		assertEquals("9.8", text(d, "recharge_phonefare_money"));
		assertEquals("10", text(d, "recharge_phonefare_money_old"));
		((TextView) view(d, "recharge_inputphone")).setText("1301234567"); // edited after its query
		click(d, "recharge_phonefare_btn");
		assertEquals("请先输入手机号码并查询", ShadowToast.getTextOfLatestToast());
		((GridView) view(d, "recharge_gridview")).performItemClick(null, 1, 1);
		((TextView) view(d, "recharge_inputphone")).setText("13012345678");
		waitFor(() -> "34.3".equals(text(d, "recharge_phonefare_money")));

		payApp.setPaid(true);
		click(d, "recharge_phonefare_btn");
		// The pay app's order carries value=35, and the notify request carries the number and the
		// sale of 34.30 as 3430 fen.
		assertEquals(1, rec.await()); // the page reported 3
		assertTrue(payApp.orders.get(0).contains("value=35"));
		waitFor(() -> stub.lastRequest("notifys") != null);
		assertTrue(stub.lastRequest("notifys").contains("13012345678"));
		assertTrue(stub.lastRequest("notifys").contains("\"goodsSale\":3430"));

		rec = new Rec();
		OtherPayMananger.getInstance().recharge(activity, true, rec);
		// Backing out of the recharge page reports 2.
		click(waitForDialog(ReChargeDialog.class), "otherpay_p_topleft");
		assertEquals(2, rec.await());

		// If the order request fails, 2 is reported and no new dialog is shown.
		stub.failNext("payorder");
		rec = new Rec();
		Dialog before = ShadowDialog.getLatestDialog();
		OtherPayMananger.getInstance().recharge(activity, true, rec);
		assertEquals(2, rec.await());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void otherPayChoosesScreenAndPaysByAlipay() throws Exception {
		// A landscape activity gets the landscape other-pay dialog.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		click(pay(new Rec()), "phonefare_first_dialog_otherpay");
		assertTrue(ShadowDialog.getLatestDialog() instanceof Otherpay_LDialog);

		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Each case is the pay app's paid flag and the code expected: unpaid 4, paid 7.
		int[][] cases = { { 0, 4 }, { 1, 7 } };
		for (int[] c : cases) {
			payApp.setPaid(c[0] == 1);
			Rec rec = new Rec();
			click(pay(rec), "phonefare_first_dialog_otherpay");
			Dialog other = ShadowDialog.getLatestDialog();
			// Compared by exact class, so a subclass would fail the check.
			assertEquals(Otherpay_PDialog.class, other.getClass());
			find(other.getWindow().getDecorView(), "支付宝支付").performClick();
			assertEquals(c[1], rec.await());
		}
		// The second order carries fee=1000 from pay_money, and the server request carries "cp9",
		// the channel's cp_code rather than its cp_id.
		assertTrue(payApp.orders.get(1).contains("fee=1000"));
		assertTrue(stub.lastRequest("alipay").contains("\"cpid\":\"cp9\""));

		Rec rec = new Rec();
		// Built directly: the top-left back reports 2 and closes it.
		Otherpay_PDialog back = new Otherpay_PDialog(activity, false, null, rec);
		back.show();
		click(back, "otherpay_p_topleft");
		assertEquals(2, rec.status);
		assertFalse(back.isShowing());
	}

	/** Types a number and asks for a code; the code button then counts down. */
	static Dialog getCode(Dialog d, String number) throws InterruptedException {
		((TextView) view(d, "phonefare_second2_dialog_valicode_phonenumber")).setText(number);
		click(d, "phonefare_second2_dialog_valicode_codeButton");
		// A disabled code button shows the countdown has started, so the request went out.
		waitFor(() -> !view(d, "phonefare_second2_dialog_valicode_codeButton").isEnabled());
		return d;
	}

	static void payWithCode(Dialog d, String code) {
		((TextView) view(d, "phonefare_second2_dialog_valicode_code")).setText(code);
		click(d, "phonefare_second2_dialog_valicode_valicodeButton");
	}

	Dialog codeDialog(Rec rec, int valiCodeType) throws InterruptedException {
		channel("1");
		// Pay way 3 opens the code dialog; valiCodeType picks its variant.
		SharedPrefUtils.setUserSetedPayway(activity, 3);
		SharedPrefUtils.setValiCodeType(activity, valiCodeType);
		click(pay(rec), "phonefare_first_dialog_phonefarebutton");
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void zteCodePay() throws Exception {
		stub.proxyFixedHosts();
		Rec rec = new Rec();
		Dialog d = codeDialog(rec, 0);
		assertTrue(d instanceof Phonefare_secondDialog2);
		((TextView) view(d, "phonefare_second2_dialog_valicode_phonenumber")).setText("1301234");
		// A seven-digit number is refused with a toast before any request is sent.
		click(d, "phonefare_second2_dialog_valicode_codeButton");
		assertEquals("请输入11位联通手机号码！", ShadowToast.getTextOfLatestToast());
		getCode(d, "13012345678");
		assertTrue(stub.lastRequest("VerificationCode") != null);
		// Ten seconds in, the button still shows a countdown label starting with 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(text(d, "phonefare_second2_dialog_valicode_codeButton").startsWith("重新获取(1"));
		// A further 25 seconds ends the countdown: the button is enabled again with its default
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		assertTrue(view(d, "phonefare_second2_dialog_valicode_codeButton").isEnabled());
		assertEquals("获取验证码", text(d, "phonefare_second2_dialog_valicode_codeButton"));
		payWithCode(d, "000000");
		final Dialog entered = d;
		// A wrong code shows the error info once the server has answered.
		waitFor(() -> view(entered, "phonefare_second2_dialog_valicode_errinfo").getVisibility() == View.VISIBLE);
		payWithCode(d, stub.sentCode("13012345678"));
		// The right code on an unpaid order reports 4 and stores no number.
		assertEquals(4, rec.await()); // right code, unpaid
		assertEquals("", SharedPrefUtils.getLastUserCode(activity));

		stub.setPaid(true);
		rec = new Rec();
		d = codeDialog(rec, 0);
		((TextView) view(d, "phonefare_second2_dialog_valicode_phonenumber")).setText("13012345678");
		// The code the stub sent earlier is still accepted, so no new request is made; a paid
		// order reports 12 and the number is stored.
		payWithCode(d, stub.sentCode("13012345678"));
		assertEquals(12, rec.await());
		assertEquals("13012345678", SharedPrefUtils.getLastUserCode(activity));
	}

	@Test
	public void specialCodeFillsOwnNumberAndCountsTries() throws Exception {
		stub.proxyFixedHosts();
		stub.put("precheck", "{\"phone\":\"13012345678\"}"); // the own number comes with the precheck
		Rec rec = new Rec();
		Dialog d = codeDialog(rec, 1);
		// The number from the precheck fills the number field.
		assertEquals("13012345678", text(d, "phonefare_second2_dialog_valicode_phonenumber"));
		getCode(d, "13012345678");
		String code = HttpManager.getInstance().getVerifyCodeRsp().getVerifycode();
		// The code from the response is filled into the code field without typing.
		waitFor(() -> code.equals(text(d, "phonefare_second2_dialog_valicode_code")));
		// Four wrong tries each show the error and report nothing.
		for (int i = 1; i < 5; i++) {
			payWithCode(d, "x" + code);
			assertEquals(View.VISIBLE, view(d, "phonefare_second2_dialog_valicode_errinfo").getVisibility());
		}
		assertEquals(-1, rec.status);
		// The fifth wrong try ends the flow with 4, and no order check is made.
		payWithCode(d, "x" + code);
		assertEquals(4, rec.await());
		assertEquals(null, stub.lastRequest("ordercheck"));

		stub.setPaid(true);
		rec = new Rec();
		Dialog again = codeDialog(rec, 1);
		getCode(again, "13012345678");
		String code2 = HttpManager.getInstance().getVerifyCodeRsp().getVerifycode();
		waitFor(() -> code2.equals(text(again, "phonefare_second2_dialog_valicode_code")));
		// Submitting the auto-filled code on a paid order reports 12 after an order check.
		click(again, "phonefare_second2_dialog_valicode_valicodeButton");
		assertEquals(12, rec.await());
		assertTrue(stub.lastRequest("ordercheck") != null);
	}

	@Test
	public void zteMonthCodePay() throws Exception {
		stub.proxyFixedHosts();
		stub.setPaid(true);
		Rec rec = new Rec();
		Dialog d = new Phonefare_secondDialog2(activity, Phonefare_secondDialog2.SecondDialog2Type.valicode_ztemonth, rec);
		d.show();
		getCode(d, "13012345678");
		assertEquals("验证码已下发", ShadowToast.getTextOfLatestToast());
		payWithCode(d, stub.sentCode("13012345678"));
		waitFor(() -> rec.status != -1); // nothing in the SDK opens this screen: its result comes as the dialog gives it
		// The monthly code flow reports 18, sends the substitute-pay request and stores the
		// number.
		assertEquals(18, rec.status);
		assertTrue(stub.lastRequest("VacSubstitutePay") != null);
		assertEquals("13012345678", SharedPrefUtils.getLastUserCode(activity));
	}

	@Test
	public void secondDialogBuyAfterSetAndUnsub() {
		// Confirm results per type: buyAfterSet gives 9, unsub gives 11; cancel gives 2 for both.
		int[][] cases = { { 0, 9 }, { 1, 11 } }; // type, what the confirm reports
		for (int[] c : cases) {
			Phonefare_secondDialog.Type type = c[0] == 0 ? Phonefare_secondDialog.Type.buyAfterSet
					: Phonefare_secondDialog.Type.unsub;
			Rec rec = new Rec();
			Phonefare_secondDialog d = new Phonefare_secondDialog(activity, type, rec);
			d.show();
			click(d, "phonefare_second_dialog_ensure");
			assertEquals(c[1], rec.status);
			assertFalse(d.isShowing());
			d = new Phonefare_secondDialog(activity, type, rec);
			d.show();
			click(d, "phonefare_second_dialog_cancel");
			assertEquals(2, rec.status);
		}
		// Only checked for buyAfterSet: the setting message is visible, and it is read without
		// calling show.
		assertEquals(View.VISIBLE, view(new Phonefare_secondDialog(activity, Phonefare_secondDialog.Type.buyAfterSet,
				new Rec()), "phonefare_second_dialog_message_setting").getVisibility());
	}

	@Test
	public void loginLinkAndAccountIcon() throws Exception {
		Dialog first = pay(new Rec());
		// While logged out, the logo starts an activity and the first dialog stays up.
		click(first, "phonefare_first_dialog_chinaunicomlogo"); // not logged in: the account page
		assertTrue(shadowOf(activity).getNextStartedActivity() != null);
		assertTrue(first.isShowing());

		Rec rec = new Rec();
		first = pay(rec);
		click(first, "phonefare_first_dialog_wobi_login");
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof com.teltavik.account.inner.ui.AccountLoginDialog);
		// Logging in through the dialog the login link opened ends, after the timed message
		// closes, with 22 and the first dialog closed.
		find(login.getWindow().getDecorView(), "一键注册/登录").performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.teltavik.account.inner.ui.TimedMessageDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(22, rec.await()); // logged in, phone bound
		assertFalse(first.isShowing());

		rec = new Rec();
		first = pay(rec);
		// While logged in, the logo reports 22 at once and closes the first dialog.
		click(first, "phonefare_first_dialog_chinaunicomlogo");
		assertEquals(22, rec.await());
		assertFalse(first.isShowing());
	}
}
