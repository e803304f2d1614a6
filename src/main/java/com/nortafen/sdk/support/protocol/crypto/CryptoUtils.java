/*
 * Instance wrapper whose methods forward to SecurityUtils static methods, so callers can receive
 * it by injection; only hmacSha256 uses the JCA Mac directly. Method names differ from the
 * delegates they call, so check the delegate before relying on a name.
 */
package com.nortafen.sdk.support.protocol.crypto;

import com.nortafen.sdk.support.crypto.SecurityUtils;
import com.nortafen.sdk.support.logging.Logger;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Injectable wrapper around Android's crypto libraries.
 */
public class CryptoUtils {

  public byte[] combine(byte[] key1, byte[] key2) {
    return SecurityUtils.cipherWithKey(key1, key2);
  }

  public byte[] xorBytes(byte[] data, byte[] iv) {
    return SecurityUtils.aesCbcDecrypt(data, iv);
  }

  public short readShort(byte[] data) {
    return SecurityUtils.crc16(data);
  }

  public byte[] intToBytes(int nonceLen) {
    return SecurityUtils.randomBytes(nonceLen);
  }

  /**
   * When the algorithm is missing or the key is rejected, the error is logged and null is
   * returned, so callers must handle a null result.
   */
  public byte[] hmacSha256(byte[] payload, byte[] keyBytes) {
    byte[] hmac = null;
    Mac instance;
    try {
      instance = Mac.getInstance("HmacSHA256");
      instance.init(new SecretKeySpec(keyBytes, instance.getAlgorithm()));
      hmac = instance.doFinal(payload);
    } catch (InvalidKeyException | NoSuchAlgorithmException e) {
      Logger.error(e, "Failed to calculate HMAC");
    }
    return hmac;
  }

}
