/*
 * Maps the API bolt state string to a Hardware.HardwareState ignoring case: "LOCKED" gives Locked,
 * any of the three jam spellings gives Jammed, and null or any other value gives Unknown.
 */
package com.nortafen.sdk.residential.key.network;

import com.nortafen.sdk.residential.key.Hardware;

public class LockStateParser {

	public Hardware.HardwareState parseLockState(String apiLockState) {

		if (apiLockState == null) {
			return Hardware.HardwareState.Unknown;
		}
		// Possible API values: BoltJam, LockedBoltJam, UnlockedBoltJam, Locked or Unlocked
		switch (apiLockState.toLowerCase()) {
			case "locked":
				return Hardware.HardwareState.Locked;
			case "unlocked":
				return Hardware.HardwareState.Unlocked;
			case "boltjam":
			case "unlockedboltjam":
			case "lockedboltjam":
				return Hardware.HardwareState.Jammed;
			default:
				return Hardware.HardwareState.Unknown;
		}
	}
}
