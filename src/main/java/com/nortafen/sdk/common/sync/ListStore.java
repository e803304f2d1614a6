/*
 * In-memory list store. write replaces the whole contents when its Completable is subscribed, and
 * observe hands out the live backing list.
 */
package com.nortafen.sdk.common.sync;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class ListStore<T> implements SyncListener<List<T>> {

    private final List<T> items = new ArrayList<>();

    ListStore() {}

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public Maybe<List<T>> observe() {
        // Emits the backing list itself, not a snapshot, so later writes and clears show through
        // any list already emitted.
        return Maybe.just(items);
    }

    @Override
    public Completable write(final List<T> newItems) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) {
                // Copying before clear keeps the data when newItems is the backing list itself;
                // clearing first would empty both and write nothing. Nothing changes until the
                // Completable is subscribed.
                List<T> copy = new ArrayList<>(newItems);
                items.clear();
                items.addAll(copy);
                emitter.onComplete();
            }
        });
    }

}
