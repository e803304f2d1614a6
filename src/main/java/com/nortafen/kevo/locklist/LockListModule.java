/*
 * The status observable is built from the filter provided here. The repository combines the key
 * store, the broadcast source and a context.
 */
package com.nortafen.kevo.locklist;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.nortafen.kevo.broadcast.BroadcastObservable;
import com.nortafen.kevo.broadcast.DeviceRepository;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Observable;

/**
 * Provides the lock list's status broadcasts and its data source.
 */
@Module
public class LockListModule {

    @Provides
    static Observable<Intent> provideStatusEvents(BroadcastObservable source,
                                                  IntentFilter filter) {
        return source.observe( filter );
    }

    @Provides
    static IntentFilter createStatusFilter() {
        // Covers both outcomes of a status change plus remote updates. Any other action never
        // reaches the lock list.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_SUCCESS_BROADCAST");
        filter.addAction("com.nortafen.kevo.LOCK_STATUS_CHANGE_FAIL_BROADCAST");
        filter.addAction("com.nortafen.LOCK_STATUS_REMOTE_UPDATE");
        return filter;
    }

    @Provides
    static LockListPresenter.LockListRepository provideRepository(DeviceRepository keys,
                                                                  BroadcastObservable source,
                                                                  Context context) {
        // Unscoped, so each request for the repository gets a new service instance.
        return new BroadcastReceiverLocksApiService(keys, source, context);
    }
}
