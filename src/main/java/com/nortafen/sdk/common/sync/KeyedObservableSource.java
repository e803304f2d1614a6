package com.nortafen.sdk.common.sync;

import io.reactivex.j;

/**
 * Stream lookup keyed by U.
 */
public interface KeyedObservableSource<T, U> {

    j<T> observeFor(U key);

}
