/*
 * Looks up a value for a key, possibly empty, as a Maybe.
 */
package com.nortafen.sdk.common.sync;

import io.reactivex.Maybe;

public interface KeyedObservableSource<T, U> {

    Maybe<T> observeFor(U key);

}
