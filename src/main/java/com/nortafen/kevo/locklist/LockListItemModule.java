package com.nortafen.kevo.locklist;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the lock list adapter for the given row layout.
 */
@Module
public class LockListItemModule {

    private final int rowLayout;

    /**
     * rowLayout is a layout resource id, and every adapter provided here uses it.
     */
    public LockListItemModule(int rowLayout) {
        this.rowLayout = rowLayout;
    }

    /**
     * Unscoped, so each injection gets a new adapter.
     */
    @Provides
    public LockListAdapter provideAdapter() {
        return new LockListAdapter(rowLayout);
    }
}
