/*
 * Runs AES on UTF-8 text with a key hashed from any string, and moves ciphertext as URL-safe
 * Base64. Every failure is rethrown unchecked.
 */
package com.teltavik.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密, 密钥取自任意字符串的SHA-256, 密文为URL安全的Base64
 */
public class CryptUtil {

	private static Cipher cipher(String key, int mode) throws Exception {
		// Only the first 16 of the 32 digest bytes are used, which gives an AES-128 key; the same
		// key string always yields the same key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(
				key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"));
		return cipher;
	}

	public static String encrypt(String s, String key) {
		try {
			return Base64.getUrlEncoder().encodeToString(
					cipher(key, Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			// A null text or null key fails inside the try as well, so callers only ever see
			// IllegalStateException from encrypt.
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String s, String key) {
		try {
			return new String(cipher(key, Cipher.DECRYPT_MODE).doFinal(
					Base64.getUrlDecoder().decode(s.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Bad Base64, a wrong key and bad padding all surface as IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}
}
