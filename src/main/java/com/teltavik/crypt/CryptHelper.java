/*
 * Encrypts a request under a fresh random session key on every call and wraps that session key
 * under the fixed server key. Server replies are decrypted under the server key, and all AES work
 * goes through CryptUtil.
 */
package com.teltavik.crypt;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

/**
 * 请求加密: 每次请求随机会话密钥加密数据, 会话密钥用服务端密钥包装后作为key传递;
 * 服务端应答用服务端密钥加密
 */
public class CryptHelper {
	public static final String SERVER_KEY = "teltavik-server";
	private static final SecureRandom RANDOM = new SecureRandom();

	/** @return {data, key} */
	public static String[] encrypt(String s) {
		// The 16 random bytes become a 32-character lowercase hex string, and that text is the
		// session key; CryptUtil then hashes it into the actual AES key.
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sessionKey = new StringBuilder();
		for (byte b : bytes) {
			sessionKey.append(String.format("%02x", b));
		}
		// Element 0 is the payload under the session key and element 1 is the session key under
		// SERVER_KEY, so the receiver must unwrap element 1 first.
		return new String[] { CryptUtil.encrypt(s, sessionKey.toString()),
				CryptUtil.encrypt(sessionKey.toString(), SERVER_KEY) };
	}

	public static String decrypt(String s) throws UnsupportedEncodingException {
		return CryptUtil.decrypt(s, SERVER_KEY);
	}

	/**
	 * @param mode 0 加密, 1 解密
	 * @param type 密钥类别 (0 本地密码, 3 hmac, 7 校验服务)
	 */
	public static String crypt(String s, int mode, int type) {
		// The type number is appended to SERVER_KEY, so each type gets a different key; any mode
		// other than 0 decrypts.
		String key = SERVER_KEY + type;
		return mode == 0 ? CryptUtil.encrypt(s, key) : CryptUtil.decrypt(s, key);
	}
}
