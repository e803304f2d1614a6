/*
 * Handles the lock information exchange. sendLockInfoRequest asks the lock for information.
 * handleSessionRequest stores the returned value through the key store and learns a lock id from
 * the save callback. handleSessionCheck then chooses verify or finish depending on whether that id
 * has arrived, and sendLockIdRequest sends it to the lock. Each incoming certificate must pass
 * signature verification and the status check before its tag 23 value replaces the first key in
 * SessionData. The lockId field links the asynchronous save callback to the later check and send.
 */
package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc;

import android.util.Base64;

import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ReadingCallback;
import com.nortafen.sdk.support.protocol.callback.model.LockIdentity;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.state.SessionCallbacks;

/*
 * Exchanges lock information and the lock id with the device.
 */
public class LockInfoSession {
    /**
     * Null until the saveDevice callback delivers an identity. handleSessionCheck and
     * sendLockIdRequest both read it.
     */
    private String lockId;
    private final MessageBuffer buffer;                                  // channel to the device
    private final LoggingCertificateSigner signer;                       // signs and verifies certificates
    private final SessionData sessionData;
    private final KeyStore2 keyStore;                               // storage for identity certificates, nonce, master key and more
    private final CallbackDispatcher callbacks;
    private final SdkDataStore sdkDataStore;

    private final CertProvider certProvider;

    public LockInfoSession(MessageBuffer buffer,
                           KeyStore2 keyStore,
                           CallbackDispatcher callback,
                           SessionData sessionData, CertProvider certProvider,
                           LoggingCertificateSigner signer,
                           SdkDataStore sdkDataStore) {
        this.buffer = buffer;
        this.keyStore = keyStore;
        this.callbacks = callback;
        this.sessionData = sessionData;
        this.certProvider = certProvider;
        this.signer = signer;
        this.sdkDataStore = sdkDataStore;
    }

    public void handleSessionRequest(final SessionCallbacks machine, final byte[] data) {
        final Certificate buffer = new Certificate(data);
        // A failed signature or an error status resets the machine and returns before any session
        // state changes.
        if (!signer.verifyAndLog(buffer)) {
            machine.reset();
            return;
        }
        if (UpcErrorHandler.notifyOnErrorCode(sessionData, sdkDataStore, callbacks, buffer.getStatus())) {
            machine.reset();
            return;
        }

        final byte[] lockNonce = buffer.get((byte) 23);
        sessionData.setFirstKey(lockNonce);

        // The tag -102 value is passed to saveDevice along with the device name currently stored
        // for this lock id. machine.complete is called before the save is requested.
        final byte[] key = buffer.get((byte) -102);
        machine.complete();

        String name = keyStore.getDeviceName(sessionData.getLockId());

        // Sets lockId from the identity's name. If the callback has not run by the time
        // handleSessionCheck is called, the check sees null and calls finish instead of verify.
        final ReadingCallback callback = new ReadingCallback() {
            @Override
            public void onResult(final Object result) {
                handleIdentity((LockIdentity) result);
            }

            public void handleIdentity(final LockIdentity identity) {
                lockId = identity.getName();
            }
        };

        this.keyStore.saveDevice(sessionData.getLockId(), name, key, callback);
    }

    /**
     * With a lock id stored it goes to verify to send it; otherwise it goes to finish.
     */
    public void handleSessionCheck(final SessionCallbacks machine, final byte[] data) {
        final Certificate buffer = new Certificate(data);
        if (!signer.verifyAndLog(buffer)) {
            machine.reset();
            return;
        }
        if (UpcErrorHandler.notifyOnErrorCode(sessionData, sdkDataStore, callbacks, buffer.getStatus())) {
            machine.reset();
            return;
        }

        final byte[] lockNonce = buffer.get((byte) 23);
        sessionData.setFirstKey(lockNonce);

        if (lockId != null) {
            machine.verify();
        } else {
            machine.finish();
        }
    }

    public void sendLockInfoRequest(final SessionCallbacks machine) {
        final Certificate certificate = certProvider.constructDefaultCertificate();
        certificate.putSingle((byte) -74, (byte) 58);

        signer.signAndLog(certificate);
        buffer.send(certificate.encode());
    }

    public void resendLockInfoRequest(final SessionCallbacks machine) {
        // Builds and signs a fresh certificate rather than resending stored bytes. ProtocolSession
        // calls it when sync finishes.
        sendLockInfoRequest(machine);
    }

    public void sendLockIdRequest(final SessionCallbacks machine) {
        final Certificate certificate = certProvider.constructDefaultCertificate();
        // lockId is base64-decoded here, so it must already be set; handleSessionCheck only moves
        // to verify when it is.
        certificate.put((byte) -102, Base64.decode(lockId, Base64.NO_WRAP));

        signer.signAndLog(certificate);
        buffer.send(certificate.encode());
    }
}
