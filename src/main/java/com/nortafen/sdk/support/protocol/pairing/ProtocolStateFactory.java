/*
 * Drives the top-level protocol transitions and builds the sub-machine for each phase, giving each
 * the same MessageBuffer, CryptoUtils, KeyStore2, CallbackDispatcher and current SessionData.
 * Received bytes build up in buffer through onCancel. Its first 16 bytes are read as a big-endian
 * UUID that becomes the lock id, and the secret built for that id is used as the session key when
 * available. Commands stored on SessionData are either empty or four bytes with the command code
 * last, so AuthStateHandler can mix them into its HMAC. Each create method attaches the given
 * Listener, and the matching dispose detaches it.
 */
package com.nortafen.sdk.support.protocol.pairing;

import android.os.Bundle;
import android.os.SystemClock;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.codec.UuidBytes;
import com.nortafen.sdk.support.crypto.SecretHolder;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.protocol.callback.BundleResultCallback;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.CounterCallback;
import com.nortafen.sdk.support.protocol.callback.UnlockCallback;
import com.nortafen.sdk.support.protocol.callback.model.Counter;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.state.Controller;
import com.nortafen.sdk.support.state.ControllerImpl;
import com.nortafen.sdk.support.state.ExtendedMachine;
import com.nortafen.sdk.support.state.ExtendedMachineImpl;
import com.nortafen.sdk.support.state.FrameCallbacks;
import com.nortafen.sdk.support.state.Listener;
import com.nortafen.sdk.support.state.Machine;
import com.nortafen.sdk.support.state.MachineImpl;
import com.nortafen.sdk.support.state.PanelController;
import com.nortafen.sdk.support.state.PanelControllerImpl;
import com.nortafen.sdk.support.state.Session2;
import com.nortafen.sdk.support.state.SessionImpl;
import com.nortafen.sdk.support.state.SessionTransitions;
import com.nortafen.sdk.support.state.StateMachine3;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * Implementation of {@link SessionTransitions}.
 */
public class ProtocolStateFactory implements SessionTransitions {

  private KeyStore2 keyStore;
  /**
   * The CallbackDispatcher for SDK callbacks. Methods with a Listener parameter shadow this field,
   * so they send dispatches through this.listener.
   */
  private CallbackDispatcher listener;
  private CryptoUtils cryptoUtils;
  /**
   * onArmed replaces this with a fresh SessionData. Handlers built earlier keep the old instance,
   * so the create methods must run after onArmed to share the current one.
   */
  private SessionData device;
  /**
   * Concatenation of every received chunk; the lock-id parsing reads it from offset 0.
   */
  private byte[] buffer;
  private MessageBuffer sessionInfo;
  /**
   * Set by createPanelController and cleared by its dispose; onSessionEnded uses it to report a
   * writer that did not finish.
   */
  private ChunkedWriter currentState;
  private String firmwareVersion;

  private final LockModelRecord lockRecord;
  private final SecretHolder.SecretBuilder secretBuilder;
  private final SdkDataStore sdkDataStore;


  public ProtocolStateFactory(
      KeyStore2 keyStore,
      CryptoUtils cu,
      MessageBuffer sessionInfo,
      CallbackDispatcher listener,
      LockModelRecord lockRecord,
      SecretHolder.SecretBuilder secretBuilder,
      SdkDataStore sdkDataStore) {
    this.keyStore = keyStore;
    this.sessionInfo = sessionInfo;
    this.cryptoUtils = cu;
    this.listener = listener;
    this.lockRecord = lockRecord;
    this.secretBuilder = secretBuilder;
    this.sdkDataStore = sdkDataStore;
  }

  @Override
  public void onStored(Listener listener) {
    listener.finish();
  }

  @Override
  public void onStandby(Listener listener) {
    // Without 16 bytes of lock id, the secret lookup is skipped and the listener opens.
    if (!hasLockId()) {
      listener.open();
      return;
    }
    // ByteBuffer defaults to big-endian, so bytes 0-7 form the most significant half of the UUID
    // and bytes 8-15 the least.
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, 16);
    long mostSigBits = byteBuffer.getLong();
    long leastSigBits = byteBuffer.getLong();
    UUID lockId = new UUID(mostSigBits, leastSigBits);
    device.setLockId(lockId);
    final SecretHolder holder = secretBuilder.setUuid(lockId).build();
    byte[] systemKey = holder.getSecret();
    device.setSessionKey(systemKey);
    if (!holder.isCreated()) {
      listener.pause();
    } else {
      listener.open();
    }
  }

  @Override
  public void onFaultRelease(Listener listener, int optionCode) {
    if (!hasLockId()) {
      return;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, 16);
    long mostSigBits = byteBuffer.getLong();
    long leastSigBits = byteBuffer.getLong();
    UUID lockId = new UUID(mostSigBits, leastSigBits);
    device.setLockId(lockId);
    // An empty command is stored and sent, which also leaves AuthStateHandler's challenge unmixed.
    device.setCommand(new byte[] { });
    sessionInfo.send(device.getCommand());
  }

  @Override
  public void onArmingRelease(Listener listener, int optionCode) {
    device.setCommand(new byte[] { });
    sessionInfo.send(device.getCommand());
  }

  @Override
  public void onWaitingRelease(Listener listener, int optionCode) {
    Command command = lockRecord.getCurrentCommand();

    // Layout is three zero bytes, then the type code at index 3, the same index onPress reads as
    // the command code in replies.
    device.setCommand(new byte[] { 0x0, 0x0, 0x0, command.getType() });

    sessionInfo.send(device.getCommand());

    listener.deliver(0L);
  }

  @Override
  public void onOpeningRelease(Listener listener, int optionCode) {
    Command command = lockRecord.getCurrentCommand();

    device.setCommand(new byte[] { 0x0, 0x0, 0x0, command.getType() });

    // The command is stored for the HMAC, but an empty frame is sent, unlike onWaitingRelease.
    sessionInfo.send(new byte[] { });
  }

  @Override
  public void onArmed(Listener listener) {
    device = new SessionData();
  }

  @Override
  public void onSessionEnded(Listener listener) {
    // Reports Counter(-1) only while a ChunkedWriter exists and is not done; after its dispose
    // nothing is reported.
    if (currentState != null && !currentState.isDone()) {
      this.listener.dispatch(CounterCallback.class, new Counter(-1));
    }
  }

  @Override
  public void onDisarming(Listener listener) {
    listener.proceed();
  }

  @Override
  public void onPress(Listener listener, int optionCode) {
    // Replies under four bytes are ignored; index 3 is the command code, and index 0 is the result
    // for codes 0x01 and 0x15.
    byte[] body = sessionInfo.getReceived();
    if (body == null || body.length < 4) {
      return;
    }
    switch (body[3]) {
      case 0x01:
        switch (body[0]) {
          case 0x00:
            listener.complete();
            break;
          case 0x01:
            listener.proceed();
            break;
        }
        break;
      case (byte) 0x9a:
        // Version bytes run from index 2 down to index 0: body {0x05, 0x02, 0x01, 0x9a} gives
        // "1.2.5". Each byte is read unsigned, so 0xff reads as 255.
        firmwareVersion = ByteUtils.toUnsignedString(body[2]) + "."
            + ByteUtils.toUnsignedString(body[1]) + "."
            + ByteUtils.toUnsignedString(body[0]);
        if (device != null) device.setFirmwareVersion(firmwareVersion);
        break;
      case 0x30:
        listener.grant(0L);
        break;
      case 0x15: {
        // Result 0x01 submits; any other result clears the listener and reports the lock id in a
        // Bundle under the CLIENT_ID key.
        if (body[0] == 0x1) {
          listener.submit(0L);
        } else {
          listener.clear();

          Bundle bundle = new Bundle();
          bundle.putSerializable("com.nortafen.kevo.CLIENT_ID", this.device.getLockId());

          this.listener.dispatch(BundleResultCallback.class, bundle);
        }
        break;
      }
    }
  }

  @Override
  public void onHold(Listener listener, int cause, int fromState) {
    UUID id = keyStore.getLocalId();
    sessionInfo.send(UuidBytes.toBytes(id));
  }

  @Override
  public void onAborted(Listener listener) {

  }

  @Override
  public void onCancel(Listener listener, int optionCode, int len) {
    // Appends each chunk; concat treats a null buffer as empty, so the first chunk starts the
    // array.
    buffer = ByteUtils.concat(buffer, sessionInfo.getReceived());
  }

  @Override
  public void onClosingRelease(Listener listener, int optionCode) {
    if (!hasLockId()) {
      return;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, 16);
    long lockIdMostSigBits = byteBuffer.getLong();
    long lockIdLeastSigBits = byteBuffer.getLong();
    device.setLockId(new UUID(lockIdMostSigBits, lockIdLeastSigBits));
    final SecretHolder secretHolder = secretBuilder.setUuid(device.getLockId()).build();
    byte[] systemKey = secretHolder.getSecret();

    // begin and UnlockCallback fire before the secret check, so they happen on both paths.
    listener.begin(0L);

    this.listener.dispatch(UnlockCallback.class, null);

    // On the unavailable path, the thread sleeps one second and reports Counter(-3). It then sends
    // an empty command through onArmingRelease, which also replaces the stored command with an
    // empty one.
    if (isSecretUnavailable(secretHolder, systemKey)) {
      SystemClock.sleep(1000);
      Logger.info("precomputed shared secret for firmware upgrade command is null. Disconnecting");
      this.listener.dispatch(CounterCallback.class, new Counter(-3));

      onArmingRelease(listener, 0);
    } else {

      device.setSessionKey(systemKey);

      String version = keyStore.getUserId();
      // keyStore.getUserId() must hold three dot-separated integers. Fewer segments throw
      // ArrayIndexOutOfBoundsException and non-numbers throw NumberFormatException, while values
      // above 127 wrap in the byte cast (200 becomes -56).
      String[] segments = version.split("\\.");
      byte major = (byte) Integer.parseInt(segments[0]);
      byte minor = (byte) Integer.parseInt(segments[1]);
      byte patch = (byte) Integer.parseInt(segments[2]);
      // Byte order does not affect single-byte puts, so the array is simply {major, minor, patch}.
      ByteBuffer verCodeBytes = ByteBuffer.allocate(3);
      verCodeBytes.order(ByteOrder.LITTLE_ENDIAN);
      verCodeBytes.put(major);
      verCodeBytes.put(minor);
      verCodeBytes.put(patch);
      byte[] versionCode = verCodeBytes.array();
      // Reversed to patch, minor, major with command 0x9b, the same layout onPress decodes for
      // 0x9a: "1.2.5" gives {5, 2, 1, 0x9b}. AuthStateHandler starts the session when the 0x9b
      // reply carries result 0x01.
      device.setCommand(new byte[] { versionCode[2], versionCode[1], versionCode[0], (byte) 0x9b });

      sessionInfo.send(device.getCommand());
    }
  }

  /**
   * In onStandby a created holder opens the listener, but here a created holder counts as
   * unavailable, as does a null or empty key.
   */
  private boolean isSecretUnavailable(SecretHolder secretHolder, byte[] systemKey) {
    return systemKey == null || systemKey.length == 0 || secretHolder.isCreated();
  }

  /**
   * Guards every ByteBuffer.wrap(buffer, 0, 16), which would throw on a null or shorter array.
   */
  private boolean hasLockId() {
    return buffer != null && buffer.length >= 16;
  }

  @Override
  public void onLockingSucceeded(Listener listener) {

  }

  @Override
  public ExtendedMachine createExtendedMachine(Listener listener) {
    // Each create method captures device as it is at this moment; see the note on the device
    // field.
    final ExtendedMachine machine = new ExtendedMachineImpl(
        new EnrollmentHandler(sessionInfo, keyStore, device, cryptoUtils, this.listener, sdkDataStore)
    );
    machine.setListener(listener);

    return machine;
  }

  @Override
  public void dispose(Listener listener, ExtendedMachine machine) {
    machine.setListener(null);
  }

  @Override
  public Session2 createSession(Listener listener, long prevState) {
    final Session2 session = new SessionImpl(
        new AuthStateHandler(device, keyStore, sdkDataStore, sessionInfo, this.listener),
        (int) prevState);
    session.setListener(listener);

    return session;
  }

  @Override
  public void dispose(Listener listener, Session2 session) {
    session.setListener(null);
  }

  @Override
  public void onLockingFailed(Listener listener) {

  }

  @Override
  public FrameCallbacks createFrameCallbacks(Listener listener, long prevState) {
    final FrameCallbacks machine = new StateMachine3(
        new HmacHandler(listener, keyStore, cryptoUtils, sessionInfo, sdkDataStore, device, this.listener, secretBuilder),
        (int) prevState
    );
    machine.setListener(listener);

    return machine;
  }

  @Override
  public void dispose(Listener listener, FrameCallbacks machine) {
    machine.setListener(null);
  }

  @Override
  public void onCalibrationFinished(Listener listener) {

  }

  @Override
  public PanelController createPanelController(Listener listener) {
    // The writer is kept so onSessionEnded can ask whether it finished.
    currentState = new ChunkedWriter(sessionInfo, keyStore, cryptoUtils, device, this.listener);
    final PanelController machine = new PanelControllerImpl(currentState);
    machine.setListener(listener);

    return machine;
  }

  @Override
  public void dispose(Listener listener, PanelController machine) {
    machine.setListener(null);
    currentState = null;
  }

  @Override
  public void onConnectedSucceeded(Listener listener) {

  }

  @Override
  public Machine createMachine(Listener listener) {
    final Machine machine = new MachineImpl(new ChallengeHandler(keyStore, sessionInfo, device, this.listener));
    machine.setListener(listener);

    return machine;
  }

  @Override
  public void dispose(Listener listener, Machine machine) {
    machine.setListener(null);
  }

  @Override
  public void onConnectedFailed(Listener listener) {

  }

  @Override
  public Controller createController(Listener listener) {
    final Controller machine = new ControllerImpl(new ChallengeVerifier(device, cryptoUtils, sessionInfo, this.listener));
    machine.setListener(listener);

    return machine;
  }

  @Override
  public void dispose(Listener listener, Controller machine) {
    machine.setListener(null);
  }

}
