/*
 * Checks a challenge reply. A 32-byte nonce from cryptoUtils.intToBytes is sent on hold. The
 * expected reply is HMAC-SHA256, under the session key, over that nonce XORed with the SessionData
 * nonce. When the controller starts, the collected reply is compared with it: a match dispatches
 * ClearBondCallback and stops, and a mismatch dispatches PairingCallback and fails.
 */
package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ClearBondCallback;
import com.nortafen.sdk.support.protocol.callback.PairingCallback;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.state.Controller;
import com.nortafen.sdk.support.state.ControllerHost;

import java.util.Arrays;

class ChallengeVerifier implements ControllerHost {

  private SessionData device;
  private MessageBuffer session;
  private CallbackDispatcher listener;
  private CryptoUtils cryptoUtils;

  private byte[] nonce;
  private byte[] expectedMac;
  private byte[] received;

  public ChallengeVerifier(
      SessionData data,
      CryptoUtils cryptoUtils,
      MessageBuffer deviceSession,
      CallbackDispatcher listener) {
    this.device = data;
    this.session = deviceSession;
    this.listener = listener;
    this.cryptoUtils = cryptoUtils;
  }

  @Override
  public void onHold(Controller host, int note, int len) {
    // generating nonce
    nonce = cryptoUtils.intToBytes(32);
    session.send(nonce);
  }

  @Override
  public void onOpen(Controller host) {
    byte[] symmetricKey = device.getSessionKey();
    byte[] masterKey = device.getNonce();
    // Works on a copy so the sent nonce stays unchanged. onHold must run first, and a SessionData
    // nonce longer than 32 bytes would overrun the copy.
    byte[] nonceCopy = Arrays.copyOf(nonce, nonce.length);
    for (int i = 0; i < masterKey.length; i++) {
      nonceCopy[i] ^= masterKey[i];
    }
    expectedMac = cryptoUtils.hmacSha256(nonceCopy, symmetricKey);
  }

  @Override
  public void onCancel(Controller host, int note, int packetLen) {
    // Reply chunks are appended; concat treats the initial null as an empty array.
    received = ByteUtils.concat(received, session.getReceived());
  }

  @Override
  public void onStarted(Controller host) {
    if (Arrays.equals(received, expectedMac)) {
      listener.dispatch(ClearBondCallback.class, null);
      host.stop();
    } else {
      listener.dispatch(PairingCallback.class, null);
      host.fail();
    }
  }

  @Override
  public void onPress(Controller host) {
    byte[] response = session.getReceived();
    if (response == null || response.length < 4) {
      return;
    }
    byte command = response[3];
    byte result = response[0];
    // Only command 0x06 with result 0x01 starts the controller; replies under four bytes and other
    // codes are ignored.
    if (command == 0x6 && result == 0x01) {
      host.start();
    }
  }
}
