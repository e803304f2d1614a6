package com.nortafen.kevo.lockstate;

/**
 * Performs lock actions for the dashboard, locally over Bluetooth or remotely through the
 * gateway.
 */
public interface BluetoothWorker {

    /** Starts listening for the lock's state. */
    void start();

    /** Stops listening and cancels any pending timeout. */
    void stop();

    /** Whether the worker has been started and not stopped since. */
    boolean isActive();

    /** Requests the opposite of the current lock state when idle. */
    void onStateChanged();

    /** Clears the lock state and the action phase. */
    void reset();

    /** Stops, then resets. */
    void restart();
}
