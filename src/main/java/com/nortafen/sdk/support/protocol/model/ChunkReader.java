/*
 * Slices the public key of a KeyStore2 into chunks of at most blockSize bytes from the offset the
 * caller sets. It records, as a truncated whole percentage, how far into the key each chunk ends.
 * A null key yields an empty array and leaves the percentage unchanged.
 */
package com.nortafen.sdk.support.protocol.model;

import com.nortafen.sdk.support.protocol.crypto.KeyStore2;

import java.nio.ByteBuffer;

public class ChunkReader {

    private final int blockSize;
    private int offset;
    private int percentDone;
    private KeyStore2 source;

    public ChunkReader(KeyStore2 source) {
        this.source = source;
        this.blockSize = source.getKeyVersion();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public byte[] readChunk() {

        byte[] publicKey = source.getPublicKey();
        int keyLength = 0;

        if ( publicKey != null ) {

            int length = publicKey.length;
            // Example: a 100-byte key with blockSize 32 and offset 80 gives an end of 100,
            // progress 100 and a 20-byte chunk. readChunk never moves the offset itself; callers
            // advance it with setOffset.
            keyLength = this.offset + blockSize > length ? length : this.offset + blockSize;
            // Calculate progress
            if(length != 0) {
                percentDone = (keyLength * 100) / length;
            }
            keyLength -= offset;
        }

        return publicKey == null ? new byte[0] : ByteBuffer.allocate(keyLength).put(publicKey, this.offset, keyLength).array();
    }

    public int getPercentDone() {
        return percentDone;
    }
}
