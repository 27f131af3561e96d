// Stand-in for the SDK's sign-in service (not a test): serves <base>/account/<operation> as
// RegisterApi and AccountAPI call it. It decrypts the {data, key} body with CryptHelper's scheme,
// keeps accounts in memory and answers, encrypted with the server key, from what it was sent.
package com.teltavik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.crypt.CryptUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class SignInStub implements HttpHandler {
    public static final String PATH = "/account/";

    private final Map<String, String[]> accounts = new HashMap<>(); // mobile -> {password, identityid}
    private final Map<String, String> tokens = new HashMap<>();     // accesstoken -> mobile
    private final Map<String, Integer> wobi = new HashMap<>();      // mobile -> balance in fen
    private volatile boolean paid;

    public synchronized void setWobi(String mobile, int fen) {
        wobi.put(mobile, fen);
    }

    /** A paid recharge adds its value (fen) to the wobi of the account with that number; another number changes nothing. */
    public synchronized void recharge(String mobile, int fen) {
        if (accounts.containsKey(mobile)) {
            wobi.merge(mobile, fen, Integer::sum);
        }
    }

    /** Wobi payments answer unpaid unless a test sets paid (StubServer.setPaid). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            in.transferTo(buffer);
            JSONObject wrapped = new JSONObject(buffer.toString("UTF-8"));
            String sessionKey = CryptUtil.decrypt(wrapped.getString("key"), CryptHelper.SERVER_KEY);
            JSONObject body = new JSONObject(CryptUtil.decrypt(wrapped.getString("data"), sessionKey));
            String path = exchange.getRequestURI().getPath();
            JSONObject reply = answer(path.substring(path.lastIndexOf('/') + 1), body);
            byte[] bytes = CryptUtil.encrypt(reply.toString(), CryptHelper.SERVER_KEY).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            try {
                exchange.sendResponseHeaders(400, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private synchronized JSONObject answer(String operation, JSONObject body) throws Exception {
        String mobile = body.optString("mobile");
        String password = body.optString("password");
        String[] account = accounts.get(mobile);
        String tokenMobile = tokens.get(body.optString("accesstoken"));
        switch (operation) {
            case "onekey":
                String imsi = body.optString("imsi");
                if (imsi.length() < 10) {
                    return reply(1, "未检测到本机号码，一键注册失败");
                }
                mobile = "1" + imsi.substring(imsi.length() - 10);
                boolean created = !accounts.containsKey(mobile);
                if (created) {
                    accounts.put(mobile, new String[]{"", "id" + (accounts.size() + 1)});
                }
                return session(mobile, created);
            case "register":
                if (mobile.isEmpty()) {
                    return reply(2, "请输入手机号码");
                }
                if (account != null) {
                    return reply(3, "该手机号已注册");
                }
                accounts.put(mobile, new String[]{password, "id" + (accounts.size() + 1)});
                return session(mobile, true);
            case "login":
                if (account == null || account[0].isEmpty() || !account[0].equals(password)) {
                    return reply(4, "账号或密码错误");
                }
                return session(mobile, false);
            case "info":
            case "payway":
                if (tokenMobile == null) {
                    return reply(5, "登录已失效，请重新登录");
                }
                boolean hasPassword = !accounts.get(tokenMobile)[0].isEmpty();
                return facts(reply(0, "").put("payway", hasPassword ? 1 : 3), tokenMobile);
            case "wobipay":
                if (tokenMobile == null) {
                    return reply(5, "登录已失效，请重新登录");
                }
                int balance = wobi.getOrDefault(tokenMobile, 0);
                if (!paid || balance < body.optInt("wobi")) {
                    return reply(7, "沃币支付失败");
                }
                wobi.put(tokenMobile, balance - body.optInt("wobi"));
                return facts(reply(0, "沃币支付成功"), tokenMobile);
            case "forget":
                if (account == null || account[0].isEmpty()) {
                    return reply(6, "该账号未设置密码");
                }
                return reply(0, "新密码已发送至" + mobile);
            default:
                return reply(9, "unknown operation " + operation);
        }
    }

    private JSONObject session(String mobile, boolean created) throws Exception {
        String token = "token" + (tokens.size() + 1);
        tokens.put(token, mobile);
        return facts(reply(0, created ? "注册成功" : "登录成功").put("flags", created ? 1 : 0)
                .put("identityid", accounts.get(mobile)[1]).put("accesstoken", token), mobile);
    }

    /** The account's facts: every account has a phone number, a password account is verified. */
    private JSONObject facts(JSONObject reply, String mobile) throws Exception {
        return reply.put("mobile", mobile).put("wobi", wobi.getOrDefault(mobile, 0)).put("usertype", "10")
                .put("verifystate", accounts.get(mobile)[0].isEmpty() ? "0" : "10").put("phonebound", true);
    }

    private JSONObject reply(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
