/*
 * Supplies the Observable of lock status Intents that the presenter throttles. Each get resolves
 * the broadcast source and filter providers again and passes both to
 * LockListModule.provideStatusEvents, so every caller receives the stream the module builds for
 * that source and filter.
 */
package com.nortafen.kevo.locklist;

import android.content.Intent;
import android.content.IntentFilter;

import com.nortafen.kevo.broadcast.BroadcastObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Observable;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class LockStatusIntentFactory implements Factory<Observable<Intent>> {
    private Provider<BroadcastObservable> sourceProvider;
    private Provider<IntentFilter> filterProvider;

    public LockStatusIntentFactory(Provider<BroadcastObservable> sourceProvider, Provider<IntentFilter> filterProvider) {
        this.sourceProvider = sourceProvider;
        this.filterProvider = filterProvider;
    }

    @Override
    public Observable<Intent> get() {
        return createStatusEvents();
    }

    public Observable<Intent> createStatusEvents() {
        return newInstance(sourceProvider, filterProvider);
    }

    public static Observable<Intent> newInstance(Provider<BroadcastObservable> source, Provider<IntentFilter> filter) {
        // Both providers are resolved on every call, source first, then filter, following Java's
        // left-to-right argument evaluation.
        return provideStatusEvents(source.get(), filter.get());
    }

    public static Observable<Intent> provideStatusEvents(BroadcastObservable source, IntentFilter filter) {
        // A null from the module becomes a NullPointerException carrying this message, so callers
        // never receive a null Observable.
        return  Preconditions.checkNotNull(LockListModule.provideStatusEvents(source, filter), "Cannot return null from a non-@Nullable @Provides method");
    }

}
