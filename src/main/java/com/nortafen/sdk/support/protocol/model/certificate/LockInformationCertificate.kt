package com.nortafen.sdk.support.protocol.model.certificate

import android.util.Base64
import com.nortafen.sdk.support.lockdata.BatteryChargeStatus
import com.nortafen.sdk.support.lockdata.MainPowerStatus
import com.nortafen.sdk.support.protocol.model.DoorPosition
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The result certificate a lock sends back for each command: its state, battery and power, the
 * door, the lock's name, the history and information pages it carries, and its retry count.
 * Entries the lock left out read as null.
 */
class LockInformationCertificate(contents: ByteArray?) : Certificate(contents) {

    /**
     * Raw bytes of any entry, for tags without a property. The tag is cut to its low byte, so 289
     * reads tag 33.
     */
    fun getField(tag: Int): ByteArray? = get(tag.toByte())

    val retryCount: Int?
        get() = intOf(RETRY_COUNT_TAG)

    val name: String?
        get() = get(NAME_TAG)?.let { String(it, Charsets.UTF_8) }

    /** The lock's firmware version, major.minor.patch. */
    val firmwareVersion: String?
        get() = get(FIRMWARE_VERSION_TAG)?.let { String(it, Charsets.UTF_8) }

    /**
     * A missing status reads as 0, the same as a sent 0.
     */
    val lockStatus: Int
        get() = intOf(LOCK_STATUS_TAG) ?: 0

    val sequenceNumber: Int?
        get() = intOf(SEQUENCE_NUMBER_TAG)

    /**
     * -1 stands for a missing level. A value of one to three bytes never reads negative, so it
     * cannot collide with -1.
     */
    val batteryLevel: Int
        get() = intOf(BATTERY_LEVEL_TAG) ?: -1

    /**
     * A missing entry is passed on as raw value 0.
     */
    val batteryChargeStatus: BatteryChargeStatus
        get() = BatteryChargeStatus.fromRawValue(intOf(CHARGE_STATUS_TAG) ?: 0)

    val mainPowerStatus: MainPowerStatus
        get() = MainPowerStatus.fromRawValue(intOf(MAIN_POWER_TAG) ?: 0)

    /**
     * Null when the lock sent no door entry.
     */
    val doorPosition: DoorPosition?
        get() = intOf(DOOR_POSITION_TAG)?.let { DoorPosition.fromCode(it) }

    val lastEvent: Int?
        get() = intOf(LAST_EVENT_TAG)

    val historyType: Int?
        get() = intOf(HISTORY_TYPE_TAG)

    val featureLevel: Int?
        get() = intOf(FEATURE_LEVEL_TAG)

    val localId: Int?
        get() = intOf(LOCAL_ID_TAG)

    /**
     * The session certificate the lock issues on enrollment, in Base64.
     */
    val sessionCertificate: String?
        get() = get(SESSION_CERTIFICATE_TAG)?.let { Base64.encodeToString(it, Base64.NO_WRAP) }

    /**
     * The whole certificate in Base64, as the server takes it.
     */
    val certificateData: String
        get() = Base64.encodeToString(encode(), Base64.NO_WRAP)

    /**
     * One to four bytes, little endian, read as an unsigned number.
     */
    private fun intOf(tag: Byte): Int? {
        val value = get(tag) ?: return null
        // Short values are padded with zeros at the high end: bytes 0x2C 0x01 read as 300. An
        // empty entry reads 0. Bytes past the fourth are ignored.
        val padded = ByteArray(4)
        System.arraycopy(value, 0, padded, 0, Math.min(value.size, 4))
        // Four bytes with the top bit set read as a negative Int.
        return ByteBuffer.wrap(padded).order(ByteOrder.LITTLE_ENDIAN).int
    }

    companion object {
        const val NAME_TAG: Byte = 32
        const val LOCK_STATUS_TAG: Byte = 64
        const val BATTERY_LEVEL_TAG: Byte = 65
        const val SEQUENCE_NUMBER_TAG: Byte = 66
        const val CHARGE_STATUS_TAG: Byte = 67
        const val MAIN_POWER_TAG: Byte = 68
        const val DOOR_POSITION_TAG: Byte = 69
        const val LAST_EVENT_TAG: Byte = 70
        const val HISTORY_TYPE_TAG: Byte = 71
        const val FEATURE_LEVEL_TAG: Byte = 72
        const val RETRY_COUNT_TAG: Byte = 73
        const val LOCAL_ID_TAG: Byte = 74
        const val SESSION_CERTIFICATE_TAG: Byte = 75
        const val FIRMWARE_VERSION_TAG: Byte = 76
    }
}
