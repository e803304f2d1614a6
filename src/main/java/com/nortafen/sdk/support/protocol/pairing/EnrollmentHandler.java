/*
 * Carries out the enrollment exchange with the lock through ExtendedMachine callbacks. Reply codes
 * arriving in onPressed move the machine, and each resulting callback either sends one item over
 * the MessageBuffer or appends received bytes to one of four accumulators. Outgoing items are the
 * master key as device UUID, the keySource nonce, a freshly generated 32-byte random nonce and
 * small 4-byte frames. Incoming data builds the certificate, shared secret, client key and
 * signature. On the final 0x60 success reply these pieces are combined into a LockEnrollResult and
 * dispatched to LockEnrollCallback.
 */
package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.crypto.SecretHolder.Credentials2;
import com.nortafen.sdk.support.crypto.SecretHolder.SecretBuilder;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.BundleCallback;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.LockEnrollCallback;
import com.nortafen.sdk.support.protocol.callback.model.LockEnrollResult;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.certificate.HardwarePublicCertificate;
import com.nortafen.sdk.support.state.ExtendedMachine;
import com.nortafen.sdk.support.state.ExtendedMachineCallbacks;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

class EnrollmentHandler implements ExtendedMachineCallbacks
{
    // ==================================================================================
    //  P R I V A T E  F I E L D S
    // ==================================================================================

    private KeyStore2 keySource;

    private final SdkDataStore keyStore;

    private SessionData identity;

    private MessageBuffer channel;

    private CryptoUtils cryptoFactory;

    private CallbackDispatcher dispatcher;

    /**
     * clientKey, signature, certificateBytes and sharedSecret are appended frame by frame through
     * ByteUtils.concat and cleared in onStarted.
     */
    private byte[] clientKey = null;

    /**
     * Master key from keySource, sent by onReset and reported Base64-encoded as the device id.
     */
    private byte[] deviceUuid = null;

    private byte[] signature = null;

    private byte[] certificateBytes = null;

    private byte[] sharedSecret = null;

    /**
     * Random 32-byte value from onClosed, sent to the lock and later packed with clientKey into
     * Credentials2.
     */
    private byte[] nonce = null;

    private boolean started = false;

    // ==================================================================================
    //  C O N S T R U C T O R
    // ==================================================================================

    EnrollmentHandler(MessageBuffer channel,
                      KeyStore2 keySource,
                      SessionData identity,
                      CryptoUtils cryptoFactory,
                      CallbackDispatcher dispatcher,
                      SdkDataStore keyStore)
    {
        this.channel = channel;
        this.keySource = keySource;
        this.identity = identity;
        this.cryptoFactory = cryptoFactory;
        this.dispatcher = dispatcher;
        this.keyStore = keyStore;
    }

    // ==================================================================================
    //  R E S U L T  M E T H O D S
    // ==================================================================================

    @Override
    public void onPressed(ExtendedMachine callbacks, int keyCode)
    {
        byte[] buffer = channel.getReceived();

        // Byte 3 is the reply code and byte 0 its status; the frame needs at least four bytes.
        byte lsb = buffer[3];
        switch(lsb)
        {
            // 0x21 and 0x22 start the machine regardless of status.
            case (byte) 0x21:
            case (byte) 0x22:
                callbacks.start();
                break;

            // 0x24: status 0x01 stops the machine, 0xF0 fails it, and any other status is ignored.
            case (byte) 0x24:
                switch(buffer[0])
                {
                    case (byte) 0x01:
                        callbacks.stop();
                        break;

                    case (byte) 0xF0:
                        callbacks.fail();
                        break;
                }
                break;

            case (byte) 0x40:
                if(buffer[0] == (byte) 0x01)
                    callbacks.retry();
                break;

            // 0x42 resets with no status check.
            case (byte) 0x42:
                callbacks.reset();
                break;

            // Final step: start() is called before the assembled result is dispatched, and
            // buildEnrollResult reads every accumulator at this point.
            case (byte) 0x60:
                if (buffer[0] == (byte) 0x01)
                {
                    callbacks.start();
                    dispatcher.dispatch(LockEnrollCallback.class, buildEnrollResult());
                }
                break;
        }
    }

    private LockEnrollResult buildEnrollResult()
    {
        // Every piece is Base64-encoded except the certificate object, which LockEnrollResult
        // takes as is.
        String deviceId = ByteUtils.toBase64(deviceUuid);
        HardwarePublicCertificate cert = new HardwarePublicCertificate(certificateBytes);
        ByteUtils.toBase64(cert.encode());
        String sig = ByteUtils.toBase64(signature);
        // Relies on onClosed having generated nonce and onSkipped having gathered clientKey before
        // the 0x60 reply.
        Credentials2 credentials = new Credentials2(nonce, clientKey);
        // SecretBuilder builds a SecretHolder from the encrypted shared secret gathered in
        // onFailed, the lock id and the credentials; its secret is returned Base64-encoded.
        String encodedSecret = ByteUtils.toBase64(
                new SecretBuilder(keySource, cryptoFactory, keyStore)
            .setEncryptedSecret(sharedSecret)
            .setUuid(identity.getLockId())
            .setCredentials(credentials)
            .build().getSecret());

        LockEnrollResult result = LockEnrollResult.create(
                identity.getLockId(), identity.getFirmwareVersion(), deviceId, cert, sig, encodedSecret);

        return result;
    }

    // ==================================================================================
    //  W R I T I N G  M E T H O D S
    // ==================================================================================

    @Override
    public void onStarted(ExtendedMachine callbacks)
    {
        clientKey = null;
        signature = null;
        certificateBytes = null;
        sharedSecret = null;

        // Loaded here because onReset sends it and buildEnrollResult reports it.
        deviceUuid = keySource.getMasterKey();

        dispatcher.dispatch(BundleCallback.class, null);
    }

    @Override
    public void onHeld(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        // putInt uses the default big-endian order, so data[0] is keyCode's highest byte; keyCode
        // 0x22000000 yields the frame 00 00 00 22.
        ByteBuffer value = ByteBuffer.allocate(4);
        value.putInt(keyCode);

        byte[] data = value.array();
        byte[] buffer = new byte[] { 0, 0, 0, data[0] };

        channel.send(buffer);
    }

    @Override
    public void onReleased(ExtendedMachine callbacks, int keyCode)
    {
        channel.send(new byte[] { 0,0,0,0 });
    }

    @Override
    public void onCancelled(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        byte[] buffer = channel.getReceived();
        // Certificate frames accumulate here until buildEnrollResult wraps them in
        // HardwarePublicCertificate.
        this.certificateBytes = ByteUtils.concat(this.certificateBytes, buffer);
    }

    @Override
    public void onFailed(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        byte[] buffer = channel.getReceived();
        // Pieces of the encrypted shared secret that SecretBuilder consumes in buildEnrollResult.
        sharedSecret = ByteUtils.concat(sharedSecret, buffer);
    }

    @Override
    public void onRetried(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        // Nonce held by keySource, separate from the random nonce generated and sent in onClosed.
        byte[] seed = keySource.getNonce();
        channel.send(seed);
    }

    @Override
    public void onReset(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        channel.send(deviceUuid);
    }

    @Override
    public void onClosed(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        nonce = new byte[32];
        // A fresh SecureRandom value on each call; the same bytes are kept for Credentials2, so
        // the lock and the result see one value.
        new SecureRandom().nextBytes(nonce);

        channel.send(nonce);
    }

    @Override
    public void onSkipped(ExtendedMachine callbacks, int keyCode, int sessionCode) {
        // Client key frames, later paired with nonce in Credentials2.
        clientKey = ByteUtils.concat(clientKey, channel.getReceived());
    }

    @Override
    public void onTimeout(ExtendedMachine callbacks, int keyCode, int sessionCode)
    {
        // Signature frames, reported Base64-encoded in the result.
        signature = ByteUtils.concat(signature, channel.getReceived());
    }
}
