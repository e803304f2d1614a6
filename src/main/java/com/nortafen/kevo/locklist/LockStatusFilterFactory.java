/*
 * Supplies the IntentFilter for lock status broadcasts by delegating through get, createFilter,
 * getFilter and provideFilter to LockListModule.createStatusFilter.
 */
package com.nortafen.kevo.locklist;

import android.content.IntentFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class LockStatusFilterFactory implements Factory<IntentFilter> {

    private static final LockStatusFilterFactory INSTANCE = new LockStatusFilterFactory();

    @Override
    public IntentFilter get() {
        return createFilter();
    }

    public IntentFilter createFilter() {
        return getFilter();
    }

    public static IntentFilter getFilter() {
        return provideFilter();
    }

    public static IntentFilter provideFilter() {
        // A null filter from the module throws NullPointerException with this message instead of
        // being returned.
        return Preconditions.checkNotNull(
                LockListModule.createStatusFilter(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
