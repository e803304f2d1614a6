/*
 * Static setters that store dependencies in a BaseLockSetupActivity's fields, one setter per
 * field: sync listener, lock repository, SDK data store, local broadcast manager, broadcast
 * handler, setup state holder, intent filter, model record and enrollment failure dialog provider.
 * None checks its argument, so null is stored as given.
 */
package com.nortafen.kevo.locksetup;

import android.content.IntentFilter;

import com.nortafen.kevo.locksetup.lockmodelselect.HardwareSelection;
import com.nortafen.sdk.common.sync.SyncListener;
import com.nortafen.sdk.support.lockdata.LockRepository2;
import com.nortafen.sdk.support.lockdata.SdkDataStore;
import com.nortafen.sdk.support.protocol.model.commands.LockModelRecord;

public final class LockSetupInjector {

  /**
   * The listener is typed to HardwareSelection values.
   */
  public static void setSyncListener(BaseLockSetupActivity target,
      SyncListener<HardwareSelection> syncListener) {
    target.syncListener = syncListener;
  }

  public static void setSupportComponent(BaseLockSetupActivity target,
      LockRepository2 lockManager) {
    target.lockRepository = lockManager;
  }

  /**
   * setHandler writes the SdkDataStore into sdkDataStore.
   */
  public static void setHandler(BaseLockSetupActivity target, SdkDataStore handler) {
    target.sdkDataStore = handler;
  }

  public static void setBroadcastManager(BaseLockSetupActivity target,
      android.support.v4.content.LocalBroadcastManager broadcastManager) {
    target.broadcastManager = broadcastManager;
  }

  /**
   * The BroadcastHandler goes in broadcastHandler; setBroadcastManager above stores the manager
   * separately.
   */
  public static void setReceiver(BaseLockSetupActivity target,
      BroadcastHandler broadcastReceiver) {
    target.broadcastHandler = broadcastReceiver;
  }

  /**
   * setService stores the SetupStateHolder in setupStateHolder.
   */
  public static void setService(BaseLockSetupActivity target, SetupStateHolder service) {
    target.setupStateHolder = service;
  }

  public static void setIntentFilter(BaseLockSetupActivity target, IntentFilter intentFilter) {
    target.intentFilter = intentFilter;
  }

  public static void setModelRecord(BaseLockSetupActivity target, LockModelRecord modelRecord) {
    target.modelRecord = modelRecord;
  }

  public static void setDialogProvider(BaseLockSetupActivity target,
      LockEnrollmentFailureDialogProvider dialogProvider) {
    target.dialogProvider = dialogProvider;
  }
}
