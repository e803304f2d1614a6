/*
 * Dagger factory for ListStore. One shared stateless instance serves every type argument, and each
 * get returns a new, empty store.
 */
package com.nortafen.sdk.common.sync;

public final class ListStoreFactory<T> implements dagger.internal.Factory<ListStore<T>> {
    private static final com.nortafen.sdk.common.sync.ListStoreFactory INSTANCE = new com.nortafen.sdk.common.sync.ListStoreFactory();

    public ListStore<T> get() {
        return createList();
    }

    public static <T> ListStore<T> createList() {
        return new ListStore();
    }

    public static <T> com.nortafen.sdk.common.sync.ListStoreFactory<T> getInstance() {
        return INSTANCE;
    }
}
