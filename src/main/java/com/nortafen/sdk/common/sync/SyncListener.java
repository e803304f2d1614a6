package com.nortafen.sdk.common.sync;

/**
 * A synced data source whose stored contents can also be cleared.
 */
public interface SyncListener<T> extends SyncedDataSource<T> {

    /**
     * Unlike the Rx methods, clear() returns no stream that signals completion.
     */
    void clear();

}
