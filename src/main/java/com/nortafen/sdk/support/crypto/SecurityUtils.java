/*
 * Static crypto helpers with no fields of their own: a CRC16 checksum, SHA-256-whitened random
 * bytes, creation of a device identity certificate, AES-CBC with the IV prepended, and RSA through
 * an Android Keystore key pair. The RSA methods share one keystore entry, which loadKeyPair
 * generates through createKeyPair the first time it is missing. aesCbcEncrypt writes exactly the
 * IV-then-ciphertext layout that aesCbcDecrypt reads. Most failures are logged and turned into a
 * null result rather than thrown.
 */
package com.nortafen.sdk.support.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import com.nortafen.sdk.support.crypto.keys.KeyHashes;
import com.nortafen.sdk.support.crypto.keys.KeyOps;
import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class SecurityUtils {

	/**
	 * Calculate the CRC16 checksum of a byte array.
	 * 
	 * @param bytes
	 *            Array of bytes.
	 * @return The checksum.
	 */
	public static short crc16(byte[] bytes) {
		// The checksum starts at 0 and gets no final xor, so an empty array returns 0.
		short checksum = 0;
		for (byte b : bytes) {
			// Compound assignment to short discards the sign-extended bits above bit 15, so only
			// the byte's 8 bits land in bits 8 to 15.
			checksum ^= (((int) b) << 8);
			for (int bitShift = 0; bitShift < 8; bitShift++) {
				boolean msb = ((checksum & 0x8000) != 0); // save the msb
				checksum = (short) (checksum << 1); // do the shift
				if (msb) {
					// For the single byte 0x01: after the xor the checksum is 0x0100, and seven
					// shifts move it to 0x8000. On the eighth pass the msb is set, so the shift
					// gives 0x0000 and the xor gives 0x8005, which returns as a negative short.
					checksum = (short) (checksum ^ 0x8005);
				}
			}
		}
		return checksum;
	}

	/**
	 * Encrypt a message with a key.
	 * 
	 * @param input
	 *            Bytes to encrypt
	 * @param key
	 *            Key to encrypt with
	 * @return The encrypted message bytes, or null if the key is invalid.
	 */
	public static byte[] cipherWithKey(byte[] input, byte[] key) {
		try {
			// KeyOps.encrypt takes the key first, the reverse of this method's parameter order.
			return KeyOps.encrypt(key, input);
		} catch (InvalidKeyException e) {
			Logger.error(e);
			return null;
		}
	}

	/**
	 * Build up some random data using SHA-256.
	 */
	public static byte[] randomBytes(int count) {
		byte[] resultBytes = new byte[count];
		SecureRandom rnd = new SecureRandom();
		try {
			MessageDigest MD256 = MessageDigest.getInstance("SHA-256");
			int resultIndex = 0;
			while (resultIndex < count) {
				byte[] randomData = new byte[256];
				rnd.nextBytes(randomData);
				// Each round hashes 256 fresh random bytes down to one 32-byte digest, and only
				// the part still needed is copied. For example, count 40 takes 32 bytes from the
				// first round and 8 from the second.
				randomData = MD256.digest(randomData);
				int copyLength = (count - resultIndex);
				if (copyLength > randomData.length) {
					copyLength = randomData.length;
				}

				System.arraycopy(randomData, 0, resultBytes, resultIndex,
						copyLength);
				resultIndex += copyLength;
			}
		} catch (NoSuchAlgorithmException nsae) {
			// Null is returned only when SHA-256 is unavailable; a count of 0 skips the loop and
			// returns an empty array.
			resultBytes = null;
		}
		return resultBytes;
	}

	/**
	 * Create a new identity: a random key and a certificate describing it.
	 */
	public static DeviceCredentials createIdentity() {

		UUID uuid = UUID.randomUUID();

		byte[] key;
		byte[] publicKey;
		byte[] secretKey;
		byte[] sha256;

		try {
			byte[] rawKey = randomBytes(32);
			// The private key, public key and secret key all derive from one 32-byte random seed,
			// and the certificate stores the hash of the secret key.
			key = KeyOps.createPrivateKey(rawKey);
			publicKey = KeyOps.derivePublicKey(key);
			secretKey = KeyHashes.deriveSecretKey(key);
			sha256 = KeyHashes.hash(secretKey);
		} catch (GeneralSecurityException e) {
			Logger.error(e);
			// Any failure in key derivation yields null, so callers must handle a missing
			// identity.
			return null;
		}

		// The UUID is written as 16 bytes, most significant half first, in big-endian order.
		byte[] bbUid = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN)
				.putLong(uuid.getMostSignificantBits())
				.putLong(uuid.getLeastSignificantBits()).array();

		// Seconds since the epoch, truncated to int, are written under two tags.
		byte[] bbNow = ByteUtils.intToBytes((int) (System.currentTimeMillis()/1000));

		// Tagged fields of the identity certificate
		Certificate c = new Certificate();
		c.putSingle((byte) 48, (byte) 6);
		c.put((byte) 50, bbUid);
		c.put((byte) 53, publicKey);
		c.put((byte) 54, sha256);
		c.put((byte) -71, bbNow);
		c.put((byte) 20, bbNow);
		c.put((byte) 18, ByteUtils.intToBytes(1));
		c.putSingle((byte) 17, (byte) 1);
		c.putSingle((byte) 19, (byte) 1);
		c.putSingle((byte) 16, (byte) 48);
		c.put((byte) 21, ByteUtils.intToBytes(1));
		c.put((byte) 22, ByteUtils.intToBytes(-1));

		byte[] encoded = c.encode();

		String b64RawKey = ByteUtils.toBase64(encoded);
		String b64Key = ByteUtils.toBase64(key);
		String b64SecretKey= ByteUtils.toBase64(secretKey);

		// b64RawKey holds the encoded certificate, while b64Key holds the derived private key.
		return new DeviceCredentials(uuid, b64RawKey, b64Key, b64SecretKey);
	}

	public static byte[] aesCbcDecrypt(byte[] input, byte[] key) {
		// Input must be at least 16 bytes, because the slicing runs before the try block. The
		// first 16 bytes are the IV and the rest is ciphertext.
		byte[] IV = Arrays.copyOfRange(input, 0, 16);
		byte[] rawCiphertext = Arrays.copyOfRange(input, 16, input.length);
		try {
			// With NoPadding the ciphertext length must be a multiple of 16, otherwise doFinal
			// throws and null is returned. Only the first 16 key bytes are used, so the cipher is
			// AES-128.
			Cipher c = Cipher.getInstance("AES/CBC/NoPadding"); // No padding
																// used
			SecretKeySpec k = new SecretKeySpec(Arrays.copyOfRange(key, 0, 16),
					c.getAlgorithm());
			c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(IV));
			return c.doFinal(rawCiphertext);
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	public static byte[] aesCbcEncrypt(byte[] inputBytes, byte[] key) {
		byte[] IV = new byte[16];
		SecureRandom random = new SecureRandom();
		// A fresh random IV per call makes the same plaintext encrypt differently each time.
		random.nextBytes(IV);
		try {
			Cipher c = Cipher.getInstance("AES/CBC/NoPadding"); // No padding
																// used
			SecretKeySpec k = new SecretKeySpec(Arrays.copyOfRange(key, 0, 16),
					c.getAlgorithm());
			c.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(IV));
			byte[] encryptedBytes = c.doFinal(inputBytes);
			// The output is the IV followed by the ciphertext. A 32-byte input gives 48 bytes, the
			// same layout aesCbcDecrypt splits apart.
			byte[] outputBytes = new byte[IV.length + encryptedBytes.length];
			System.arraycopy(IV, 0, outputBytes, 0, IV.length); // write IV
			System.arraycopy(encryptedBytes, 0, outputBytes, IV.length,
					encryptedBytes.length); // write cipher bytes
			return outputBytes;
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	public static byte[] rsaEncrypt(Context ctx, byte[] inputBytes) {
		try {
			// The first call on a device generates the key pair.
			KeyPair nd = loadKeyPair(ctx);
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.ENCRYPT_MODE, nd.getPublic());
			return c.doFinal(inputBytes);
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	public static byte[] rsaDecrypt(Context ctx, byte[] inputBytes) {
		try {
			KeyPair nd = loadKeyPair(ctx);
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, nd.getPrivate());
			// Only the listed crypto exceptions are caught here; other exceptions propagate to the
			// caller.
			return c.doFinal(inputBytes);
		} catch (NoSuchAlgorithmException | InvalidKeyException
				| BadPaddingException | NoSuchPaddingException
				| IllegalBlockSizeException e) {
			Logger.error(e);
		}
		return null;
	}

	private static KeyPair loadKeyPair(Context ctx) {
		KeyPair kp = null;
		try {
			KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
			// The Android Keystore must be loaded, with a null parameter, before its aliases can
			// be queried.
			ks.load(null);
			if (!ks.containsAlias("kevo")) {
				// createKeyPair stores the pair under the alias, so the lookups below read back
				// the pair it just made.
				createKeyPair(ctx);
			}
			PrivateKey privateKey = (PrivateKey) ks.getKey("kevo", null);
			PublicKey publicKey = ks.getCertificate("kevo")
					.getPublicKey();
			kp = new KeyPair(publicKey, privateKey);
		} catch (IOException | CertificateException | UnrecoverableKeyException
				| NoSuchAlgorithmException | KeyStoreException e) {
			Logger.error(e);
		}
		return kp;
	}

	private static void createKeyPair(Context ctx) {
		try {
			// Create a start and end time, for the validity range of the key
			// pair that's about to be generated.
			Calendar start = new GregorianCalendar();
			Calendar end = new GregorianCalendar();
			// The certificate is valid from now for 100 years.
			end.add(Calendar.YEAR, 100);
			KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(ctx)
					.setSubject(new X500Principal("CN=kevo"))
					.setSerialNumber(BigInteger.ONE).setStartDate(start.getTime())
					.setEndDate(end.getTime()).setKeySize(2048).setAlias("kevo")
					.build();
			KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA",
					"AndroidKeyStore");
			kpGenerator.initialize(spec);
			// The generated pair is not kept, because the provider saves it in the keystore and
			// loadKeyPair reads it from there.
			kpGenerator.generateKeyPair();
		} catch (NoSuchAlgorithmException | NoSuchProviderException
				| InvalidAlgorithmParameterException e) {
			Logger.error(e);
		}
	}
}
