package com.nortafen.kevo.locklist

import com.nortafen.sdk.residential.key.Key2
import java.util.UUID

/**
 * One row of the lock list: a key the user holds on a lock, as read from the key service.
 */
class LockListItem(private val permissionId: String,
                   private val lockId: UUID,
                   private val name: String,
                   private val keyType: Key2.AccessType,
                   private val startSchedule: String?,
                   private val endSchedule: String?,
                   private val accessEnd: String?,
                   private val status: Key2.InvitationStatus?,
                   private val updateAvailable: Boolean?,
                   private val message: String?,
                   private val permissionUserId: String?,
                   private val firmwareVersion: String?,
                   private val senderFirstName: String?,
                   private val senderLastName: String?) {

    /** Owners and shared (admin) keys open the lock detail directly. */
    val isShared: Boolean
        get() = keyType == Key2.AccessType.Admin

    fun getPermissionId(): String = permissionId

    fun getLockId(): UUID = lockId

    /**
     * The UUID's standard string form, e.g. "123e4567-e89b-12d3-a456-426614174000".
     */
    fun getLockAddress(): String = lockId.toString()

    fun getName(): String = name

    /**
     * Same value as getName.
     */
    fun getLockName(): String = name

    fun getKeyType(): Key2.AccessType = keyType

    /**
     * Same value as getKeyType.
     */
    fun getPermissionType(): Key2.AccessType = keyType

    fun getStartsAsMillis(): String? = startSchedule

    fun getEndsAsMillis(): String? = endSchedule

    fun getTurnaroundStartAsMillis(): String? = accessEnd

    fun getTurnaroundEndAsMillis(): Boolean = isPending()

    fun getExpiryValue(): String? = accessEnd

    /**
     * Null when no update flag was given; unboxing it to a Java boolean would throw.
     */
    fun getUpdateAvailable(): Boolean? = updateAvailable

    /**
     * Same value as getUpdateAvailable, so it may also be null.
     */
    fun getUpgradeStatus(): Boolean? = updateAvailable

    fun getMessage(): String? = message

    fun getPermissionUserId(): String? = permissionUserId

    fun getFirmwareVersion(): String? = firmwareVersion

    /** A key offered to the user that is not yet accepted or rejected. */
    fun isPending(): Boolean = status == Key2.InvitationStatus.Pending

    /**
     * Same as isPending.
     */
    fun isPendingAcceptance(): Boolean = isPending()

    /** Guest keys run out; the row shows the time left. */
    fun isFree(): Boolean = keyType == Key2.AccessType.Guest

    fun isOwner(): Boolean = keyType == Key2.AccessType.Owner

    /**
     * True for Owner and Admin keys; every other access type gets false.
     */
    fun hasFullAccess(): Boolean = isOwner() || isShared

    fun getSenderFirstName(): String? = senderFirstName

    fun getSenderLastName(): String? = senderLastName
}
