/*
 * Writes a value and reports completion or failure through a Completable.
 */
package com.nortafen.sdk.common.sync;

import io.reactivex.Completable;

public interface CompletableWriter<T> {

    Completable write(T t);

}
