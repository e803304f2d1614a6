package com.nortafen.sdk.support.bluetooth.helpers

import com.nortafen.sdk.support.bluetooth.scan.ScanFilterSpec

/**
 * True when both lists hold the same filters, whatever their order: each list is sorted by the
 * filters' own ordering and compared pairwise with equalsFilter. A null list equals no list.
 */
fun List<ScanFilterSpec>.filtersEqual(other: List<ScanFilterSpec>?): Boolean {
    // A size mismatch returns false before any sorting is done.
    if (other == null || size != other.size) {
        return false
    }
    // sortedWith returns copies, so neither list is reordered in place.
    val mine = sortedWith(Comparator { a, b -> a.compareTo(b) })
    val theirs = other.sortedWith(Comparator { a, b -> a.compareTo(b) })
    return mine.indices.all { mine[it].equalsFilter(theirs[it]) }
}
