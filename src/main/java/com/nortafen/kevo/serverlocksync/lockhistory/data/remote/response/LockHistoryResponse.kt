package com.nortafen.kevo.serverlocksync.lockhistory.data.remote.response

import java.util.UUID

/**
 * The server's reply to a lock history post: the sequence numbers to keep for the lock.
 */
data class LockHistoryResponse(
    val lockId: UUID? = null,
    val sequenceNumber: Int = 0,
    val historySequenceNumber: Int = 0
)
