/*
 * Runs the SDK's core jobs end to end under Robolectric. Each test makes a public call on
 * HttpManager, SharedPrefUtils, BannerCache, UpdateManager or LibUpdater against a StubServer that
 * setUp starts and tearDown stops, then checks what was reported or saved. setUp grants
 * phone-state permission, gives the telephony shadow a fixed IMSI, loads the channel JSON, selects
 * pay point "1" and clears the pay status, so every test starts from the same game and pay point.
 * Async replies arrive through Result, a latch that waits for one onResult call. All tests share
 * the one HttpManager.getInstance() object, so confirmPayTypeRules restores the discount and
 * priority-pay flag it changes.
 */
package com.teltavik.unipay_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.teltavik.banner.BannerCache;
import com.teltavik.banner.BannerItem;
import com.teltavik.beans.GetOff;
import com.teltavik.beans.GetOrderResultRequestBean;
import com.teltavik.beans.GetOrderidRequestBean;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.crypt.CryptUtil;
import com.teltavik.libupdate.LibUpdater;
import com.teltavik.libupdate.core.UpdateManager;
import com.teltavik.stub.StubServer;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.SharedPrefUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The core jobs, each from its public call through HttpManager against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
	/**
	 * Fed to the telephony shadow in setUp, and expected back in the blacklist, the order
	 * parameters and the banner links.
	 */
	static final String IMSI = "460011234567890";
	/**
	 * Two pay points: "1" (Sword, pay_money 200, vac_code v1) and "2" (Shield, pay_money 1000).
	 * The first test reads 1000 back as money "10.0", which is pay_money divided by 100.
	 */
	static final String CHANNEL = "{\"channel_code\":\"0042\",\"cpinfo\":{\"app_id\":\"app1\",\"cp_code\":\"cp9\","
			+ "\"cp_id\":\"id7\",\"cp_name\":\"Maker\",\"telephone\":\"400\",\"app_name\":\"Game\"},"
			+ "\"unicomconsume\":[{\"number\":\"1\",\"vac_code\":\"v1\",\"custom_code\":\"c1\",\"ct_index\":\"1\","
			+ "\"cm_index\":\"1\",\"prop_name\":\"Sword\",\"pay_money\":\"200\",\"vac_mode\":\"0\"},"
			+ "{\"number\":\"2\",\"vac_code\":\"v2\",\"custom_code\":\"c2\",\"ct_index\":\"2\",\"cm_index\":\"2\","
			+ "\"prop_name\":\"Shield\",\"pay_money\":\"1000\",\"vac_mode\":\"1\"}]}";

	Application ctx;
	StubServer stub;
	HttpManager http = HttpManager.getInstance();

	/** Waits for the one result a request reports. */
	static class Result implements HttpManagerInterface {
		/**
		 * Counts one report only: a second onResult would overwrite code and msg, but await would
		 * already have returned.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		int code;
		String msg;

		@Override
		public void onResult(int code, String msg) {
			this.code = code;
			this.msg = msg;
			done.countDown();
		}

		int await() throws InterruptedException {
			// Fails the test if no report arrives within ten seconds, so a lost reply can't hang
			// the suite. The code is read only after the latch opens.
			assertTrue("no result", done.await(10, TimeUnit.SECONDS));
			return code;
		}
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		shadowOf(ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(ctx.getSystemService(TelephonyManager.class)).setSubscriberId(IMSI);
		stub = new StubServer();
		stub.start();
		// Must come before the next line, because getPayValueMap is filled from this config.
		// Without it, get("1") would return null.
		JsonUtils.saveChannelConfig(ctx, CHANNEL, 0);
		MultimodeConfig.setPayValue(MultimodeConfig.getPayValueMap().get("1"));
		// Called only for its effect: the return value is dropped, yet later checks expect the
		// IMSI in the request parameters and in banner links.
		com.teltavik.tools.PhoneInfoTools.getImsi(ctx);
		MultimodeConfig.setPayStatus(0); // no payment waiting for its result
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void channelConfigFillsGameAndPayPoints() {
		assertEquals("app1", MultimodeConfig.getGameBaseBean().getAppid());
		assertEquals("cp9", MultimodeConfig.getGameBaseBean().getPrmCode());
		assertEquals("0042", MultimodeConfig.getFidvac());
		assertEquals(2, MultimodeConfig.getPayValueMap().size());
		assertEquals("10.0", MultimodeConfig.getPayValueMap().get("2").getMoney());
		assertEquals("Sword", MultimodeConfig.getPayValueMap().get("1").getProps());
		// findOrderId returns the orderid of the entry whose appid and chanelid both match. "A" is
		// skipped because its channel 0001 is not the configured 0042. An appid with no match
		// gives "", not null.
		String orders = "{\"3gjyz\":[{\"appid\":\"app1\",\"chanelid\":\"0001\",\"orderid\":\"A\"},"
				+ "{\"appid\":\"app1\",\"chanelid\":\"0042\",\"orderid\":\"B\"}]}";
		assertEquals("B", JsonUtils.findOrderId("app1", orders));
		assertEquals("", JsonUtils.findOrderId("other", orders));
	}

	@Test
	public void precheckSavesServerSettings() throws Exception {
		// Each field of this reply is checked against a SharedPrefUtils getter below. For example,
		// provThresholdUp 900 is read back as limit up and provThresholdDown 300 as limit down.
		stub.put("precheck", "{\"upNumber\":\"10655\",\"monthNumber\":\"10666\",\"isOpenPopWindow\":2,"
				+ "\"reqeustType\":1,\"isShowPic\":1,\"picAddress\":\"p.png\",\"showtime\":5,\"md5\":\"m\","
				+ "\"provThresholdUp\":900,\"provThresholdDown\":300,\"phone\":\"13800001111\",\"functionPara\":\"10101\","
				+ "\"paymentChannalList\":[{\"key\":1,\"value\":1},{\"key\":2,\"value\":0},{\"key\":3,\"value\":1},"
				+ "{\"key\":4,\"value\":1}],\"bannerPicPaytypeList\":[{\"paytype\":3,\"bannerPicList\":"
				+ "[{\"id\":\"b1\",\"url\":\"b1.png\"}]}]}");
		// The stub puts this IMSI on its blacklist. Precheck then stores it in the "black" string
		// set of the "unicom_black" preferences.
		stub.put("blackImsi", IMSI);
		Result r = new Result();
		http.requestPrecheck(ctx, 5000, r);
		assertEquals(1, r.await());
		assertEquals("10655", SharedPrefUtils.getUpNumber(ctx));
		assertEquals("10666", SharedPrefUtils.getMonthNumber(ctx));
		assertEquals(2, SharedPrefUtils.getIsOpenPopWindow(ctx));
		assertEquals(1, SharedPrefUtils.getRequestType(ctx));
		assertEquals(900, SharedPrefUtils.getLimitUp(ctx));
		assertEquals(300, SharedPrefUtils.getLimitDown(ctx));
		assertEquals("13800001111", SharedPrefUtils.getUserCode(ctx));
		assertEquals("p.png", SharedPrefUtils.getShowPPicPath(ctx));
		assertEquals(1, SharedPrefUtils.getIsShowPic(ctx));
		assertTrue(ctx.getSharedPreferences("unicom_black", Context.MODE_PRIVATE)
				.getStringSet("black", null).contains(IMSI));
		// The five characters of "10101" are read in order as priority pay 1, channel type 0,
		// one-yuan flag 1, need-set-payway 0 and upload-login-log 1.
		assertEquals(1, SharedPrefUtils.getPirorPay(ctx)); // function flags "10101", digit by digit
		assertEquals(0, SharedPrefUtils.getChannelType(ctx));
		assertEquals(1, SharedPrefUtils.get1YuanShowFlag(ctx));
		assertEquals(0, SharedPrefUtils.getNeedSetPayway(ctx));
		assertEquals(1, SharedPrefUtils.getIsUploadLoginLog(ctx));

		// failNext spoils only the next precheck reply, so the same call now reports 2 instead of
		// 1.
		stub.failNext("precheck");
		r = new Result();
		http.requestPrecheck(ctx, 5000, r);
		assertEquals(2, r.await());
	}

	@Test
	public void orderCheckMapsServerCodes() throws Exception {
		// With the stub in its default state the order check reports 8. The table then maps server
		// sdkcode 1→12, 2→13, 3→8 and 4→14, so code 3 gives the same result as the default.
		assertEquals(8, orderCheck());
		String[][] cases = { { "1", "12" }, { "2", "13" }, { "3", "8" }, { "4", "14" } };
		for (String[] c : cases) {
			stub.put("sdkcode", c[0]);
			assertEquals(Integer.parseInt(c[1]), orderCheck());
		}
		// This is the body of the last check, the one sent with sdkcode 4. "v1" is the vac_code of
		// pay point 1.
		JSONObject sent = new JSONObject(stub.lastRequest("ordercheck"));
		assertEquals("v1", sent.getString("serviceid"));
		assertEquals("2", sent.getString("paytype")); // confirmed type 3 by default
		// Once the stub reports the order paid, the check gives 7, and the accumulate query below
		// then stores accumulateresult 1.
		stub.setPaid(true);
		assertEquals(7, orderCheck());

		// the paid order counts for this imsi
		Result r = new Result();
		http.requestQueryAccumulate(ctx, r);
		assertEquals(1, r.await());
		assertEquals(1, ctx.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE).getInt("accumulateresult", -1));

		// With the server down the check reports 6. tearDown calls stop a second time.
		stub.stop();
		assertEquals(6, orderCheck());
	}

	int orderCheck() throws InterruptedException {
		Result r = new Result();
		http.requestOrderCheck(ctx, r);
		return r.await();
	}

	@Test
	public void identityAuthMarksUserOnlyWhenKnown() throws Exception {
		SharedPreferences prefs = ctx.getSharedPreferences("unicom_cl", Context.MODE_PRIVATE);
		Result r = new Result();
		// Without an account session, auth reports 2 and leaves "authenticated" unset. setSession
		// below makes the same call report 1 and set the flag.
		http.requestIdentityAuth(ctx, 0, r);
		assertEquals(2, r.await());
		assertFalse(prefs.getBoolean("authenticated", false));

		AccountAPI.getInstance().setSession(ctx, "user-1", "13800001111", "token");
		r = new Result();
		http.requestIdentityAuth(ctx, 0, r);
		assertEquals(1, r.await());
		assertTrue(prefs.getBoolean("authenticated", false));
		// Clears the session so other tests don't start authenticated.
		AccountAPI.getInstance().setSession(ctx, "", "", "");
	}

	@Test
	public void packageRequestsReadOffAndOrders() throws Exception {
		stub.put("off", 80);
		Result r = new Result();
		http.requestPackageOff(ctx, new GetOff(), r);
		assertEquals(1, r.await());
		// The off value put on the stub comes back unchanged through getOffResponse.
		assertEquals(80, http.getOffResponse().getOff());

		r = new Result();
		http.requestOrderId(ctx, new GetOrderidRequestBean(), r);
		assertEquals(1, r.await());
		assertNotNull(http.getOrderIdResponse());
		r = new Result();
		http.requestOrderResult(ctx, new GetOrderResultRequestBean(), r);
		assertEquals(1, r.await());
		assertNotNull(http.getOrderResultResponse());

		// Once the server is stopped, the order id request reports 2 rather than hanging.
		stub.stop();
		r = new Result();
		http.requestOrderId(ctx, new GetOrderidRequestBean(), r);
		assertEquals(2, r.await());
	}

	@Test
	public void confirmPayTypeRules() throws Exception {
		// A payway set by the user wins outright. -1 means none is set; with priority pay off, the
		// popup setting 2 is then returned.
		SharedPrefUtils.setUserSetedPayway(ctx, 6);
		assertEquals(6, SharedPrefUtils.getConfirmPayType(ctx));
		SharedPrefUtils.setUserSetedPayway(ctx, -1);
		SharedPrefUtils.setIsOpenPopWindow(ctx, 2);
		SharedPrefUtils.setPirorPay(ctx, 0);
		assertEquals(2, SharedPrefUtils.getConfirmPayType(ctx));

		// With priority pay on, the pay point's 200 plus the month total is compared with the
		// limits. 0 gives 200, at or below down 200, so the type is 1. 100 gives 300, between the
		// limits, so the type is 3 with code type 1. 400 gives 600, above up 500, so the type is 3
		// and the code type falls to 0 even though it was set to 5.
		SharedPrefUtils.setPirorPay(ctx, 1);
		SharedPrefUtils.setLimitDown(ctx, 200);
		SharedPrefUtils.setLimitUp(ctx, 500);
		SharedPrefUtils.setMonthCon(ctx, 0);
		assertEquals(1, SharedPrefUtils.getConfirmPayType(ctx)); // 2 yuan = 200
		SharedPrefUtils.setMonthCon(ctx, 100);
		assertEquals(3, SharedPrefUtils.getConfirmPayType(ctx)); // with the month total: 300
		assertEquals(1, SharedPrefUtils.getValiCodeType(ctx));
		SharedPrefUtils.setMonthCon(ctx, 400);
		SharedPrefUtils.setValiCodeType(ctx, 5);
		assertEquals(3, SharedPrefUtils.getConfirmPayType(ctx)); // 600 > up
		assertEquals(0, SharedPrefUtils.getValiCodeType(ctx));

		// the discount from getOffResponse lowers the amount: half of 200 + 100 = 200 <= down
		stub.put("off", 50);
		Result r = new Result();
		http.requestPackageOff(ctx, new GetOff(), r);
		r.await();
		// With off 50 the point costs 100, plus 100 for the month, which is 200: at the lower
		// limit, so the type is 1.
		SharedPrefUtils.setMonthCon(ctx, 100);
		assertEquals(1, SharedPrefUtils.getConfirmPayType(ctx));

		// buildOrderParams sends prepay type 2 for a confirmed type 3
		SharedPrefUtils.setMonthCon(ctx, 400);
		// With month total 400 the amount is 100 + 400 = 500, not above up, so the confirmed type
		// is 3. The built parameters, passed through CryptHelper.crypt, read as JSON with paytype
		// "2".
		JSONObject sent = new JSONObject(CryptHelper.crypt(JsonUtils.buildOrderParams(ctx,
				MultimodeConfig.getPayValueBean()), 1, 7));
		assertEquals("2", sent.getString("paytype"));
		assertEquals(IMSI, sent.getString("imsi"));
		// Puts the discount back to 100 and priority pay back off, because HttpManager keeps the
		// off response between tests.
		stub.put("off", 100);
		r = new Result();
		http.requestPackageOff(ctx, new GetOff(), r);
		r.await();
		SharedPrefUtils.setPirorPay(ctx, 0);
	}

	@Test
	public void sdkUpdateDownloadsChecksAndInstalls() throws Exception {
		// Builds a one-entry zip in memory. The stub serves it as update.zip with version 2.0, and
		// checkAppUpdate must unpack it under files/update_tmp. The loop polls for up to 200 × 25
		// ms = 5 s.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bos);
		zip.putNextEntry(new ZipEntry("lib/readme.txt"));
		zip.write("new library".getBytes("UTF-8"));
		zip.close();
		stub.putFile("update.zip", bos.toByteArray());
		stub.put("updateVersion", "2.0");
		File unzipped = new File(ctx.getFilesDir(), "update_tmp/lib/readme.txt");

		http.checkAppUpdate(ctx, new Result());
		for (int i = 0; i < 200 && !unzipped.exists(); i++) {
			Thread.sleep(25);
		}
		assertTrue(unzipped.exists());
		// The pending version is kept under sdk_updateid. reportUpdateResult clears it to "",
		// which the next loop waits for.
		assertEquals("2.0", http.getUpdateManager().getValue(ctx, "sdk_updateid"));

		http.reportUpdateResult(ctx);
		for (int i = 0; i < 200 && http.getUpdateManager().getValue(ctx, "sdk_updateid").length() > 0; i++) {
			Thread.sleep(25);
		}
		assertEquals("", http.getUpdateManager().getValue(ctx, "sdk_updateid"));

		// a secure download address is fetched and installed too
		stub.stop();
		// Restarts the stub over TLS with a self-signed certificate. The same update, now version
		// 2.1, must still be fetched and unpacked.
		stub = new StubServer(StubServer.selfSignedTls());
		stub.start();
		stub.putFile("update.zip", bos.toByteArray());
		stub.put("updateVersion", "2.1");
		// Removing the unpacked file first means that when it exists again, it came from the
		// second download.
		unzipped.delete();
		http.checkAppUpdate(ctx, new Result());
		for (int i = 0; i < 200 && !unzipped.exists(); i++) {
			Thread.sleep(25);
		}
		assertTrue(unzipped.exists());
	}

	@Test
	public void updateWithWrongMd5IsNotInstalled() throws Exception {
		new File(ctx.getFilesDir(), "update_tmp").delete();
		// The served bytes are not the zip the given md5 names. The download listener must report
		// status -1, which the test waits up to ten seconds to see.
		stub.putFile("update.zip", "not the zip the md5 names".getBytes("UTF-8"));
		stub.put("updateVersion", "3.0");
		CountDownLatch done = new CountDownLatch(1);
		final int[] status = new int[1];
		http.getUpdateManager().download(stub.fileUrl("update.zip"), "00000000000000000000000000000000", ctx,
				new com.teltavik.libupdate.core.UpdateManager.DownloadListener() {
					@Override
					public void onDownloaded(int s, long len, String filename) {
						status[0] = s;
						done.countDown();
					}
				});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(-1, status[0]);
	}

	@Test
	public void bannerPreloadAndPickAppendsUserFacts() throws Exception {
		byte[] picture = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		stub.putFile("b1.png", picture);
		stub.putFile("b2.png", picture);
		// The stub computes the md5 of these bytes, so the banner entries below carry checksums
		// that match what is downloaded.
		String md5 = StubServer.md5(picture);
		stub.put("precheck", "{\"isShowPic\":1,\"phone\":\"13800001111\",\"bannerPicPaytypeList\":[{\"paytype\":3,"
				+ "\"bannerPicList\":[{\"id\":\"b1\",\"url\":\"b1.png\",\"md5\":\"" + md5 + "\",\"hyperlink\":"
				+ "\"http://game.test/a?x=1\"},{\"id\":\"b2\",\"url\":\"b2.png\",\"md5\":\"" + md5 + "\","
				+ "\"hyperlink\":\"http://game.test/b\"}]}]}");
		Result r = new Result();
		http.requestPrecheck(ctx, 5000, r);
		assertEquals(1, r.await());
		BannerCache cache = BannerCache.getInstance();
		// preload for pay type 3 fetches both listed pictures in the background, and the loop
		// polls until both have paths. b3 is never listed, so it stays null.
		cache.preload(ctx, 3);
		for (int i = 0; i < 200 && (cache.getPicPath("b1") == null || cache.getPicPath("b2") == null); i++) {
			Thread.sleep(25);
		}
		assertNotNull(cache.getPicPath("b1"));
		assertNull(cache.getPicPath("b3"));

		// The first banner for type 3 is b1. Its link already has a query, so the phone, IMSI, app
		// id and channel id are appended with "&".
		BannerItem first = cache.getBanner(ctx, 3);
		assertEquals("b1", first.getId());
		assertEquals("http://game.test/a?x=1&PHONE=13800001111&IMSI=" + IMSI + "&APPID=app1&CHANNELID=0042",
				first.getHyperlink());
		assertNull(cache.getBanner(ctx, 3)); // one banner a pay type a day
		assertNull(cache.getBanner(ctx, 5));

		// a display record that can't be read is started anew
		File record = new File(new File(cache.getPicPath("b1")).getParentFile(), "picid");
		// Overwrites the "picid" display record beside the pictures with encrypted text that
		// doesn't parse. The cache then treats b1 as not yet shown and hands it out once more.
		Files.write(record.toPath(), CryptUtil.encrypt("not a record", "YOUR_CRYPT_KEY").getBytes("UTF-8"));
		assertEquals("b1", cache.getBanner(ctx, 3).getId());
		assertNull(cache.getBanner(ctx, 3));
	}

	@Test
	public void libraryInstallReportsFailedCopies() throws Exception {
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64"); // takes the update's .x86 files
		ctx.getSharedPreferences(UpdateManager.PREFS, Context.MODE_PRIVATE).edit().putString("selectsdk", "0").commit();
		File temp = new File(ctx.getFilesDir(), "update_tmp");
		File abiLib = new File(temp, "libcubase.dat.x86");
		// A directory at update_tmp/libcubase.dat makes the library copy fail, so updateLibs
		// returns -1 and keeps the .x86 source for a retry.
		File blocked = new File(temp, "libcubase.dat/in_the_way");
		blocked.mkdirs();
		Files.write(new File(temp, "classes.jar").toPath(), "jar".getBytes("UTF-8"));
		Files.write(abiLib.toPath(), "x86 library".getBytes("UTF-8"));
		assertEquals(-1, LibUpdater.updateLibs(ctx, temp.getPath()));
		assertTrue(abiLib.exists()); // kept for the next try

		// Deletes the child first, because File.delete does not remove a non-empty directory.
		blocked.delete();
		blocked.getParentFile().delete();
		// The second blocker is a directory at files/classes.jar, which again makes the install
		// return -1.
		blocked = new File(ctx.getFilesDir(), "classes.jar/in_the_way");
		blocked.mkdirs();
		assertEquals(-1, LibUpdater.updateLibs(ctx, temp.getPath()));

		// Only in_the_way is removed. The install now returns 1, copies the x86 file to
		// libcubase.so and leaves classes.jar as a file.
		blocked.delete();
		assertEquals(1, LibUpdater.updateLibs(ctx, temp.getPath()));
		assertEquals("x86 library", new String(Files.readAllBytes(new File(ctx.getFilesDir(), "libcubase.so").toPath()), "UTF-8"));
		assertTrue(new File(ctx.getFilesDir(), "classes.jar").isFile());
	}
}
