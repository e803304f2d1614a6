/*
 * Declares a channel's lifecycle calls together with plain, no-response and acknowledged
 * byte-array writes and a read.
 */
package com.nortafen.sdk.support.bluetooth.channel;

public interface Channel {

    public void start();
    public void stop();
    public void open();
    public void close();
    public void reset();

    public void write(byte[] data);
    public void writeNoResponse(byte[] data);

    public void writeAck(byte[] data);
    public byte[] read();
}
