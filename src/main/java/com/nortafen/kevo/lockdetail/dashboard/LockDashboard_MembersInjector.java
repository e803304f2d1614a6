/*
 * Static helpers that write dependencies straight into a LockDashboard's fields, one plain
 * assignment each with no null check. Each parameter's value lands in the field named in its
 * method body, not always the one its name suggests.
 */
package com.nortafen.kevo.lockdetail.dashboard;

import com.nortafen.kevo.lockstate.BluetoothWorker;
import com.nortafen.kevo.logo.LogoProvider;
import com.nortafen.sdk.support.lockdata.Lock2;
import com.nortafen.support.apiandroidclient.ConnectionManager;

import javax.inject.Provider;

public final class LockDashboard_MembersInjector {

  /**
   * Stores the given LogoProvider in logoProvider, despite the method and parameter names.
   */
  public static void injectHasRemoteMode(
      LockDashboard instance, LogoProvider hasRemoteMode) {
    instance.logoProvider = hasRemoteMode;
  }

  public static void injectLockStatus(
      LockDashboard instance, Lock2 lockStatus) {
    instance.lockStatus = lockStatus;
  }

  /**
   * Writes lockConnector, the same field as injectLockConnector, so whichever of the two runs last
   * decides the stored subscriber.
   */
  public static void injectLockStatusSubscriber(
      LockDashboard instance, LockStatusSubscriber lockStatusSubscriber) {
    instance.lockConnector = lockStatusSubscriber;
  }

  public static void injectFeatureChecker(
      LockDashboard instance, ConnectionManager featureChecker) {
    instance.featureChecker = featureChecker;
  }

  /**
   * Keeps the Provider itself rather than a worker, so a BluetoothWorker is obtained only when
   * get() is called on it.
   */
  public static void injectOnlineWorkerProvider(
      LockDashboard instance, Provider<BluetoothWorker> onlineWorkerProvider) {
    instance.onlineWorkerProvider = onlineWorkerProvider;
  }

  public static void injectLockConnector(
      LockDashboard instance, LockStatusSubscriber lockConnector) {
    instance.lockConnector = lockConnector;
  }

  public static void injectOfflineWorkerProvider(
      LockDashboard instance, Provider<BluetoothWorker> offlineWorkerProvider) {
    instance.offlineWorkerProvider = offlineWorkerProvider;
  }

  public static void injectErrorDialogBuilder(
      LockDashboard instance, BoltJamDialogProvider errorDialogBuilder) {
    instance.errorDialogBuilder = errorDialogBuilder;
  }
}
