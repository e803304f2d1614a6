/*
 * Loads a lock's eKeys from the local secure database and hands them to a view as titled sections.
 * A caller first calls attach, then loadLatestEkeys. That method subscribes to watchLocks and
 * reloads the database on every emission, delivering each result on the Android main thread.
 * detach disposes the running subscription. The permission id supplied at construction only serves
 * to find the lock whose permissions are listed.
 */
package com.nortafen.kevo.lockdetail.ekeys

import android.content.Context
import android.database.DatabaseUtils
import android.util.Pair
import com.nortafen.kevo.network.AndroidApiAuthProvider
import com.nortafen.kevo.broadcast.DeviceRepository
import com.nortafen.sdk.support.lockdata.SecureDatabase
import com.nortafen.sdk.support.logging.Logger
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.sqlcipher.Cursor

class LockEkeysPresenter(private val permissionId: String,
                         private val rxKeyService: DeviceRepository) {

    /**
     * Holds the current subscription. isInitialized is checked because nothing is assigned before
     * the first load.
     */
    private lateinit var ekeysDisposable: Disposable
    /**
     * Set by attach. It must be set before loading, since the database lookup reads view.context.
     */
    private lateinit var view: LockEkeysView

    fun attach(view: LockEkeysView) {
        this.view = view
    }
    fun detach() {
        if (::ekeysDisposable.isInitialized) {
            ekeysDisposable.dispose()
        }
    }

    fun loadLatestEkeys() {
        // Disposing the previous stream keeps only one subscription alive, so repeated calls do
        // not deliver duplicate results.
        if (::ekeysDisposable.isInitialized) {
            ekeysDisposable.dispose()
        }
        ekeysDisposable = rxKeyService.watchLocks()
                .switchMapMaybe {
                    Maybe.just(loadEkeysFromDatabase())
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { pairs -> view.present(pairs) },
                        { error -> Logger.logError(error) }
                )
    }

    /**
     * Returns an empty list when the database or the first query is null, or when no row has this
     * permission id. Otherwise it returns exactly two sections, Active first and then Pending.
     */
    private fun loadEkeysFromDatabase(): List<Pair<String, Array<EKey>>> {
        val db = SecureDatabase.getInstance(view.context, AndroidApiAuthProvider()) ?: return emptyList()

        db.deleteExpiredPermissions()

        val ekeysSection = mutableListOf<Pair<String, Array<EKey>>>()
        // This row is read only for its lock_id. Every permission on that lock is then listed.
        val cursor: Cursor = db.query("permissions",
                arrayOf("_id", "lock_id"),
                "_id=" + DatabaseUtils.sqlEscapeString(permissionId)) ?: return emptyList()

        if (cursor.moveToFirst()) {
            //find lock id
            val lockId = cursor.getString(cursor.getColumnIndex("lock_id"))

            val pendingCursor = db.query("permissions",
                    null,
                    "lock_id=" + DatabaseUtils.sqlEscapeString(lockId) + " AND status='Pending'")
            val pendingList = mutableListOf<EKey>()
            for (i in 0 until pendingCursor.count) {
                pendingCursor.moveToPosition(i)
                // Inserting at index i appends, because the list grows by exactly one each step.
                pendingList.add(i, EKey.fromCursor(pendingCursor))
            }
            // Keys are ordered by type, then by name. sortedWith is stable, so full ties keep
            // cursor order.
            val pending = pendingList.sortedWith(
                    compareBy({ it.type }, { it.name }))
                    .toTypedArray()


            pendingCursor.close()

            // Rows that are Delegate and not Pending are left out. A pending Delegate row still
            // appears in the Pending section.
            val otherCursor = db.query("permissions",
                    null,
                    "lock_id=" + DatabaseUtils.sqlEscapeString(lockId) +
                    " AND NOT status='Pending' AND NOT type='Delegate'")


            val otherList = mutableListOf<EKey>()
            for (i in 0 until otherCursor.count) {
                otherCursor.moveToPosition(i)
                otherList.add(i, EKey.fromCursor(otherCursor))
            }

            val others = otherList.sortedWith(
                    compareBy({ it.type }, { it.name }))
                    .toTypedArray()
            otherCursor.close()

            // Each title carries its count. For example, 3 others and 1 pending give "3 Active"
            // followed by "1 Pending".
            ekeysSection.add(Pair("${others.size} Active", others))
            ekeysSection.add(Pair("${pending.size} Pending", pending))
        }
        cursor.close()

        return ekeysSection
    }

    interface LockEkeysView {
        fun present(data: List<@JvmSuppressWildcards Pair<String, Array<EKey>>>?)

        val context: Context
    }
}
