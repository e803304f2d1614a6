package com.nortafen.sdk.support.protocol.model.commands;

import java.util.Deque;
import java.util.LinkedList;

/**
 * The command sink: holds the command for the next lock that connects and the commands that
 * follow it. The first command sent becomes the current command, which opens the exchange; the
 * rest wait in the queue and go out one by one after each result.
 */
public class LockModelRecord {

    private final Deque<Command> commandQueue = new LinkedList<>();

    /**
     * Starts as a type-0 command rather than null, so there is a current command before anything
     * is sent.
     */
    private Command currentCommand = new CommandValue((byte) 0);

    /**
     * Replaces what is pending: the first command becomes current and the rest are queued in
     * order. Sending nothing leaves the pending commands as they are.
     */
    public synchronized void send(Command... commands) {
        if (commands == null || commands.length == 0) {
            return;
        }
        currentCommand = commands[0];
        // Cleared only once a new current command is set, so an empty call keeps the old queue.
        commandQueue.clear();
        for (int i = 1; i < commands.length; i++) {
            commandQueue.add(commands[i]);
        }
    }

    /**
     * Sends a single command of the given type.
     */
    public void send(Byte type) {
        send(new CommandValue(type));
    }

    public synchronized Command getCurrentCommand() {
        return currentCommand;
    }

    /**
     * The live queue: the protocol polls it and may add follow-up commands to it.
     */
    public Deque<Command> getCommandQueue() {
        // Returns the same instance, so a later send's clear also empties what callers hold.
        return commandQueue;
    }
}
