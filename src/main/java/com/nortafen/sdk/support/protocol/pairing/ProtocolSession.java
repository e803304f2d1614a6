/*
 * Adapts state machine callbacks to the protocol handlers. Each StateListener method forwards to
 * PairingHandler, AuthExchange, CommandQueue or LockInfoSession, all built in the constructor
 * around one SessionData, one CertProvider and one LoggingCertificateSigner, so they share the
 * same lock id, keys and current command. Incoming bytes build up in pendingData through onUpdate.
 * Many send paths first call writeNonce to store a fresh random client value. onReadyEnd and
 * onReadyStart run a chunked transfer through a ChunkReader, and the lock's replies move its
 * offset.
 */
package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.codec.CertificateDescriber;
import com.nortafen.sdk.support.codec.DebugLog;
import com.nortafen.sdk.support.crypto.SecretHolder;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.logging.UnikeyLogTags;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.CounterCallback;
import com.nortafen.sdk.support.protocol.callback.ProgressCallback;
import com.nortafen.sdk.support.protocol.callback.model.Counter;
import com.nortafen.sdk.support.protocol.callback.model.Timer2;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.AuthExchange;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.CertProvider;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.CommandQueue;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.LockInfoSession;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.LoggingCertificateSigner;
import com.nortafen.sdk.support.protocol.machinedelegateimpl.upc.UpcErrorHandler;
import com.nortafen.sdk.support.protocol.model.ChunkReader;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.state.SessionCallbacks;
import com.nortafen.sdk.support.state.StateListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;

/**
 * Handles each state of a single communication sequence with a device.
 */
public class ProtocolSession implements StateListener {
    private final CallbackDispatcher callbacks;
    private final LoggingCertificateSigner commandHandler;       // signs and verifies certificates
    private final KeyStore2 connection;                 // local storage for certificates and keys
    private final CryptoUtils lockContext;                            // crypto utilities
    private final MessageBuffer transport;                  // communication interface to lock
    /**
     * Secret builder used by onReadyEnd to check that a secret exists for the current lock before
     * a chunk is sent.
     */
    private final SecretHolder.SecretBuilder clock;
    private final SessionData sessionState;

    private final PairingHandler connectHandler;
    private final AuthExchange certHandler;
    private final CommandQueue resultHandler;            // result processor for an ack message
    private final LockInfoSession finishHandler;

    private final SdkDataStore timer;

    /**
     * Bytes of the message being assembled; onUpdate appends received bytes here and each handler that
     * consumes it clears it to null, so the next message starts empty.
     */
    private byte[] pendingData;
    private final CertProvider sequencer;
    /**
     * Survives across messages so chunk offsets carry over; onUpdate drops it only when the machine
     * reports state 2.
     */
    private ChunkReader certBuilder;

    private final SecureRandom random = new SecureRandom();

    public ProtocolSession(KeyStore2 connection, final CryptoUtils encryptDecrypt, final MessageBuffer transport,
                           final CallbackDispatcher callbacks, final LockModelRecord lockModel, final SecretHolder.SecretBuilder clock,
                           final SdkDataStore timer) {
        this.connection = connection;
        this.lockContext = encryptDecrypt;
        this.transport = transport;
        this.callbacks = callbacks;
        this.clock = clock;
        this.timer = timer;

        // Each ProtocolSession builds its own SessionData, and every handler below shares it
        // through their constructors.
        sessionState = new SessionData();
        sequencer = new CertProvider(connection.getLocalId(), sessionState);

        commandHandler = new LoggingCertificateSigner(sessionState, encryptDecrypt, timer);

        // The pairing handler receives the key store's connection state as read at construction
        // time.
        final ConnectionState state = connection.getStatus();
        connectHandler = new PairingHandler(callbacks, sessionState, state, transport, timer,
                sequencer, commandHandler);
        certHandler = new AuthExchange(callbacks, transport, encryptDecrypt, connection, sessionState,
                sequencer,  commandHandler, lockModel, timer);
        resultHandler = new CommandQueue(callbacks, transport, connection, sessionState,
                sequencer,  commandHandler, lockModel, timer);
        finishHandler = new LockInfoSession(transport, connection, callbacks, sessionState,
                sequencer, commandHandler, timer);
    }

    @Override
    public void onStart(SessionCallbacks machine) {
        Logger.debug("disconnect() called with: machine = [" + machine + "]");
        Logger.info(UnikeyLogTags.ACCESS_CONTROL_DEVICE_COMM_STATE, "Disconnected from Acme-Powered Device");
    }

    @Override
    public void onInit(SessionCallbacks machine) {
        Logger.debug("onConnect() called with: machine = [" + machine + "]");
        Logger.info(UnikeyLogTags.ACCESS_CONTROL_DEVICE_COMM_STATE, "Connected to Acme-Powered Device");
    }

    @Override
    public void onAuthStart(SessionCallbacks machine) {
        // Each handler that consumes a message reads the assembled bytes, after which pendingData
        // is cleared so the next onUpdate starts a new message.
        finishHandler.handleSessionCheck(machine, pendingData);
        pendingData = null;
    }

    @Override
    public void onPairingStart(final SessionCallbacks machine) {
        connectHandler.handleVerifyResponse(machine, pendingData);
        pendingData = null;
    }

    @Override
    public void onConnecting(final SessionCallbacks machine) {
        connectHandler.handleEnrollResponse(machine, pendingData);
        pendingData = null;
    }

    @Override
    public void onConnectionClosed(final SessionCallbacks machine) {
        writeNonce();
        connectHandler.resetState(machine);
    }

    @Override
    public void onSyncStarted(final SessionCallbacks machine) {
        finishHandler.handleSessionRequest(machine, pendingData);
        pendingData = null;
    }

    @Override
    public void onOpening(final SessionCallbacks machine) {
        // writeNonce must run first, because handleAuthData reads the second key as the client
        // value for the secret.
        writeNonce();
        certHandler.handleAuthData(machine, pendingData);
        pendingData = null;
    }

    @Override
    public void onOpened(final SessionCallbacks machine) {
        // No fresh nonce and no pendingData here: the reply uses the command and key that
        // onOpening stored.
        certHandler.handleResponse(machine);
    }


    @Override
    public void onReadyEnd(final SessionCallbacks machine) {
        writeNonce();
        // The next chunk is read into the certificate before the secret check. When no secret
        // exists, a CounterCallback with -3 goes out, a null command certificate is sent without
        // signing, and the chunk already read is not sent.
        final Certificate buffer = this.sequencer.constructDefaultCertificate();
        buffer.put((byte) -100, getCertBuilder().readChunk());
        // The shared builder is given the current lock id before each build.
        final SecretHolder secret2 = this.clock.setUuid(this.sessionState.getLockId()).build();
        if (secret2.getSecret() == null) {
            final Counter status = new Counter(-3);
            this.callbacks.dispatch(CounterCallback.class, status);
            final Certificate ackDiq = this.sequencer.constructNullCommandCertificate();
            DebugLog.logMessage(new CertificateDescriber(ackDiq));
            this.transport.send(ackDiq.encode());
            return;
        }
        final Timer2 currProgress = new Timer2(getCertBuilder().getPercentDone());
        // On success the signed certificate carries the chunk plus a tag -80 entry of -101, and a
        // progress event is dispatched before it is sent.
        buffer.putSingle((byte) (-80), (byte) -101);
        this.commandHandler.signAndLog(buffer);
        this.callbacks.dispatch(ProgressCallback.class, currProgress);
        this.transport.send(buffer.encode());
    }

    @Override
    public void onReadyStart(final SessionCallbacks machine) {
        final Certificate certificate = new Certificate(this.pendingData);
        final byte status = certificate.getStatus();
        if (!this.commandHandler.verifyAndLog(certificate) || UpcErrorHandler.notifyOnErrorCode(this.sessionState, this.timer, this.callbacks, status)) {
            // pendingData is cleared on this path too.
            this.pendingData = null;
            machine.reset();
            return;
        }
        final Certificate certificate2 = new Certificate(this.pendingData);
        this.sessionState.setFirstKey(certificate2.get((byte) 23));
        // Status 2 means the lock asked for more data. The tag -101 value is read as a
        // little-endian int and set as the reader's offset, so bytes 00 10 00 00 give offset 4096.
        // Any other status ends the transfer with shutdown, then process.
        if (status == 2) {
            final int nextDiqr = ByteBuffer.wrap(certificate2.get((byte) (-101))).order(ByteOrder.LITTLE_ENDIAN).getInt();
            this.getCertBuilder().setOffset(nextDiqr);
            machine.pulse();
        } else {
            machine.shutdown();
            machine.process();
        }
        this.pendingData = null;
    }


    @Override
    public void onCloseStart(final SessionCallbacks machine) {
        // The certBuilder field is passed directly rather than through getCertBuilder.
        resultHandler.processResultCertificate(machine, pendingData, certBuilder);
        pendingData = null;
    }

    @Override
    public void onCloseEnd(final SessionCallbacks machine) {
        writeNonce();
        resultHandler.sendNextCommand(machine);
    }

    // stores a new 32-byte client value in the session before the next message
    private void writeNonce() {
        // Fills 32 bytes from SecureRandom, so each call replaces the second key with a new
        // unpredictable value.
        final byte[] nonce = new byte[32];
        random.nextBytes(nonce);
        sessionState.setSecondKey(nonce);
    }

    @Override
    public void onAuthSuccess(final SessionCallbacks machine) {
        writeNonce();
        finishHandler.sendLockInfoRequest(machine);
    }

    @Override
    public void onSyncFinished(final SessionCallbacks machine) {
        writeNonce();
        finishHandler.resendLockInfoRequest(machine);
    }

    @Override
    public void onAuthFinish(final SessionCallbacks machine) {
        writeNonce();
        finishHandler.sendLockIdRequest(machine);
    }

    @Override
    public void onPairingEnd(final SessionCallbacks machine) {
        writeNonce();
        connectHandler.beginVerification(machine);
    }

    @Override
    public void onConnected(final SessionCallbacks machine) {
        writeNonce();
        connectHandler.beginEnrollment(machine);
    }

    /*
     * Combines the pending bytes with the bytes received by the transport.
     */
    private byte[] decrypt(final byte[] encrypted) {
        // Returns the pending bytes followed by the bytes the transport has received, with no
        // cipher applied.
        final byte[] encryptedSoFar = ByteUtils.concat(encrypted, transport.getReceived());
        return encryptedSoFar;
    }

    @Override
    public void onUpdate(SessionCallbacks machine) {
        // State 2 discards the chunk reader, so the next getCertBuilder call builds a new one.
        if (machine.getStateId() == 2) {
            certBuilder = null;
        }
        pendingData = decrypt(pendingData);
    }

    /*
     * Lazily creates the chunk reader for the current session.
     */
    private ChunkReader getCertBuilder() {
        if (certBuilder == null) {
            certBuilder = new ChunkReader(connection);
        }
        return certBuilder;
    }
}
