package com.nortafen.sdk.common.sync

/**
 * Extended [DataStore] that can also be cleared.
 */
interface ClearableDataStore<T> : DataStore<T> {

    /**
     * Clear the entire stored contents.
     */
    fun clear()
}
