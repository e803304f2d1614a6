/*
 * Read-only view of a key: its hardware state type, a count and an enabled flag.
 */
package com.nortafen.sdk.support.lockdata;

import com.nortafen.sdk.residential.key.Hardware;

public interface KeyInfo {

    Hardware.HardwareState getType();

    int getCount();

    boolean isEnabled();
}
