package com.nortafen.kevo.locklist

/**
 * The locks loaded in one pass, in the order the key service returned them.
 */
class LockListSnapshot(private val items: List<LockListItem>) {

    /**
     * Returns the list given to the constructor, not a copy.
     */
    fun getItems(): List<LockListItem> = items
}
