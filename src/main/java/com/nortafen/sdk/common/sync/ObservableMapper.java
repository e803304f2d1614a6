/*
 * Turns a value into another type, asynchronously, as a Maybe.
 */
package com.nortafen.sdk.common.sync;

import io.reactivex.Maybe;

public interface ObservableMapper<P, Q> {

    Maybe<Q> map(P t);

}
