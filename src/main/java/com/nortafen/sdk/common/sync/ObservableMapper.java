package com.nortafen.sdk.common.sync;

import io.reactivex.j;

/**
 * Maps one value to a stream of results.
 */
public interface ObservableMapper<P, Q> {

    j<Q> map(P t);

}
