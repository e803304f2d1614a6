package com.nortafen.sdk.common.sync;

import io.reactivex.b_2;

/**
 * Write exposed as a Completable, so callers learn about success or failure on subscription.
 */
public interface CompletableWriter<T> {

    b_2 write(T t);

}
