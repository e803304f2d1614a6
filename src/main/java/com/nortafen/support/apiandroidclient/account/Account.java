/*
 * Immutable account credentials with a text form for storage. serialize() writes five
 * space-separated Base64 fields. The user id, lock id and token are encoded as text. The two
 * secrets are RSA-encrypted through SecurityUtils when both encryptions succeed, and encoded as
 * text otherwise. deserialize() reverses this, trying decryption first and falling back to text
 * decoding.
 */
package com.nortafen.support.apiandroidclient.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.nortafen.sdk.support.crypto.SecurityUtils;

public class Account {

	private final String userId;
	private final String lockId;
	private final String token;
	/**
	 * Both secrets are held as Base64 strings; serialize() and deserialize() decode them to raw
	 * bytes before RSA.
	 */
	private final String firstSecret;
	private final String secondSecret;

	public String getUserId() { return userId; }
	public String getLockId() { return lockId; }
	public String getToken() { return token; }
	public String getFirstSecret() { return firstSecret; }
	public String getSecondSecret() { return secondSecret; }

	@Deprecated
	public static Account create(String userId, String lockId, String token, String firstSecret) {
		// The generated second secret is the Base64 form of 64 random bytes, an 88-character
		// string.
		return new Account(userId, lockId, token, firstSecret, base64Encode(SecurityUtils.randomBytes(64)));
	}

	public Account(String userId, String lockId, String token, String firstSecret, String secondSecret) {
		this.userId = userId;
		this.lockId = lockId;
		this.token = token;
		this.firstSecret = firstSecret;
		this.secondSecret = secondSecret;
	}

	public static String serialize(Context context, Account account) {

		// text values
		String encodedUserId = encodeText(account.userId);
		String encodedLockId = encodeText(account.lockId);
		String encodedToken = encodeText(account.token);

		// secrets
		String firstSecret = account.firstSecret;
		String secondSecret = account.secondSecret;

		// Encrypt the secrets; fall back to plain encoding if that fails
		byte[] rawFirstSecret = base64Decode(firstSecret);
		byte[] rawSecondSecret = base64Decode(secondSecret);

		byte[] encryptedFirstSecret = SecurityUtils.rsaEncrypt(context, rawFirstSecret);
		byte[] encryptedSecondSecret = SecurityUtils.rsaEncrypt(context, rawSecondSecret);

		String encodedFirstSecret;
		String encodedSecondSecret;

		// Both secrets must encrypt, so the stored form never mixes an encrypted secret with a
		// plain one.
		if ((encryptedFirstSecret != null) && (encryptedSecondSecret != null)) {
			encodedFirstSecret = base64Encode(encryptedFirstSecret);
			encodedSecondSecret = base64Encode(encryptedSecondSecret);
		} else {
			encodedFirstSecret = encodeText(firstSecret);
			encodedSecondSecret = encodeText(secondSecret);
		}

		return encodedUserId + " " + encodedLockId + " " + encodedToken + " " + encodedFirstSecret + " " + encodedSecondSecret;
	}

	@SuppressLint("HardwareIds")
	public static Account deserialize(Context context, String input) {
		// Expects the five fields written by serialize(). Fewer than five throws
		// ArrayIndexOutOfBoundsException, and a field that is not valid Base64 makes decoding
		// throw IllegalArgumentException.
		String[] values = input.split(" ");
		String userId = decodeText(values[0]);
		String lockId = decodeText(values[1]);
		String token = decodeText(values[2]);
		String firstSecret = values[3];
		String secondSecret = values[4];

		// Decrypt the secrets; fall back to plain decoding if that fails
		byte[] rawFirstSecret = base64Decode(firstSecret);
		byte[] rawSecondSecret = base64Decode(secondSecret);

		byte[] decryptedFirstSecret = SecurityUtils.rsaDecrypt(context, rawFirstSecret);
		byte[] decryptedSecondSecret = SecurityUtils.rsaDecrypt(context, rawSecondSecret);

		if ((decryptedFirstSecret != null) && (decryptedSecondSecret != null)) {
			// The decrypted bytes are re-encoded to Base64, so the secrets return to the form the
			// constructor received before serialize().
			firstSecret = base64Encode(decryptedFirstSecret);
			secondSecret = base64Encode(decryptedSecondSecret);
		} else {
			firstSecret = decodeText(values[3]);
			secondSecret = decodeText(values[4]);
		}

		return new Account(userId, lockId, token, firstSecret, secondSecret);
	}

	// -------------- DATA TRANSFORMATION -----------------

	private static String encodeText(String value) {
		// Uses the platform default charset both here and in decodeText, so text round-trips only
		// between platforms with the same default.
		return base64Encode(value.getBytes());
	}

	private static String decodeText(String value) {
		return new String(base64Decode(value));
	}

	private static String base64Encode(byte[] value) {
		return Base64.encodeToString(value, Base64.NO_WRAP);
	}

	private static byte[] base64Decode(String value) {
		return Base64.decode(value, Base64.NO_WRAP);
	}
}
