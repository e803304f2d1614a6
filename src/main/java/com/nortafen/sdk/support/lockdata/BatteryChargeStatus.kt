/*
 * Maps raw integer codes to battery charge states, and any unlisted code becomes Unknown.
 */
package com.nortafen.sdk.support.lockdata

enum class BatteryChargeStatus constructor(private val rawValue: Int) {

    Unknown(0x00),
    Charging(0x01),
    NotCharging(0x02);

    companion object {
        /**
         * For example, 0x05 matches no entry and returns Unknown.
         */
        fun fromRawValue(value: Int): BatteryChargeStatus {
            return when (value) {
                Unknown.rawValue -> Unknown
                Charging.rawValue -> Charging
                NotCharging.rawValue -> NotCharging
                else -> Unknown
            }
        }
    }
}
