package com.nortafen.sdk.common.sync

import io.reactivex.Maybe

/**
 * Sends a value to its remote source and emits the reply, or completes empty when there is none.
 */
interface DataUpdater<P, R> {

    /**
     * Callers must handle completion without a reply as well as a value.
     */
    fun update(p: P): Maybe<R>
}
