/*
 * Holds the last sent and last received byte arrays and logs each as hex with a Send: or Recv:
 * prefix. The private constructor leaves the nested ReceiveBuffer as the only way to create one.
 * That subclass adds the package-level store and getSent that LockConnection uses.
 */
package com.nortafen.sdk.support.protocol.model;

import com.nortafen.sdk.support.codec.ByteUtils;
import com.nortafen.sdk.support.codec.DebugLog;

public class MessageBuffer {

    protected byte[] sent;
    protected byte[] received;

    private LoggedBuffer sendLog = new LoggedBuffer("Send: ");

    private MessageBuffer() {
    }

    /**
     * Each log object is reused, so its message reflects only the most recent array; arrays are
     * kept by reference, not copied.
     */
    private static void logBytes(LoggedBuffer log, byte[] bytes) {
        log.setData(bytes);
        DebugLog.logFormatted(log);
    }

    public byte[] getReceived() {
        return received;
    }

    public void send(byte[] bytes) {
        logBytes(sendLog, bytes);
        this.sent = bytes;
    }

    private static class LoggedBuffer implements DebugLog.MessageSource {

        private String prefix;
        private byte[] data;

        LoggedBuffer(String prefix) {
            this.prefix = prefix;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        @Override
        public String getMessage() {
            return prefix + ByteUtils.toHex(data);
        }
    }

    static class ReceiveBuffer extends MessageBuffer {

        private LoggedBuffer receiveLog = new LoggedBuffer("Recv: ");

        ReceiveBuffer() {
            super();
        }

        void store(byte[] bytes) {
            logBytes(receiveLog, bytes);
            received = bytes;
        }

        byte[] getSent() {
            return sent;
        }
    }

}
