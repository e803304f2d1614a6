/*
 * Runs the authentication step of a session. Received chunks are appended into a challenge, the
 * challenge is mixed with the current command and signed with HMAC-SHA256 under the session key,
 * and the signature is sent when the session holds. Replies are read by command byte at index 3,
 * result at index 0 and device type at index 2. They lead to fail, retry, start, stop, reset or
 * disconnect, or to hardware callbacks.
 */
package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.residential.key.Hardware;
import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;
import com.nortafen.sdk.support.lockdata.MainPowerStatus;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.HardwareInfoCallback;
import com.nortafen.sdk.support.protocol.callback.HardwareStatusCallback;
import com.nortafen.sdk.support.protocol.callback.PostLegacyEventCallback;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.HardwareInfo;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.state.Session2;
import com.nortafen.sdk.support.state.SessionObserver;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class AuthStateHandler implements SessionObserver {

  private SessionData device;
  private MessageBuffer session;
  private CallbackDispatcher listener;
  /**
   * HMAC computed in onActive and sent in onHold; it is null before onActive, after onStarting, or
   * when signing failed.
   */
  private byte[] payload;
  /**
   * Collects received chunks through onCancel; computeHmac XORs into it in place, so every call
   * changes it.
   */
  private byte[] challenge;
  /**
   * Device type byte from the last 0x02 or 0x12 reply; the value 0 means none was seen, which
   * suppresses the status callbacks in handleResponse.
   */
  private int deviceType = 0;
  private final SdkDataStore writer;

  AuthStateHandler(
      SessionData data,
      KeyStore2 keyStore,
      SdkDataStore writer, MessageBuffer deviceSession, CallbackDispatcher callbackDispatcher) {
    this.device = data;
    this.writer = writer;
    this.session = deviceSession;
    this.listener = callbackDispatcher;
  }

  @Override
  public void onActive(Session2 session, long prevState) {
    this.payload = this.computeHmac(this.device.getSessionKey());
  }

  // XORs the command bytes into the received challenge in place, then signs it with the key.
  private byte[] computeHmac(byte[] keyBytes) {
    byte[] hmac = null;
    byte[] nonce = this.device.getCommand();
    if (this.challenge == null) {
      this.challenge = new byte[0];
    }
    // Only the overlap is mixed. With a 4-byte command {0,0,0,t} and a 32-byte challenge, only
    // byte 3 changes (XORed with t); an empty command leaves the challenge as it is.
    int length = Math.min(nonce.length, this.challenge.length);
    for (int i = 0; i < length; ++i) {
      this.challenge[i] ^= nonce[i];
    }
    Mac instance = null;
    try {
      instance = Mac.getInstance("HmacSHA256");
      instance.init(new SecretKeySpec(keyBytes, instance.getAlgorithm()));
      hmac = instance.doFinal(this.challenge);
    } catch (Exception e) {
      // Any failure, including a null key rejected by SecretKeySpec, is logged and yields a null
      // HMAC, which onHold then sends as is.
      Logger.exception(e);
    }
    return hmac;
  }

  @Override
  public void onStarting(Session2 session) {
    this.payload = null;
  }

  @Override
  public void onPress(Session2 session, int optionCode) {
    byte[] responsePayload = this.session.getReceived();
    device.setToken(responsePayload);
    // The token is stored before the length check, so short or null replies still overwrite it;
    // replies under four bytes are then ignored.
    if (responsePayload == null || responsePayload.length < 4) {
      return;
    }
    switch (responsePayload[3]) {
      case 0x02:
        deviceType = responsePayload[2];
        session.fail();
        break;
      case 0x03:
        session.retry();
        break;
      case 0x04:
        this.handleResponse(session, responsePayload);
        break;
      case 0x12:
        deviceType = responsePayload[2];
        // Results 0x01, 0x02, 0x09 and 0x0a are mapped through Hardware.stateFromCode, reported
        // with battery level -1, and the session is disconnected. Result 0x05 fails, and other
        // results do nothing.
        switch (responsePayload[0]) {
          case 0x01:
          case 0x02:
          case 0x09:
          case 0x0a:
            HardwareInfo
                hwInfo =
                HardwareInfo.Companion.create(device.getLockId(), device.getFirmwareVersion(),
                    Hardware.stateFromCode(responsePayload[0]), null, -1,
                    BatteryChargeStatus.Unknown, MainPowerStatus.Unknown, null);
            listener.dispatch(HardwareInfoCallback.class, hwInfo);
            session.getSessionState().disconnect();
            break;
          case 0x05:
            session.fail();
            break;
        }
        break;
      case (byte) 0x9b:
        if (responsePayload[0] == 0x1) {
          session.start();
        }
        break;
    }
  }

  /**
   * Handles command 0x04. Result 0x01 starts the session, first reporting the signed battery byte
   * at index 1 if a device type was recorded. Result 0xf0 deletes the lock's stored shared secret,
   * blocking until done, then resets. Anything else stops.
   */
  private void handleResponse(Session2 session, byte[] responsePayload) {
    switch (responsePayload[0]) {
      case 0x1: {
        if (deviceType != 0) {
          Integer batteryLevel = (int) responsePayload[1];
          HardwareInfo hwInfo =
              HardwareInfo.Companion.create(device.getLockId(), device.getFirmwareVersion(),
                  Hardware.stateFromCode(deviceType), null, batteryLevel,
                  BatteryChargeStatus.Unknown, MainPowerStatus.Unknown, null);
          listener.dispatch(HardwareStatusCallback.class, hwInfo);
          listener.dispatch(PostLegacyEventCallback.class, hwInfo);
        }
        session.start();
        break;
      }
      case (byte) 0xf0: {
        writer.deleteSharedSecretCompletable(device.getLockId()).blockingAwait();
        session.reset();
        break;
      }
      default:
        session.stop();
        break;
    }
  }

  @Override
  public void onHold(Session2 session, int note, int len) {
    this.session.send(this.payload);
  }

  @Override
  public void onCancel(Session2 session, int note, int len) {
    this.challenge = ByteUtils.concat(this.challenge, this.session.getReceived());
  }

  @Override
  public void onRelease(Session2 session, int optionCode) {
    byte[] ping = {0x0, 0x0, 0x0, 0x0};
    this.session.send(ping);
  }
}
