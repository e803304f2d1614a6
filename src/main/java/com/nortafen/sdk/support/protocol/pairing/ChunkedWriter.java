/*
 * Uploads the bytes from keySource.getPublicKey() to the lock in 256-byte chunks over the shared
 * MessageBuffer, while the lock steers progress through reply codes. onOpened sends the IV first.
 * For each chunk onHeld sends a 4-byte header of length and checksum, and onCancelled sends the
 * chunk itself, advances offset by 256 and dispatches a percentage to ProgressCallback. onPress
 * reads replies and can overwrite offset with a position reported by the lock, so the next chunk
 * starts there. On the completion reply a DeviceInfoResult goes to StatusCallback, done is set and
 * the controller is told to retry.
 */
package com.nortafen.sdk.support.protocol.pairing;

import com.nortafen.sdk.support.protocol.callback.CallbackDispatcher;
import com.nortafen.sdk.support.protocol.callback.ProgressCallback;
import com.nortafen.sdk.support.protocol.callback.StatusCallback;
import com.nortafen.sdk.support.protocol.callback.model.DeviceInfoResult;
import com.nortafen.sdk.support.protocol.callback.model.Timer2;
import com.nortafen.sdk.support.protocol.crypto.CryptoUtils;
import com.nortafen.sdk.support.protocol.crypto.KeyStore2;
import com.nortafen.sdk.support.protocol.model.MessageBuffer;
import com.nortafen.sdk.support.protocol.model.SessionData;
import com.nortafen.sdk.support.state.PanelController;
import com.nortafen.sdk.support.state.PanelHost;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;

class ChunkedWriter implements PanelHost
{
    // ==================================================================================
    //  P R I V A T E  F I E L D S
    // ==================================================================================

    private KeyStore2 keySource;

    private MessageBuffer channel;

    private CryptoUtils checksum;

    private SessionData identity;

    private CallbackDispatcher dispatcher;

    /**
     * Start of the next chunk within the public key; advanced by 256 in onCancelled and replaced
     * by any positive offset reported in a 0x9D or 0x98 reply.
     */
    private int offset = 0;

    /**
     * Set once the 0x9E reply arrives; read through isDone().
     */
    private boolean done = false;

    // ==================================================================================
    //  C O N S T R U C T O R
    // ==================================================================================

    public ChunkedWriter(MessageBuffer channel,
            KeyStore2 keySource,
            CryptoUtils checksum,
            SessionData identity,
            CallbackDispatcher dispatcher)
    {
        this.keySource = keySource;
        this.channel = channel;
        this.checksum = checksum;
        this.identity = identity;
        this.dispatcher = dispatcher;
    }

    // ==================================================================================
    //  R E S U L T  M E T H O D S
    // ==================================================================================

    @Override
    public void onPress(PanelController controller, int keyCode)
    {
        byte[] buffer = channel.getReceived();

        // Views the first four bytes; wrap shares the received array, so the later put(3, 0) also
        // zeroes byte 3 of that array. A frame shorter than four bytes makes wrap throw
        // IndexOutOfBoundsException.
        ByteBuffer value = ByteBuffer.wrap(buffer, 0, 4);
        // The code is read here, before any case overwrites byte 3.
        byte lsb = buffer[3];
        switch(lsb)
        {
            case (byte) 0x9D:
            {
                // Bytes 0 to 2 hold a 24-bit little-endian offset and byte 3 the code, so zeroing
                // byte 3 leaves only the offset: frame 00 02 00 9D reads as 0x00000200, that is
                // offset 512.
                value.order(ByteOrder.LITTLE_ENDIAN);
                value.put(3, (byte)0x00);

                int result = value.getInt();
                // Zero leaves offset unchanged; with the top byte zeroed the value is never
                // negative.
                if(result > 0)
                    offset = result;

                // After storing the offset, 0x9D stops the controller, while 0x98 below does the
                // same parsing and then fails it.
                controller.stop();
                break;
            }

            // 0x97 with status 0x01 starts the controller; other statuses are ignored.
            case (byte) 0x97:
                if(buffer[0] == 0x01)
                    controller.start();
                break;

            case (byte) 0x98:
            {
                value.order(ByteOrder.LITTLE_ENDIAN);
                value.put(3, (byte)0x00);

                int result = value.getInt();
                if(result > 0)
                    offset = result;

                controller.fail();
                break;
            }

            // Completion: reports the lock id, user id and device name, then marks the upload done
            // before calling retry().
            case (byte) 0x9E:
                UUID lockId = identity.getLockId();

                String deviceName = keySource.getDeviceName(lockId);
                String userId = keySource.getUserId();

                DeviceInfoResult info = new DeviceInfoResult(lockId.toString(), userId, deviceName);
                dispatcher.dispatch(StatusCallback.class, info);

                done = true;
                controller.retry();
                break;
        }
    }

    // ==================================================================================
    //  W R I T I N G  M E T H O D S
    // ==================================================================================

    @Override
    public void onOpened(PanelController controller)
    {
        byte[] buffer = keySource.getIv();

        channel.send(buffer);
    }

    @Override
    public void onCancelled(PanelController controller)
    {
        byte[] buffer = null;

        byte[] source = keySource.getPublicKey();
        if(source != null)
        {
            int endIndex;

            // Clamps the chunk end to the key length: with a 600-byte key and offset 512, endIndex
            // is 600 and the chunk is 88 bytes. Offset must not exceed source.length, or
            // copyOfRange throws.
            if(offset+256 > source.length)
                endIndex = source.length;
            else
                endIndex = offset+256;

            // copy out next chunk-size bytes of source
            buffer = Arrays.copyOfRange(source, offset, endIndex);
            // Advances by the full chunk size even after a short last chunk, so after the 88-byte
            // example offset is 768.
            offset += 256;

            // Integer percentage of the key sent so far: endIndex 256 of 600 gives 42, endIndex
            // 600 gives 100.
            int progress = endIndex * 100 / keySource.getPublicKey().length;
            dispatcher.dispatch(ProgressCallback.class, new Timer2(progress));
        }

        channel.send(buffer);
    }

    @Override
    public void onHeld(PanelController controller)
    {
        byte[] buffer = null;

        byte[] source = keySource.getPublicKey();
        if(source != null)
        {
            int endIndex;

            // Same bounds as onCancelled, but offset is not advanced here, so the header describes
            // exactly the chunk onCancelled sends next, provided onPress does not move offset in
            // between.
            if(offset+256 > source.length)
                endIndex = source.length;
            else
                endIndex = offset+256;

            // copy out next chunk-size bytes of source
            byte[] chunk = Arrays.copyOfRange(source, offset, endIndex);

            buffer = buildChunkHeader(chunk, offset, endIndex);
        }

        channel.send(buffer);
    }

    // ==================================================================================
    //  H E L P E R  M E T H O D S
    // ==================================================================================

    private byte[] buildChunkHeader(byte[] chunk, int offset, int endIndex)
    {
        // Checksum of the chunk, computed by CryptoUtils.readShort.
        short value = checksum.readShort(chunk);

        // Header is two little-endian shorts, chunk length then checksum; an 88-byte chunk gives
        // 58 00 followed by the two checksum bytes.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short)(endIndex-offset));
        buffer.putShort(value);

        return buffer.array();
    }

    // ==================================================================================
    //  G E T T E R  M E T H O D S
    // ==================================================================================

    public boolean isDone()
    {
        return done;
    }
}
