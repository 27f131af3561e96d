package com.teltavik.account.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.crypt.CryptHelper;
import com.teltavik.tools.AccountAPI;
import com.teltavik.tools.MultimodeConfig;
import com.teltavik.tools.PhoneInfoTools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sign-in service calls: one-key register/login with the device's SIM, password login and manual
 * registration. Requests go encrypted with CryptHelper to MultimodeConfig.accountUrl + operation;
 * a reply of code 0 carries the session, which AccountAPI keeps, and the account's facts, which
 * PhoneInfoTools keeps before the callback reads them. Callbacks run on the main thread.
 */
public class RegisterApi {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public RegisterApi(Context context) {
        this.context = context;
    }

    public void oneKeyRegister(RegisterCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("imsi", PhoneInfoTools.getImsi(context));
            body.put("imei", PhoneInfoTools.getImei(context));
        } catch (Exception e) {
            LogUtil.debug(String.valueOf(e));
        }
        call("onekey", body, callback);
    }

    public void passwordLogin(String mobile, String password, RegisterCallback callback) {
        call("login", account(mobile, password), callback);
    }

    public void register(String mobile, String password, RegisterCallback callback) {
        call("register", account(mobile, password), callback);
    }

    private JSONObject account(String mobile, String password) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
            body.put("password", AccountAPI.encodePassword(password));
        } catch (Exception e) {
            LogUtil.debug(String.valueOf(e));
        }
        return body;
    }

    private void call(final String operation, final JSONObject body, final RegisterCallback callback) {
        new Thread() {
            @Override
            public void run() {
                int code;
                String msg;
                int flags = 0;
                try {
                    JSONObject reply = request(operation, body);
                    code = reply.optInt("code", -1);
                    msg = reply.optString("msg");
                    flags = reply.optInt("flags");
                    if (code == 0) {
                        AccountAPI.getInstance().setSession(context, reply.optString("identityid"),
                                reply.optString("mobile"), reply.optString("accesstoken"));
                        PhoneInfoTools.saveAccountFacts(context, reply);
                    }
                } catch (Exception e) {
                    LogUtil.debug("[RegisterApi." + operation + "] " + e);
                    code = -1;
                    msg = "网络连接失败，请稍后再试";
                }
                final int resultCode = code;
                final String resultMsg = msg;
                final int resultFlags = flags;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(resultCode, resultMsg, resultFlags);
                    }
                });
            }
        }.start();
    }

    /**
     * Posts {data, key} of the encrypted body and returns the decrypted JSON reply. Blocking.
     */
    public static JSONObject request(String operation, JSONObject body) throws Exception {
        String[] encrypted = CryptHelper.encrypt(body.toString());
        JSONObject wrapped = new JSONObject();
        wrapped.put("data", encrypted[0]);
        wrapped.put("key", encrypted[1]);

        HttpURLConnection conn = (HttpURLConnection) new URL(MultimodeConfig.accountUrl + operation).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(wrapped.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, len);
            }
            in.close();
            return new JSONObject(CryptHelper.decrypt(buffer.toString("UTF-8")));
        } finally {
            conn.disconnect();
        }
    }

    public interface RegisterCallback {
        void onResult(int code, String msg, int flags);
    }
}
