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
import com.nortafen.sdk.support.state.Session;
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
  private CallbackDispatcher listener;
  private CryptoUtils cryptoUtils;
  private SessionData device;
  private byte[] buffer;
  private MessageBuffer sessionInfo;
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
  public void finish(Listener listener) {
    listener.finish();
  }

  @Override
  public void loadSecret(Listener listener) {
    if (!hasLockId()) {
      listener.secretUnavailable();
      return;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, 16);
    long mostSigBits = byteBuffer.getLong();
    long leastSigBits = byteBuffer.getLong();
    UUID lockId = new UUID(mostSigBits, leastSigBits);
    device.setLockId(lockId);
    final SecretHolder holder = secretBuilder.forLock(lockId).build();
    byte[] systemKey = holder.getSecret();
    device.setSecret(systemKey);
    if (!holder.isUnavailable()) {
      listener.secretAvailable();
    } else {
      listener.secretUnavailable();
    }
  }

  @Override
  public void acceptLockId(Listener listener, int optionCode) {
    if (!hasLockId()) {
      return;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, 16);
    long mostSigBits = byteBuffer.getLong();
    long leastSigBits = byteBuffer.getLong();
    UUID lockId = new UUID(mostSigBits, leastSigBits);
    device.setLockId(lockId);
    device.setCommand(new byte[] { });
    sessionInfo.send(device.getCommand());
  }

  @Override
  public void sendEmptyCommand(Listener listener, int optionCode) {
    device.setCommand(new byte[] { });
    sessionInfo.send(device.getCommand());
  }

  @Override
  public void sendLockCommand(Listener listener, int optionCode) {
    Command command = lockRecord.getCommand();

    device.setCommand(new byte[] { 0x0, 0x0, 0x0, command.getCode() });

    sessionInfo.send(device.getCommand());

    listener.awaitCommandResult(0L);
  }

  @Override
  public void prepareLockCommand(Listener listener, int optionCode) {
    Command command = lockRecord.getCommand();

    device.setCommand(new byte[] { 0x0, 0x0, 0x0, command.getCode() });

    sessionInfo.send(new byte[] { });
  }

  @Override
  public void createSessionData(Listener listener) {
    device = new SessionData();
  }

  @Override
  public void reportIncompleteTransfer(Listener listener) {
    if (currentState != null && !currentState.isComplete()) {
      this.listener.dispatch(CounterCallback.class, new Counter(-1));
    }
  }

  @Override
  public void proceed(Listener listener) {
    listener.proceed();
  }

  @Override
  public void handleResponse(Listener listener, int optionCode) {
    byte[] body = sessionInfo.receive();
    if (body == null || body.length < 4) {
      return;
    }
    switch (body[3]) {
      case 0x01:
        switch (body[0]) {
          case 0x00:
            listener.statusCleared();
            break;
          case 0x01:
            listener.statusSet();
            break;
        }
        break;
      case (byte) 0x9a:
        firmwareVersion = ByteUtils.toUnsignedString(body[2]) + "."
            + ByteUtils.toUnsignedString(body[1]) + "."
            + ByteUtils.toUnsignedString(body[0]);
        if (device != null) device.setFirmwareVersion(firmwareVersion);
        break;
      case 0x30:
        listener.receiveNotification(0L);
        break;
      case 0x15: {
        if (body[0] == 0x1) {
          listener.startAuthentication(0L);
        } else {
          listener.clientUnknown();

          Bundle bundle = new Bundle();
          bundle.putSerializable("com.nortafen.kevo.CLIENT_ID", this.device.getLockId());

          this.listener.dispatch(BundleResultCallback.class, bundle);
        }
        break;
      }
    }
  }

  @Override
  public void sendLocalId(Listener listener, int cause, int fromState) {
    UUID id = keyStore.getLocalId();
    sessionInfo.send(UuidBytes.toBytes(id));
  }

  @Override
  public void onEnterIdle(Listener listener) {

  }

  @Override
  public void appendReceived(Listener listener, int optionCode, int len) {
    buffer = ByteUtils.concat(buffer, sessionInfo.receive());
  }

  @Override
  public void startFirmwareUpgrade(Listener listener, int optionCode) {
    if (!hasLockId()) {
      return;
    }
    ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, 0, 16);
    long lockIdMostSigBits = byteBuffer.getLong();
    long lockIdLeastSigBits = byteBuffer.getLong();
    device.setLockId(new UUID(lockIdMostSigBits, lockIdLeastSigBits));
    final SecretHolder secretHolder = secretBuilder.forLock(device.getLockId()).build();
    byte[] systemKey = secretHolder.getSecret();

    listener.startFrameExchange(0L);

    this.listener.dispatch(UnlockCallback.class, null);

    if (isSecretUnavailable(secretHolder, systemKey)) {
      SystemClock.sleep(1000);
      Logger.info("precomputed shared secret for firmware upgrade command is null. Disconnecting");
      this.listener.dispatch(CounterCallback.class, new Counter(-3));

      sendEmptyCommand(listener, 0);
    } else {

      device.setSecret(systemKey);

      String version = keyStore.getUserId();
      String[] segments = version.split("\\.");
      byte major = (byte) Integer.parseInt(segments[0]);
      byte minor = (byte) Integer.parseInt(segments[1]);
      byte patch = (byte) Integer.parseInt(segments[2]);
      ByteBuffer verCodeBytes = ByteBuffer.allocate(3);
      verCodeBytes.order(ByteOrder.LITTLE_ENDIAN);
      verCodeBytes.put(major);
      verCodeBytes.put(minor);
      verCodeBytes.put(patch);
      byte[] versionCode = verCodeBytes.array();
      device.setCommand(new byte[] { versionCode[2], versionCode[1], versionCode[0], (byte) 0x9b });

      sessionInfo.send(device.getCommand());
    }
  }

  private boolean isSecretUnavailable(SecretHolder secretHolder, byte[] systemKey) {
    return systemKey == null || systemKey.length == 0 || secretHolder.isUnavailable();
  }

  private boolean hasLockId() {
    return buffer != null && buffer.length >= 16;
  }

  @Override
  public void onExitIdle(Listener listener) {

  }

  @Override
  public ExtendedMachine createExtendedMachine(Listener listener) {
    final ExtendedMachine machine = new ExtendedMachineImpl(
        new EnrollmentHandler(sessionInfo, keyStore, device, cryptoUtils, this.listener, sdkDataStore)
    );
    machine.setParent(listener);

    return machine;
  }

  @Override
  public void releaseExtendedMachine(Listener listener, ExtendedMachine machine) {
    machine.setParent(null);
  }

  @Override
  public Session createSession(Listener listener, long prevState) {
    final Session session = new SessionImpl(
        new AuthStateHandler(device, keyStore, sdkDataStore, sessionInfo, this.listener),
        (int) prevState);
    session.setParent(listener);

    return session;
  }

  @Override
  public void releaseSession(Listener listener, Session session) {
    session.setParent(null);
  }

  @Override
  public void onEnterWaiting(Listener listener) {

  }

  @Override
  public FrameCallbacks createFrameMachine(Listener listener, long prevState) {
    final FrameCallbacks machine = new StateMachine3(
        new HmacHandler(listener, keyStore, cryptoUtils, sessionInfo, sdkDataStore, device, this.listener, secretBuilder),
        (int) prevState
    );
    machine.setParent(listener);

    return machine;
  }

  @Override
  public void releaseFrameMachine(Listener listener, FrameCallbacks machine) {
    machine.setParent(null);
  }

  @Override
  public void onExitWaiting(Listener listener) {

  }

  @Override
  public PanelController createPanelController(Listener listener) {
    currentState = new ChunkedWriter(sessionInfo, keyStore, cryptoUtils, device, this.listener);
    final PanelController machine = new PanelControllerImpl(currentState);
    machine.setParent(listener);

    return machine;
  }

  @Override
  public void releasePanelController(Listener listener, PanelController machine) {
    machine.setParent(null);
    currentState = null;
  }

  @Override
  public void onEnterClosing(Listener listener) {

  }

  @Override
  public Machine createMachine(Listener listener) {
    final Machine machine = new MachineImpl(new ChallengeHandler(keyStore, sessionInfo, device, this.listener));
    machine.setParent(listener);

    return machine;
  }

  @Override
  public void releaseMachine(Listener listener, Machine machine) {
    machine.setParent(null);
  }

  @Override
  public void onExitClosing(Listener listener) {

  }

  @Override
  public Controller createController(Listener listener) {
    return new ControllerImpl(new ChallengeVerifier(device, cryptoUtils, sessionInfo, this.listener));
  }

  @Override
  public void releaseController(Listener listener, Controller machine) {
    machine.setParent(null);
  }

}
