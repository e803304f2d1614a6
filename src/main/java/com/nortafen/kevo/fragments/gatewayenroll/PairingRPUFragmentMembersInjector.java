/*
 * Static setters that assign each of PairingRPUFragment's five injected fields directly, one per
 * dependency. They rely on those fields being package-visible in the same package.
 */
package com.nortafen.kevo.fragments.gatewayenroll;

import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.nortafen.kevo.broadcast.DeviceRepository;
import com.nortafen.sdk.support.lockdata.LockRepository2;

public final class PairingRPUFragmentMembersInjector {

  public static void injectBroadcastManager(PairingRPUFragment instance,
      LocalBroadcastManager broadcastManager) {
    instance.broadcastManager = broadcastManager;
  }

  public static void injectLockRepository(PairingRPUFragment instance,
      LockRepository2 lockRepository) {
    instance.lockRepository = lockRepository;
  }

  public static void injectEnrollRepository(PairingRPUFragment instance,
      DeviceRepository enrollRepository) {
    instance.enrollRepository = enrollRepository;
  }

  /**
   * Sets the field named handler2, which pollForLocks queues its polls on.
   */
  public static void injectHandler(PairingRPUFragment instance, Handler handler) {
    instance.handler2 = handler;
  }

  public static void injectEnrollFilter(PairingRPUFragment instance, IntentFilter enrollFilter) {
    instance.enrollFilter = enrollFilter;
  }
}
