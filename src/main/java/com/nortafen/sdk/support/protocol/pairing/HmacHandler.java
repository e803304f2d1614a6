/*
 * Runs a challenge-response exchange with the lock through a FrameCallbacks state machine. onEnter
 * loads the lock's stored secret through SecretBuilder into the session key, and calls start()
 * when none is available. Reply codes in onPressed drive transitions, and the held callbacks send
 * the lock certificate, a nonce, the device key or the master key over the MessageBuffer. For the
 * proof step, onReleased builds a 4-byte nonce frame, onPendingCancelled collects the lock's
 * challenge into accumulator, and onVerifyHeld XORs the nonce into that challenge and sends its
 * HMAC-SHA256 under the session key. Reply 0x42 saves the session key as the lock secret and
 * notifies LockSettingCallback.
 */
package com.nortafen.sdk.support.protocol.pairing;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.codec.Checks;
import com.nortafen.sdk.support.crypto.SecretHolder;
import com.nortafen.sdk.support.crypto.SecretHolder.SecretBuilder;
import com.nortafen.sdk.support.logging.Logger;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.LockSettingCallback;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.protocol.model.certificate.LockCertificate;
import com.nortafen.sdk.support.state.FrameCallbacks;
import com.nortafen.sdk.support.state.Listener;
import com.nortafen.sdk.support.state.SessionHost;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class HmacHandler implements SessionHost
{
    // ==================================================================================
    //  P R I V A T E  F I E L D S
    // ==================================================================================

    private KeyStore2 keyProvider;

    private final SdkDataStore keyStore;

    private Listener session;

    private MessageBuffer channel;

    private SessionData identity;

    private CallbackDispatcher dispatcher;

    private CryptoUtils checksum;

    /**
     * 4-byte frame from onReleased; sent to the lock and XORed into accumulator before hashing.
     */
    private byte[] nonce;

    /**
     * Challenge bytes gathered by onPendingCancelled; cleared in onEnter and modified in place by
     * hmacSha256.
     */
    private byte[] accumulator;

    /**
     * Last HMAC sent by onVerifyHeld; cleared in onEnter.
     */
    private byte[] response;

    /**
     * Shared builder; onEnter sets only the lock id on it before build().
     */
    private final SecretBuilder cryptoFactory;

    // ==================================================================================
    //  C O N S T R U C T O R
    // ==================================================================================

    HmacHandler(Listener session,
                KeyStore2 keyProvider,
                CryptoUtils checksum,
                MessageBuffer channel,
                SdkDataStore keyStore,
                SessionData identity,
                CallbackDispatcher dispatcher, SecretBuilder cryptoFactory)
    {
        this.session = session;
        this.keyProvider = keyProvider;
        this.checksum = checksum;
        this.channel = channel;
        this.keyStore = keyStore;
        this.identity = identity;
        this.dispatcher = dispatcher;
        this.cryptoFactory = cryptoFactory;
    }

    // ==================================================================================
    //  R E S U L T  M E T H O D S
    // ==================================================================================

    @Override
    public void onPressed(FrameCallbacks callbacks, int keyCode)
    {
        byte[] buffer = channel.getReceived();

        // Byte 3 is the reply code and byte 0 its status; a shorter frame throws
        // ArrayIndexOutOfBoundsException.
        byte lsb = buffer[3];
        switch(lsb)
        {
            // 0x42 finishes: the session key is stored and the machine closed.
            case (byte) 0x42:
                sendDeviceCode(callbacks);
                break;

            // 0x03 advances and 0x21 or 0x22 stop the machine, whatever the status.
            case (byte) 0x03:
                callbacks.advance();
                break;

            case (byte) 0x21:
            case (byte) 0x22:
                callbacks.stop();
                break;

            // 0x31 branches on its status in handleCode.
            case (byte) 0x31:
                handleCode(callbacks, buffer[0]);
                break;

            // 0x38 calls pair() on the Listener instead of moving the machine.
            case (byte) 0x38:
                session.pair();
                break;

            // 0x40 with status 0xF2 also notifies LockSettingCallback and closes, but without
            // saving the session key; other statuses are ignored.
            case (byte) 0x40:
                if(buffer[0] == (byte) 0xF2)
                {
                    dispatcher.dispatch(LockSettingCallback.class, null);

                    callbacks.close();
                }
                break;

            // 0x24: status 0x01 times out the machine, 0xF0 retries it.
            case (byte) 0x24:
                switch(buffer[0])
                {
                    case (byte) 0x01:
                        callbacks.timeout();
                        break;

                    case (byte) 0xF0:
                        callbacks.retry();
                        break;
                }
                break;
        }
    }

    private void handleCode(FrameCallbacks callbacks, byte firstByte)
    {
        switch(firstByte)
        {
            // Status 0x01 resets, 0xF0 fails; other statuses do nothing.
            case (byte) 0x01:
                callbacks.reset();
                break;

            case (byte) 0xF0:
                callbacks.fail();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void sendDeviceCode(FrameCallbacks callbacks)
    {
        // Session key set by onEnter from the stored secret.
        byte[] buffer = identity.getSessionKey();

        // NO_WRAP keeps the Base64 string on one line with no trailing newline.
        String code = Base64.encodeToString(buffer, 0, buffer.length, Base64.NO_WRAP);
        // subscribe() starts the save with no handlers, and nothing here waits for or checks its
        // outcome before the dispatch and close.
        keyStore.saveLockSecret(identity.getLockId(), code).subscribe();
        dispatcher.dispatch(LockSettingCallback.class, null);
        callbacks.close();
    }

    // ==================================================================================
    //  W R I T I N G  M E T H O D S
    // ==================================================================================

    @Override
    public void onReleased(FrameCallbacks callbacks, long elapsed, int keyCode)
    {
        // Default big-endian order makes data[0] the highest byte of elapsed after the int cast;
        // elapsed 0x05000000 gives nonce 00 00 00 05.
        ByteBuffer value = ByteBuffer.allocate(4);
        value.putInt((int)elapsed);

        byte[] data = value.array();
        nonce = new byte[] { 0, 0, 0, data[0] };

        channel.send(nonce);
    }

    // ==================================================================================
    //  H A N D S H A K E  M E T H O D S
    // ==================================================================================

    @Override
    public void onEnter(FrameCallbacks callbacks)
    {
        // Clears results from any earlier exchange; accumulator is rebuilt by onPendingCancelled.
        response = null;
        accumulator = null;

        SecretHolder secretHolder = cryptoFactory.setUuid(identity.getLockId()).build();

        Checks.checkCondition(secretHolder.isCreated());

        byte[] sharedSecret = secretHolder.getSecret();

        // With a created secret the session key is set and no transition is made here; otherwise
        // start() moves the machine on.
        if(sharedSecret != null && secretHolder.isCreated()) {
            identity.setSessionKey(sharedSecret);
        }
        else callbacks.start();
    }

    @Override
    public void onHeld(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
        // Certificate held for this lock id, sent encoded.
        LockCertificate certificate = keyProvider.getCertificate(identity.getLockId());

        channel.send(certificate.encode());
    }

    @Override
    public void onPrimingHeld(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
        channel.send(keyProvider.getNonce());
    }

    @Override
    public void onRetryHeld(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
        // The device key for this lock is sent, then skip() moves the machine on.
        byte[] keyA = keyProvider.getDeviceKey(identity.getLockId());

        channel.send(keyA);
        callbacks.skip();
    }

    @Override
    public void onCalibrationHeld(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
        byte[] buffer = keyProvider.getMasterKey();

        channel.send(buffer);
    }

    @Override
    public void onPendingCancelled(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
        // The challenge may arrive in several frames; each is appended.
        accumulator = ByteUtils.concat(accumulator, channel.getReceived());
    }

    @Override
    public void onVerifyHeld(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
        // Must follow onReleased and onPendingCancelled, since it needs nonce, accumulator and the
        // session key.
        response = hmacSha256(nonce, identity.getSessionKey());

        channel.send(response);
    }

    /**
     * XORs nonce into the leading bytes of accumulator, then hashes the whole accumulator with
     * HMAC-SHA256 keyed by secret, giving 32 bytes. With nonce 00 00 00 07 only accumulator[3]
     * changes, for example 0xDD becomes 0xDA. The XOR works in place, so accumulator must be
     * non-null and at least as long as nonce, and a second call would undo the first mix.
     * Exceptions from the XOR loop propagate, while crypto exceptions are logged and null is
     * returned.
     */
    private byte[] hmacSha256(byte[] nonce, byte[] secret)
    {
        // mix nonce into input accumulator
        for(int i=0; i<nonce.length; i++)
            accumulator[i] ^= nonce[i];

        byte[] result = null;

        try
        {
            // Errors from getInstance, the key spec or init fall into the catch below, so the
            // method then returns null.
            Mac mac = Mac.getInstance("HmacSHA256");

            Key key = new SecretKeySpec(secret, mac.getAlgorithm());
            mac.init(key);

            result = mac.doFinal(accumulator);
        }
        catch(Exception ex)
        {
            Logger.logException(ex);
        }

        return result;
    }

    // ==================================================================================
    //  L E F T - O V E R  M E T H O D S
    // ==================================================================================

    @Override
    public void onActiveCancelled(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
    }

    /**
     * Does nothing for this event.
     */
    @Override
    public void onReleaseCancelled(FrameCallbacks callbacks, int elapsed, int keyCode)
    {
    }
}
