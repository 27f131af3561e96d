/*
 * Checks HttpManager's other requests: bank card, card payment, recharge order, XML order,
 * fixed-host, UniPay and relayed-listener jobs. Each request is wrapped as a Job lambda. call()
 * runs it and polls until Result holds a non-zero type, idling the main looper so replies posted
 * there are delivered. Most services are checked twice: a normal reply gives type 1 and fills the
 * getter for that reply, and empty() arms failNext on the path end so the same job reports 2.
 * Server behaviour is switched per test with put, setPaid, replyNext and proxyFixedHosts.
 */
package com.teltavik.unipay_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.teltavik.beans.AlipayRequestBean;
import com.teltavik.beans.BindsetRequestBean;
import com.teltavik.beans.CardBindBean;
import com.teltavik.beans.CardBindInfoBean;
import com.teltavik.beans.CardPayInfoBean;
import com.teltavik.beans.CardSmsInfoBean;
import com.teltavik.beans.Cardquotainfo;
import com.teltavik.beans.CardquotasetRequestBean;
import com.teltavik.beans.GetOff;
import com.teltavik.beans.Pay19Bean;
import com.teltavik.beans.PayValueBean;
import com.teltavik.beans.PwdPayOrderIdBean;
import com.teltavik.beans.QueryBankCardBean;
import com.teltavik.beans.ValidataCode;
import com.teltavik.beans.VacSubstitutePayBean;
import com.teltavik.beans.VerificationCodeBean;
import com.teltavik.beans.xiangzhuan_apipayBean;
import com.teltavik.beans.xiangzuan_ResponseBean;
import com.teltavik.beans.xiangzuan_inquireBean;
import com.teltavik.beans.xiangzuan_notifyRequestBean;
import com.teltavik.stub.StubServer;
import com.teltavik.tools.JsonUtils;
import com.teltavik.tools.MultimodeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** HttpManager's bank card, recharge, XML, fixed-host and relayed-listener jobs against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerServicesTest {
	/**
	 * One pay point "1" with vac_code v1, custom_code c1 and pay_money 200. The UniPay test
	 * expects c1 as its consume code and subject.
	 */
	private static final String CHANNEL = "{\"channel_code\":\"27\",\"cpinfo\":{\"app_id\":\"app9\",\"cp_code\":\"cp1\","
			+ "\"cp_id\":\"id1\",\"cp_name\":\"Co\",\"telephone\":\"1\",\"app_name\":\"Game\"},\"unicomconsume\":["
			+ "{\"number\":\"1\",\"vac_code\":\"v1\",\"custom_code\":\"c1\",\"ct_index\":\"1\",\"cm_index\":\"1\","
			+ "\"prop_name\":\"gem\",\"pay_money\":\"200\",\"vac_mode\":\"0\"}]}";

	/**
	 * Lets a test hand call() any request that takes the listener, so one polling loop serves
	 * every service.
	 */
	interface Job {
		void run(HttpManagerInterface l) throws Exception;
	}

	/** What a job reported: its result type and text. */
	static class Result implements HttpManagerInterface {
		/**
		 * Volatile because the reply thread writes these fields while the test thread polls them.
		 * 0 means no report yet, so a real result must never be 0.
		 */
		volatile int type;
		volatile String text;

		@Override
		public void onResult(int resultType, String result) {
			// Text is written before type, so once call() sees a non-zero type the text is already
			// visible.
			text = result;
			type = resultType;
		}
	}

	private final HttpManager manager = HttpManager.getInstance();
	private Context context;
	private StubServer stub;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		stub = new StubServer();
		stub.start();
		JsonUtils.saveChannelConfig(context, CHANNEL, 0);
		MultimodeConfig.setPayValue(MultimodeConfig.getPayValueMap().get("1"));
		com.teltavik.tools.PhoneInfoTools.getImsi(context); // no SIM here
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	/** Runs a job and waits for its one report, idling the main looper meanwhile. */
	private Result call(Job job) throws Exception {
		Result r = new Result();
		job.run(r);
		// Waits up to 500 × 10 ms = 5 s. Idling the main looper on each round runs listener calls
		// that were posted to the main thread.
		for (int i = 0; i < 500 && r.type == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no report", r.type != 0);
		return r;
	}

	/** The result type of a job whose reply comes back empty. */
	private int empty(String pathEnd, Job job) throws Exception {
		// Spoils only the next reply on that path; later calls get normal replies again.
		stub.failNext(pathEnd);
		return call(job).type;
	}

	/**
	 * Reads a declared field by reflection, so if the bean's field is renamed the test fails with
	 * NoSuchFieldException.
	 */
	private static Object field(Object bean, String name) throws Exception {
		Field f = bean.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(bean);
	}

	@Test
	public void bankCardQueries() throws Exception {
		// The server marks only the third card selected, yet the asserts expect the first card
		// reported as selected and the third not.
		stub.put("cards", "[{\"selected\":0},{\"selected\":0},{\"selected\":1}]");
		Job bindList = l -> manager.requestBindList(context, new CardBindInfoBean(), "", l);
		assertEquals(1, call(bindList).type);
		List<CardBindBean> cards = manager.getCardBindList();
		assertEquals(3, cards.size());
		assertEquals(1, cards.get(0).getSelected());
		assertEquals(0, cards.get(2).getSelected());
		assertEquals(2, empty("bindlist", bindList));

		stub.put("banks", "[\"ICBC\",\"CCB\"]");
		stub.put("credits", "[\"CMB\",\"BOC\",\"ABC\"]");
		Job supports = l -> manager.requestSupportBanks(context, "", l);
		assertEquals(1, call(supports).type);
		assertEquals(Arrays.asList("ICBC", "CCB"), field(manager.getSupportBanks(), "banks"));
		assertEquals(Arrays.asList("CMB", "BOC", "ABC"), field(manager.getSupportBanks(), "credits"));
		assertEquals(2, empty("supports", supports));

		// Five card jobs are checked the same way: type 1, the stub received "{}" from the empty
		// bean, then type 2 when the reply is spoiled.
		Job[] jobs = {
				l -> manager.requestBindSet(context, new BindsetRequestBean(), "", l),
				l -> manager.requestQuotaInfo(context, new Cardquotainfo(), "", l),
				l -> manager.requestQuotaSet(context, new CardquotasetRequestBean(), "", l),
				l -> manager.requestQueryBankCard(context, new QueryBankCardBean(), "", l),
				l -> manager.requestValidateCode(context, new ValidataCode(), "", l) };
		String[] ends = { "bindset", "quotainfo", "quotaset", "cardinfo", "validatecode" };
		for (int i = 0; i < jobs.length; i++) {
			assertEquals(ends[i], 1, call(jobs[i]).type);
			assertEquals(ends[i], "{}", stub.lastRequest(ends[i]));
			assertEquals(ends[i], 2, empty(ends[i], jobs[i]));
		}
		assertNotNull(manager.getCardQuotaInfo());
		assertNotNull(manager.getCardQuotaQuery());
		assertNotNull(manager.getCardQuotaSet());
		assertEquals(0, manager.getQueryBankCardResponse().getCode());
	}

	@Test
	public void cardPaymentsFollowThePaidState() throws Exception {
		// Type 1 only says a reply arrived; the response code carries the outcome. Unpaid, pay and
		// confirm return code 1 and pay19 reports 2. After setPaid the codes are 0 and pay19
		// reports 1.
		Job pay = l -> manager.requestCardPay(context, new CardPayInfoBean(), "", l);
		Job confirm = l -> manager.requestCardPayConfirm(context, new CardSmsInfoBean(), "", l);
		Job pay19 = l -> manager.requestPay19(context, new Pay19Bean(), "", l);
		assertEquals(1, call(pay).type);
		assertEquals(1, manager.getCardPayResponse().getCode());
		assertEquals(1, call(confirm).type);
		assertEquals(1, manager.getCardSmsPayResponse().getCode());
		assertEquals(2, call(pay19).type);

		stub.setPaid(true);
		assertEquals(1, call(pay).type);
		assertEquals(0, manager.getCardPayResponse().getCode());
		assertEquals(1, call(confirm).type);
		assertEquals(0, manager.getCardSmsPayResponse().getCode());
		assertEquals(1, call(pay19).type);

		assertEquals(2, empty("pay", pay));
		assertEquals(2, empty("payconfirm", confirm));
		assertEquals(2, empty("pay19", pay19));
	}

	@Test
	public void alipayHandsBackThePayInfo() throws Exception {
		AlipayRequestBean bean = new AlipayRequestBean();
		bean.setCporderid("A17");
		bean.setPayfee(600);
		Job alipay = l -> manager.requestAlipayPay(context, bean, l);
		Result r = call(alipay);
		assertEquals(1, r.type);
		// Order A17 and fee 600 come back in the listener text as the pay info.
		assertEquals("order=A17&fee=600", r.text);
		assertEquals(2, empty("alipay", alipay));
	}

	@Test
	public void rechargeOrderInquiryPayAndNotify() throws Exception {
		stub.put("fee", "[\"10\",\"30\",\"50\"]");
		Job payOrder = l -> manager.requestPayOrder(context, l);
		assertEquals(2, empty("payorder", payOrder));
		// An empty JSON array is not an order, so this call reports 2. The normal reply after it
		// reports 1 and fills the order with fees, URLs and an id.
		stub.replyNext("payorder", "[]"); // not an order
		assertEquals(2, call(payOrder).type);
		assertEquals(1, call(payOrder).type);
		xiangzuan_ResponseBean order = manager.getPayOrderResponse();
		assertEquals(Arrays.asList("10", "30", "50"), Arrays.asList(order.getFee()));
		assertTrue(order.getThirdurl().endsWith("/xiangzhuan/apipay"));
		assertTrue(order.getSelecturl().endsWith("/xiangzhuan/select"));
		assertTrue(order.getCallbackurl().endsWith("/xiangzhuan/notifys"));
		assertTrue(order.getOrderid().length() > 1);

		xiangzuan_inquireBean inquire = new xiangzuan_inquireBean();
		inquire.setGameAccount("13012345678");
		inquire.setGoodsValue("30");
		Job inquiry = l -> manager.requestXiangzhuanInquire(context, inquire, l);
		// Unsigned, the inquiry still reports 1. Only after signSelf does getInquireResponse hold
		// the province, carrier and price.
		assertEquals(1, call(inquiry).type);
		assertNull(manager.getInquireResponse()); // unsigned: the stand-in answers as for a region it does not serve
		inquire.signSelf();
		assertEquals(1, call(inquiry).type);
		assertEquals("P12", manager.getInquireResponse().getProvinceName());
		assertEquals("unicom", manager.getInquireResponse().getIspName());
		assertEquals("29.4", manager.getInquireResponse().getGoodsSale());
		assertEquals(2, empty("select", inquiry));

		xiangzhuan_apipayBean apipay = new xiangzhuan_apipayBean();
		apipay.setBody("gem");
		apipay.setGameAccount("13012345678");
		apipay.setGoodsValue("30");
		apipay.setNotifyURL(order.getCallbackurl());
		apipay.setPtOrderNo(order.getOrderid());
		apipay.setSubject("recharge");
		Job pay = l -> manager.requestXiangzhuanPay(context, apipay, l);
		// Unsigned, apipay reports 1 with code 1. After signSelf the code is 0, and the pay info
		// is built from the order id and value 30.
		assertEquals(1, call(pay).type);
		assertEquals(1, manager.getApipayResponse().getCode());
		apipay.signSelf();
		assertEquals(1, call(pay).type);
		assertEquals(0, manager.getApipayResponse().getCode());
		assertEquals("order=" + order.getOrderid() + "&value=30", manager.getApipayResponse().getPayinfo());
		assertEquals(2, empty("apipay", pay));

		xiangzuan_notifyRequestBean notify = new xiangzuan_notifyRequestBean();
		notify.setOrderid(order.getOrderid());
		notify.setGoodsValue(30);
		Job notifys = l -> manager.requestXiangzhuanNotify(context, notify, l);
		assertEquals(1, call(notifys).type);
		// The notify body the stub received carries the order id as a JSON field.
		assertTrue(stub.lastRequest("notifys").contains("\"orderid\":\"" + order.getOrderid() + "\""));
		assertEquals(2, empty("notifys", notifys));
	}

	@Test
	public void woStoreXmlOrders() throws Exception {
		Job woStore = l -> manager.requestWoStoreOrderId(context, null, l);
		Job generate = l -> manager.requestGenerateOrder(context, l);
		// With no order id on the current pay point, the job reports 2 with text "no order id".
		Result r = call(woStore);
		assertEquals(2, r.type);
		assertEquals("no order id", r.text);

		// The seventh argument is the order id; the stub later sees it as CPorderID=cp100.
		MultimodeConfig.setPayValue(new PayValueBean("v1", "c1", "1", "1", "gem", "2.0", "cp100", "0"));
		assertEquals(1, call(woStore).type);
		assertEquals("0000", manager.getOrderResponse().getResultCode());
		assertTrue(stub.lastRequest("GOO").contains("CPorderID=cp100"));
		assertEquals(1, call(generate).type);
		assertEquals("order cp100", manager.getOrderResponse().getResultDesc());
		assertTrue(stub.lastRequest("GenerateOrder").contains("consumeCode=v1"));
	}

	@Test
	public void fixedHostAndPasswordServices() throws Exception {
		// Routes the requests bound to fixed hosts to the stub.
		stub.proxyFixedHosts();
		VerificationCodeBean phone = new VerificationCodeBean();
		phone.setPhone("13012345678");
		Job code = l -> manager.requestVerificationCode(context, "", phone, l);
		assertEquals(1, call(code).type);
		assertEquals("00000", manager.getVerificationResponse().getStatus());
		assertTrue(manager.getVerificationResponse().getWoorderid().startsWith("wo"));

		VacSubstitutePayBean pay = new VacSubstitutePayBean();
		pay.setPhone("13012345678");
		pay.setVerifycode("000000");
		Job vac = l -> manager.requestVacSubstitutePay(context, "", pay, l);
		assertEquals(1, call(vac).type);
		assertEquals("10013", manager.getVacPayResponse().getStatus()); // wrong code
		// sentCode returns the code the stub issued for this phone. With it the status moves from
		// 10013 to 10001.
		pay.setVerifycode(stub.sentCode("13012345678"));
		assertEquals(1, call(vac).type);
		assertEquals("10001", manager.getVacPayResponse().getStatus()); // unpaid
		assertTrue(stub.lastRequest("VacSubstitutePay").contains("<VacSubstitutePayBean>"));

		Job apply = l -> manager.requestVerifyCodeApply(context, "cp77", l);
		assertEquals(1, call(apply).type);
		assertEquals("0", manager.getVerifyCodeRsp().getCode());
		assertEquals(6, manager.getVerifyCodeRsp().getVerifycode().length());
		assertTrue(manager.getVerifyCodeRsp().getWoorderid().startsWith("wo"));
		assertEquals(2, empty("apply", apply));

		Job send = l -> manager.requestVerifyCodeSend(context, "cp78", l);
		assertEquals(1, call(send).type);
		assertEquals("0", manager.getPendingVerifyCodeRsp().getCode());
		assertEquals("code sent for cp78", manager.getPendingVerifyCodeRsp().getMsg());
		assertEquals(2, empty("send", send));

		PwdPayOrderIdBean bean = new PwdPayOrderIdBean();
		bean.setCporderid("cp9");
		Job pwd = l -> manager.requestPwdPayOrderId(context, bean, l);
		assertEquals(1, call(pwd).type);
		// Without a user id the status is 10001. Once one is set it is 00000, and the XML body
		// carries <userid>u1</userid>.
		assertEquals("10001", manager.getPwdPayResponse().getStatus());
		bean.setUserid("u1");
		assertEquals(1, call(pwd).type);
		assertEquals("00000", manager.getPwdPayResponse().getStatus());
		assertTrue(stub.lastRequest("pwdpay").contains("<userid>u1</userid>"));
		assertEquals(2, empty("pwdpay", pwd));
	}

	@Test
	public void uniPayAndItsOrderUrl() throws Exception {
		// requestUniPay takes an Activity, so one is built and set up with Robolectric.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Job uniPay = l -> manager.requestUniPay(activity, MultimodeConfig.getGameBaseBean(),
				MultimodeConfig.getPayValueBean(), "2", "8800", "pw", "x", l);
		// Before setPaid, UniPay reports 2 and sends payType=3. Once paid, it reports 1.
		assertEquals(2, call(uniPay).type); // unpaid status
		assertTrue(stub.lastRequest("unipay").contains("consumeCode=c1&payType=3"));
		stub.setPaid(true);
		assertEquals(1, call(uniPay).type);

		// A price of 250 appears as totalfee=2.5 in the returned URL, which also carries an empty
		// userid and a wo-prefixed order id, sent with payType=1.
		stub.put("price", 250);
		Result r = call(l -> manager.requestUniPayOrder(context, l));
		assertEquals(1, r.type);
		assertTrue(r.text, r.text.matches("http://127\\.0\\.0\\.1:\\d+/unipay/return\\?userid=&orderid=wo\\d+"
				+ "&subject=c1&totalfee=2\\.5"));
		assertTrue(stub.lastRequest("unipay").contains("payType=1"));
	}

	@Test
	public void relayedListenersCarryTheReplies() throws Exception {
		stub.put("off", 30);
		Job extra = l -> manager.requestExtraPackage(context, new GetOff(), l);
		assertEquals(1, call(extra).type);
		// The off value 30 put on the stub is read back through getExtraPackageResponse.
		assertEquals(30, manager.getExtraPackageResponse().getOff());

		Job fid = l -> manager.requestCmccFid(context, l);
		// The listener text itself carries the reply: an id starting with "fid", or a description
		// starting with "fee ".
		Result r = call(fid);
		assertEquals(1, r.type);
		assertTrue(r.text, r.text.startsWith("fid"));
		assertEquals(2, empty("cmccfid", fid));

		Job desc = l -> manager.requestPayDesc(context, l);
		r = call(desc);
		assertEquals(1, r.type);
		assertTrue(r.text, r.text.startsWith("fee "));
		assertEquals(2, empty("paydesc", desc));
	}
}
