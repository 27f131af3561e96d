// Stand-in for the SDK's servers (billing, order, bank card, recharge, update, pictures), for tests and
// the example; not the real service. One loopback HTTP (or HTTPS) server: it decodes each request the way
// the SDK encodes it and answers from that input. Payments answer unpaid unless a test calls setPaid(true).
package com.teltavik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.crypt.CryptUtil;
import com.teltavik.tools.MultimodeConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
	private final HttpServer server;
	private final Map<String, Object> settings = new ConcurrentHashMap<String, Object>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Integer> paidCount = new ConcurrentHashMap<String, Integer>();
	private final Set<String> failing = ConcurrentHashMap.newKeySet();
	private final AtomicInteger orders = new AtomicInteger();
	private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	private final Map<String, String> lastRequest = new ConcurrentHashMap<String, String>();
	private final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	private volatile boolean paid;
	private String base;
	public final SignInStub signIn = new SignInStub();

	public StubServer() throws IOException {
		this(null);
	}

	/** With a TLS context (selfSignedTls), the same stand-in answers over HTTPS. */
	public StubServer(SSLContext tls) throws IOException {
		InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 0);
		server = tls == null ? HttpServer.create(loopback, 0) : HttpsServer.create(loopback, 0);
		if (tls != null) {
			((HttpsServer) server).setHttpsConfigurator(new HttpsConfigurator(tls));
		}
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				route(ex);
			}
		});
		server.createContext(SignInStub.PATH, signIn);
	}

	/** Starts the server and points MultimodeConfig's one server address at it. */
	public String start() {
		server.start();
		base = (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + server.getAddress().getPort();
		MultimodeConfig.setServerAddress(base);
		return base;
	}

	/** The fixed host names in HttpManager reach this server through the JVM's HTTP proxy setting. */
	public void proxyFixedHosts() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "localhost|127.*");
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
		signIn.setPaid(paid);
	}

	/** Server-side facts a reply carries (precheck settings, fee list, cards, update version ...). */
	public void put(String name, Object value) {
		settings.put(name, value);
	}

	/** A file served under /files/ (update zip) or /pic/ (banner pictures). */
	public void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	public String fileUrl(String name) {
		return base + "/files/" + name;
	}

	/** The next request whose path ends with this answers an empty body. */
	public void failNext(String pathEnd) {
		failing.add(pathEnd);
	}

	/** The code the stand-in "sent by SMS" to this phone for a ZTE payment. */
	public String sentCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The next encrypted JSON reply to a path ending with this carries this text instead. */
	public void replyNext(String pathEnd, String text) {
		replies.put(pathEnd, text);
	}

	/** The last decoded request to a path ending with this. */
	public String lastRequest(String pathEnd) {
		return lastRequest.get(pathEnd);
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String end = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> query = params(ex.getRequestURI().getRawQuery());
		String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
		byte[] reply;
		try {
			if (failing.remove(end)) {
				reply = new byte[0];
			} else if (path.startsWith("/files/") || path.startsWith("/pic/")) {
				reply = files.get(end);
				if (reply == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
			} else {
				reply = answer(path, end, query, body).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			reply = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply);
		os.close();
	}

	private String answer(String path, String end, Map<String, String> query, String body) throws Exception {
		if (path.startsWith("/check/") && !query.containsKey("key")) {
			String in = CryptHelper.crypt(body, 1, 7);
			if (end.equals("precheck")) {
				in = URLDecoder.decode(in, "utf-8");
			}
			remember(end, in);
			return CryptHelper.crypt(check(end, new JSONObject(in)).toString(), 0, 7);
		}
		if (path.startsWith("/package/")) {
			String in = CryptUtil.decrypt(body, "");
			remember(end, in);
			JSONObject out = new JSONObject().put("off", intSetting("off", 100));
			if (end.equals("getOrderResult")) {
				out.put("result", paid ? "0" : "1");
			}
			return CryptUtil.encrypt(out.toString(), "");
		}
		if (path.startsWith("/update/")) {
			remember(end, query.toString());
			return update(end, query);
		}
		if (path.startsWith("/wostore/")) {
			Map<String, String> in = xml(body);
			remember(end, in.toString());
			String order = in.get("CPorderID");
			boolean ok = order != null && order.length() > 0 && !"null".equals(order);
			return "<response><resultCode>" + (ok ? "0000" : "9999") + "</resultCode><resultDesc>"
					+ (ok ? "order " + order : "no order id") + "</resultDesc></response>";
		}
		if (end.equals("servicedata.do") || path.equals("/pwdpay") || path.equals("/unipay")) {
			return hmacService(path, query);
		}
		if (end.equals("select") || end.equals("apipay")) {
			Map<String, String> in = end.equals("select") ? query : params(body);
			remember(end, in.toString());
			return String.valueOf(recharge(end, in));
		}
		String in = query.containsKey("key") ? CryptUtil.decrypt(body,
				CryptUtil.decrypt(query.get("key"), CryptHelper.SERVER_KEY)) : body;
		remember(end, in);
		JSONObject out = end.equals("paydesc") ? check(end, new JSONObject(in)) : encrypted(path, end, in);
		if (end.equals("cmccfid") || end.equals("paydesc")) {
			return out.toString();
		}
		String text = replies.remove(end);
		return CryptUtil.encrypt(text != null ? text : out.toString(), CryptHelper.SERVER_KEY);
	}

	private JSONObject check(String end, JSONObject in) throws Exception {
		String imsi = in.optString("imsi");
		if (end.equals("precheck")) {
			JSONObject out = new JSONObject(String.valueOf(settings.getOrDefault("precheck", "{}")));
			out.put("code", "0");
			out.put("isBlackUser", imsi.length() > 0 && imsi.equals(settings.get("blackImsi")));
			return out;
		}
		if (end.equals("ordercheck")) {
			JSONObject out = new JSONObject().put("code", paid ? "0" : "1");
			if (paid) {
				paidCount.merge(imsi.substring(0, Math.min(imsi.length(), 15)), 1, Integer::sum);
			} else if (settings.containsKey("sdkcode")) {
				out.put("sdkcode", settings.get("sdkcode"));
			}
			return out;
		}
		if (end.equals("paydesc")) {
			return new JSONObject().put("", "fee " + in.optString("identityid"));
		}
		// queryAccumulate: how many paid orders this imsi has
		int count = 0;
		for (Map.Entry<String, Integer> e : paidCount.entrySet()) {
			if (e.getKey().startsWith(imsi) || imsi.startsWith(e.getKey())) {
				count += e.getValue();
			}
		}
		return new JSONObject().put("", count).put("random", in.optString("random"));
	}

	private String update(String end, Map<String, String> query) throws Exception {
		String version = String.valueOf(settings.getOrDefault("updateVersion", ""));
		if (end.equals("check")) {
			byte[] zip = files.get("update.zip");
			boolean newer = zip != null && !version.equals(query.get("currentversion"));
			return "<updatemessage><updateid>" + (newer ? version : "") + "</updateid><downloadurl>"
					+ (newer ? fileUrl("update.zip") : "") + "</downloadurl><MD5>" + (newer ? md5(zip) : "")
					+ "</MD5></updatemessage>";
		}
		boolean known = version.length() > 0 && version.equals(query.get("updateid"))
				&& "0".equals(query.get("resultcode"));
		return "<UpdateResult><result>" + (known ? "0" : "1") + "</result></UpdateResult>";
	}

	private String hmacService(String path, Map<String, String> query) throws Exception {
		String hmac = query.get("hmac");
		String signed;
		try {
			signed = CryptHelper.crypt(hmac, 1, 3);
			if (!signed.startsWith("<") && !signed.startsWith("appid=")) {
				throw new IllegalArgumentException("not signed with the hmac key");
			}
		} catch (Exception e) {
			signed = CryptUtil.decrypt(hmac, "YOUR_HMAC_KEY");
		}
		remember(path.equals("/pwdpay") ? "pwdpay" : path.equals("/unipay") ? "unipay" : query.get("serviceid"),
				signed);
		String order = "wo" + orders.incrementAndGet();
		if (path.equals("/unipay")) {
			Map<String, String> in = params(signed);
			return "<UniPay3rdRsp><hRet>0</hRet><status>" + (paid ? "00000" : "10001") + "</status><returnURL>"
					+ base + "/unipay/return</returnURL><userid>" + in.get("imsi") + "</userid><woorderid>" + order
					+ "</woorderid><consumeName>" + in.get("consumeCode") + "</consumeName><consumePrice>"
					+ intSetting("price", 100) + "</consumePrice></UniPay3rdRsp>";
		}
		Map<String, String> in = xml(signed);
		String status;
		String phone = in.get("phone");
		if ("VacSubstitutePay".equals(query.get("serviceid"))) {
			boolean right = phone != null && in.get("verifycode") != null && in.get("verifycode").equals(smsCodes.get(phone));
			status = !right ? "10013" : paid ? "00000" : "10001";
			return "<payResponse><status>" + status + "</status><woorderid>" + order + "</woorderid></payResponse>";
		}
		if (path.equals("/pwdpay")) {
			boolean known = in.get("cporderid") != null && in.get("cporderid").length() > 0
					&& in.get("userid") != null && in.get("userid").length() > 0;
			status = known ? "00000" : "10001";
		} else if (phone != null && phone.length() == 11) {
			smsCodes.put(phone, String.valueOf(100000 + new java.util.Random().nextInt(900000)));
			status = "00000";
		} else {
			status = "10001";
		}
		return "<Response><status>" + status + "</status><woorderid>" + order + "</woorderid></Response>";
	}

	/** A number the stand-in can't place, or a query it can't trust, answers null (an unsupported region). */
	private JSONObject recharge(String end, Map<String, String> in) throws Exception {
		JSONObject out = new JSONObject();
		String number = in.get("gameAccount");
		if (number == null || !number.matches("1\\d{10}")) {
			return end.equals("select") ? null : out.put("code", 1);
		}
		if (end.equals("apipay")) {
			String sign = CryptHelper.crypt(in.get("body") + number + in.get("goodsValue") + in.get("notifyURL")
					+ in.get("ptOrderNo") + in.get("subject"), 0, 3);
			boolean ok = sign.equals(in.get("sign"));
			return out.put("code", ok ? 0 : 1).put("payinfo", "order=" + in.get("ptOrderNo") + "&value="
					+ in.get("goodsValue"));
		}
		if (!CryptHelper.crypt(number + in.get("goodsValue"), 0, 3).equals(in.get("sign"))) {
			return null;
		}
		double value = Double.parseDouble(in.get("goodsValue"));
		return out.put("provinceName", "P" + number.substring(3, 5)).put("cityName", "C" + number.substring(5, 7))
				.put("ispName", number.startsWith("13") ? "unicom" : "mobile").put("goodsId", "g" + in.get("goodsValue"))
				.put("goodsName", in.get("goodsValue") + " yuan").put("goodsValue", in.get("goodsValue"))
				.put("goodsSale", String.valueOf(value * 0.98));
	}

	private JSONObject encrypted(String path, String end, String in) throws Exception {
		JSONObject req = in.startsWith("{") ? new JSONObject(in) : new JSONObject();
		String order = "o" + orders.incrementAndGet();
		JSONObject out = new JSONObject().put("code", 0).put("msg", "");
		if (path.startsWith("/cardpay/") || path.equals("/pay19")) {
			if (end.equals("bindlist")) {
				out.put("cardlist", new JSONArray(String.valueOf(settings.getOrDefault("cards", "[]"))));
			} else if (end.equals("supports")) {
				out.put("banks", new JSONArray(String.valueOf(settings.getOrDefault("banks", "[]"))))
						.put("credits", new JSONArray(String.valueOf(settings.getOrDefault("credits", "[]"))));
			} else if (end.equals("pay") || end.equals("payconfirm") || path.equals("/pay19")) {
				out.put("code", paid ? 0 : 1);
			}
			return out;
		}
		if (path.equals("/alipay")) {
			return out.put("payinfo", "order=" + req.optString("cporderid") + "&fee=" + req.optInt("payfee"));
		}
		if (path.equals("/identity/auth")) {
			boolean known = req.optString("identityid").length() > 0;
			return new JSONObject().put("data", new JSONObject().put("result", known ? "0" : "1"));
		}
		if (end.equals("cmccfid")) {
			return new JSONObject().put("data", new JSONObject().put("result", "0").put("", "fid" + req.optString("mobile")));
		}
		if (end.equals("payorder")) {
			if (settings.containsKey("fee")) {
				out.put("fee", new JSONArray(String.valueOf(settings.get("fee"))));
			}
			return out.put("thirdurl", base + "/xiangzhuan/apipay").put("selecturl", base + "/xiangzhuan/select")
					.put("callbackurl", base + "/xiangzhuan/notifys").put("orderid", order);
		}
		if (end.equals("notifys")) {
			if (paid) {
				signIn.recharge(req.optString("usercode"), req.optInt("goodsValue"));
			}
			return out.put("orderid", req.optString("orderid")).put("code", paid ? 0 : 1);
		}
		// verifycode apply / send: the request body is the cp order id
		return new JSONObject().put("code", in.length() > 0 ? "0" : "1").put("msg", "code sent for " + in)
				.put("woorderid", "wo" + order).put("verifycode", String.valueOf(100000 + Math.abs(in.hashCode()) % 900000));
	}

	private int intSetting(String name, int def) {
		Object v = settings.get(name);
		return v == null ? def : Integer.parseInt(String.valueOf(v));
	}

	private void remember(String end, String in) {
		lastRequest.put(end, in);
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i >= 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static Map<String, String> xml(String text) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement()
				.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				map.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
			}
		}
		return map;
	}

	static byte[] read(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = is.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}

	/** A throwaway key for 127.0.0.1 made by the JDK's keytool; this JVM's HTTPS connections trust it alone. */
	public static SSLContext selfSignedTls() throws Exception {
		File store = File.createTempFile("stub", ".p12");
		store.delete();
		String pass = "stubpass";
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "1", "-keystore", store.getPath(),
				"-storepass", pass).inheritIO().start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, pass.toCharArray());
		}
		store.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		return tls;
	}

	public static String md5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
