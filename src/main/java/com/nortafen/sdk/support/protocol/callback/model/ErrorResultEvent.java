package com.nortafen.sdk.support.protocol.callback.model;

/**
 * An error the lock reported for a command: the command type and the result code.
 */
public class ErrorResultEvent {
    /**
     * Boxed, so it may be null. Unboxing a null command throws NullPointerException.
     */
    private final Byte command;
    private final int resultCode;

    public ErrorResultEvent(Byte command, int resultCode) {
        this.command = command;
        this.resultCode = resultCode;
    }

    public Byte getCommand() {
        return command;
    }

    public int getResultCode() {
        return resultCode;
    }
}
