/*
 * Maps raw integer codes to main power states, and any unlisted code becomes Unknown.
 */
package com.nortafen.sdk.support.lockdata

enum class MainPowerStatus constructor(private val rawValue: Int) {

    Unknown(0x00),
    Available(0x01),
    Disconnected(0x02);

    companion object {
        /**
         * For example, 0x07 matches no entry and returns Unknown.
         */
        fun fromRawValue(value: Int): MainPowerStatus {
            return when (value) {
                Unknown.rawValue -> Unknown
                Available.rawValue -> Available
                Disconnected.rawValue -> Disconnected
                else -> Unknown
            }
        }
    }
}
