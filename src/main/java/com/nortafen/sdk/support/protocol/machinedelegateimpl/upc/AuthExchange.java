/*
 * Runs the authentication step of a session in two calls that must come in order. handleAuthData
 * parses the device's identity query certificate. It stores the lock id, the lock's values and the
 * derived session key in the shared SessionData, and it picks the command to answer with.
 * handleResponse reads that command and key back from SessionData, builds the reply certificate,
 * moves the state machine through SessionCallbacks, and signs and sends the reply over the
 * MessageBuffer. The authenticated flag carries from the first call to the second. Together with
 * the stored certificate's validity, it decides whether identity entries are appended to the
 * reply.
 */
package com.nortafen.sdk.support.protocol.machinedelegateimpl.upc;

import android.os.Bundle;
import android.util.Base64;

import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.codec.CertificateDescriber;
import com.nortafen.sdk.support.codec.DebugLog;
import com.nortafen.sdk.support.codec.UuidBytes;
import com.nortafen.sdk.support.crypto.SecretHolder;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.logging.UnikeyLogTags;
import com.nortafen.sdk.support.protocol.callback.BundleCallback;
import com.nortafen.sdk.support.protocol.callback.BundleResultCallback;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ConfigCallback;
import com.nortafen.sdk.support.protocol.callback.UnlockCallback;
import com.nortafen.sdk.support.protocol.callback.model.ErrorResultEvent;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.commands.Command;
import com.nortafen.sdk.support.protocol.model.commands.CommandValue;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;
import com.nortafen.sdk.support.protocol.model.certificate.Certificate;
import com.nortafen.sdk.support.protocol.model.certificate.LockCertificate;
import com.nortafen.sdk.support.state.SessionCallbacks;

/**
 * Processor for the authentication handshake. Verifies the lock's identity and prepares the device for additional
 * communication.
 */
public class AuthExchange {
    private final CallbackDispatcher callbacks;                                           // callback dispatcher, for notifying the UI

    private final MessageBuffer buffer;                                  // channel to the device
    private final CryptoUtils cryptoUtils;                                     // utilities for the authentication exchange
    private final SessionData sessionData;
    private final KeyStore2 keyStore;                               // storage for identity certificates, nonce, master key and more
    private final SdkDataStore sdkDataStore;
    private final CertProvider certProvider;
    private final LoggingCertificateSigner signer;
    private final LockModelRecord lockModel;

    /**
     * Set in handleAuthData from whether the secret builder produced a secret. handleResponse also
     * sets it to true for a type 21 command that is not cancelled.
     */
    private boolean authenticated;

    public AuthExchange(CallbackDispatcher callbacks, MessageBuffer buffer,
                        CryptoUtils cryptoUtils, KeyStore2 keyStore, SessionData sessionData, CertProvider certProvider,
                        LoggingCertificateSigner signer, LockModelRecord lockModel, SdkDataStore sdkDataStore) {
        this.callbacks = callbacks;
        this.buffer = buffer;
        this.cryptoUtils = cryptoUtils;
        this.keyStore = keyStore;
        this.sessionData = sessionData;
        this.certProvider = certProvider;
        this.signer = signer;
        this.lockModel = lockModel;
        this.sdkDataStore = sdkDataStore;
    }

    /**
     * Reads the device identity query and derives the session secret
     *
     * @param data - encoded device identity query certificate
     */
    public void handleAuthData(final SessionCallbacks machine, final byte[] data) {
        Logger.log(UnikeyLogTags.ACCESS_CONTROL_DEVICE_COMM_STATE, "Begin communication with Acme-Powered Device");

        Certificate certificate = new Certificate(data);
        DebugLog.logMessage(new CertificateDescriber(certificate));

        // The check is given an IllegalStateException for any flags value other than 112, which is
        // the value this step accepts as the identity query.
        Checks.checkCondition(certificate.getFlags() == 112,
                new IllegalStateException("if you're not processing a diq cert type, " +
                        "the state machine is in the wrong state"));

        byte[] lockIdBytes = certificate.get((byte) 114);
        // Tag 114 is optional. When it is absent, the lock id already in SessionData stays and is
        // the one used to build the secret below.
        if (lockIdBytes != null) {
            sessionData.setLockId(UuidBytes.toUuid(lockIdBytes));
        }

        // Values are stored as read, including null when a tag is absent (get can return null, as
        // the check above shows).
        byte[] lockNonce = certificate.get((byte) 23);
        sessionData.setFirstKey(lockNonce);

        // This is the 32-byte random value that ProtocolSession.writeNonce stores just before it
        // calls handleAuthData.
        final byte[] clientNonce = sessionData.getSecondKey();
        final byte[] lockMasterKey = certificate.get((byte) -111);

        sessionData.setNonce(lockMasterKey);

        SecretHolder.Credentials2 credentials = new SecretHolder.Credentials2(clientNonce, lockNonce);

        // The secret is built from the lock's encrypted secret, the lock id and the values of both
        // sides. A null result from getSecret is what triggers the fallback below.
        SecretHolder sessionSecret = new SecretHolder.SecretBuilder(keyStore, cryptoUtils, sdkDataStore)
                .setEncryptedSecret(lockMasterKey)
                .setUuid(sessionData.getLockId())
                .setCredentials(credentials)
                .build();
        authenticated = sessionSecret.isCreated();

        byte[] aesSessionKey = sessionSecret.getSecret();
        sessionData.setSessionKey(aesSessionKey);

        // Unless the pending command is type 21, a missing session key replaces it with a type 0
        // command, and handleResponse adds no entries for type 0. A type 16 command also sends a
        // ConfigCallback error event with code 300. Example: type 16 with no key dispatches the
        // error, and the reply is sent as type 0.
        Command pendingCommand = lockModel.getCurrentCommand();
        final byte type = pendingCommand.getType();

        if (type != 21 && aesSessionKey == null) {
            Logger.debug("Couldn't create valid secret. Sending null command");
            pendingCommand = new CommandValue((byte) 0, null);

            if (type == 16) {
                callbacks.dispatch(ConfigCallback.class, new ErrorResultEvent(type, 300));
            }
        }

        // handleResponse reads this command back with getCallback, so this call must come before
        // it.
        sessionData.setCallback(pendingCommand);
    }

    /*
     * Builds, signs and sends the response certificate for the current command
     */
    public void handleResponse(final SessionCallbacks machine) {
        // Computed once and used for three decisions: whether identity entries are appended,
        // whether sync or abort is chosen, and whether the session key is saved.
        final boolean validCert = hasValidCertificate();

        final Command command = sessionData.getCallback();
        final byte[] aesSessionKey = sessionData.getSessionKey();

        final Certificate certificate = certProvider.constructDefaultCertificate();
        final byte type = command.getType();
        switch (type) {
            // Type -101 embeds the key store's master key certificate, with its tag 33 entry
            // removed, under tag 96.
            case -101:
                final Certificate cert = new Certificate(keyStore.getMasterKey());
                cert.remove((byte) 33);
                certificate.put((byte) 96, cert.encode());
                break;
            // A cancel request adds a tag -80 entry of 0. Otherwise the exchange is marked
            // authenticated, so identity entries are appended even without a valid stored
            // certificate.
            case 21:
                if (command.shouldCancel(sessionData)) {
                    certificate.putSingle((byte) -80, (byte) 0);
                } else {
                    authenticated = true;
                }
                break;
            // These types send the default certificate with no command entries.
            case -80:
            case -1:
            case 0:
            case 18:
            case 19:
            case 20:
                break;
            // Any other type either cancels with the same tag -80 entry or has the command write
            // its own entries through populateDiqr.
            default:
                if (command.shouldCancel(sessionData)) {
                    // cancel command
                    certificate.putSingle((byte) -80, (byte) 0);
                } else {
                    command.populateDiqr(certificate, sessionData);
                }
                break;
        }

        if (authenticated || validCert) {
            appendIdentity(certificate);
        }

        // The state machine moves and callers are notified before the reply is signed and sent.
        notifyResult(machine, validCert, type);

        dispatchState(type);

        // The key is saved base64-encoded under the lock id only when three things hold: a key was
        // derived, no valid stored certificate exists, and the command is not type 21.
        if (aesSessionKey != null && !validCert && type != 21) {
            final String base64 = Base64.encodeToString(aesSessionKey, Base64.NO_WRAP);
            // blockingAwait writes the key synchronously before the certificate is sent.
            sdkDataStore.saveLockSecret(sessionData.getLockId(), base64).blockingAwait();
        }

        // sign the certificate and send it to the device
        signer.signAndLog(certificate);
        buffer.send(certificate.encode());
    }

    /**
     * Only types -101 and 21 notify callers. -101 sends UnlockCallback with no payload, and 21
     * broadcasts the hardware certificate.
     */
    private void dispatchState(final byte type) {
        switch (type) {
            case -101:
                callbacks.dispatch(UnlockCallback.class, null);
                break;
            case 21:
                broadcastHardwareCert();
                break;
        }
    }

    /**
     * Maps the command type to the next machine transition. Types 16, 18, 19, 20 and 26 sync only
     * when the stored certificate is valid, so type 18 with an invalid certificate calls abort.
     * Types not listed, including 0, leave the machine unchanged here.
     */
    private void notifyResult(final SessionCallbacks machine, final boolean validCert, final byte type) {
        switch (type) {
            case -101:
                machine.ready();
                break;
            case -80:
                machine.pair();
                break;
            case -1:
            case 21:
            case 23:
            case 25:
                machine.abort();
                break;
            case 16:
            case 18:
            case 19:
            case 20:
            case 26:
                if (validCert) {
                    machine.sync();
                } else {
                    machine.abort();
                }
                break;
        }
    }

    /**
     * Broadcasts the hardware certificate, or an error result when there is none
     */
    private void broadcastHardwareCert() {
        final Bundle bundle = new Bundle();

        // The nonce is the tag -111 value that handleAuthData saved. If it is present it goes out
        // through BundleCallback; if not, the lock id and result code -11 go out through
        // BundleResultCallback.
        if (sessionData.getNonce() != null) {
            bundle.putByteArray("com.nortafen.kevo.HARDWARE_CERTIFICATE_KEY", sessionData.getNonce());
            callbacks.dispatch(BundleCallback.class, bundle);
        } else {
            bundle.putSerializable("com.nortafen.kevo.CLIENT_ID",sessionData.getLockId());
            bundle.putInt("com.nortafen.kevo.CERT_RESULT_KEY", -11);
            callbacks.dispatch(BundleResultCallback.class, bundle);
        }
    }

    /**
     * Adds the key store's nonce under tag -112 and its master key under tag -92. The lock's
     * stored certificate goes under tag -109 only when one exists for the current lock id.
     */
    private void appendIdentity(final Certificate client) {
        Logger.info("Appending Identity Certificates");
        client.put((byte) -112, keyStore.getNonce());
        client.put((byte) -92, keyStore.getMasterKey());

        final LockCertificate identityCertificate = keyStore.getCertificate(sessionData.getLockId());
        if (identityCertificate != null) {
            client.put((byte) -109, identityCertificate.encode());
        }
    }

    /**
     * Returns false both when no certificate is stored for the lock id and when the stored one
     * reports itself invalid.
     */
    private boolean hasValidCertificate() {
        final LockCertificate certificate = keyStore.getCertificate(sessionData.getLockId());
        return certificate != null && certificate.isValid();
    }
}
