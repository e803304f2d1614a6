package com.nortafen.kevo.locksetup.lockmodelselect

import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.nortafen.sdk.common.sync.SyncListener
import io.reactivex.Completable
import io.reactivex.Maybe
import javax.inject.Inject

/**
 * Wraps the value for the hardware selection in [SharedPreferences].
 *
 */
class SharedPrefsHardwareSelectionStore @Inject constructor(
        private val adapter: JsonAdapter<HardwareSelection>,
        private val sharedPreferences: SharedPreferences)
    : SyncListener<HardwareSelection> {

    /**
     * apply() writes to disk in the background, but the removal is seen by reads at once, so an
     * observe() that follows completes empty.
     */
    override fun clear() {
        // Removing the key makes observe() complete empty afterwards.
        sharedPreferences.edit().remove("com.nortafen.kevo.LOCK_SELECTION").apply()
    }

    override fun write(t: HardwareSelection): Completable {
        // The write runs when subscribed, not when write() is called; apply() is asynchronous, so
        // completion does not mean the value is on disk.
        return Completable.create { emitter ->
            sharedPreferences.edit().putString("com.nortafen.kevo.LOCK_SELECTION", adapter.toJson(t)).apply()
            // Completion only means the in-memory value has been updated.
            emitter.onComplete()
        }
    }

    /**
     * The key is read when the Maybe is subscribed, not when observe() is called. A missing key
     * completes with no value.
     */
    override fun observe(): Maybe<HardwareSelection> {
        return Maybe.create { emitter ->
            val json: String? = sharedPreferences.getString("com.nortafen.kevo.LOCK_SELECTION", null)
            if (json == null) {
                emitter.onComplete()
            } else {
                // A stored value that parses to null throws here, which the Maybe reports as an
                // error.
                emitter.onSuccess(adapter.fromJson(json)!!)
            }
        }
    }
}
