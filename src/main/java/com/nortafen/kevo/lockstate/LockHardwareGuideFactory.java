/*
 * Dagger factory for LockHardwareGuide, whose constructor is package-private and so can only be
 * called from this package. get() and provide() delegate to the static create(), which reads the
 * Activity and selection-source providers on every call. newInstance builds the same object from
 * instances already in hand.
 */
package com.nortafen.kevo.lockstate;

import android.app.Activity;

import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.sdk.common.sync.SyncedDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockHardwareGuideFactory implements Factory {
  private Provider<Activity> activityProvider;
  private Provider<SyncedDataSource<HardwareSelection>> selectionSyncProvider;

  public LockHardwareGuideFactory(Provider<Activity> activityProvider, Provider<SyncedDataSource<HardwareSelection>> selectionSyncProvider) {
    this.activityProvider = activityProvider;
    this.selectionSyncProvider = selectionSyncProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public LockHardwareGuide provide() {
    return create(activityProvider, selectionSyncProvider);
  }

  public static LockHardwareGuide create(Provider<Activity> activityProvider, Provider<SyncedDataSource<HardwareSelection>> selectionSyncProvider) {
    // A new guide is built per call, bound to whichever Activity the provider returns at that
    // moment.
    return new LockHardwareGuide(activityProvider.get(), selectionSyncProvider.get());
  }

  public static LockHardwareGuide newInstance(Activity activity, SyncedDataSource<HardwareSelection> selectionSync) {
    // Skips the providers entirely; callers must pass a live Activity and data source.
    return new LockHardwareGuide(activity, selectionSync);
  }
}
