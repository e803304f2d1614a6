/*
 * Mutable per-session record with a getter and setter for each field: a UUID and name, three keys,
 * a session key, nonce, token, a Command, raw command bytes, firmware version and a connected
 * flag. Setters keep the caller's arrays by reference and validate nothing. Every getter returns
 * null until its field is set, except isConnected, which starts false.
 */
package com.nortafen.sdk.support.protocol.model;

import com.nortafen.sdk.support.protocol.model.commands.Command;

import java.util.UUID;

public class SessionData {

    private UUID lockId;
    private String name;
    private byte[] firstKey;
    private byte[] secondKey;
    private byte[] thirdKey;
    private byte[] sessionKey;
    private byte[] nonce;
    private byte[] token;
    private Command callback;
    private byte[] command;
    private String firmwareVersion;

    private boolean connected;

    public UUID getLockId() {
        return lockId;
    }

    public void setLockId(UUID id) {
        lockId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String id) {
        name = id;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public byte[] getFirstKey() {
        return firstKey;
    }

    public void setFirstKey(byte[] firstKey) {
        this.firstKey = firstKey;
    }

    public byte[] getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(byte[] secondKey) {
        this.secondKey = secondKey;
    }

    public byte[] getThirdKey() {
        return thirdKey;
    }

    public void setThirdKey(byte[] thirdKey) {
        this.thirdKey = thirdKey;
    }

    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    /**
     * Holds a Command object, separate from the raw bytes kept by setCommand.
     */
    public Command getCallback() {
        return callback;
    }

    public void setCallback(Command callback) {
        this.callback = callback;
    }

    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public byte[] getNonce() {
        return nonce;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The raw command bytes of the legacy exchange, last sent to the lock.
     */
    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
