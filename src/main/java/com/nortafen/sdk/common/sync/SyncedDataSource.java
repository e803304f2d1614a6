/*
 * Combines reading through observe with writing through write for one value type.
 */
package com.nortafen.sdk.common.sync;

public interface SyncedDataSource<T> extends ObservableSupplier<T>, CompletableWriter<T> {



}
