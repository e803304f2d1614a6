/*
 * Supplies the current value, possibly empty, as a Maybe.
 */
package com.nortafen.sdk.common.sync;

import io.reactivex.Maybe;

public interface ObservableSupplier<T> {

    Maybe<T> observe();


}
