/*
 * Combines a nullable precondition and nullable limitation flags into one BluetoothCapability,
 * checked in a fixed priority order.
 */
package com.nortafen.sdk.support.bluetooth.model

import com.nortafen.sdk.hardware.bluetooth.BluetoothCapability

internal class BluetoothFeature(private val precondition: Boolean?,
                                private vararg val limitations: Boolean?) : Feature {
    override fun getAvailability(): BluetoothCapability =
        when {
            precondition == false -> BluetoothCapability.UNAVAILABLE
            limitations.any { it == null } -> BluetoothCapability.UNKNOWN
            // The !! cannot throw after the null check above; zero limitations yield AVAILABLE,
            // even when precondition is null.
            limitations.none { it!! } -> BluetoothCapability.AVAILABLE
            else -> BluetoothCapability.UNAVAILABLE
        }
}
