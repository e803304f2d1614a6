/*
 * Runs a small state-machine exchange over a shared MessageBuffer: the Machine drives the writing
 * callbacks, which send frames, and passes incoming frames to onPressed, which turns reply codes
 * into start or fail transitions. onCancelled appends incoming bytes to buffer, and onReset passes
 * that accumulated data to keySource.saveDevice. Its ReadingCallback stores the returned
 * LockIdentity name as encodedKey and stops the machine. onStarted then Base64-decodes encodedKey
 * and sends the bytes, so it depends on that callback having run first. Every writing callback
 * keeps the latest Machine in stepCallbacks so the callback can reach it.
 */
package com.nortafen.sdk.support.protocol.pairing;

import android.util.Base64;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ReadingCallback;
import com.nortafen.sdk.support.protocol.callback.model.LockIdentity;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.state.Machine;
import com.nortafen.sdk.support.state.MachineCallbacks;

class ChallengeHandler implements MachineCallbacks
{
    // ==================================================================================
    //  P R I V A T E  F I E L D S
    // ==================================================================================

    private KeyStore2 keySource;

    private MessageBuffer channel;

    private SessionData identity;

    /**
     * Payload accumulated frame by frame in onCancelled and handed whole to saveDevice in onReset.
     */
    private byte[] buffer;

    private String encodedKey;

    /**
     * Machine from the most recent writing callback; the ReadingCallback created in onReset uses
     * it to stop the machine once saveDevice answers.
     */
    private Machine stepCallbacks;

    private ReadingCallback resultCallback;

    // ==================================================================================
    //  C O N S T R U C T O R
    // ==================================================================================

    ChallengeHandler(KeyStore2 keySource, MessageBuffer channel, SessionData identity, CallbackDispatcher dispatcher)
    {
        this.keySource = keySource;
        this.channel = channel;
        this.identity = identity;
    }

    // ==================================================================================
    //  W R I T I N G  M E T H O D S
    // ==================================================================================

    @Override
    public void onStarted(Machine callbacks)
    {
        stepCallbacks = callbacks;

        byte[] buffer = Base64.decode(encodedKey, Base64.DEFAULT);

        channel.send(buffer);
    }

    @Override
    public void onReleased(Machine callbacks)
    {
        stepCallbacks = callbacks;

        channel.send(new byte[] { });
    }

    @Override
    public void onStopped(Machine callbacks)
    {
        stepCallbacks = callbacks;

        channel.send(new byte[] { });
    }

    @Override
    public void onRetried(Machine callbacks)
    {
        stepCallbacks = callbacks;

        byte[] buffer = identity.getToken();

        callbacks.fail();

        channel.send(buffer);
    }

    @Override
    public void onReset(Machine callbacks)
    {
        stepCallbacks = callbacks;

        // Name looked up by lock id and passed back unchanged to saveDevice along with the
        // accumulated data.
        String deviceName = keySource.getDeviceName(identity.getLockId());

        resultCallback = new ReadingCallback() {
            @Override
            public void onResult(Object result) {
                handleIdentity((LockIdentity) result);
            }

            public void handleIdentity(LockIdentity result) {
                encodedKey = result.getName();
                // Uses the Machine saved in the field, so it stops whichever machine the most
                // recent writing callback supplied when saveDevice's result arrives.
                stepCallbacks.stop();
            }
        };

        keySource.saveDevice(identity.getLockId(), deviceName, buffer, resultCallback);
    }

    // ==================================================================================
    //  R E S U L T  M E T H O D S
    // ==================================================================================

    @Override
    public void onPressed(Machine callbacks, int keyCode)
    {
        byte[] buffer = channel.getReceived();

        // Byte 3 of each received frame holds the reply code and byte 0 its status; a frame
        // shorter than four bytes throws ArrayIndexOutOfBoundsException here.
        byte lsb = buffer[3];
        switch(lsb)
        {
            // Code 0x38 with status 0x01 starts the machine; any other status, and any code other
            // than 0x38 or 0x39, leaves it unchanged.
            case (byte) 0x38:
                if (buffer[0] == 0x01) {
                    callbacks.start();
                }
                break;

            // Code 0x39 with status 0x01 fails the machine.
            case (byte) 0x39:
                if (buffer[0] == 0x01) {
                    callbacks.fail();
                }
                break;
        }
    }

    @Override
    public void onCancelled(Machine callbacks)
    {
        byte[] buffer = channel.getReceived();
        // Appends each received piece so a payload spread over several frames reaches onReset
        // whole.
        this.buffer = ByteUtils.concat(this.buffer, buffer);
    }
}
