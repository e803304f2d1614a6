/*
 * Describes one lock report as an abstract parcelable value whose fields are filled only through
 * create, which builds the generated value class.
 */
package com.nortafen.sdk.support.protocol.model

import android.os.Parcelable
import com.nortafen.sdk.residential.key.Hardware
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus
import com.nortafen.sdk.support.lockdata.MainPowerStatus
import java.util.UUID

/**
 * What a lock reported about itself in one exchange: its state, battery and power, and the door.
 * The value class is [AutoValue_HardwareInfo].
 */
abstract class HardwareInfo : Parcelable {

    abstract fun lockId(): UUID

    abstract fun deviceVersion(): String

    abstract fun lockState(): Hardware.HardwareState

    /**
     * Nullable, unlike batteryLevel, so a report without a sequence number stays apart from one
     * whose number is zero.
     */
    abstract fun sequenceNumber(): Int?

    abstract fun batteryLevel(): Int

    abstract fun batteryChargeStatus(): BatteryChargeStatus

    abstract fun mainPowerStatus(): MainPowerStatus

    /**
     * Null here is distinct from DoorPosition.UNKNOWN, which fromCode gives for undefined codes.
     */
    abstract fun doorPosition(): DoorPosition?

    companion object {
        // JvmStatic lets Java callers write HardwareInfo.create. The arguments go to the generated
        // class in declaration order, and Kotlin rejects null for the non-nullable ones.
        @JvmStatic
        fun create(
            lockId: UUID,
            deviceVersion: String,
            lockState: Hardware.HardwareState,
            sequenceNumber: Int?,
            batteryLevel: Int,
            batteryChargeStatus: BatteryChargeStatus,
            mainPowerStatus: MainPowerStatus,
            doorPosition: DoorPosition?
        ): HardwareInfo = AutoValue_HardwareInfo(
            lockId, deviceVersion, lockState, sequenceNumber, batteryLevel,
            batteryChargeStatus, mainPowerStatus, doorPosition
        )
    }
}
