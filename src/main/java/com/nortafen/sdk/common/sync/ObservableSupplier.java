package com.nortafen.sdk.common.sync;

import io.reactivex.j;

/**
 * Source of data as an RxJava stream that callers subscribe to.
 */
public interface ObservableSupplier<T> {

    j<T> observe();


}
