/*
 * Holds the Operation enum naming the lock actions Lock, Unlock and Toggle.
 */
package com.nortafen.sdk.residential.hardware;

public abstract class LockOperations {

    public enum Operation {
        Lock,
        Unlock,
        Toggle
    }
}
