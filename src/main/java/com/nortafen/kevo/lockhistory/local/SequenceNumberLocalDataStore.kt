/*
 * Reads and writes a lock's two sequence counters in the Locks table of the secure database, keyed
 * by the lock UUID in the _id column. get wraps a one-row query in a Maybe that emits both values,
 * or completes empty when there is no row or no cursor. store writes the counters from a server
 * lock-history response back to the same row. Both run only when their reactive source is
 * subscribed.
 */
package com.nortafen.kevo.lockhistory.local

import android.content.ContentValues
import android.content.Context
import com.nortafen.kevo.serverlocksync.lockhistory.data.remote.response.LockHistoryResponse
import com.nortafen.sdk.support.logging.Logger
import com.nortafen.sdk.support.lockdata.SecureDatabase
import com.nortafen.sdk.support.protocol.model.LockSequenceNumbers
import com.nortafen.support.apiandroidclient.ApiClientFactory
import io.reactivex.Completable
import io.reactivex.Maybe
import java.util.UUID

class SequenceNumberLocalDataStore(
    private val context: Context,
    private val accountProvider: ApiClientFactory
) : SequenceNumberDataStore {

    override fun get(uuid: UUID): Maybe<LockSequenceNumbers> {
        return Maybe.create { emitter ->
            val selection = String.format(SELECTION_FORMAT_STRING, uuid.toString())

            SecureDatabase.getInstance(context, accountProvider)!!.query(
                LOCKS_TABLE_NAME,
                PROJECTION,
                selection
            )?.apply {
                // Only the first row is read, and its columns are found by name from PROJECTION.
                if (moveToFirst()) {
                    val sequenceNumber = getInt(getColumnIndex(SEQUENCE_NUMBER_COLUMN))
                    val historySequenceNumber = getInt(getColumnIndex(HISTORY_SEQUENCE_NUMBER_COLUMN))

                    Logger.debug("SEQUENCE NUMBER $sequenceNumber")
                    Logger.debug("HISTORY SEQUENCE NUMBER $historySequenceNumber")

                    emitter.onSuccess(
                        LockSequenceNumbers(
                            sequenceNumber = sequenceNumber,
                            historySequenceNumber = historySequenceNumber
                        )
                    )
                } else {
                    Logger.warn("Cursor providing sequence number data was empty!")
                    emitter.onComplete()
                }

                // The cursor is closed on both the found path and the empty path.
                close()
            } ?: run {
                Logger.warn("Cursor was null!")
                emitter.onComplete()
            }
        }
    }

    override fun store(response: LockHistoryResponse): Completable {
        return Completable.create { emitter ->
            val contentValues = ContentValues().apply {
                // Only the two counter columns are written, so the row's other columns keep their
                // values.
                put(SEQUENCE_NUMBER_COLUMN, response.sequenceNumber)
                put(HISTORY_SEQUENCE_NUMBER_COLUMN, response.historySequenceNumber)
            }

            val selection = String.format(SELECTION_FORMAT_STRING, response.lockId.toString())

            Logger.info("Storing sequenceNumber")
            SecureDatabase.getInstance(context, accountProvider)!!.update(LOCKS_TABLE_NAME, contentValues, selection)
            // Completion follows the update whether or not a row matched the lock id.
            emitter.onComplete()
        }
    }

    companion object {
        private val SEQUENCE_NUMBER_COLUMN = "sequenceNumber"
        private val HISTORY_SEQUENCE_NUMBER_COLUMN = "historySequenceNumber"
        private val LOCKS_TABLE_NAME = "Locks"
        private val SELECTION_FORMAT_STRING = "_id='%s'"

        // Declared after the column names so that they are initialized first
        private val PROJECTION = arrayOf<String>(SEQUENCE_NUMBER_COLUMN, HISTORY_SEQUENCE_NUMBER_COLUMN)
    }
}
