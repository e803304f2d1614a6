package com.nortafen.sdk.common.sync;

import io.reactivex.b_2;
import io.reactivex.c_2;
import io.reactivex.e_2;
import io.reactivex.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Store held in memory that write replaces wholesale, with no merge and no dedupe.
 */
public class ListStore<T> implements SyncListener<List<T>> {

    private final List<T> items = new ArrayList<>();

    ListStore() {}

    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Emits the live backing list itself, so later writes or clears are seen through the same
     * reference.
     */
    @Override
    public j<List<T>> observe() {
        return j.a(items);
    }

    /**
     * Lazy, so nothing changes until the Completable is subscribed, and each subscription
     * re-applies the replacement.
     */
    @Override
    public b_2 write(final List<T> newItems) {
        return b_2.a(new e_2() {
            @Override
            public void subscribe(c_2 emitter) {
                // Clears before adding, so the list holds exactly newItems; an empty list leaves
                // the store empty.
                items.clear();
                items.addAll(newItems);
                emitter.l_();
            }
        });
    }

}
