package com.nortafen.kevo.lockdetail.dashboard;

import com.nortafen.sdk.support.lockdata.BatteryChargeStatus;

// Maps each charging state's ordinal to the case number used when switching on it.
public final class BatteryStateSwitchMap {

    /**
     * Sized from BatteryChargeStatus.values(), so a constant added later maps to 0, which no case number
     * uses.
     */
    public static final int[] CHARGING_STATE_SWITCH_MAP = new int[BatteryChargeStatus.values().length];

    static {
        CHARGING_STATE_SWITCH_MAP[BatteryChargeStatus.Unknown.ordinal()] = 1;
        CHARGING_STATE_SWITCH_MAP[BatteryChargeStatus.Charging.ordinal()] = 2;
        CHARGING_STATE_SWITCH_MAP[BatteryChargeStatus.NotCharging.ordinal()] = 3;
    }
}
