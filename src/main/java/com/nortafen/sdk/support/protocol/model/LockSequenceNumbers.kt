package com.nortafen.sdk.support.protocol.model

/**
 * The last event sequence number and history sequence number stored for a lock.
 */
data class LockSequenceNumbers(
    val sequenceNumber: Int,
    val historySequenceNumber: Int
)
