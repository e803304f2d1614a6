/*
 * Converts a HardwareInfo reading into an Android Bundle of lock-event extras: lock id, version,
 * state code, battery, a timestamp taken at conversion time and the device's timezone offset, with
 * sequence number and door position added only when present.
 */
package com.nortafen.kevo.lockstate

import android.os.Bundle
import android.os.Parcelable
import com.nortafen.sdk.support.protocol.model.HardwareInfo
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private const val DOOR_POSITION_KEY = "doorPosition"
private const val SEQUENCE_NUMBER_KEY = "sequenceNumber"

fun HardwareInfo.toBundle(): Bundle {

    val result = Bundle()

    // The cast throws unless the lock id is Serializable.
    result.putSerializable("com.nortafen.kevo.LOCK_ID_KEY", this.lockId() as Serializable)
    result.putString("com.nortafen.kevo.LOCK_VERSION_KEY", this.deviceVersion())
    result.putInt("com.nortafen.kevo.LOCK_EVENT_KEY", this.lockState().code)
    // Whole seconds since the epoch, not milliseconds.
    result.putLong("com.nortafen.kevo.LOCK_EVENT_TIME_KEY", System.currentTimeMillis() / 1000)
    this.sequenceNumber()?.let { result.putInt(SEQUENCE_NUMBER_KEY, it) }
    result.putInt("com.nortafen.kevo.LOCK_BATTERY_KEY", this.batteryLevel())
    this.doorPosition()?.let { result.putParcelable(DOOR_POSITION_KEY, it as Parcelable) }

    val sdf = SimpleDateFormat("ZZZZZ")
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
    // The formatter's own default zone supplies the offset, so text such as -08:00 becomes -08.00
    // and is stored as -8.0.
    val offest = sdf.format(calendar.time).replace(':', '.')
    result.putDouble("com.nortafen.kevo.LOCK_EVENT_TIMEZONE_OFFEST", offest.toDouble())

    return result
}
