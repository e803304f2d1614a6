package com.nortafen.sdk.common.sync

import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Stores one value and reads it back; [get] completes empty when nothing is stored.
 */
interface DataStore<T> {

    fun store(t: T): Completable

    /**
     * At most one value is emitted, or the Maybe completes empty.
     */
    fun get(): Maybe<T>
}
